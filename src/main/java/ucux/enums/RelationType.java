/*
 * Holds plain int codes for how two people are related. The annotation limits annotated ints to
 * these six values.
 */
package ucux.enums;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RelationType {

    public static final int None=0;

    public static final int SameClass=1;
    public static final int SameDepartMent=2;
    public static final int SameSchool=3;
    public static final int SameCompany=4;
    public static final int Other=5;

    /**
     * SOURCE retention means lint checks the annotation at build time and it is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({None, SameClass,SameDepartMent, SameSchool,SameCompany,Other})
    public @interface RelationTypes {}
}
