package com.elnedex.elnedex.mvp.picture.model

/**
 * 对图片列表操作的事件模型，具体事件由ID定义
 *
 * @property eventId 事件ID
 * @property eventObj 事件对象，事件绑定的附加数据
 * @property sourcePage 图片列表的来源页面
 */
class BlurryEvent(val eventId: Int = 0, val eventObj: Any? = null, val sourcePage : String? = null)
