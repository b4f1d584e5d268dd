/*
 * Contract for one row's data: an optional image URL with a required fallback image, plus an
 * optional heading and description.
 */
package ucux.mdl.common.widget.listtitle

interface ListTitleBaseData {

    /**
     * 返回null，如果没有图片
     */
    val listTitleImageUrl: String?

    /**
     * 默认图片（必须）
     */
    val listTitleDefaultImage: Int

    /**
     * 返回null，如果没有值
     */
    val listTitleHeading: String?

    /**
     * 返回null，如果没有值
     */
    val listTitleDesc: String?

}
