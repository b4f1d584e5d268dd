package ucux.lib.envir

/**
 * BuildConfig 版本^^渠道类型
 */

interface ProductFlavorConfig : ProductFlavorCommonConfig, ProductFlavorEnvConfig
