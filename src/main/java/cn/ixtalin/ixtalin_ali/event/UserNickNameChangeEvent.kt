package cn.ixtalin.ixtalin_ali.event

//改变用户昵称
class UserNickNameChangeEvent
