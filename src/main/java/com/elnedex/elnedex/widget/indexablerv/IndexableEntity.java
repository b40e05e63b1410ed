package com.elnedex.elnedex.widget.indexablerv;

/**
 * An entry of an {@link IndexableLayout} list. Its index field gives its letter group; the
 * pinyin worked out from that field is handed back through setFieldPinyinIndexBy.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
