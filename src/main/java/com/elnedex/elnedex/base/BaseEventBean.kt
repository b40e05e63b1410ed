/*
 * Immutable event payload: an id (default 0), an optional object and a source page id.
 */
package com.elnedex.elnedex.base

class BaseEventBean(val eventId: Int = 0, val eventObj: Any? = null, val sourcePageId: String? = null)
