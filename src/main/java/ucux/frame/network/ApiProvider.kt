/*
 * Base for API wrappers: subclasses get a lazily created service of type T through the ApiCreator
 * delegate, plus shared path and version constants.
 */
package ucux.frame.network

import com.fenrovio.integration.converter.toJson
import ucux.core.content.net.client.ApiCreator
import ucux.frame.api.bean.ApiBeanCreator

/**
 * Desc: API 提供者
 */
abstract class ApiProvider<T>(cls: Class<T>) {

    protected val service by ApiCreator<T>(cls)

    companion object {
        const val PATH_PUBLIC = "public"
        const val PATH_SNS = "sns"
        const val PATH_BASE = "base"
        const val PATH_COMMENT = "comment"
        const val VERSION = "v3"

        /**
         * 创建设备环境信息 Json
         */
        fun createDeviceAndEnvInfoJson(): String {
            // Serializes the device and environment info bean to JSON on every call; nothing is
            // cached.
            return ApiBeanCreator.getDeviceAndEnvInfo().toJson()
        }
    }

}
