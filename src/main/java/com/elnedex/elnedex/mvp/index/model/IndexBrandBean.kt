/*
 * Brand entry for the indexable list. The index field is showName, read as an empty string when
 * null, and any pinyin value passed in is ignored.
 */
package com.elnedex.elnedex.mvp.index.model

import com.elnedex.elnedex.widget.indexablerv.IndexableEntity

/**
 * @desc 品牌名数据模型
 */
data class IndexBrandBean(

        var showName: String? = null,

        var season: String? = null,

        var name: String? = null,

        var type: Int? = 0) : IndexableEntity {
    override fun setFieldIndexBy(indexField: String?) {
        showName = indexField
    }

    override fun getFieldIndexBy(): String {
        return showName ?: ""
    }

    override fun setFieldPinyinIndexBy(pinyin: String?) {
        //拼音索引不需要处理
    }

}
