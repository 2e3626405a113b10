/*
 * Base presenter with a view reference and a CompositeDisposable, both set up in attachView.
 * detachView disposes the container and drops the view; dispose only clears the container.
 */
package cn.ixtalin.ixtalin_ali.base

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<T> : BaseContract.BasePresenter {


    /**
     * View接口
     */
    protected var mView: T? = null

    /**
     * 管理订阅
     */
    protected lateinit var mCompositeDisposable: CompositeDisposable


    override fun attachView(view: BaseContract.BaseView) {
        // The cast is unchecked, so the attached view must implement T.
        this.mView = view as T
        mCompositeDisposable = CompositeDisposable()
    }

    override fun detachView() {
        mCompositeDisposable.dispose()
        if (mView != null) {
            mView = null
        }
    }

    override fun dispose() {
        mCompositeDisposable.clear()
    }
}
