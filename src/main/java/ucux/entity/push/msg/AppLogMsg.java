/*
 * A push payload made of a date, which may be null, and a boolean mode flag.
 */
package ucux.entity.push.msg;

import java.util.Date;

public class AppLogMsg {
	public Date DT;//日期空值，代表其它信息
	public boolean ST;//true:收集,false:信息交换
}
