/*
 * fastjson serializer that writes null for a missing GroupPer and otherwise its getValue integer,
 * the form GroupPerDeserializer reads back.
 */
package ucux.json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import ucux.enums.GroupPer;

/**
 * Writes a GroupPer as its numeric code (e.g. 2), the form the server uses, instead of its name.
 */
public class GroupPerSerializer implements ObjectSerializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        if (object == null) {
            // A null field becomes JSON null, which the deserializer maps back to null.
            out.writeNull();
            return;
        }
        // The cast is unchecked, so register this serializer only for GroupPer.
        out.writeInt(((GroupPer) object).getValue());
    }
}
