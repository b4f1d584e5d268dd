/*
 * Shared by IUxDelegate and IUxLiveDelegate, so clearApi can clear both.
 */
package ucux.frame.delegate;

/**
 * delegate 公共方法
 */

public interface ICommonDelegate {
    void clearApiService();
}
