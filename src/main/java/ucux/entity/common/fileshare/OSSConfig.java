/*
 * Public fields named exactly as the server's keys. Expiration is kept as the server's string and
 * must be parsed before it can be compared with the current time.
 */
package ucux.entity.common.fileshare;

/**
 * What the server hands out for direct OSS access: a temporary (STS) credential with its
 * expiry, and the bucket and endpoint to use it on.
 */
public class OSSConfig {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String BucketName;
    public String EndPoint;
}
