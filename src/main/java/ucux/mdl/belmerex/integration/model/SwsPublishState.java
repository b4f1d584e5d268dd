/*
 * Reports publish progress for a course by swlid; isPublished is true only at exactly 100 and
 * stays out of JSON.
 */
package ucux.mdl.belmerex.integration.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * 作品上传 发布 状态模型
 */

public class SwsPublishState {
    public int progress;
    /**
     * 数据模型：string(description：课程标识)
     */
    public String swlid;

    public Map<String, String> kplist;

    @JSONField(deserialize = false, serialize = false)
    public boolean isPublished() {
        return progress == 100;
    }
}
