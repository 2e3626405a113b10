/*
 * Asks AliApi to unregister and reports success or failure to the settings view, keeping the
 * subscription in mCompositeDisposable and binding it to the view's lifecycle.
 */
package cn.ixtalin.ixtalin_ali.presenter

import android.util.Log
import cn.ixtalin.ixtalin_ali.api.AliApi
import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.contract.SettingContract
import cn.ixtalin.ixtalin_ali.utils.RxSchedulers

class SettingPresenter : BasePresenter<SettingContract.View>(), SettingContract.Presenter {
    override fun unregister() {
        val observable = AliApi.unregister()
            .compose(RxSchedulers.applySchedulers())
        mCompositeDisposable.add(
                observable.compose(mView?.bindToLife())
                    .subscribe({
                        mView?.unregisterSuc()
                    }, {
                        cn.ixtalin.ixtalin_ali.utils.Log.e("DeviceManagePresenter", Log.getStackTraceString(it))
                        // A null error message becomes an empty string, so the view always gets
                        // non-null text.
                        mView?.unregisterErr(it.message.orEmpty())
                    })
            )
    }
}
