package ucux.enums

/**
 * Update policy levels, ordered from no update through suggested to forced.
 */
enum class UpdateType {
    /**
     * 无
     */
    None,

    /**
     * 建议
     */
    Suggest,

    /**
     * 强制
     */
    Force
}
