package ucux.frame.api.request;

import rx.Observable;

import ucux.pb.PageViewModel;

/**
 * Supplies the start index, page size and per-page request that PageRequestCreator drives to
 * collect every page into one list.
 */
public interface PageRequest<T> {

    /**
     * 获取原始起始index
     * @return 返回小于1即从1开始
     */
    int getOriginalIndex();

    /**
     * 获取步长
     * @return
     */
    int getPageSize();

    /**
     * 返回Api请求指定index的数据
     * @param index 页码
     * @param pageSize 每页数量
     * @return rx.Observable 实体
     */
    Observable<PageViewModel<T>> genApiRequest(int index, int pageSize);
}
