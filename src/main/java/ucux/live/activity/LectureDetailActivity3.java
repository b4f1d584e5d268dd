package ucux.live.activity;

import android.content.Intent;

import ucux.frame.FrameApp;
import ucux.live.bean.Lecturer;

/**
 * Lecturer screen opened from the course detail page, where only the lecturer is at hand: the
 * intent is built on the application context and the screen is the lecturer profile of
 * LectureDetailActivity.
 */
public class LectureDetailActivity3 extends LectureDetailActivity {

    public static Intent newIntent(Lecturer lecturer) {
        Intent it = new Intent(FrameApp.Companion.instance(), LectureDetailActivity3.class);
        it.putExtra("extra_data", lecturer);
        return it;
    }
}
