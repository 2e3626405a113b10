package cn.ixtalin.ixtalin_ali.ui

import android.os.Bundle
import android.view.View

import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.BaseContract

import com.ixtalin.afd9.R

class CommonProblemActivity : BaseActivity<BaseContract.BasePresenter>() {
    override fun getContentLayout(): Int {
        return cn.ixtalin.ixtalin_ali.R.layout.activity_common_problem
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // The back id comes from com.ixtalin.afd9.R while the layout comes from this module's R.
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
