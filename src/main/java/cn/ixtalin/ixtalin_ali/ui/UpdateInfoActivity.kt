/*
 * Shows a static update information page, whose only actions are setting the title from
 * R.string.update_info and closing on the back icon.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.BaseContract

class UpdateInfoActivity : BaseActivity<BaseContract.BasePresenter>() {

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // 返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // 标题
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.update_info)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_update_info;
    }

    /**
     * Nothing is loaded here; the page content comes entirely from the layout.
     */
    override fun initData() {

    }
}
