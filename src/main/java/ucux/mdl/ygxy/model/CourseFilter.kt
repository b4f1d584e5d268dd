/*
 * One filter condition, carried in CoursePageFilter.Filters.
 */
package ucux.mdl.ygxy.model

import com.alibaba.fastjson.annotation.JSONField

import kotlin.jvm.JvmField

/**
 * *
 * 课程筛选条件类
 */
class CourseFilter {

    @JvmField var FilterID: Long = 0
    @JvmField var FilterType: Int = 0
    @JvmField var FilterName: String? = null
    /**
     * Fastjson skips this flag in both directions, so selection stays local UI state.
     */
    @JSONField(deserialize = false, serialize = false)
    @JvmField var isSelected: Boolean = false
}
