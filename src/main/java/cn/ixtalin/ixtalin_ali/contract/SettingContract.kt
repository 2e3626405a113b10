/*
 * Pairs one unregister call on the presenter with success and error callbacks on the view.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface SettingContract {
    interface View: BaseContract.BaseView {
        fun unregisterSuc()
        fun unregisterErr(msg:String)
    }
    interface Presenter: BaseContract.BasePresenter {
        fun unregister()
    }
}
