package cn.ixtalin.ixtalin_ali.base

import androidx.appcompat.app.AppCompatActivity
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.subjects.BehaviorSubject

/**
 * AppCompatActivity that ends bound subscriptions on destroy and hosts root fragments in one
 * container, one shown at a time.
 */
abstract class SupportActivity : AppCompatActivity() {
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    val supportDelegate = SupportDelegate()

    fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY)
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
    }

    /**
     * Root fragments are tagged with their class name.
     */
    fun <T : SupportFragment> findFragment(fragmentClass: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return supportFragmentManager.findFragmentByTag(fragmentClass.name) as T?
    }

    inner class SupportDelegate {
        fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg fragments: SupportFragment?) {
            val transaction = supportFragmentManager.beginTransaction()
            fragments.forEachIndexed { i, fragment ->
                transaction.add(containerId, fragment!!, fragment.javaClass.name)
                if (i != showPosition) transaction.hide(fragment)
            }
            transaction.commit()
        }

        fun showHideFragment(show: SupportFragment?, hide: SupportFragment?) {
            supportFragmentManager.beginTransaction().show(show!!).hide(hide!!).commit()
        }
    }
}
