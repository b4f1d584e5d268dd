/*
 * Turns one JSON block into a template object. parseToTemple reads TemplateType, getTemplateClass
 * maps it to a subclass, and the whole text is then parsed into that class. An unknown type still
 * gives a BaseTemplate carrying the raw code, so callers can tell it apart; blank input or a parse
 * error gives null.
 */
package ucux.app.v4.infoflow.template

import com.alibaba.fastjson.JSON
import com.fenrovio.integration.converter.toObject

/**
 * One block of an info flow. The server sends each block as JSON whose "TemplateType"
 * ([TemplateTypeEnum]) tells which template it is; subclasses fix their own type code.
 */
open class BaseTemplate {

    /**
     * Subclasses override this with a getter that returns a fixed code, so parsing can never
     * change their type.
     */
    open var templateType: Int = TemplateTypeEnum.None

    companion object {

        /**
         * The template class of a type code; a code the app does not know stays a plain
         * BaseTemplate.
         */
        @JvmStatic
        fun getTemplateClass(templateType: Int): Class<out BaseTemplate> = when (templateType) {
            TemplateTypeEnum.BannerList -> BannerListTemplate::class.java
            TemplateTypeEnum.SubAppList -> SubAppListTemplate::class.java
            TemplateTypeEnum.Split -> SplitTemplate::class.java
            TemplateTypeEnum.ThumbSlide -> ThumbSlideTemplate::class.java
            TemplateTypeEnum.ThumbCross1 -> ThumbCross1Template::class.java
            TemplateTypeEnum.ThumbCross2 -> ThumbCross2Template::class.java
            TemplateTypeEnum.ButtonCross1 -> ButtonCross1Template::class.java
            TemplateTypeEnum.SubAppListTextOver -> SubAppTextOverListTemplate::class.java
            TemplateTypeEnum.ThumbTextVCross1 -> ThumbTextVTemplate1::class.java
            TemplateTypeEnum.ThumbTextVCross2 -> ThumbTextVTemplate2::class.java
            TemplateTypeEnum.ThumbTextHCross1 -> ThumbTextHTemplate1::class.java
            TemplateTypeEnum.ThumbTextHCross2 -> ThumbTextHTemplate2::class.java
            TemplateTypeEnum.ThumbCross -> ThumbCrossTemplate::class.java
            else -> BaseTemplate::class.java
        }

        /**
         * Parses one flow block; null when the text is not a JSON object.
         */
        @JvmStatic
        fun parseToTemple(json: String?): BaseTemplate? {
            // Both null and an empty string return null before any parsing.
            if (json.isNullOrEmpty()) return null
            return try {
                val obj = JSON.parseObject(json) ?: return null
                // A missing TemplateType reads as 0 and goes through getTemplateClass like any
                // other code.
                val type = obj.getIntValue("TemplateType")
                val clazz = getTemplateClass(type)
                // Unknown codes are not parsed further; only the type code is kept.
                if (clazz == BaseTemplate::class.java) {
                    BaseTemplate().apply { templateType = type }
                } else {
                    // The whole text is parsed into the subclass, whose templateType getter
                    // ignores the value in the JSON.
                    json.toObject(clazz)
                }
            } catch (e: Exception) {
                // Any parse failure is logged and gives null, the same as input that is not a JSON
                // object.
                e.printStackTrace()
                null
            }
        }
    }
}
