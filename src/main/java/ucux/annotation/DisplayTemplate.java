/*
 * Four int template codes, 0 to 3, held on a source-only annotation and used as plain int values.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DisplayTemplate {
    int Normal = 0;/*内容播出什么是什么，如文本、嵌入HTML等*/
    int ImgGrp = 1;/*画廊*/
    int Msg = 2;/*通知，通常会有消息间的编辑、问答等*/

    /*Tag为点击一次行为之类*/
    int Tag = 3;

}
