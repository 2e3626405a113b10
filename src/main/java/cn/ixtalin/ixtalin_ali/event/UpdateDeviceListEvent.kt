package cn.ixtalin.ixtalin_ali.event

//刷新设备列表
class UpdateDeviceListEvent
