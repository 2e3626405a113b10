/*
 * Contact screen with a back button and two public methods that take a View, the signature that
 * XML click handlers use. dial opens the dialer pre-filled with a fixed number, and web opens a
 * fixed site through ACTION_VIEW.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.BaseContract

import com.ixtalin.afd9.R

class ContactUsActivity : BaseActivity<BaseContract.BasePresenter>() {

    override fun getContentLayout(): Int {
        return cn.ixtalin.ixtalin_ali.R.layout.activity_contact
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }

    /**
     * 拨打电话
     */
    fun dial(view: View?) {
        val uri = Uri.parse("tel:4000000000")
        // ACTION_DIAL only puts the number in the dialer, and the user still has to press call, so
        // no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    fun web(view: View?) {
        val intent = Intent()
        // ACTION_VIEW with an http URI lets the system choose which app, usually a browser, opens
        // the page.
        intent.action = Intent.ACTION_VIEW
        val url = "http://www.vendor.example"
        val content_url = Uri.parse(url)
        intent.data = content_url
        startActivity(intent)
    }
}
