/*
 * Holds an event record made of an integer code and a nested content object. Nearly every content
 * field is a nullable string left null by default, so callers set only the fields they need.
 */
package com.elnedex.elnedex.widget

data class UserEventBean(
    var content: ContentBean,
    var code: Int
) {
    /**
     * Indices and counts are stored as strings too. The client field defaults to "android", and
     * the timestamp is the epoch-millisecond time taken when each instance is created.
     */
    data class ContentBean(
        var target_page: String? = null,
        var source_page: String? = null,
        var target_tag: String? = null,
        var source_tag: String? = null,
        var data_type: String? = null,
        var client: String = "android",
        var timestamp: String = System.currentTimeMillis().toString(),
        var item_index: String? = null,
        var page_index: String? = null,
        var data_count: String? = null,
        var blogger_id: String? = null,
        var favorites_id: String? = null,
        var blog_id: String? = null,
        var union_id: String? = null,
        var brand_name: String? = null,
        var image_id: String? = null,
        var filter_params: String? = null,
        var id: String? = null,
        var sub_page: String? = null,
        var quantity: String? = null,
        var runway_id: String? = null,
        var blogger_name: String? = null
    )

}
