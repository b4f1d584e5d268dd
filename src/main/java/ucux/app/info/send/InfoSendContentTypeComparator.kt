/*
 * Orders content items by their integer type, smallest first, for attachment display and
 * serialization.
 */
package ucux.app.info.send

import java.util.Comparator
import ucux.entity.content.BaseContent

/**
 * 按内容类型升序排序内容数据
 */
internal object InfoSendContentTypeComparator:Comparator<BaseContent> {
    /**
     * Sorts ascending by type. Equal types return 0, so their relative order is left to the sort.
     */
    override fun compare(lhs: BaseContent, rhs: BaseContent): Int {
        return lhs.type - rhs.type;
    }
}
