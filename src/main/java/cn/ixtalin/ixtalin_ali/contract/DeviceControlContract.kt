/*
 * Pairs a presenter whose four setters each take an iotId and one value with a view that receives
 * the applied property map on success or an error message.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface DeviceControlContract {
    interface View: BaseContract.BaseView {
        fun setPropertySuc(items: Map<String, Any>)
        fun setPropertyErr(msg:String)
    }

    interface Presenter: BaseContract.BasePresenter {
        fun toggleSwitch(iotId:String, pow:Int)
        fun changeMode(iotId:String, mode:Int)
        fun setTmp(iotId:String, tmp:Double)
        fun setTime(iotId:String, time:Int)
    }
}
