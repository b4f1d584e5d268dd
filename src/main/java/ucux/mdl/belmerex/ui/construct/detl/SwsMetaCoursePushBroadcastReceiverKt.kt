/*
 * Holds the only broadcast action that SwsMetaCoursePushBroadcastReceiver handles.
 */
@file:JvmName("SwsMetaCoursePushBroadcastReceiverKt")

package ucux.mdl.belmerex.ui.construct.detl

val SWS_META_COURSE_PUBLISH_ACTION = "com.belmerex.weilubo.upload.swl"
