/*
 * Makes lint accept only the three info level codes for annotated Int values.
 */
package ucux.annotation

import androidx.annotation.IntDef

@IntDef(INFO_LEVEL_NORMAL,
        INFO_LEVEL_IMPORTANT,
        INFO_LEVEL_URGENT)
/**
 * No retention is given, so Kotlin's default RUNTIME applies.
 */
annotation class InfoLevel
