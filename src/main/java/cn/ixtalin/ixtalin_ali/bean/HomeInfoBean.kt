package cn.ixtalin.ixtalin_ali.bean

/**
 * One home of the account, as /living/home/query lists it.
 */
class HomeInfoBean {
    var homeId: String = ""
    var name: String = ""
}
