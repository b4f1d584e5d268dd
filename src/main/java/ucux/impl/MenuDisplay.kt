/*
 * Display values of a menu entry: group and item order numbers, icons, name and two descriptions.
 */
package ucux.impl

interface MenuDisplay {

    /**
     * 分组序号，用于大分组
     */
    val menuDisplayGSno: Int

    val menuDisplaySno: Int

    val menuDisplayIcon: String?

    val menuDisplayDefaultIcon: Int

    val menuDisplayName: String?

    val menuDisplayDesc: String?

    val menuDisplayExtraDesc: String?
}
