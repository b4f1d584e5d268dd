/*
 * Registers custom fastjson handlers for the AttachmentType and GroupPer enums in fastjson's
 * process-wide global configs, one method for writing and one for reading. Because those configs
 * are shared, registration affects every later conversion in the process, and conversions that run
 * earlier use default enum handling.
 */
package ucux.json;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import ucux.enums.AttachmentType;
import ucux.enums.GroupPer;
import ucux.json.deserializer.AttachmentTypeDeserializer;
import ucux.json.deserializer.GroupPerDeserializer;
import ucux.json.serializer.AttachmentTypeSerializer;
import ucux.json.serializer.GroupPerSerializer;

public class JsonConfig {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static void applySerializeConfig(){
        SerializeConfig.getGlobalInstance().put(AttachmentType.class, new AttachmentTypeSerializer());
        SerializeConfig.getGlobalInstance().put(GroupPer.class, new GroupPerSerializer());
    }

    public static void applyDeserializers(){
        // The anonymous TypeReference subclass captures the type; for a plain enum, getType yields
        // the enum class itself, which is the key fastjson looks up.
        ParserConfig.getGlobalInstance().putDeserializer(new TypeReference<AttachmentType>() {}.getType(), new AttachmentTypeDeserializer());
        ParserConfig.getGlobalInstance().putDeserializer(new TypeReference<GroupPer>() {}.getType(), new GroupPerDeserializer());
    }
}
