/*
 * Fixed strings used to identify and sort devices: a product key, a default nickname prefix and a
 * few names.
 */
package cn.ixtalin.ixtalin_ali.utils

class Constants {
    companion object {
        const val AFD9_NICK_PREFIX = "毛巾架"
        const val PK_AFD9 = "a1bBtCvbCxB"
        const val HOME_NAME = "avonflowafd9"
        const val IOT_ID_STR = "IOT_ID"
    }
}
