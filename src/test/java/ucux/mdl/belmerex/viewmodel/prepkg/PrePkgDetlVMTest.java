/*
 * Checks how a prep-package view model decorates a list row, and that its description text is
 * fixed once built. It also checks that packages with the same PrePkgID count as equal in a hash
 * set.
 */
package ucux.mdl.belmerex.viewmodel.prepkg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrePkgDetlVMTest {

    @Test
    public void rowShowsNameGradeSubjectAndItemCountAndDescIsBuiltOnce() {
        PrePkgDetlVM vm = new PrePkgDetlVM();
        vm.PrePkgName = "Unit 1";
        vm.PopGradeName = "Grade 3";
        vm.SubjectName = "Math";
        vm.ItemCnt = 3;
        TextView heading = new TextView(RuntimeEnvironment.getApplication());
        TextView desc = new TextView(RuntimeEnvironment.getApplication());
        TextView right = new TextView(RuntimeEnvironment.getApplication());
        View arrow = new View(RuntimeEnvironment.getApplication());
        // The arrow starts hidden so the later VISIBLE check proves the decorator turned it on.
        arrow.setVisibility(View.GONE);

        vm.decorateListTitleHeading(heading);
        vm.decorateListTitleDesc(desc);
        vm.decorateListTitleRightDesc(right);
        // A null view must be ignored without an exception.
        vm.decorateListTitleRightDesc(null);
        vm.decorateListTitleArrowVisibility(arrow);
        assertEquals("Unit 1", heading.getText().toString());
        // The description joins grade and subject with "-" and ends with " -".
        assertEquals("Grade 3-Math -", desc.getText().toString());
        // The right-hand text is the ItemCnt followed by the 项 suffix.
        assertEquals("3项", right.getText().toString());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        vm.SubjectName = "Chinese";
        vm.decorateListTitleDesc(desc);
        // A second call does not rebuild the description: changing SubjectName leaves the earlier
        // text in place.
        assertEquals("Grade 3-Math -", desc.getText().toString());
    }

    @Test
    public void packagesWithTheSameIdCollapseInSets() {
        PrePkgDetlVM a = new PrePkgDetlVM();
        a.PrePkgID = 5;
        a.PrePkgName = "a";
        PrePkgDetlVM b = new PrePkgDetlVM();
        b.PrePkgID = 5;
        b.PrePkgName = "b";
        PrePkgDetlVM c = new PrePkgDetlVM();
        c.PrePkgID = 6;
        Set<PrePkgDetlVM> set = new HashSet<>();
        set.add(a);
        set.add(b);
        set.add(c);
        // a and b share PrePkgID 5, so the set keeps one of them despite their different names;
        // three adds give a size of 2.
        assertEquals(2, set.size());
    }
}
