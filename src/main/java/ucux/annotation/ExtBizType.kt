/*
 * Makes lint accept only the six extension business-type codes for annotated Int values.
 */
package ucux.annotation

import androidx.annotation.IntDef

@IntDef(EXT_BIZ_TYPE_VIDEO,
        EXT_BIZ_TYPE_QSMX,
        EXT_BIZ_TYPE_LOG,
        EXT_BIZ_TYPE_IMAGE,
        EXT_BIZ_TYPE_LEAGUE,
        EXT_BIZ_TYPE_NORMAL)
/**
 * Source retention keeps this annotation out of the compiled classes.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ExtBizType
