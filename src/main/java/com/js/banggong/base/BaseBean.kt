/*
 * Generic reply shape: an integer code, an optional message and an optional payload of type T.
 */
package com.js.banggong.base

class BaseBean<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
