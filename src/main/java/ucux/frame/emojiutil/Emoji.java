/*
 * Plain holder for one emoji's code and value: two strings with getters and setters and no logic
 * of its own.
 */
package ucux.frame.emojiutil;

/**
 * One emoji of the emoji file: code is the name of its drawable, value the text it stands for
 * in a message. A blank Emoji fills a page; the delete key carries its drawable id as value.
 */
public class Emoji {

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
