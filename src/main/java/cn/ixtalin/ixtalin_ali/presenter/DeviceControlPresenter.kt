/*
 * Sends single property writes for one device and copies each accepted write into the locally
 * cached device. Every public setter wraps one key and value in a map and passes it to
 * setProperty, which posts it as JSON, updates the cache and then hands the same map back to the
 * view.
 */
package cn.ixtalin.ixtalin_ali.presenter

import android.util.Log
import cn.ixtalin.ixtalin_ali.api.AliApi
import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.contract.DeviceControlContract
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.utils.RxSchedulers
import com.alibaba.fastjson.JSONObject

class DeviceControlPresenter:BasePresenter<DeviceControlContract.View>(), DeviceControlContract.Presenter {
    companion object{
        const val TAG = "DeviceControlPresenter"
    }
    /**
     * The cached entry for iotId must be an Afd9; otherwise the cast inside doOnNext throws and
     * the error callback runs instead of the success one.
     */
    private fun setProperty(iotId:String,items: Map<String, Any>) {
        mCompositeDisposable.add(  AliApi.setProperty(iotId, JSONObject(items))
            .doOnNext{
                //把已设置的属性写入本地缓存的设备
                (DataContainer.deviceMap[iotId] as Afd9).parseData(items)
            }
            .compose(RxSchedulers.applySchedulers())
            .compose(mView?.bindToLife())
            .subscribe({
                mView?.setPropertySuc(items)
            }, {
                cn.ixtalin.ixtalin_ali.utils.Log.e(TAG,Log.getStackTraceString(it))
                mView?.setPropertyErr(it.message.orEmpty())
            })
        )
    }

    override fun toggleSwitch(iotId: String, pow: Int) {
        // e.g. toggleSwitch(id, 1) sends {"PowerSwitch": 1} and reports that same map on success.
        setProperty(iotId, mapOf("PowerSwitch" to pow))
    }

    override fun changeMode(iotId: String, mode: Int) {
        setProperty(iotId, mapOf("ModeControl" to mode))
    }

    override fun setTmp(iotId: String, tmp: Double) {
        setProperty(iotId, mapOf("TargetTemperature" to tmp))
    }

    override fun setTime(iotId: String, time: Int) {
        setProperty(iotId, mapOf("Time_last" to time))
    }

}
