/*
 * Pairs a presenter that unbinds or renames a device by iotId with a view given success and error
 * callbacks for each; the unbind error message may be null.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface DeviceManageContract {
    interface View: BaseContract.BaseView{
        fun unBindDeviceSuc()
        fun unBindDeviceErr(msg:String?)
        fun setDeviceNickNameSuc()
        fun setDeviceNickNameErr(msg:String)
    }
    interface Presenter: BaseContract.BasePresenter{
        fun unBindDevice(iotId:String)
        fun setDeviceNickName(iotId:String,nickName:String)
    }
}
