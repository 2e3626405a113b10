/*
 * Pairs a presenter that sends a device a grid of boolean arrays with success and nullable-message
 * error callbacks.
 */
package cn.ixtalin.ixtalin_ali.contract

import cn.ixtalin.ixtalin_ali.base.BaseContract

interface TimerContract {
    interface View: BaseContract.BaseView{
        fun setDayDataSuc()
        fun setDayDataErr(msg:String?)
    }
    interface Presenter:BaseContract.BasePresenter{
        fun setDayData(iotId:String,data:Array<BooleanArray>)
    }
}
