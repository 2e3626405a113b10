/*
 * Wraps the mobile channel's topic, publish, downstream and connection callbacks and the IoT API
 * client's HTTPS calls in RxJava Observables. Results arrive as emissions, and failures arrive as
 * AliException errors tagged with a Type. Each method that returns an Observable sends its request
 * only when subscribed, and it sends again on every new subscription. The HTTPS methods share one
 * flow: a parameter map goes into IoTRequestBuilder with a path, API version and iotAuth. A
 * response code other than 200 becomes an error that carries that code, and a 200 response has its
 * data cast and, for lists, parsed into beans with fastjson. The downstream and connection
 * listeners stay registered until the subscriber disposes, while the other wrappers forward the
 * result of a single callback.
 */
package cn.ixtalin.ixtalin_ali.api

import cn.ixtalin.ixtalin_ali.App
import cn.ixtalin.ixtalin_ali.bean.Command
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo
import cn.ixtalin.ixtalin_ali.bean.DeviceInfoBean
import cn.ixtalin.ixtalin_ali.bean.HomeInfoBean
import cn.ixtalin.ixtalin_ali.excepiton.AliException
import cn.ixtalin.ixtalin_ali.utils.Constants
import cn.ixtalin.ixtalin_ali.utils.Log
import com.alibaba.fastjson.JSON
import com.aliyun.alink.linksdk.channel.core.base.AError
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileSubscrbieListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl
import io.reactivex.Observable
import org.json.JSONObject

/**
 * A singleton that holds no state besides TAG, so every call looks up the channel instance or
 * builds an API client again.
 */
object AliApi {

    /**
     * Log tag shared by the downstream command log, the response dumps in the query methods and
     * the request tracker.
     */
    const val TAG = "AliApi"

    /**
     * Subscribes to a channel topic and emits the success callback's string as its only value. A
     * failure becomes type Subscribe. The stream never calls onComplete and registers no
     * cancellation, so disposing it leaves the topic subscribed; unSubScribe is the separate call
     * that removes it.
     */
    fun subscribe(topic: String): Observable<String> {
        return Observable.create {
            MobileChannel.getInstance().subscrbie(topic, object : IMobileSubscrbieListener {
                override fun onSuccess(t: String) {
                    it.onNext(t)
                }

                override fun onFailed(t: String, p1: AError) {
                    // The AError message becomes the exception message; the topic string passed to
                    // onFailed is not carried into the exception.
                    it.onError(AliException(p1.msg,AliException.Type.Subscribe))
                }

                override fun needUISafety(): Boolean {
                    return false
                }
            })
        }

    }

    /**
     * 取消订阅
     */
    fun unSubScribe(topic: String): Observable<String> {
        // Counterpart of subscribe for removing a topic: it emits the success string once, maps
        // failures to type UnSubscribe and signals no completion.
        return Observable.create {
            MobileChannel.getInstance().unSubscrbie(topic, object : IMobileSubscrbieListener {
                override fun onSuccess(p0: String) {
                    it.onNext(p0)
                }

                override fun onFailed(p0: String, error: AError) {
                    it.onError(AliException(error.msg,AliException.Type.UnSubscribe))
                }

                override fun needUISafety(): Boolean {
                    return false
                }
            })
        }
    }
    /**
     * 发布消息
     */
    fun sendPublish(topic: String, params: JSONObject): Observable<String>{
        // Sends params as the payload of a publish request on topic through the channel, then
        // emits the reply JSON string from onSuccess. Failures become type SendPublish, and the
        // stream does not complete.
        return Observable.create {
            MobileChannel.getInstance().ayncSendPublishRequest(topic, params, object : IMobileRequestListener{
                override fun onSuccess(jsonData: String) {
                    it.onNext(jsonData)
                }

                override fun onFailure(error: AError) {
                    it.onError(AliException(error.msg,AliException.Type.SendPublish))
                }
            })
        }

    }


    /**
     * 下行数据请求
     */

    fun registerDownstream():Observable<Command>{
        // Each subscription registers its own downstream listener, and the stream never completes;
        // it emits one Command per pushed message until it is disposed, which unregisters the listener.
        return Observable.create { emitter ->
            val listener = object : IMobileDownstreamListener{
                // Runs once per pushed message, and method and data are wrapped unchanged into a
                // Command before the log line is written.
                override fun onCommand(method: String, data: String) {
                    emitter.onNext(Command(method,data))
                    Log.d(TAG, "Downstream onCommand------>$method:$data" )

                }

                // Returning true for every method means this listener receives all downstream
                // commands unfiltered, so any filtering by method has to happen in subscribers.
                override fun shouldHandle(method: String): Boolean {
                    return true
                }

            }
            MobileChannel.getInstance().registerDownstreamListener(true, listener)
            // Keeping the listener in a local variable lets disposal unregister exactly the
            // instance this subscription added, while other subscribers' listeners stay
            // registered.
            emitter.setCancellable { MobileChannel.getInstance().unRegisterDownstreamListener(listener) }
        }
    }

