package cn.ixtalin.ixtalin_ali.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.subjects.BehaviorSubject

/**
 * Fragment that ends bound subscriptions on destroy and calls onLazyInitView once, when it is
 * first visible.
 */
abstract class SupportFragment : Fragment() {
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    private var lazyInited = false
    private var savedState: Bundle? = null

    fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, FragmentEvent.DESTROY)
    }

    open fun onLazyInitView(savedInstanceState: Bundle?) {
    }

    private fun lazyInit() {
        if (!lazyInited && !isHidden && view != null) {
            lazyInited = true
            onLazyInitView(savedState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedState = savedInstanceState
        lazyInit()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lazyInit()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }
}
