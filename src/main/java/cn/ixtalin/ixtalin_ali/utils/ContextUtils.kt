package cn.ixtalin.ixtalin_ali.utils

import android.content.Context
import cn.ixtalin.ixtalin_ali.App

object ContextUtils {
    fun getAppContext(): Context = App.instance
}
