package cn.ixtalin.ixtalin_ali.event

//注销阿里云
class LogoutEvent
