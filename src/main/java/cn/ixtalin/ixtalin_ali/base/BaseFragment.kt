/*
 * Base fragment that mirrors BaseActivity for fragments. It inflates the subclass layout once and
 * returns the same view when it is asked for a view again. Once the view exists, it attaches the
 * optional presenter, registers with EventBus and calls bindView. initData is left to
 * onLazyInitView, and onDestroy unregisters and detaches.
 */
package cn.ixtalin.ixtalin_ali.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.ixtalin.ixtalin_ali.utils.Tools
import com.trello.rxlifecycle2.LifecycleTransformer
import org.simple.eventbus.EventBus

abstract class BaseFragment<T1 : BaseContract.BasePresenter> : SupportFragment(), IBase, BaseContract.BaseView {
    private lateinit var mContext: Context
    var mPresenter: T1? = null
    /**
     * Cached root view, so the layout is inflated at most once for each fragment instance.
     */
    private var mRootView: View? = null

    private fun attachView() {
        if (mPresenter != null) {
            mPresenter?.attachView(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //避免多次从xml中加载布局文件
        if (mRootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getContentLayout(), container, false)
        } else {
            // A View can have only one parent, so the cached view is removed from its old
            // container, if it is still in one, before being returned again.
            val parent = mRootView!!.parent as ViewGroup?
            parent?.removeView(mRootView)
        }
        // Refreshed on every call from the view that is returned.
        mContext = mRootView!!.context
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned, so presenter callbacks and bindView can rely on
        // the view being present.
        attachView()
        //注册 @Subscribe Annotation 方法。
        EventBus.getDefault().register(this)
        bindView(view, savedInstanceState)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initData()
    }

    protected fun toast(string: String) {
        Tools.showToast(activity, string)
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        mPresenter?.detachView()
    }
}
