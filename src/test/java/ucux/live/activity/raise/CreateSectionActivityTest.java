/*
 * CreateSectionActivity is driven through both of its newIntent forms: editing an existing
 * CourseSectionSave at a given position, and creating a new section. Saving is the navMore click.
 * On success the screen finishes with RESULT_OK and returns the section under extra_data and the
 * position under extra_integer. On a missing name or a past live time it shows a toast and stays
 * open without a result. Every save click is followed by idling the main looper, so several saves
 * within one test are all handled.
 */
package ucux.live.activity.raise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.DatePickerDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.RadioGroup;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ucux.live.bean.temp.CourseSectionSave;
import ucux.live.R;

/** A teacher plans the sections of a live course: name, live time, charge or free; the screen returns the section. */
@RunWith(RobolectricTestRunner.class)
public class CreateSectionActivityTest {

    /** Taps "save"; the click guard lets the next tap through once the main looper has run. */
    private static void save(Activity activity) {
        activity.findViewById(R.id.navMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedLiveSectionIsReturnedWithItsNewNameAndChargeChoice() {
        CourseSectionSave section = new CourseSectionSave();
        section.Title = "Lesson 1";
        // ST 1 marks a live section, the kind whose live time is checked; the second test uses 0
        // for a recorded section.
        section.ST = 1;
        section.IsCharge = false;
        // Three days ahead (3 × 24 × 3600 × 1000 = 259,200,000 ms) keeps the live time in the
        // future, so the past-time refusal cannot trigger.
        Date later = new Date(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        section.Date = later;
        // Position 3 must come back unchanged as extra_integer in the result.
        Intent intent = CreateSectionActivity.newIntent(RuntimeEnvironment.getApplication(), "Edit", true, section, 3);
        CreateSectionActivity activity = Robolectric.buildActivity(CreateSectionActivity.class, intent).setup().get();

        EditText name = activity.findViewById(R.id.et_name);
        assertEquals("Lesson 1", name.getText().toString());
        name.setText("Lesson 1: fractions");
        ((RadioGroup) activity.findViewById(R.id.rg_type)).check(R.id.rb_charge);
        save(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("extra_integer", -1));
        CourseSectionSave saved = (CourseSectionSave) result.getSerializableExtra("extra_data");
        assertEquals("Lesson 1: fractions", saved.Title);
        assertTrue(saved.IsCharge);
        assertEquals(1, saved.ST);
        // The times are compared in whole minutes (ms / 60000), so seconds and milliseconds lost
        // on the way through the screen do not fail the test.
        assertEquals(later.getTime() / 60000, saved.Date.getTime() / 60000);
    }

    @Test
    public void missingNameAndPastLiveTimeAreRefusedWithAMessage() {
        // The new-section form: a flag and the title "New", with no section and no position.
        Intent intent = CreateSectionActivity.newIntent(RuntimeEnvironment.getApplication(), false, "New");
        CreateSectionActivity activity = Robolectric.buildActivity(CreateSectionActivity.class, intent).setup().get();

        save(activity);
        // With no name typed, the save is refused with the name-required toast and the screen
        // stays open.
        assertEquals("请输入名称.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A live time picked in the past.
        ((EditText) activity.findViewById(R.id.et_name)).setText("Lesson 2");
        activity.findViewById(R.id.tv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Robolectric's shadow exposes the picker's listener. Months are zero-based, so 2020, 0,
        // 15 is 15 January 2020 and is shown as 2020-01-15.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2020, 0, 15);
        assertEquals("2020-01-15", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        save(activity);
        assertEquals("直播时间必须大于当前时间.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither refused save set a result intent.
        assertNull(shadowOf(activity).getResultIntent());

        // A recorded (not live) section has no live time to check and is saved free when not charged.
        CourseSectionSave recorded = new CourseSectionSave();
        recorded.Title = "Replay";
        recorded.ST = 0;
        // Time 0 is the epoch, long past, yet the save succeeds below because a recorded section's
        // time is not checked.
        recorded.Date = new Date(0);
        CreateSectionActivity edit = Robolectric.buildActivity(CreateSectionActivity.class,
                CreateSectionActivity.newIntent(RuntimeEnvironment.getApplication(), "Edit", false, recorded, 0)).setup().get();
        save(edit);
        assertTrue(edit.isFinishing());
        CourseSectionSave saved = (CourseSectionSave) shadowOf(edit).getResultIntent().getSerializableExtra("extra_data");
        // Nothing was charged, so the section comes back free, with its date untouched.
        assertFalse(saved.IsCharge);
        assertEquals(0L, saved.Date.getTime());
        // assertSame on the class rules out a subclass being returned in place of
        // CourseSectionSave.
        assertSame(CourseSectionSave.class, saved.getClass());
    }
}
