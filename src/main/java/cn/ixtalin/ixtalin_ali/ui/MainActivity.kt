/*
 * Main screen hosting two tabs, home and mine, in one container, switching between them by showing
 * one fragment and hiding the other. The current tab index lives in mCurIndex: it is saved to the
 * instance-state bundle, restored in bindView, and the tab views' selected state is set to match
 * it. MainPresenter fetches the bound device list when the window attaches, after a device is
 * added, or when a GetDeviceListEvent arrives. Results come back through the MainContract.View
 * methods: success is rebroadcast as an UpdateDeviceListEvent, and an auth error sends the user
 * back to LoginOrRegisterActivity.
 */
package cn.ixtalin.ixtalin_ali.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.ixtalin.ixtalin_ali.R
import cn.ixtalin.ixtalin_ali.base.BaseActivity
import cn.ixtalin.ixtalin_ali.base.SupportFragment
import cn.ixtalin.ixtalin_ali.contract.MainContract
import cn.ixtalin.ixtalin_ali.event.GetDeviceListEvent
import cn.ixtalin.ixtalin_ali.event.LogoutEvent
import cn.ixtalin.ixtalin_ali.event.UpdateDeviceListEvent
import cn.ixtalin.ixtalin_ali.presenter.MainPresenter

import kotlinx.android.synthetic.main.activity_main.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class MainActivity : BaseActivity<MainPresenter>(), MainContract.View, View.OnClickListener {
    /**
     * Supplies the presenter used by every device-list call below.
     */
    override fun initPresenter() {
        mPresenter = MainPresenter()
    }

    /**
     * Index of the visible tab: 0 for home, 1 for mine.
     */
    private var mCurIndex = 0
    /**
     * Slot order matters: index 0 is HomeFragment and index 1 is MineFragment, matching the values
     * of mCurIndex.
     */
    private val mFragments = arrayOfNulls<SupportFragment>(2)

    companion object {
        const val INDEX = "index"
        // Request code matched in onActivityResult to refresh the device list after a device is
        // added.
        const val REQUEST_ADD_DEVICE = 0x01
    }


    override fun getContentLayout(): Int {
        return R.layout.activity_main
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // On a fresh start, both fragments are created and loaded into fl_container with the first
        // one shown. After recreation, the fragments are looked up by class instead of being
        // created again.
        if (savedInstanceState == null) {
            mFragments[0] = HomeFragment.newInstance()
            mFragments[1] = MineFragment.newInstance()
            supportDelegate.loadMultipleRootFragment(R.id.fl_container, 0, mFragments[0], mFragments[1])
            mCurIndex = 0
        } else {
            mFragments[0] = findFragment(HomeFragment::class.java)
            mFragments[1] = findFragment(MineFragment::class.java)
            // Restores the tab saved by onSaveInstanceState; getInt returns 0 when the key is
            // absent, which selects home.
            mCurIndex = savedInstanceState.getInt(INDEX)
        }

        ll_tab_home?.setOnClickListener(this)
        ll_tab_mine?.setOnClickListener(this)

        // For example, a restored index of 1 marks the mine tab selected and clears home.
        if (mCurIndex == 0) {
            ll_tab_home?.isSelected = true
            ll_tab_mine?.isSelected = false
        } else {
            ll_tab_mine?.isSelected = true
            ll_tab_home?.isSelected = false
        }
    }

    override fun initData() {
        mPresenter?.registerSDK()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requests the bound devices each time the window is attached; the result returns through
        // getBoundedDevicesSuc or getBoundedDevicesErr.
        mPresenter?.getBoundedDevices()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_tab_home -> {
                // showHideFragment takes the fragment to show first and the one to hide second.
                supportDelegate.showHideFragment(mFragments[0], mFragments[1])
                mCurIndex = 0
                ll_tab_home?.isSelected = true
                ll_tab_mine?.isSelected = false
            }
            R.id.ll_tab_mine -> {
                supportDelegate.showHideFragment(mFragments[1], mFragments[0])
                mCurIndex = 1
                ll_tab_home?.isSelected = false
                ll_tab_mine?.isSelected = true

            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(INDEX, mCurIndex)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled add-device screen triggers no refresh.
        if (RESULT_OK == resultCode) {//成功
            when (requestCode) {
                REQUEST_ADD_DEVICE -> {
                    // Shows the loading dialog before the list is fetched again.
                    mLoadingDialog.show()
                    mPresenter?.getBoundedDevices()
                }
            }
        }
    }

    override fun getBoundedDevicesSuc() {
        // This activity keeps no list itself; it only broadcasts that the list changed so
        // subscribers can reload.
        EventBus.getDefault().post(UpdateDeviceListEvent())
    }

    override fun getBoundedDevicesErr(message: String?) {
        // Matching is by substring of the error text. A message containing "request auth error"
        // opens the login screen and finishes this one. Any other message goes to toast, as does
        // null, since the safe call then yields null and the == true check fails.
        if (message?.contains("request auth error") == true) {
            startActivity(Intent(this, LoginOrRegisterActivity::class.java))
            finish()
        } else {
            toast(message)
        }
    }

    override fun showLoadingDialog() {
        mLoadingDialog.show()
    }

    override fun hideLoadingDialog() {
        hideLoading()
    }

    override fun goLogin() {
        // Uses the same navigation as the auth-error branch, triggered by the presenter.
        startActivity(Intent(this, LoginOrRegisterActivity::class.java))
        finish()
    }

    /**
     * Called by EventBus for a posted LogoutEvent; it only finishes this activity.
     */
    @Subscriber
    private fun onLogoutEvent(event: LogoutEvent) {
        finish()
    }

    @Subscriber
    private fun getDeviceList(event: GetDeviceListEvent) {
        mPresenter?.getBoundedDevices()
    }
}
