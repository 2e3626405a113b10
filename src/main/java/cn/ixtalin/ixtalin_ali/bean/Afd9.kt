/*
 * Holds the last known state of an Afd9 device: power, current and target temperature, mode, a
 * Time_last value, and seven per-day hour bitmasks. Both parseData overloads copy into the fields
 * only the keys present in their input. Absent keys leave a field unchanged, so partial updates
 * merge into earlier state. One overload reads a plain map of values; the other reads a JSONObject
 * whose entries each wrap a "value". getTimerMode then expands the seven masks through
 * convertTimerData into a 7×24 grid.
 */
package cn.ixtalin.ixtalin_ali.bean

import org.json.JSONException
import org.json.JSONObject

class Afd9(deviceInfo: DeviceInfo) : Device(deviceInfo) {

    //PowerSwitch
    var powerSwitch:Int = 0


    //CurrentTemperature
    var currentTemperature:Double = 0.0

    //TargetTemperature
    var targetTemperature:Double = 0.0

    //ModeControl 模式
    var modeControl:Int = 0

    //Time_last
    var time_last: Int = 0

    companion object {
        const val MODE_DRY = 0
        const val MODE_KEEP_WARM = 1
        const val MODE_HEAT = 2
        const val MODE_TIMER = 3
    }


    /**
     * Weekly timer bitmasks, one per day; see convertTimerData for the bit layout.
     */
    var Mon_data = 0
    var Tues_data = 0
    var Wed_data = 0
    var Thur_data = 0
    var Fri_data = 0
    var Sat_data = 0
    var Sun_data = 0
    /**
     * Values are cast, not converted, so an Integer under CurrentTemperature or a Long under
     * PowerSwitch throws ClassCastException. Fields are set in order, so a failure leaves the
     * fields before it already updated.
     */
    fun parseData(items: Map<String, Any>) {
        if(items.containsKey("PowerSwitch")) {
            powerSwitch = items["PowerSwitch"] as Int
        }
        if(items.containsKey("CurrentTemperature")) {
            currentTemperature = items["CurrentTemperature"] as Double
        }
        if(items.containsKey("TargetTemperature")) {
            targetTemperature = items["TargetTemperature"] as Double
        }
        if(items.containsKey("ModeControl")) {
            modeControl = items["ModeControl"] as Int
        }
        if(items.containsKey("Time_last")) {
            time_last = items["Time_last"] as Int
        }
        if(items.containsKey("Mon_data")) {
            Mon_data = items["Mon_data"] as Int
         }
        if(items.containsKey("Tues_data")) {
                Tues_data = items["Tues_data"] as Int
         }
        if(items.containsKey("Wed_data")) {
            Wed_data = items["Wed_data"] as Int
        }
        if(items.containsKey("Thur_data")) {
            Thur_data = items["Thur_data"] as Int
        }
        if(items.containsKey("Fri_data")) {
            Fri_data = items["Fri_data"] as Int
        }
        if(items.containsKey("Sat_data")) {
            Sat_data = items["Sat_data"] as Int
        }
        if(items.containsKey("Sun_data")) {
            Sun_data = items["Sun_data"] as Int
        }
    }


    /**
     * Each present key must map to an object with a "value" member, or JSONException is thrown.
     * Fields already assigned before the throw keep their new values.
     */
    @Throws(JSONException::class)
    fun parseData(items: JSONObject) {
        if(items.has("PowerSwitch")) {
            powerSwitch = items.getJSONObject("PowerSwitch").getInt("value")
        }
        if(items.has("CurrentTemperature")) {
            currentTemperature = items.getJSONObject("CurrentTemperature").getDouble( "value")
        }
        if(items.has("TargetTemperature")) {
            targetTemperature = items.getJSONObject("TargetTemperature").getDouble( "value")
        }
        if(items.has("ModeControl")) {
            modeControl = items.getJSONObject("ModeControl").getInt("value")
        }
        if(items.has("Time_last")) {
            time_last = items.getJSONObject("Time_last").getInt("value")
        }
        if(items.has("Mon_data")) {
            Mon_data = items.getJSONObject("Mon_data").getInt("value")
        }
        if(items.has("Tues_data")) {
            Tues_data = items.getJSONObject("Tues_data").getInt("value")
        }
        if(items.has("Wed_data")) {
            Wed_data = items.getJSONObject("Wed_data").getInt("value")
        }
        if(items.has("Thur_data")) {
            Thur_data = items.getJSONObject("Thur_data").getInt("value")
        }
        if(items.has("Fri_data")) {
            Fri_data = items.getJSONObject("Fri_data").getInt("value")
        }
        if(items.has("Sat_data")) {
            Sat_data = items.getJSONObject("Sat_data").getInt("value")
        }
        if(items.has("Sun_data")) {
            Sun_data = items.getJSONObject("Sun_data").getInt("value")
        }
    }

    // Each bit of data marks one hour of the day as enabled
    private fun convertTimerData(data:Int): BooleanArray {
        val hours: BooleanArray = BooleanArray(24)
        for (i in 0..23) {
            // Bit i maps to hour i: data = 5 (binary 101) marks hours 0 and 2. Shifts stay at or
            // below 23, so the masked result is never negative and bits 24 and up are ignored.
            hours[i] = data and (1 shl i) > 0
        }
        return hours
    }

    /**
     * Builds a new array on each call. Row 0 comes from Mon_data through row 6 from Sun_data, and
     * column i is hour i of that day.
     */
    fun getTimerMode():Array<BooleanArray>{
        // These placeholder rows are all replaced by the assignments below.
        val week =  Array(7) { BooleanArray(24) }
        week[0] = convertTimerData(Mon_data)
        week[1] = convertTimerData(Tues_data)
        week[2] = convertTimerData(Wed_data)
        week[3] = convertTimerData(Thur_data)
        week[4] = convertTimerData(Fri_data)
        week[5] = convertTimerData(Sat_data)
        week[6] = convertTimerData(Sun_data)
        return week
    }

}
