package cn.ixtalin.ixtalin_ali.utils

import android.content.Context

/**
 * String values kept in the app's default SharedPreferences file.
 */
object SPUtil {
    /** The key MainPresenter stores the loaded home's id under. */
    const val HOME_ID = "home_id"

    private fun sp(context: Context) = context.getSharedPreferences("config", Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, defValue: String): String {
        return sp(context).getString(key, defValue) ?: defValue
    }

    fun putString(context: Context, key: String, value: String) {
        sp(context).edit().putString(key, value).apply()
    }
}
