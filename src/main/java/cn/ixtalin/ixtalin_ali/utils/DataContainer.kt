/*
 * Holds one shared in-memory set of devices, rebuilt from DeviceInfo entries. setNewDevice empties
 * the map and list, then wraps each entry whose productKey equals PK_AFD9 in an Afd9, keyed by
 * elementId and added to the list in input order. It also records the highest number found after
 * the default nickname prefix, and which elementId carried it.
 */
package cn.ixtalin.ixtalin_ali.utils

import cn.ixtalin.ixtalin_ali.bean.Afd9
import cn.ixtalin.ixtalin_ali.bean.Device
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo

object DataContainer {
    val deviceMap: HashMap<String, Device> = HashMap()
    val deviceList: ArrayList<Device> = ArrayList()
    /**
     * Neither towelNum nor topNumIotId is reset by setNewDevice, so both keep the highest value
     * seen so far.
     */
    var towelNum: Int = 0
    var topNumIotId: String = ""

    fun setNewDevice(newDevices: List<DeviceInfo>) {
        deviceList.clear()
        deviceMap.clear()
        for (deviceInfo in newDevices) {
            if (deviceInfo.productKey.equals(Constants.PK_AFD9)) {
                val device = Afd9(deviceInfo)
                deviceMap[deviceInfo.elementId] = device
                deviceList.add(device)
                val nickName = deviceInfo.nickName
                if (!nickName.isNullOrEmpty() && nickName.startsWith(Constants.AFD9_NICK_PREFIX)) {
                    try {
                        // Numeric part after the default nickname prefix
                        val numStr = nickName.substring(Constants.AFD9_NICK_PREFIX.length)
                        val num = numStr.toInt()
                        // The comparison is strict. With towelNum 2, a suffix of "3" sets it to 3
                        // and stores this elementId, and a later "3" changes nothing. A suffix
                        // that is not a number throws inside toInt and is skipped, but the device
                        // stays registered.
                        if (num>towelNum) {
                            towelNum = num
                            topNumIotId = deviceInfo.elementId
                        }
                    } catch (_: Exception) {

                    }
                }
            }
        }
    }
}
