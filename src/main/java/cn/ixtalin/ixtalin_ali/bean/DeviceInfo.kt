/*
 * Mutable record of a device's descriptive and status fields. Counts default to zero and strings
 * default to empty.
 */
package cn.ixtalin.ixtalin_ali.bean

open class DeviceInfo {
  var deviceCnt = 0
  var deviceOnlineCnt = 0
  /**
   * Compared against the STATUS_ codes in the companion object.
   */
  var status = 0
  var elementType: String = ""
  var elementId: String = ""
  var name: String = ""
  var roomId: String = ""
  var roomName: String = ""
  var productKey: String = ""
  var productName: String = ""
  var productImage: String = ""
  var productModel: String = ""
  var categoryKey: String = ""
  var categoryImage: String = ""
  var panelPageRouterUrl: String = ""
  var nickName: String = ""
  var netType: String = ""
  var thingType: String = ""
  var nodeType: String = ""
  var description: String = ""

  companion object {
    /**
     * The codes are not contiguous, since disabled is 8, so compare status by equality rather than
     * by range.
     */
    const val STATUS_UNACTIVATED = 0
    const val STATUS_ONLINE = 1
    const val STATUS_OFFLINE = 2
    const val STATUS_DISABLE = 8

  }
}
