/*
 * Extends the item context with a comparator for ordering TopicDisplay items.
 */
package ucux.app.dns.base.topic

import java.util.Comparator

import ucux.model.sns.TopicDisplay

interface TopicAdapterParentContext : TopicAdapterItemContext{
    val comparator: Comparator<in TopicDisplay>
}
