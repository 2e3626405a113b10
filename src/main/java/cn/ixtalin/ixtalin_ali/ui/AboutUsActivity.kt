/*
 * Shows the about screen: it fills a version line from the package manager, opens
 * UpdateInfoActivity when the update item is tapped, and closes on back. It does no presenter or
 * data work.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.BaseContract

class AboutUsActivity : BaseActivity<BaseContract.BasePresenter>() {
    override fun getContentLayout(): Int {
        return R.layout.activity_about_us
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        try {//获取应用版本
            // Looks up this app's own package with no flags. If the lookup throws, only the
            // version text is skipped, and the click listeners below are still set.
            val packageInfo = packageManager.getPackageInfo(
                application.packageName, 0
            )
            val versionNumber = packageInfo.versionName
            // The app name and versionName are joined with one space, so a versionName of "1.2"
            // shows as the app name followed by " 1.2".
            findViewById<TextView>(R.id.tv_version).text =
                getString(R.string.app_name) + " " + versionNumber
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_update_info).setOnClickListener {
            startActivity(Intent(this, UpdateInfoActivity::class.java))
        }
        // The back button id comes from com.ixtalin.afd9.R, not this module's R, so it must exist
        // in activity_about_us.
        findViewById<View>(com.ixtalin.afd9.R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }

}
