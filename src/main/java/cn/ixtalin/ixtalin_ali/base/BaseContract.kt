/*
 * Contract between presenters and views: presenters attach to and detach from a BaseView, and
 * views supply an RxLifecycle transformer that ties streams to their lifecycle.
 */
package cn.ixtalin.ixtalin_ali.base

import com.trello.rxlifecycle2.LifecycleTransformer

interface BaseContract {

    interface BasePresenter {
        /**
         * 绑定View到Presenter
         */
        fun attachView(view: BaseView)

        /**
         * 与View解绑
         */
        fun detachView()

        /**
         *  释放所有资源
         */
        fun dispose()


    }

    interface BaseView {
        /**
         * 绑定生命周期
         */
        fun <T> bindToLife(): LifecycleTransformer<T>?
    }
}
