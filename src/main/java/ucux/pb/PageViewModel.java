/*
 * Generic holder for one page of server results and its paging counters. hasMore compares the page
 * index with the page count. cloneAs copies the counters into a page of another item type, so the
 * mapped list can be set on it afterwards.
 */
package ucux.pb;

import java.util.List;

/**
 * One page of a paged list as the server returns it: the items of page PageIndex (1-based) of
 * Pages pages, PageSize items a page, TotalRecords items in all.
 */
public class PageViewModel<T> {

    private List<T> ViewModelList;
    private int PageIndex;
    private int PageSize;
    private int Pages;
    private int TotalRecords;

    public List<T> getViewModelList() {
        return ViewModelList;
    }

    public void setViewModelList(List<T> viewModelList) {
        ViewModelList = viewModelList;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPages() {
        return Pages;
    }

    public void setPages(int pages) {
        Pages = pages;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        TotalRecords = totalRecords;
    }

    /**
     * True while pages after this one exist.
     */
    public boolean hasMore() {
        // Page 2 of 3 gives true and page 3 of 3 gives false. With every int left at 0, 0 < 0 is
        // false.
        return PageIndex < Pages;
    }

    /**
     * A page with the same paging numbers and no items, for mapping the items to another type.
     */
    public <R> PageViewModel<R> cloneAs() {
        // The item list of the new page stays null until setViewModelList is called on it.
        PageViewModel<R> model = new PageViewModel<>();
        model.PageIndex = PageIndex;
        model.PageSize = PageSize;
        model.Pages = Pages;
        model.TotalRecords = TotalRecords;
        return model;
    }
}
