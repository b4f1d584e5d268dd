/*
 * Adds a shared stack of NameClickSpan objects that comment holders push and pop.
 */
package ucux.app.dns.base.topic

import java.util.Stack

import ucux.app.components.NameClickSpan
import ucux.core.widget.NestedAdapterContext

interface TopicAdapterContext :NestedAdapterContext {
    val favNameSpanStack:Stack<NameClickSpan>
}
