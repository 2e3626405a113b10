/*
 * Keeps a CoordinatorLayout child just below an AppBarLayout sibling. layoutDependsOn marks any
 * AppBarLayout as a dependency, so each move or resize of it shifts the child.
 */
package cn.ixtalin.ixtalin_ali.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class TvMyDeviceBehavior : CoordinatorLayout.Behavior<View> {

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // The app bar's bottom edge: top -40 with height 120 gives translationY 80. Returning true
        // reports that the child moved.
        child.translationY = (dependency.height + dependency.top).toFloat()
        return true
    }
}
