/*
 * Groups ad type codes as constants. AD.TypeID holds codes of this kind.
 */
package ucux.entity.common;

public @interface ADType {

    int AD_TYPE_HOME = 1;
    int AD_TYPE_UXTOP = 2;
    int AD_TYPE_OTHER = 99;

    int AD_TYPE_FBLOGTOP = 31; //微视广场广告
    int AD_TYPE_FBLOGTOPIC = 32;
    int AD_TYPE_MPCONTENT = 41; //公众号

}
