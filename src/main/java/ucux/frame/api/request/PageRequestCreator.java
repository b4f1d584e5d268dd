/*
 * Turns a PageRequest into an Observable that emits one list holding the records of consecutive
 * pages. Inside flatMap the request is paged from its start index, blocking on each genApiRequest,
 * until a stop condition or the time limit ends the loop. The collected list is then emitted. The
 * one-argument create passes false, so an empty page stops the paging.
 */
package ucux.frame.api.request;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.pb.PageViewModel;

public class PageRequestCreator {

    public static <T> Observable<List<T>> create(PageRequest<T> request) {
        return create(request,false);
    }

    /**
     *
     * @param request
     * @param isPagePriority  是否开启分页优先模式(有些接口不能保证最大只返回一页)
     * @return
     */
    public static <T> Observable<List<T>> create(PageRequest<T> request, final boolean isPagePriority) {
        // Each page call is waited on with toBlocking().first(), so the whole loop runs on
        // whichever thread subscribes.
        return Observable.just(request)
                .flatMap(new Func1<PageRequest, Observable<List<T>>>() {
                    long startTime;
                    // Compared with a currentTimeMillis difference, so this is 100000 ms (100 s);
                    // the check runs only between pages, so one slow page can overrun it.
                    final long TIME_OUT = 100000L;
                    @Override
                    public Observable<List<T>> call(PageRequest pageRequest) {
                        // A start index below 1 is raised to 1, e.g. 0 or -3 both start at page 1.
                        int startIndex = Math.max(pageRequest.getOriginalIndex(),1);
                        int pageSize = pageRequest.getPageSize();
                        List<T> recordList = new ArrayList<>();
                        startTime = System.currentTimeMillis();
                        while (!isTimeOut()) {
                            PageViewModel pageViewModel =
                                    (PageViewModel) pageRequest.genApiRequest(startIndex, pageSize)
                                    .toBlocking().first();
                            // By default a null or empty page ends the loop; in page-priority mode
                            // an empty page is skipped and paging continues.
                            if(pageViewModel != null && !Util_collectionKt.isNullOrEmpty(pageViewModel.getViewModelList())) {
                                recordList.addAll(pageViewModel.getViewModelList());
                            } else if (!isPagePriority){
                                break;
                            }
                            // Stops once the reported index reaches the page count, e.g. pages=3
                            // requests 1, 2, 3; a null page stops in both modes.
                            if(pageViewModel == null || pageViewModel.getPageIndex() >= pageViewModel.getPages()) {
                                break;
                            }
                            startIndex++;
                        }

                        return Observable.just(recordList);
                    }

                    private boolean isTimeOut() {
                        return System.currentTimeMillis() - startTime > TIME_OUT;
                    }
                });
    }
}
