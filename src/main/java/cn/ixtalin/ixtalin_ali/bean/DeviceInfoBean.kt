package cn.ixtalin.ixtalin_ali.bean

/**
 * One device bound to the account, as /uc/listBindingByAccount lists it.
 */
class DeviceInfoBean {
    var iotId: String = ""
    var productKey: String = ""
    var deviceName: String = ""
    var nickName: String = ""
    var status = 0
}
