/*
 * Presenter for the login contract that declares no members beyond those of BasePresenter.
 */
package cn.ixtalin.ixtalin_ali.presenter

import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.contract.LoginContract

class LoginPresenter:BasePresenter<LoginContract.View>(), LoginContract.Presenter {
}
