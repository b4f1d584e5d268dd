/*
 * Int codes for send states, from Fail (-1) through Ignore (4), with Draft (0) as the default.
 */
package ucux.enums;

public enum SendState {
    Fail(-1), // 发送失败
    Draft(0), // 默认状态：草稿箱
    Pending(1), // 待发（展示时头像上面有蒙板）
    Sending(2), // 正在发送
    Success(3), // 发送成功
    Ignore(4), // 忽略发送
    ;

    private int value;

    public int getValue() {
        return value;
    }

    SendState(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Maps -1 to 4 to their states; any unknown code defaults to Draft, the same as 0, e.g. 7
     * gives Draft.
     */
    public static SendState valueOf(int value) {
        switch (value) {
            case -1:
                return Fail;
            case 0:
                return Draft;
            case 1:
                return Pending;
            case 2:
                return Sending;
            case 3:
                return Success;
            case 4:
                return Ignore;
            default:
                return Draft;
        }
    }
}
