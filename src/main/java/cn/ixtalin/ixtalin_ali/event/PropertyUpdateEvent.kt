package cn.ixtalin.ixtalin_ali.event

//物模型更新
class PropertyUpdateEvent(var iotId:String)
