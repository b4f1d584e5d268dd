/*
 * Cloud id that ProductFlavor and UiConfig compare with pfConfigs.appCloudId.
 */
@file:JvmName("ProductFlavorKt")

package ucux.lib.config

const val CLOUD_ID_YGXY = "18"
