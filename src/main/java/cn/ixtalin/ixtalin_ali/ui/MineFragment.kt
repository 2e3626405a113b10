/*
 * Profile tab that shows the logged-in user's name and opens the settings, help, about and contact
 * screens. The name comes from the LoginBusiness user info, preferring the nickname and falling
 * back to the email. It is shown when the fragment initialises and again whenever a
 * UserNickNameChangeEvent is delivered.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseContract
import cn.ixtalin.ixtalin_ali.base.BaseFragment
import cn.ixtalin.ixtalin_ali.event.UserNickNameChangeEvent

import com.aliyun.iot.aep.sdk.login.LoginBusiness

import kotlinx.android.synthetic.main.fragment_mine.*

import org.simple.eventbus.Subscriber

/**
 * 我的Fragment
 */
class MineFragment : BaseFragment<BaseContract.BasePresenter>(), View.OnClickListener {
    override fun getContentLayout(): Int {
        return R.layout.fragment_mine
    }


    override fun initData() {
        showName()
    }

    private fun showName(){
        val userInfo = LoginBusiness.getUserInfo()
        var name = userInfo.userNick
        // An empty nickname or the literal text "null" counts as no nickname. For example, a
        // userNick of "null" puts the user's email in tv_email, while "Tom" shows Tom in the same
        // view.
        if (TextUtils.isEmpty(name) || "null" == name) {
            name = userInfo.userEmail
            tv_email.text = name
        } else {
            tv_email.text = name
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_setting.setOnClickListener(this)
        tv_help.setOnClickListener(this)
        tv_about.setOnClickListener(this)
        tv_contact_us.setOnClickListener(this)
    }

    companion object {

        /**
         * Factory used by MainActivity when it builds its tab fragments.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Each entry only starts its own activity; this fragment passes no extras and keeps no state
     * for them.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_setting -> {//设置
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.tv_help -> {//常见问题
                startActivity(Intent(activity, CommonProblemActivity::class.java))
            }
            R.id.tv_about -> {//关于我们
                startActivity(Intent(activity, AboutUsActivity::class.java))
            }
            R.id.tv_contact_us -> {//联系我们
                startActivity(Intent(activity, ContactUsActivity::class.java))
            }
        }
    }

    /**
     * Re-reads the user info so a nickname changed elsewhere appears without reopening the tab.
     */
    @Subscriber
    private fun onUserNickNameChangeEvent(event: UserNickNameChangeEvent) {
        showName()
    }
}
