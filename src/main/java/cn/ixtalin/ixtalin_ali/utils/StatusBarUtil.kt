package cn.ixtalin.ixtalin_ali.utils

import android.app.Activity
import android.graphics.Color

object StatusBarUtil {
    const val DEFAULT_STATUS_BAR_ALPHA = 112

    /**
     * Colours the status bar, darkened by statusBarAlpha (0 keeps the colour, 255 is black).
     */
    fun setColorForSwipeBack(activity: Activity, color: Int, statusBarAlpha: Int) {
        val a = 1 - statusBarAlpha / 255f
        activity.window.statusBarColor = Color.rgb(
            (Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt())
    }
}
