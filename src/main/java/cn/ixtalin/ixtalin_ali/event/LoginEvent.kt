package cn.ixtalin.ixtalin_ali.event

//登录成功
class LoginEvent
