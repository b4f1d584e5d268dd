package ucux.frame.delegate;

/**
 * live相关接口
 */

public interface IUxLiveDelegate extends ICommonDelegate{
}
