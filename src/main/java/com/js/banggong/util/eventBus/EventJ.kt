/*
 * Event payload that pairs an integer code with an optional object of any type.
 */
package com.js.banggong.util.eventBus

class EventJ(var code: Int, var obj: Any?)
