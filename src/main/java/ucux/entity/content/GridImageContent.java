/*
 * Content holding a list of ImageContent entries. Its type is always 21, fixed by both the
 * constructor and the getType override.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GridImageContent extends BaseContent {

    /*
     * Images.
     */
    public List<ImageContent> Images;

    public GridImageContent() {
        this.Type = 21;
    }

    @Override
    @JSONField(name = "Type")
    public int getType() {
        return 21;
    }
}
