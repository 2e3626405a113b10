/*
 * Loads the user's home and the properties of its online devices into DataContainer, listens for
 * pushed device changes, and binds a virtual AFD9 device. getBoundedDevices saves the home id
 * through SPUtil, and bindVirtual reads that id back, so bindVirtual needs a successful earlier
 * home lookup. Pushed messages update the shared device objects in DataContainer.deviceMap and are
 * announced on EventBus. Every subscription is held in mCompositeDisposable, and view callbacks go
 * through the nullable mView.
 */
package cn.ixtalin.ixtalin_ali.presenter

import cn.ixtalin.ixtalin_ali.api.AliApi
import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo
import cn.ixtalin.ixtalin_ali.contract.MainContract
import cn.ixtalin.ixtalin_ali.event.PropertyUpdateEvent
import cn.ixtalin.ixtalin_ali.event.UpdateDeviceListEvent
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.ContextUtils
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.utils.Log
import cn.ixtalin.ixtalin_ali.utils.RxSchedulers
import cn.ixtalin.ixtalin_ali.utils.SPUtil
import io.reactivex.Observable
import org.json.JSONObject
import org.simple.eventbus.EventBus

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    companion object {
        const val TAG = "MainPresenter"
    }

    /**
     * Looks up the home named Constants.HOME_NAME and creates one when none matches, then loads that
     * home's devices and their properties. The view is told of success only after every property
     * request has finished.
     */
    override fun getBoundedDevices() {
        val observable = AliApi.queryHome()
            .flatMap {
                if (it.isNotEmpty()) {
                    for (home in it) {
                        if (home.name.equals(Constants.HOME_NAME)) {
                            // return@flatMap leaves only this lambda, so the first matching home's
                            // id goes downstream and createHome is skipped.
                            return@flatMap Observable.just(home.homeId)
                        }
                    }
                }
                AliApi.createHome()
            }
            .flatMap {
                // The id is saved before the element query runs, so bindVirtual can read it even
                // if the later steps fail.
                SPUtil.putString(ContextUtils.getAppContext(), SPUtil.HOME_ID, it)
                AliApi.homeElementQuery(it)
            }
            .flatMap {
                // The full list is stored, offline devices included, before the status filter
                // drops them; the property parsing below looks devices up in
                // DataContainer.deviceMap by elementId.
                DataContainer.setNewDevice(it)
                Observable.fromIterable(it)
            }
            .filter { it.status == DeviceInfo.STATUS_ONLINE }
            .flatMap {
                AliApi.getProperty(it.elementId)
                    .flatMap { json ->
                        Log.d(TAG, json.toString())
                        val device = DataContainer.deviceMap[it.elementId]
                        // Only AFD9 products parse the json into the shared device object; for
                        // other product keys the json is only passed on to be counted.
                        if (it.productKey == Constants.PK_AFD9) {
                            (device as Afd9).parseData(json)
                        }
                        Observable.just(json)
                    }

            }
            .toList()
            .toObservable()
            .compose(RxSchedulers.applySchedulers())
        mCompositeDisposable.add(observable
            .compose(mView?.bindToLife())
            .doOnSubscribe { mView?.showLoadingDialog() }
            .doFinally { mView?.hideLoadingDialog() }
            .subscribe({ _ ->
                Log.d(TAG, "onNext")
                mView?.getBoundedDevicesSuc()
            }, {
                mView?.getBoundedDevicesErr(it.message)
                Log.e(TAG, android.util.Log.getStackTraceString(it))
            }))
    }

    override fun registerSDK() {
        mCompositeDisposable.add(AliApi.registerDownstream()
            .flatMap {
                Log.d(TAG, it.method + "--" + it.data)
                // Only property and status pushes are handled; a message without an iotId, or for
                // a device missing from DataContainer.deviceMap, is ignored.
                if (it.method == "/thing/properties" || it.method == "/thing/status") {
                    // Data that is not valid JSON throws here, which sends an error to the handler
                    // below and ends this subscription.
                    val obj = JSONObject(it.data)
                    if (obj.has("iotId")) {
                        val iotId = obj.getString("iotId")
                        if (!iotId.isNullOrEmpty()) {
                            val device = DataContainer.deviceMap[iotId]
                            if (device != null) {
                                if (obj.has("status")) {
                                    val status = obj.getJSONObject("status")
                                    // The pushed status value overwrites the cached one;
                                    // UpdateDeviceListEvent carries no payload, so subscribers
                                    // must read DataContainer again.
                                    device.deviceInfo.status = status.getInt("value");
                                    EventBus.getDefault().post(UpdateDeviceListEvent())
                                }

                                if (obj.has("items") && obj.has("productKey")) {
                                    val productKey = obj.getString("productKey")
                                    val items = obj.getJSONObject("items")
                                    // Only AFD9 items are parsed, and PropertyUpdateEvent carries
                                    // the iotId so subscribers can tell which device changed.
                                    if(productKey == Constants.PK_AFD9) {
                                        (device as Afd9).parseData(items)
                                        EventBus.getDefault().post(PropertyUpdateEvent(iotId))
                                    }
                                }
                            }
                        }
                    }
                }
                // The emitted value is a placeholder that the empty onNext handler ignores.
                Observable.just(Object())
            }
            .subscribe({
            }, {
                Log.e(TAG, android.util.Log.getStackTraceString(it))
            }))
        // Connection state changes are only logged, by name.
        mCompositeDisposable.add(AliApi.registerConnect().subscribe({
            Log.d(TAG, it.name)
        }, {
            Log.e(TAG, android.util.Log.getStackTraceString(it))
        }))
    }

    /**
     * If no home id has been saved yet, an empty string is passed; success is not reported to the
     * view, and errors are only logged.
     */
    override fun bindVirtual() {
        val observable = AliApi.bindVirtualDevice(
            SPUtil.getString(ContextUtils.getAppContext(),SPUtil.HOME_ID,""),
            Constants.PK_AFD9)
            .compose(RxSchedulers.applySchedulers())
        mCompositeDisposable.add(observable
            .compose(mView?.bindToLife())
            .subscribe({
            }, {
                Log.e(TAG, android.util.Log.getStackTraceString(it))
            }))
    }
}
