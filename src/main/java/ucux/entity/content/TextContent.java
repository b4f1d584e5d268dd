/*
 * Plain text content with the Type field set to 1. desc is normalized when set and never read as
 * null.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class TextContent extends BaseContent {
    public TextContent(){
        this.Type = 1;
    }

    public TextContent(String desc){
        this();
        this.setDesc(desc);
    }

    @Override
    @JSONField(name = "Desc")
    public String getDesc(){
        return desc==null?"":desc;
    }

    @Override
    @JSONField(name = "Desc")
    public void setDesc(String desc) {
        if(TextUtils.isEmpty(desc)){
            this.desc = "";
        }else {
            // Carriage returns become newlines, then text longer than 500 chars is cut to its
            // first 500. The one-arg constructor goes through this setter too.
            String temp = desc.replaceAll("\r","\n");
            if(temp.length() > 500){
                this.desc = temp.substring(0,500);
            }else{
                this.desc = temp;
            }
        }
    }
}
