/*
 * Renames or unbinds a device through AliApi and, once the server call emits, brings the shared
 * DataContainer caches in line before telling the view. Both chains are held in
 * mCompositeDisposable and tied to the view lifecycle, and errors are logged and forwarded as the
 * throwable's message.
 */
package cn.ixtalin.ixtalin_ali.presenter

import android.util.Log
import cn.ixtalin.ixtalin_ali.api.AliApi
import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.contract.DeviceManageContract
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.utils.RxSchedulers
import io.reactivex.Observable

class DeviceManagePresenter:BasePresenter<DeviceManageContract.View>(), DeviceManageContract.Presenter {
    companion object{
        const val TAG = "DeviceManagePresenter"
    }
    override fun setDeviceNickName(iotId: String, nickName: String) {
        mCompositeDisposable.add(AliApi.setDeviceName(iotId, nickName)
            .flatMap {
                // Only a device already cached in deviceMap gets the new nickname; the emitted
                // value passes through unchanged.
                DataContainer.deviceMap[iotId]?.let{
                    it.deviceInfo.nickName = nickName
                }
                Observable.just(it)
            }
            .compose(RxSchedulers.applySchedulers())
            .compose(mView?.bindToLife())
            .subscribe({
                mView?.setDeviceNickNameSuc()
            }, {
                cn.ixtalin.ixtalin_ali.utils.Log.e(TAG, Log.getStackTraceString(it))
                mView?.setDeviceNickNameErr(it.message.orEmpty())
            }))

    }

    override fun unBindDevice(iotId: String) {
        mCompositeDisposable.add(AliApi.unbindDevice(iotId)
            .flatMap{
                // The device leaves both caches: the map by key, and the list by matching
                // deviceInfo.elementId against iotId.
                DataContainer.deviceMap.remove(iotId)
                for (device in DataContainer.deviceList) {
                    if (device.deviceInfo.elementId == iotId) {
                        DataContainer.deviceList.remove(device)
                        // Stopping right after the removal means only the first match is removed
                        // and the loop never advances over a list it has just changed.
                        break
                    }
                }
                Observable.just(Any())
            }
            .compose(RxSchedulers.applySchedulers())
            .compose(mView?.bindToLife())
            .subscribe({
                mView?.unBindDeviceSuc()
            }, {
                // The message may be null here, which this view's contract allows.
                mView?.unBindDeviceErr(it.message)
                cn.ixtalin.ixtalin_ali.utils.Log.e(TAG, Log.getStackTraceString(it))
            })
        )
    }
}
