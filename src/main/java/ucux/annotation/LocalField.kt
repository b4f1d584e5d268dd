package ucux.annotation

/**
 * 本地字段,绑定本地自己操作过的状态,比如日程是否提醒等.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class LocalField(val msg: String = "")
