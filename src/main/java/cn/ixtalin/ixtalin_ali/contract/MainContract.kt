package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface MainContract {
    interface View: BaseContract.BaseView {
        fun goLogin()
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun getBoundedDevicesSuc()
        /**
         * This takes the error text as a string, not the exception object itself.
         */
        fun getBoundedDevicesErr(aliException: String?)
    }
    interface Presenter: BaseContract.BasePresenter{
        fun registerSDK()
        fun getBoundedDevices()
        fun bindVirtual()
    }
}
