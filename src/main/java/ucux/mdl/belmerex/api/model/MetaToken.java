/*
 * Holds an access token and its expiry time, read from JSON in yyyy-MM-dd HH:mm:ss format.
 */
package ucux.mdl.belmerex.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 资源访问凭证实体模型
 */
public class MetaToken {
    public String access_token;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Date expire;

    /**
     * False once the expiry is null or has passed, or the token is null or empty.
     */
    public boolean isValid() {
        Date now = new Date();
        if (expire == null || now.after(expire)) {
            return false;
        }
        if (access_token == null || access_token.isEmpty()) {
            return false;
        }
        return true;
    }
}
