/*
 * Declares view and presenter types that add no members to BaseContract.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface LoginContract {
    interface View: BaseContract.BaseView{ }
    interface Presenter: BaseContract.BasePresenter{ }
}
