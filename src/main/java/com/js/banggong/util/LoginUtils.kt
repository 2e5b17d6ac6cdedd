/*
 * Keeps login state in shared preferences. saveUserInfo stores the user as JSON and stores its
 * token under a separate key. isLogin checks that a token is stored, and logout blanks both keys,
 * after which getUserInfo returns null. Every access goes through the application singleton, so it
 * needs MyApplication.onCreate to have run.
 */
package com.js.banggong.util

import com.google.gson.Gson
import com.js.banggong.MyApplication
import com.js.banggong.ui.account.login.UserInfoBean

object LoginUtils {

    private val context get() = MyApplication.getInstance()

    val token: String
        get() = PreferencesUtils.getString(context, "token", "")

    fun isLogin(): Boolean = token.isNotEmpty()

    fun saveUserInfo(userInfoBean: UserInfoBean) {
        PreferencesUtils.putString(context, "userInfo", Gson().toJson(userInfoBean))
        PreferencesUtils.putString(context, "token", userInfoBean.token)
    }

    fun getUserInfo(): UserInfoBean? {
        val json = PreferencesUtils.getString(context, "userInfo", "")
        return if (json.isEmpty()) null else Gson().fromJson(json, UserInfoBean::class.java)
    }

    fun logout() {
        PreferencesUtils.putString(context, "userInfo", "")
        PreferencesUtils.putString(context, "token", "")
    }

    /** 是否已同意隐私政策 */
    var isPrivateAccept: Boolean
        get() = PreferencesUtils.getString(context, "isPrivateAccept", "") == "true"
        set(value) = PreferencesUtils.putString(context, "isPrivateAccept", value.toString())
}
