/*
 * Drives PageRequestCreator with an in-memory PageRequest and checks which page indexes it asks
 * for. It also checks that the items of every fetched page are joined into one list. Paging starts
 * at the original index, with 0 raised to 1. It ends after the last page the server reports, and
 * an empty page stops it early unless page priority is on.
 */
package ucux.frame.api.request;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import rx.Observable;
import ucux.pb.PageViewModel;

public class PageRequestCreatorTest {

    /** Serves fixed pages (index 1..n); records which page indexes were asked for. */
    private static class FakePages implements PageRequest<String> {
        /**
         * Pages are numbered from 1, so page i is stored at pages.get(i - 1). Asking for an index
         * past the end would throw IndexOutOfBoundsException.
         */
        final List<List<String>> pages;
        final int originalIndex;
        final List<Integer> asked = new ArrayList<>();

        FakePages(int originalIndex, List<List<String>> pages) {
            this.originalIndex = originalIndex;
            this.pages = pages;
        }

        @Override public int getOriginalIndex() { return originalIndex; }
        @Override public int getPageSize() { return 2; }

        @Override
        public Observable<PageViewModel<String>> genApiRequest(int index, int pageSize) {
            asked.add(index);
            PageViewModel<String> pvm = new PageViewModel<>();
            pvm.setPageIndex(index);
            pvm.setPageSize(pageSize);
            // The page count reported to the creator is the list size, and this is what tells it
            // when to stop.
            pvm.setPages(pages.size());
            pvm.setViewModelList(new ArrayList<>(pages.get(index - 1)));
            return Observable.just(pvm);
        }
    }

    private static List<List<String>> pages() {
        // The empty middle page is what separates plain paging from page-priority paging.
        return Arrays.asList(Arrays.asList("a", "b"), Collections.<String>emptyList(), Arrays.asList("c"));
    }

    @Test
    public void collectsPagesFromClampedStartUntilLastPage() {
        List<List<String>> full = Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Arrays.asList("e"));
        FakePages req = new FakePages(0, full);
        List<String> all = PageRequestCreator.create(req).toBlocking().first();
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), all);
        // An original index of 0 still makes the first request ask for page 1.
        assertEquals(Arrays.asList(1, 2, 3), req.asked);

        FakePages fromTwo = new FakePages(2, full);
        assertEquals(Arrays.asList("c", "d", "e"), PageRequestCreator.create(fromTwo).toBlocking().first());
    }

    @Test
    public void emptyPageStopsPagingUnlessPagePriority() {
        FakePages plain = new FakePages(1, pages());
        assertEquals(Arrays.asList("a", "b"), PageRequestCreator.create(plain, false).toBlocking().first());
        // Plain paging asks for page 2, finds it empty and stops, so page 3 is never asked for.
        assertEquals(Arrays.asList(1, 2), plain.asked);

        FakePages priority = new FakePages(1, pages());
        assertEquals(Arrays.asList("a", "b", "c"), PageRequestCreator.create(priority, true).toBlocking().first());
        // With priority true the empty page is skipped over and page 3 is still fetched.
        assertEquals(Arrays.asList(1, 2, 3), priority.asked);
    }
}
