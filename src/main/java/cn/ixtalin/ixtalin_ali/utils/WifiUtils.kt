package cn.ixtalin.ixtalin_ali.utils

import android.content.Context
import android.net.wifi.WifiManager

object WifiUtils {
    /**
     * The connected network's SSID, without the quotes Android puts around it.
     */
    fun getCurentWifiSSID(context: Context): String {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo.ssid.removeSurrounding("\"")
    }
}
