/*
 * Checks how a single choice-option row binds in the question screens. Each test rebinds one view
 * holder several times with options that differ only in ST, whether the learner picked it and
 * whether it is the answer. The checks cover which of the answer tag, state icon and section
 * letter show, and which drawable each one uses. Because the same holder is reused, every bind
 * must reset what the previous bind showed.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ucux.mdl.belmerex.R;
import ucux.entity.sws.question.QuestionChoiceOption;

@RunWith(RobolectricTestRunner.class)
public class OptionChoiceVHTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with a fresh
     * holder, but the binds within one test share it.
     */
    private final OptionChoiceVH vh = new OptionChoiceVH(RuntimeEnvironment.getApplication(),
            new FrameLayout(RuntimeEnvironment.getApplication()));

    /**
     * Only ST, the pick flag and the answer flag vary between cases; section "B" and Sort 2 stay
     * fixed so the tag and letter checks stay stable.
     */
    private static QuestionChoiceOption option(int st, boolean picked, boolean answer) {
        QuestionChoiceOption o = new QuestionChoiceOption();
        o.Section = "B";
        o.Name = "option text";
        o.ST = st;
        o.isUserSelect = picked;
        o.IsAnswer = answer;
        o.Sort = 2;
        return o;
    }

    /**
     * Identifies the state icon by the drawable resource it was created from, because the views
     * expose no other handle on which icon is shown.
     */
    private int stateIcon() {
        return shadowOf(vh.getStateImage().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unmarkedQuestionShowsOnlyTheLearnersPick() {
        // With ST 0, a picked option shows the state icon in place of its letter, and no
        // right/wrong tag appears even though it is the answer.
        vh.bindStudentData(option(0, true, true));
        assertEquals("B", vh.getSectionText().getText().toString());
        // The row's tag_data holds the option's Sort value, 2 here.
        assertEquals(2, vh.itemView.getTag(R.id.tag_data));
        assertEquals(View.GONE, vh.getAnswerTag().getVisibility());
        assertEquals(View.VISIBLE, vh.getStateImage().getVisibility());
        assertEquals(View.GONE, vh.getSectionText().getVisibility());

        // With ST 0, an unpicked option goes back to showing its letter even though it is the
        // answer, so answers are not revealed.
        vh.bindStudentData(option(0, false, true));
        assertEquals(View.GONE, vh.getStateImage().getVisibility());
        assertEquals(View.VISIBLE, vh.getSectionText().getVisibility());
    }

    @Test
    public void markedQuestionTagsPickedOptionsRightOrWrongAndShowsTheAnswer() {
        // With ST 1, a picked wrong option gets the error tag and the plain selected icon.
        vh.bindStudentData(option(1, true, false));
        assertEquals(View.VISIBLE, vh.getAnswerTag().getVisibility());
        assertEquals(R.drawable.ic_anwser_error_red, shadowOf(vh.getAnswerTag().getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_sws_option_selected, stateIcon());

        // A picked right option gets the right tag and the answer icon.
        vh.bindStudentData(option(1, true, true));
        assertEquals(R.drawable.ic_anwser_right_red, shadowOf(vh.getAnswerTag().getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_sws_option_anwser, stateIcon());

        // An unpicked answer still shows the answer icon but no tag, because the tag only marks
        // picks.
        vh.bindStudentData(option(1, false, true));
        assertEquals(View.GONE, vh.getAnswerTag().getVisibility());
        assertEquals(R.drawable.ic_sws_option_anwser, stateIcon());

        // An option that is neither picked nor the answer shows only its letter.
        vh.bindStudentData(option(1, false, false));
        assertEquals(View.GONE, vh.getStateImage().getVisibility());
        assertEquals(View.VISIBLE, vh.getSectionText().getVisibility());

        // The teacher binding shows neither tag nor icon even for a marked, picked option.
        vh.bindTeacherData(option(1, true, false));
        assertEquals(View.GONE, vh.getAnswerTag().getVisibility());
        assertEquals(View.GONE, vh.getStateImage().getVisibility());
    }
}
