package cn.ixtalin.ixtalin_ali

import cn.ixtalin.ixtalin_ali.api.AliApi
import com.aliyun.iot.aep.sdk.framework.AApplication

/**
 * The Application named in the manifest: sets up the SDK and the request tracker at start.
 */
class App : AApplication() {

    companion object {
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        SDKInitHelper.init(this)
        AliApi.registerTracker()
    }
}
