/*
 * Error for a server reply whose code is not 1, keeping that code beside the server message.
 */
package com.js.banggong.net

class ApiException(code: Int, msg: String) : Exception(msg) {
    var code: Int? = code
}
