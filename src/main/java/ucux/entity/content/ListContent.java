/*
 * Content with the Type field set to 104 that bundles several items, each kept in Cont as a JSON
 * string. getContBeans parses the items on demand and caches the results in _contBeans, which is
 * excluded from JSON. The first parsed item supplies this content's description.
 */
package ucux.entity.content;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

public class ListContent extends BaseContent {

    public ListContent() {
        Type = 104;
    }

    public ListContent(List<String> contStr) {
        Type = 104;
        Cont = contStr;
    }

    /**
     * 第一项内容的描述
     */
    @Override
    public String getDesc() {
        if (Util_collectionKt.isNullOrEmpty(getContBeans())) {
            return "";
        }
        return _contBeans.get(0).desc;
    }

    public List<String> Cont;
    @JSONField(serialize = false, deserialize = false)
    private List<BaseContent> _contBeans;

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public List<BaseContent> getContBeans() {
        // Builds the cache only once, and only when Cont has items. An item that fails to parse
        // becomes an ErrorContent holding the raw string, so positions stay aligned with Cont.
        if (!Util_collectionKt.isNullOrEmpty(Cont) && _contBeans == null) {
            _contBeans = new ArrayList<>(Cont.size());
            for (String item : Cont) {
                try {
                    _contBeans.add(BaseContent.toRealContent(item));
                } catch (Exception e) {
                    e.printStackTrace();
                    _contBeans.add(new ErrorContent(item));
                }
            }
        }
        return _contBeans;
    }

    @JSONField(name = "Type")
    @Override
    public int getType() {
        // Always reports 104, whatever the Type field holds.
        return 104;
    }
}
