/*
 * Binds a device under the home id saved in preferences, then gives it a nickname built from
 * Constants.AFD9_NICK_PREFIX and the shared DataContainer.towelNum counter. Results reach the view
 * through bindDeviceSuc or bindDeviceErr, and the subscription is held in mCompositeDisposable.
 */
package cn.ixtalin.ixtalin_ali.presenter

import android.util.Log
import cn.ixtalin.ixtalin_ali.api.AliApi
import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.contract.AddDeviceContract
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.ContextUtils
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.utils.RxSchedulers
import cn.ixtalin.ixtalin_ali.utils.SPUtil

class AddDevicePresenter:BasePresenter<AddDeviceContract.View>(), AddDeviceContract.Presenter {

    companion object {
        const val TAG = "AddDevicePresenter"
    }

    override fun bindDevice(productKey: String, deviceName: String, token: String) {
        mCompositeDisposable.add(AliApi.bindDevice(SPUtil.getString(ContextUtils.getAppContext(),SPUtil.HOME_ID,""),
            productKey,
            deviceName,
            token)
            .flatMap {iotId->
                if (iotId == DataContainer.topNumIotId){
                    // A device matching topNumIotId reuses the current number and leaves the
                    // counter as it is.
                    AliApi.setDeviceName(iotId,Constants.AFD9_NICK_PREFIX+DataContainer.towelNum)
                }else{
                    // Any other device gets the next number, and the counter advances only after
                    // the rename emits, so a failed rename leaves it unchanged; e.g. towelNum 3
                    // names the device prefix plus 4, then towelNum becomes 4.
                    AliApi.setDeviceName(iotId,Constants.AFD9_NICK_PREFIX+(DataContainer.towelNum+1)).doOnNext{
                        DataContainer.towelNum++
                    }
                }
            }
            .compose(RxSchedulers.applySchedulers())
            .compose(mView?.bindToLife())
            .subscribe({ _ ->
                mView?.bindDeviceSuc()
            }, {
                cn.ixtalin.ixtalin_ali.utils.Log.e(TAG,Log.getStackTraceString(it))
                // The view hears of the error only when the throwable carries a message.
                it.message?.let { err->
                    mView?.bindDeviceErr(err)
                }
            })
        )
    }
}
