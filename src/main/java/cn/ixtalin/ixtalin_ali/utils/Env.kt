package cn.ixtalin.ixtalin_ali.utils

import android.content.Context

/**
 * The app's environment switch, kept in the SharedPreferences file "env": "switched" turns it on,
 * and "api_env", "bone_env" and "product_env" hold the values SDKInitHelper applies.
 */
class Env private constructor(context: Context) {
    private val sp = context.getSharedPreferences("env", Context.MODE_PRIVATE)

    fun isSwitched() = sp.getBoolean("switched", false)
    fun getApiEnv() = sp.getString("api_env", "")
    fun getBoneEnv() = sp.getString("bone_env", "")
    fun getProductEnv() = sp.getString("product_env", "")

    override fun toString(): String {
        return "Env(switched=${isSwitched()}, apiEnv=${getApiEnv()}, boneEnv=${getBoneEnv()}, productEnv=${getProductEnv()})"
    }

    companion object {
        @JvmStatic
        fun getInstance() = Env(ContextUtils.getAppContext())
    }
}
