/*
 * Holds a JMode code and message; @JvmOverloads gives Java defaulted constructors.
 */
package ucux.entity.relation.contact

data class GroupJMode @JvmOverloads constructor(
        @JvmField var JMode: Int = 0, @JvmField var JModeMsg: String? = null)
