/*
 * Generic holder that pairs an item list with TopSize, IsAsc, HasNext and CursorID values.
 */
package ucux.entity.dns

data class TopViewModel<T>(
        var ViewModelList : List<T>? = null,

        var TopSize: Int = 0,
        var IsAsc:Boolean = false,
        var HasNext:Boolean = false,
        var CursorID: Long = 0
)
