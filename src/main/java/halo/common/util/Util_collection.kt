/*
 * Null-tolerant collection helpers: emptiness checks callable from Java, copies that upcast every
 * element into a new list, and an order-sensitive content comparison.
 */
package halo.common.util

/**
 * 集合是否为null或空（供java调用）。
 */
fun isNullOrEmpty(value: Collection<*>?): Boolean = value == null || value.isEmpty()

/**
 * The Map counterpart: true for null or a map with no entries.
 */
fun isNullOrEmpty(value: Map<*, *>?): Boolean = value == null || value.isEmpty()

/**
 * 把子类型集合转换成父类型（或接口）集合。null返回空集合。
 */
fun <R> Collection<*>?.toSuperList(clazz: Class<R>): List<R> {
    // The result is always a new list, sized up front. clazz.cast throws ClassCastException for an
    // element of another type, and lets null elements through.
    val result = ArrayList<R>(this?.size ?: 0)
    this?.forEach { result.add(clazz.cast(it)) }
    return result
}

/**
 * The reified R lets the cast be checked at runtime against R's class. That check stops at the
 * erased class, so generic arguments of R are not checked.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified R> Collection<*>?.toSuperList(): List<R> {
    val result = ArrayList<R>(this?.size ?: 0)
    this?.forEach { result.add(it as R) }
    return result
}

/**
 * 两个集合的内容（按顺序逐个equals）是否相同。两者都为null时相同。
 */
fun Collection<*>?.contentEquals(other: Collection<*>?): Boolean {
    if (this === other) return true
    if (this == null || other == null) return false
    // Differing sizes end the comparison early, so the loop only runs over equal-length
    // collections.
    if (this.size != other.size) return false
    val it1 = this.iterator()
    val it2 = other.iterator()
    // Elements are paired in iteration order, so two sets with the same members but a different
    // iteration order compare unequal.
    while (it1.hasNext() && it2.hasNext()) {
        if (it1.next() != it2.next()) return false
    }
    return true
}

/**
 * A Java-callable form that forwards to the extension, so two nulls are also equal here.
 */
@JvmName("contentEqualsOf")
fun contentEquals(first: Collection<*>?, second: Collection<*>?): Boolean = first.contentEquals(second)
