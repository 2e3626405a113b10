/*
 * Encodes a weekly schedule of per-hour on/off flags into seven integers, one per weekday, and
 * writes them to the device as properties through AliApi. The flag arrays are turned into integers
 * by bools2int inside a callable, so that work runs with the rest of the chain. The map becomes a
 * JSONObject for setProperty, and only after that write emits does the cached Afd9 parse the same
 * map. The result and any error reach the view on the RxSchedulers schedulers, and the
 * subscription is held in mCompositeDisposable.
 */
package cn.ixtalin.ixtalin_ali.presenter

import android.util.Log

import cn.ixtalin.ixtalin_ali.api.AliApi
import cn.ixtalin.ixtalin_ali.base.BasePresenter
import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.contract.TimerContract
import cn.ixtalin.ixtalin_ali.utils.DataContainer
import cn.ixtalin.ixtalin_ali.utils.RxSchedulers

import com.alibaba.fastjson.JSONObject

import io.reactivex.Observable

class TimerPresenter : BasePresenter<TimerContract.View>(), TimerContract.Presenter {
    companion object {
        const val TAG = "TimerPresenter"
    }

    /**
     * data needs at least seven arrays, Monday at index 0 through Sunday at 6, and each needs at
     * least 24 entries; shorter input throws inside the callable and ends in setDayDataErr.
     */
    override fun setDayData(iotId: String, data: Array<BooleanArray>) {
        mCompositeDisposable.add(
            Observable.fromCallable {
                mapOf<String, Int>(
                    "Mon_data" to bools2int(data[0]),
                    "Tues_data" to bools2int(data[1]),
                    "Wed_data" to bools2int(data[2]),
                    "Thur_data" to bools2int(data[3]),
                    "Fri_data" to bools2int(data[4]),
                    "Sat_data" to bools2int(data[5]),
                    "Sun_data" to bools2int(data[6])
                )
            }.flatMap { items ->
                AliApi.setProperty(iotId, JSONObject(items)).flatMap {
                    (DataContainer.deviceMap[iotId] as Afd9).parseData(items)
                    Observable.just(Any())
                }
            }.compose(RxSchedulers.applySchedulers())
                .compose(mView?.bindToLife())
                .subscribe({
                    mView?.setDayDataSuc()
                }, {
                    mView?.setDayDataErr(it.message)
                    cn.ixtalin.ixtalin_ali.utils.Log.e(TAG, Log.getStackTraceString(it))
                })
        )
    }

    /**
     * Bit n is set when hour n is true. For example, only indices 0 and 2 true gives 1 + 4 = 5.
     * Entries past index 23 are ignored.
     */
    private fun bools2int(bools: BooleanArray): Int {
        var encodeInt = 0;
        (0..23).forEach {
            if (bools[it]) {
                encodeInt = encodeInt or (1 shl it)
            }
        }
        return encodeInt
    }
}
