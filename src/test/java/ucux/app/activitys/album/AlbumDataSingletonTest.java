/*
 * A plain JUnit test, without Robolectric, of the AlbumDataSingleton cache. It checks that
 * comments kept per picture id stay in descending id order across pages, and that the minimum id
 * is tracked. It also checks that the comment count is changed by adding and removing comments,
 * that a registered listener is notified only when the count changes, and that the count never
 * drops below zero.
 */
package ucux.app.activitys.album;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import ucux.entity.session.Comment;

public class AlbumDataSingletonTest {

    /**
     * The singleton holds its state for the whole run, which is why tearDown clears it after every
     * test.
     */
    private final AlbumDataSingleton cache = AlbumDataSingleton.INSTANCE;

    private static Comment comment(long id) {
        Comment c = new Comment();
        c.setCommID(id);
        return c;
    }

    private List<Long> ids(long picId) {
        List<Long> out = new ArrayList<>();
        for (Comment c : cache.getComments(picId)) out.add(c.getCommID());
        return out;
    }

    @After
    public void tearDown() {
        cache.clear();
    }

    @Test
    public void commentPagesStayNewestFirstAndCountChangesNotifyListeners() {
        final List<String> events = new ArrayList<>();
        // The listener is a Kotlin function type, so the lambda returns Unit.INSTANCE; each call
        // records "picture:count".
        cache.registerCommentNumberChangeListener((pic, num) -> {
            events.add(pic + ":" + num);
            return Unit.INSTANCE;
        });

        // An unknown picture reports minimum id 0, and after two pages its count is still 0,
        // because adding pages does not set the count.
        assertEquals(0L, cache.getMinId(1L));
        cache.addComments(1L, Arrays.asList(comment(20), comment(30)));
        // The second page holds ids both below and above those of the first, yet the merged list
        // reads 30, 25, 20, 10, so pages are merged in descending id order rather than appended.
        cache.addComments(1L, Arrays.asList(comment(10), comment(25)));
        assertEquals(Arrays.asList(30L, 25L, 20L, 10L), ids(1L));
        assertEquals(10L, cache.getMinId(1L));
        assertEquals(0, cache.getCommentNum(1L));

        // Setting 4 twice gives a single "1:4" event, so an unchanged count does not notify;
        // addComment then raises the count to 5 and notifies "1:5".
        cache.putCommentNum(1L, 4);
        cache.putCommentNum(1L, 4);
        cache.addComment(1L, comment(40));
        assertEquals(Arrays.asList(40L, 30L, 25L, 20L, 10L), ids(1L));
        assertEquals(Arrays.asList("1:4", "1:5"), events);

        cache.removeComment(1L, 25L);
        // Removing the absent id 999 changes neither the list nor the count; removing 25 takes the
        // count from 5 to 4 and fires "1:4".
        cache.removeComment(1L, 999L);
        assertEquals(Arrays.asList(40L, 30L, 20L, 10L), ids(1L));
        assertEquals(4, cache.getCommentNum(1L));
        assertEquals(Arrays.asList("1:4", "1:5", "1:4"), events);
    }

    @Test
    public void removingFromUncountedPictureNeverGoesBelowZero() {
        // Picture 2 never gets a count set, so removing its only comment leaves the count at 0
        // rather than -1.
        cache.addComments(2L, Arrays.asList(comment(1)));
        cache.removeComment(2L, 1L);
        assertEquals(0, cache.getCommentNum(2L));
        assertEquals(0, cache.getComments(2L).size());
    }
}
