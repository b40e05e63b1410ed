/*
 * Brand detail data whose fields all default to null; bloggers come in a mutable ArrayList, tones
 * in a read-only List.
 */
package com.elnedex.elnedex.mvp.brand.model

import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

import java.util.ArrayList

data class BrandDetailBean(val brandCount: Int? = null,
                           val showCount: Int? = null,
                           val subscribe: Int? = null,
                           val insBloggerDOList: ArrayList<InsBloggerBean>? = null,
                           val toneList: List<String>? = null)
