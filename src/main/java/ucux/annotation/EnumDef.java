/*
 * Source-only annotations that tag int values as members of a code family. Most declare a value()
 * whose default is an EnumVal constant, so the codes live in EnumVal while the markers live here,
 * and the two must be kept in step. Markers without value() carry no data. Because retention is
 * SOURCE, none of them can be read by reflection at run time.
 */
package ucux.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class EnumDef {

    public EnumDef() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADOpType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADSrc {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RegionType {
        /**
         * Unlike its siblings, this default is a bare literal rather than an EnumVal constant.
         */
        int value() default 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FuncId {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlugSceneID {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PluginType {
        int value() default EnumVal.PLUGIN_TYPE_PLUGIN;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {
        int value() default EnumVal.PAY_TYPE_UNKNOW;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
    public @interface PayTarget {
        int value() default EnumVal.PAY_TARGET_USER;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface OrderStatus {
        int value() default EnumVal.ORDER_STATUS_INITIAL;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TagPropType {
        int value() default EnumVal.TAG_PROP_TYPE_CUSTOMER;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatRoomST {
        int value() default EnumVal.CHAT_ROOM_ST_NORMAL;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SDCmdType {
        int value() default EnumVal.SD_CMD_TYPE_APPCMD;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppEntryType {
        int value() default EnumVal.APP_ENTRY_TYPE_HOME;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        int value() default EnumVal.APP_ACTION_TYPE_CMD;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {
        int TIP_NONE = -1;
        int TIP_POINT = 0;
        int TIP_TEXT = 1;

        /**
         * value() is a short while TIP_NONE is an int; the constant -1 fits in a short, so Java
         * narrows it without a cast.
         */
        short value() default TIP_NONE;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType {
    }
}
