package ucux.mdl.ygxy.model

/**
 * *
 * 分页类活着筛选类ApiModel
 */
data class CoursePageFilter(var PageSize: Int = 20,

    var PageIndex: Int = 1,

    var Filters: List<CourseFilter>? = null)
