/*
 * Static constant table shared across the app, covering verify-code types, address-book status,
 * page sizes, app status, gender, region level and push settings. Two values are derived from
 * others, so editing a base page size changes them too. The types mix int and byte within a group,
 * and byte constants widen when compared with ints.
 */
package ucux.util;

public class BLConst {

    public static final int VERIFY_CODE_TYPE_PUBLIC = 0x01;
    public static final byte VERIFY_CODE_TYPE_EXTERNAL = 0x02;
    public static final byte VERIFY_CODE_TYPE_INNER = 0x03;

    public static final int USER_BOOK_STATUS_ADD = 1;
    public static final int USER_BOOK_STATUS_DELETE = 2;

    public static final int PAGE_SIZE_VALUE_LIST = 200;
    public static final int PAGE_SIZE_MEMBER = 500;
    /**
     * Derived value: 200 / 2 = 100.
     */
    public static final int PAGE_SIZE_GROUP = PAGE_SIZE_VALUE_LIST / 2;

    public static final int APP_STATUS_APP = 1;
    public static final int APP_STATUS_SMS = 2;
    public static final int APP_STATUS_NONE = 3;

    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_FEMALE = 0;
    public static final byte GENDER_UNKNOWN = -1;

    public static final byte REGION_TYPE_PROVENCE = 1;
    public static final byte REGION_TYPE_CITY = 2;
    public static final byte REGION_TYPE_AREA = 3;

    /**
     * Derived value: PAGE_SIZE_GROUP * 5 = 100 * 5 = 500, so it follows any change to
     * PAGE_SIZE_VALUE_LIST.
     */
    public static final int PUSH_DB_SAVE_COUNT = PAGE_SIZE_GROUP * 5;
    public static final int PUSH_SOURCE_PUSH = 0;
    public static final int PUSH_SOURCE_GET = 1;
    public static final int PUSH_INTERVAL = 20000;
    public static final int PUSH_GET_PAGE_SIZE = 200;
}
