/*
 * Shows the task-tree apple popup over a plain view in a fragment activity and recreates the
 * activity, as a rotation would. It then checks that no fragment tagged apple survives in the new
 * activity's fragment manager. The qualifiers fix the screen at 480 by 800 dp, so the layout has a
 * known size.
 */
package ucux.app.dns.tree;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ucux.entity.dns.TaskTreeDetail;

/** The task tree's apple popup: a tapped apple opens it next to the apple. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AppleClickDialogTest {

    @Test
    public void aRotationWhileThePopupShowsClosesIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity tree = controller.get();
        View apple = new View(tree);
        tree.setContentView(apple);
        TaskTreeDetail.SubTask task = new TaskTreeDetail.SubTask();
        task.setMTypeID(AppleClickDialog.MEMBER_TYPE_TEACHER);
        task.setSt(1);
        // The builder sets the group id, task number and subtask, then gives layout the apple view
        // and two fractions, 0.5 each, before show adds the popup under the tag.
        new AppleClickDialog().gid(5).taskNoId(7).subTask(task).layout(apple, 0.5f, 0.5f)
                .show(tree.getSupportFragmentManager(), "apple");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // controller.get() now returns the recreated activity, so the lookup searches the new
        // fragment manager.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("apple"));
    }
}
