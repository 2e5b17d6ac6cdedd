/*
 * Base OkGo callback that turns a reply body into the generic type T and reports failures as
 * toasts. convertResponse reads T from the subclass's generic superclass, so it only works in a
 * subclass that names a parameterized type argument. For BaseBean replies it checks code first and
 * throws ApiException unless it is 1; that exception, like network and parse errors, reaches
 * onError, which picks a toast by exception type.
 */
package com.js.banggong.net

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.js.banggong.R
import com.js.banggong.base.BaseBean
import com.js.banggong.util.utilcode.ToastUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

abstract class OkGoCallback<T> : AbsCallback<T>() {
    override fun onStart(request: Request<T, out Request<*, *>>) {
        super.onStart(request)
    }

    /**读取数据对象类型参考一下代码
     * <pre>
     * `public void onSuccess(Response<String> response) {
     * String data = response.body();
     * }
    `</pre> *
     */
    override fun onSuccess(response: Response<T>) {
    }

    override fun onFinish() {
        super.onFinish()
    }

    override fun onError(response: Response<T>) {
        super.onError(response)
        val throwable = response.exception
        throwable?.printStackTrace()
        // Throwables matching no branch show their own message, or the generic HTTP text when they
        // have none.
        when (throwable) {
            is ApiException ->
                ToastUtils.showShort(throwable.message!!)
            is HttpException ->
                ToastUtils.showShort(R.string.exception_http)
            is JsonParseException, is JSONException, is ParseException ->
                ToastUtils.showShort(R.string.exception_parse)
            is SocketTimeoutException ->
                ToastUtils.showShort(R.string.exception_socket_time_out)
            is UnknownHostException, is ConnectException ->
                ToastUtils.showShort(R.string.exception_unkownhost)
            is StorageException ->
                ToastUtils.showShort(R.string.exception_storage)
            else ->
                throwable?.message?.let { ToastUtils.showShort(it) } ?: ToastUtils.showShort(R.string.exception_http)
        }
    }

    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): T? {
        //拿到泛型的Type
        val type = javaClass.genericSuperclass
        // Takes the first type argument, e.g. BaseBean<Any> for the OkGoCallback<BaseBean<Any>> in
        // Net.post; a subclass with no type argument fails this cast.
        val typeArgument = (type as ParameterizedType).actualTypeArguments[0]
        // A plain class argument such as String is rejected here; only parameterized types pass.
        val rawType = (typeArgument as? ParameterizedType
                ?: throw IllegalStateException("没有填写泛型参数")).rawType
        val body = response.body()
        if (body == null) return null
        // string() consumes the body, so the text is kept in result and reused by both parsers.
        val result = body.string()
        response.close()
        val gson = Gson()
        return if (rawType != BaseBean::class.java) {
            gson.fromJson<T>(result, typeArgument)
        } else {
            val code = JSON.parseObject(result).getInteger("code")
            val msg = JSON.parseObject(result).getString("msg")
            // Code 1 means success, e.g. {"code":1,...} is parsed by Gson into the full BaseBean
            // type; any other code, e.g. 401, becomes ApiException with the server's msg.
            if (code == 1) {
                gson.fromJson<BaseBean<Any>>(result, typeArgument) as T
            } else {
                throw ApiException(code,msg)
            }
        }
    }

}
