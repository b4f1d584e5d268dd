/*
 * Makes lint accept only the four chat join-type codes for annotated Int values.
 */
package ucux.annotation

import androidx.annotation.IntDef

@IntDef(CHAT_JOIN_TYPE_ADMIN,
        CHAT_JOIN_TYPE_NEVER,
        CHAT_JOIN_TYPE_INVCODE,
        CHAT_JOIN_TYPE_AUTO
)
@Retention(AnnotationRetention.SOURCE)
annotation class ChatJoinType
