/*
 * Pairs a presenter that registers the SDK, fetches bound devices and binds a virtual device with
 * a view that goes to login, shows or hides a loading dialog and receives device-list results.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface MainContract {
    interface View: BaseContract.BaseView {
        fun goLogin()
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun getBoundedDevicesSuc()
        fun getBoundedDevicesErr(message: String?)
    }
    interface Presenter: BaseContract.BasePresenter{
        fun registerSDK()
        fun getBoundedDevices()
        fun bindVirtual()
    }
}
