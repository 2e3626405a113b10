/*
 * Exception carrying a message, a Type naming the failed operation and an optional numeric code
 * that defaults to zero; the type is only a constructor parameter, not a stored property.
 */
package cn.ixtalin.ixtalin_ali.excepiton

class AliException(message: String?, type: Type,val code: Int = 0) : Exception(message) {
    enum class Type {
        Subscribe,
        UnSubscribe,
        SendPublish,
        ListBindingByAccount,
        Bind,
        QueryHome,
        CreateHome,
        HomeElementQuery,
        BindVirtual,
        SetProperty,
        GetProperty,
        SetDeviceNickName,
        UnbindDevice,
        Unregister,
        UnbindAccount
    }
}
