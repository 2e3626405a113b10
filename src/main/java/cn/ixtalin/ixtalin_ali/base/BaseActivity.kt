/*
 * Base activity that builds its screen from the subclass layout, connects an optional presenter
 * with itself as the view, and registers with the simple EventBus. In onCreate the steps run as:
 * loading dialog, layout, initPresenter, bindView, presenter attach, EventBus registration,
 * initData; onDestroy undoes the registration and detaches the presenter.
 */
package cn.ixtalin.ixtalin_ali.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import cn.ixtalin.ixtalin_ali.utils.StatusBarUtil
import cn.ixtalin.ixtalin_ali.utils.Tools
import com.trello.rxlifecycle2.LifecycleTransformer
import org.simple.eventbus.EventBus

abstract class BaseActivity<T : BaseContract.BasePresenter> : SupportActivity(), IBase, BaseContract.BaseView {


    /**
     * Presenter代理类
     */
    var mPresenter: T? = null
    private lateinit var mRootView: View
    lateinit var mLoadingDialog: Dialog

    private fun attachView() {
        mPresenter?.attachView(this)
    }

    protected fun setStatusBarColor(color: Int) {
        setStatusBarColor(color, StatusBarUtil.DEFAULT_STATUS_BAR_ALPHA)
    }

    fun setStatusBarColor(color: Int, statusBarAlpha: Int) {
        StatusBarUtil.setColorForSwipeBack(this, color, statusBarAlpha)
    }


    /**
     * 初始化Presenter
     */
    open fun initPresenter() {
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    /**
     * 短暂显示Toast提示(来自String)
     */
    fun toast(message: String?) {
        Tools.showToast(this, message)
    }

    /**
     * 隐藏等待对话框
     */
    fun hideLoading() {
        // Only usable after onCreate, because the dialog is a lateinit field that is created
        // there.
        mLoadingDialog.dismiss()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoadingDialog=Tools.createLoadingDialog(this)
        mRootView = layoutInflater.inflate(getContentLayout(), null)
        setContentView(mRootView)
        // initPresenter must come before attachView so that a presenter assigned in it receives
        // this activity as its view; initData runs last, once views are bound.
        initPresenter()
        bindView(mRootView, savedInstanceState)
        attachView()
        //注册 @Subscribe Annotation 方法。
        EventBus.getDefault().register(this)
        initData()
    }

}