    /**
     * Emits every connection state change as it arrives and never completes, so subscribers must
     * dispose to stop listening; disposing unregisters the listener.
     */
    fun registerConnect():Observable<MobileConnectState>{
        // Follows the same register-then-unregister-on-dispose pattern as registerDownstream,
        // using a lambda listener that forwards each MobileConnectState unchanged.
        return Observable.create { emitter ->
            val listener = IMobileConnectListener { state ->
                emitter.onNext(state)
            }
            MobileChannel.getInstance().registerConnectListener(true, listener)
            emitter.setCancellable { MobileChannel.getInstance().unRegisterConnectListener(listener) }
        }
    }

    /**
     * Asks the channel to unbind the current account and emits the reply JSON from onSuccess;
     * failures map to type UnbindAccount, and no completion is signalled.
     */
    fun unbindAccount():Observable<String>{
        return Observable.create { emitter ->
            MobileChannel.getInstance().unBindAccount(object : IMobileRequestListener {
                override fun onSuccess(jsonData: String) {
                    emitter.onNext(jsonData)
                }

                override fun onFailure(error: AError) {
                    emitter.onError(AliException(error.msg,AliException.Type.UnbindAccount))
                }

            })
        }
    }

    /**
     * 获取设备列表
     */
    fun listBindingByAccount():Observable<List<DeviceInfoBean>>{
        // Fetches the devices bound to the account. It sends an empty parameter map to
        // /uc/listBindingByAccount and, on code 200, parses the response's data array into
        // DeviceInfoBean objects. It emits the list once and, unlike queryHome and
        // homeElementQuery, does not call onComplete.
        return Observable.create{emitter->
            val map = HashMap<String,Any>()

            val request = IoTRequestBuilder()
                .setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            // A new factory supplies the client on each call, and the callback fires
            // asynchronously; it is the only place the emitter is used.
            IoTAPIClientFactory().getClient()
                .send(request, object : IoTCallback {
                    override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                        // Transport failures pass only the exception message, while the non-200
                        // branch below also passes the response code, so subscribers can tell the
                        // two cases apart by that argument.
                        emitter.onError(AliException(e.message,AliException.Type.ListBindingByAccount))
                    }

                    override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                        if (ioTResponse.code != 200){
                            emitter.onError(AliException(ioTResponse.message,AliException.Type.ListBindingByAccount,ioTResponse.code))
                            // The early return keeps a failed response from reaching the cast and
                            // parse below.
                            return
                        }
                        // On success, data must be an org.json JSONObject that holds a data array;
                        // the cast throws if it is anything else.
                        val re = ioTResponse.data as JSONObject
                        Log.d(TAG, re.toString())
                        // The org.json array is turned back into text so fastjson can map it. For
                        // example, an array of two objects yields a two-element list, and an empty
                        // array yields an empty list.
                        val bean = JSON.parseArray(re.getJSONArray("data").toString(),DeviceInfoBean::class.java)
                        emitter.onNext(bean)
                    }

                })
        }
    }


    /**
     * Installs a tracker on the shared API client instance. It logs each outgoing request's path
     * and method name, and the full stack trace of any failure. Its remaining hooks are empty.
     */
    fun registerTracker(){
        IoTAPIClientImpl.getInstance().registerTracker(object : Tracker {
            override fun onSend(ioTRequest: IoTRequest?) {
                if (ioTRequest != null)
                    // Path and method name are joined with no separator, so a request to
                    // /uc/listBindingByAccount with a method named POST logs as
                    // /uc/listBindingByAccountPOST.
                    Log.d( TAG,(ioTRequest.path +  ioTRequest.method.name))
            }

            override fun onFailure(p0: IoTRequest?, e: Exception?) {
                // Only a non-null exception is logged, and the platform helper renders its whole
                // stack trace as one string.
                e?.let { Log.e( TAG,android.util.Log.getStackTraceString(e)) }

            }

            override fun onRawFailure(p0: IoTRequestWrapper?, p1: Exception?) {
            }

            override fun onResponse(p0: IoTRequest?, p1: IoTResponse?) {
            }

            override fun onRawResponse(p0: IoTRequestWrapper?, p1: IoTResponse?) {
            }

            override fun onRealSend(p0: IoTRequestWrapper?) {
            }

        })
    }

    /**
     * 绑定设备
     */
    fun bindDevice(homeId:String,productKey:String,deviceName:String,token:String):Observable<String>{
        // Binds a device to home homeId by sending productKey, deviceName and token to
        // /awss/token/user/bind. On code 200 it emits the iotId string from the response data and
        // signals no completion.
        return Observable.create{emitter->
            val map = mapOf(
                "homeId" to homeId,
                "productKey" to productKey,
                "deviceName" to deviceName,
                "token" to token
                )


            val request = IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()


            IoTAPIClientFactory().getClient()
                .send(request, object : IoTCallback {
                    override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                        emitter.onError(AliException(e.message,AliException.Type.Bind))
                    }

                    override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                        if (ioTResponse.code != 200){
                            emitter.onError(AliException(ioTResponse.message,AliException.Type.Bind,ioTResponse.code))
                        }else{
                            val re = ioTResponse.data as JSONObject
                            // getString throws when the response object has no iotId key, so a 200
                            // reply without it raises inside the callback instead of producing an
                            // emission.
                            emitter.onNext(re.getString("iotId"))
                        }
                    }

                })
        }
    }


    /**
     * 空间查询
     */
    fun queryHome():Observable<List<HomeInfoBean>>{
        // Reads page 1 of the homes, at most 20, from /living/home/query. It emits them as
        // HomeInfoBean objects and then completes, so any homes beyond the first 20 are not
        // returned by this call.
        return Observable.create { emitter ->
            val map = mapOf(
            "pageNo" to 1, // 返回结果页码值
            "pageSize" to 20, // 每页返回数
            )
            val request = IoTRequestBuilder()
                .setPath("/living/home/query")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            IoTAPIClientFactory().getClient().send(request, object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.QueryHome))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.QueryHome,ioTResponse.code))
                    }else{
                        val re = ioTResponse.data as JSONObject
                        Log.d(TAG, re.toString())
                        // The data array is serialized back to text for fastjson, which yields an
                        // empty list when the account has no homes.
                        val str = re.getJSONArray("data").toString()
                        val bean = JSON.parseArray(str,HomeInfoBean::class.java)
                        emitter.onNext(bean)
                        // Completing after the single emission lets concat, flatMap chains and
                        // other completion-driven operators finish for this call.
                        emitter.onComplete()
                    }

                }
            })
        }
    }

    /**
     * 新建空间
     */

    fun createHome():Observable<String>{
        // Creates a home named Constants.HOME_NAME through /living/home/create. On code 200 it
        // emits the response data as a String, not a JSONObject as the other endpoints do, and
        // signals no completion.
        return Observable.create { emitter ->
            val map = mapOf(
                "name" to  Constants.HOME_NAME// 新建空间名称
            )
            val request = IoTRequestBuilder()
                .setPath("/living/home/create")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.1")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.CreateHome))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.CreateHome,ioTResponse.code))
                    }else{
                        // This cast succeeds only when the client returns the data field as a
                        // String for this endpoint.
                        val re = ioTResponse.data as String
                        emitter.onNext(re)
                    }
                }

            })
        }
    }




    /**
     * 查询设备列表
     */
    fun homeElementQuery(homeId: String):Observable<List<DeviceInfo>>{
        // Lists the elements of home homeId, page 1 with at most 20 entries. It reads the items
        // array, not data as queryHome does, into DeviceInfo objects and then completes.
        return Observable.create { emitter ->
            val map = mapOf(
                "homeId" to homeId, // 空间ID
                "pageNo" to 1, // 返回元素页码值
                "pageSize" to 20 // 每页元素返回数
            )
            val request = IoTRequestBuilder()
                .setPath("/living/home/element/query")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.HomeElementQuery))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.HomeElementQuery,ioTResponse.code))
                    }else{
                        val re = ioTResponse.data as JSONObject

                        Log.d(TAG, re.toString())
                        val str = re.getJSONArray("items").toString()
                        val bean = JSON.parseArray(str,DeviceInfo::class.java)
                        emitter.onNext(bean)
                        emitter.onComplete()
                    }

                }

            })
        }


    }


    /**
     * 绑定虚拟设备
     */
    fun bindVirtualDevice(homeId:String,productKey:String):Observable<Any>{

        // identityId is read once when bindVirtualDevice is called, not when the Observable is
        // subscribed. If the credential manager instance is null, it keeps its initial value and
        // that value is sent unchanged.
        var identityId = ""

        val cloudChannelInterface =
            IoTCredentialManageImpl.getInstance(App.instance)
        if (cloudChannelInterface != null) {
            identityId = cloudChannelInterface.ioTIdentity
        }

        // Binds a virtual device of productKey into home homeId through
        // /living/virtual/qrcode/bind, together with the identity read above. Success emits a
        // fresh Any() as a bare signal, with no payload and no completion.
        return Observable.create { emitter->
            val map = mapOf(
                "homeId" to homeId, // 空间ID
                "productKey" to productKey,
                "identityId" to identityId
            )
            val request = IoTRequestBuilder()
                .setPath("/living/virtual/qrcode/bind")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.BindVirtual))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.BindVirtual,ioTResponse.code))
                    }else{
                        emitter.onNext(Any())
                    }

                }

            })
        }

    }


    /**
     * 设置设备属性
     */
    fun setProperty(iotId:String,items : JSON):Observable<Any>{
        // Writes device properties. items is a fastjson JSON object whose keys are property names
        // mapped to target values; it is sent with iotId to /thing/properties/set.
        return Observable.create { emitter->
            val map = mapOf(
                "iotId" to iotId, // 设备ID
                "items" to items // 设备属性和属性值对
            )

            val request = IoTRequestBuilder()
                .setPath("/thing/properties/set")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()

            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.SetProperty))
                }

                // The 200 code is the only success test here; the response data is never read, so
                // the emitted Any() means only that the call returned 200.
                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.SetProperty,ioTResponse.code))
                    }else{
                        emitter.onNext(Any())
                    }
                }

            })


        }
    }


    /**
     * 获取设备属性
     */
    fun getProperty(iotId: String):Observable<JSONObject>{
        // Reads the current properties of iotId from /thing/properties/get. It emits the raw
        // org.json response object without mapping it to a bean and then completes, so callers
        // pick out fields themselves.
        return Observable.create{ emitter ->
            val map = mapOf(
                "iotId" to iotId
            )
            val request = IoTRequestBuilder()
                .setPath("/thing/properties/get")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()

            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.GetProperty))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.GetProperty,ioTResponse.code))
                    }else{
                        // As in the other object endpoints, the cast requires data to be an
                        // org.json JSONObject.
                        val re = ioTResponse.data as JSONObject
                        emitter.onNext(re)
                        emitter.onComplete()
                    }
                }

            })
        }
    }

    /**
     * 设置设备备注名
     */
    fun setDeviceName(iotId: String,nickName: String):Observable<Any>{
        // Sets the display nickname of device iotId through /uc/setDeviceNickName; success emits
        // Any() and completes.
        return Observable.create{emitter->
            val map = mapOf(
                "iotId" to iotId,
                "nickName" to nickName
            )
            val request = IoTRequestBuilder()
                .setPath("/uc/setDeviceNickName")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.SetDeviceNickName))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.SetDeviceNickName,ioTResponse.code))
                    }else{
                        emitter.onNext(Any())
                        emitter.onComplete()
                    }
                }

            })
        }
    }

    /**
     * 解绑定
     */

    fun unbindDevice(iotId: String): Observable<Any>{
        // Removes the binding between the current account and device iotId at
        // /uc/unbindAccountAndDev; success emits Any() and completes.
        return Observable.create{emitter->
            val map = mapOf(
                "iotId" to iotId
            )

            val request = IoTRequestBuilder()
                .setPath("/uc/unbindAccountAndDev")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build()
            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.UnbindDevice))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.UnbindDevice,ioTResponse.code))
                    }else{
                        emitter.onNext(Any())
                        emitter.onComplete()
                    }
                }

            })
        }

    }

    /**
     * 注销账号
     */
    fun unregister():Observable<Any>{
        // Sends an account unregister request to account/unregister. It is the only request here
        // built without setParams, so it carries no parameter map. Success emits Any() and
        // completes, and failures map to type Unregister.
        return Observable.create{emitter->

            val request = IoTRequestBuilder()
                .setPath("account/unregister")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.6")
                .setAuthType("iotAuth")
                .build()
            IoTAPIClientFactory().getClient().send(request,object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    emitter.onError(AliException(e.message,AliException.Type.Unregister))
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    if (ioTResponse.code != 200){
                        emitter.onError(AliException(ioTResponse.message,AliException.Type.Unregister,ioTResponse.code))
                    }else{
                        emitter.onNext(Any())
                        emitter.onComplete()
                    }
                }

            })


        }
    }

}
