/*
 * Gives the filter view a chapter chosen earlier, then feeds its chapter panel a freshly loaded
 * book whose one chapter has the same id, as a repeated request would. The loaded node is a
 * separate instance from the chosen one, so a passing check shows the earlier choice is carried
 * over to the new node by matching, not by sharing the object.
 */
package ucux.mdl.belmerex.ui.material.filter.chapter;

import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.entity.sws.common.Chapter;
import ucux.mdl.belmerex.R;
import ucux.mdl.belmerex.ui.share.chapter.share.BookChapterData;
import ucux.mdl.belmerex.ui.share.chapter.union.view.BookChapterUnionPresenterView;
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM;

@RunWith(RobolectricTestRunner.class)
public class ChapterFilterViewTest {

    @Test
    public void chaptersChosenBeforeAreCheckedWhenTheChaptersArrive() {
        ChapterFilterView view = new ChapterFilterView(RuntimeEnvironment.getApplication());
        // chosen in an earlier visit, then the chapters are requested again
        view.setSelectChapterDataList(Collections.singletonList(chapter(7)));
        ChapterNodeVM loaded = chapter(7);
        BookChapterData book = new BookChapterData();
        book.setTextBookID(1);
        book.setWrapperChapterList(Collections.singletonList(loaded));
        ((BookChapterUnionPresenterView) view.findViewById(R.id.bookChapterView)).renderRequestBookAndChapterResult(book);

        // Only the newly loaded node is checked, because that is the one the panel will display.
        assertTrue(loaded.isCheck());
    }

    /**
     * Builds a level-1 chapter node named from its id, for example 7 gives Unit 7, with both other
     * node arguments null.
     */
    private static ChapterNodeVM chapter(long id) {
        Chapter chapter = new Chapter();
        chapter.ChapterID = id;
        chapter.ChapterName = "Unit " + id;
        chapter.Level = 1;
        return new ChapterNodeVM(chapter, null, null);
    }
}
