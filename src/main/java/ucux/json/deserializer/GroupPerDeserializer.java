/*
 * fastjson deserializer that turns one parsed JSON value into a GroupPer. Null and blank strings
 * give null, numbers and numeric strings use the int lookup, and other strings use the name
 * lookup.
 */
package ucux.json.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

import ucux.enums.GroupPer;

/**
 * Reads a GroupPer from its numeric code (2 or "2"); a constant's name is also taken. Unknown codes
 * map as GroupPer.valueOf(int) maps them.
 */
public class GroupPerDeserializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse();
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.length() == 0) {
                return null;
            }
            try {
                // Numbers sent as text, e.g. " 2 ", are trimmed to "2" and take the int path.
                return (T) GroupPer.valueOf(Integer.parseInt(text));
            } catch (NumberFormatException e) {
                return (T) GroupPer.valueOf(text);
            }
        }
        // Numeric JSON values are coerced by TypeUtils.castToInt.
        return (T) GroupPer.valueOf(TypeUtils.castToInt(value));
    }

    @Override
    public int getFastMatchToken() {
        // Tells the parser that an integer literal is the expected token.
        return JSONToken.LITERAL_INT;
    }
}
