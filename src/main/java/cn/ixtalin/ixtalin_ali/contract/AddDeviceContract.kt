/*
 * Pairs a presenter that binds a device from product key, device name and token with a view told
 * of success or error.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface AddDeviceContract {
    interface View: BaseContract.BaseView {
        fun bindDeviceSuc()
        fun bindDeviceErr(msg:String)
    }
    interface Presenter: BaseContract.BasePresenter {
        fun bindDevice(productKey:String, deviceName:String, token:String)
    }
}
