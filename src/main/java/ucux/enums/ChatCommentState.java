/*
 * Int codes for chat kinds, with toString giving the code and valueOf(int) mapping codes back.
 */
package ucux.enums;

public enum ChatCommentState {

    CHAT(0), GROUP(1), MPCHAT(2),
    VIDOE(3),

    VOICECALL(4),

    TAKEPHOTO(5), PIC(6), LOCATION(7), VCARD(8), FILE(9),

    VOTE(10), QUESTIONNAIRE(11),

    VIDOECALL(12),
    ;
    private int value;

    public int getValue() {
        return value;
    }

    ChatCommentState(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Maps only 0, 1 and 2; every other code, including those of VIDOE through VIDOECALL, returns
     * null, so callers must check the result.
     */
    public static ChatCommentState valueOf(int value) {
        switch (value) {
            case 1:
                return GROUP;
            case 0:
                return CHAT;
            case 2:
                return MPCHAT;

        }
        return null;
    }
}
