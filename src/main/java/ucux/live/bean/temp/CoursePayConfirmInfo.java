/*
 * Serializable course summary shown before payment; CourseBiz.toConfirmInfo fills all six fields
 * from a Course.
 */
package ucux.live.bean.temp;

import java.io.Serializable;
import java.util.Date;

public class CoursePayConfirmInfo implements Serializable {
    public long CourseId;

    public String Pic;

    public String Title;

    public String Author;

    public Date ValidateDate;

    public double Price;
}
