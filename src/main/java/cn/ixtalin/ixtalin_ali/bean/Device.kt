/*
 * Base type that carries a mutable DeviceInfo, which subclasses such as Afd9 extend.
 */
package cn.ixtalin.ixtalin_ali.bean

open class Device(var deviceInfo: DeviceInfo) {


}
