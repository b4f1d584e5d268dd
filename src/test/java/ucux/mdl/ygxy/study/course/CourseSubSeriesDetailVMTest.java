/*
 * A plain JUnit test, with no Robolectric runner, of CourseSubSeriesDetailVM. The view model must
 * report the ThumbTextVCross2 template, pass the title and ratio straight through, and wrap each
 * course in an InfoFlowVItem2VM, keeping their order.
 */
package ucux.mdl.ygxy.study.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import ucux.app.v4.infoflow.template.InfoFlowVItem2;
import ucux.app.v4.infoflow.template.TemplateTypeEnum;
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VM;
import ucux.mdl.ygxy.model.CourseSubSeriesDetail;

public class CourseSubSeriesDetailVMTest {

    @Test
    public void subSeriesRendersAsVerticalTemplate2WithEachCourseWrappedAndLayerAlphaFromPercent() {
        InfoFlowVItem2 a = new InfoFlowVItem2();
        a.Title = "A";
        a.Transparency = 40;
        InfoFlowVItem2 b = new InfoFlowVItem2();
        b.Title = "B";
        CourseSubSeriesDetail detail = new CourseSubSeriesDetail();
        detail.Title = "Series";
        detail.Width = 16;
        detail.Height = 9;
        detail.Courses = Arrays.asList(a, b);

        CourseSubSeriesDetailVM vm = new CourseSubSeriesDetailVM(detail);
        assertEquals(TemplateTypeEnum.ThumbTextVCross2, vm.getViewType());
        assertEquals("Series", vm.getVmTitle());
        assertEquals(16, vm.getVmRatioWidth());
        assertEquals(9, vm.getVmRatioHeight());
        assertEquals(2, vm.getVmItems().size());
        InfoFlowVItem2VM first = vm.getVmItems().get(0);
        assertEquals("A", first.getVmTitle());
        // Transparency is read as a percentage, so 40 becomes a layer alpha of 0.4f.
        assertEquals(0.4f, first.getVmLayerTransparency(), 1e-6f);
        assertEquals("B", vm.getVmItems().get(1).getVmTitle());

        // When Courses is left unset, the item list stays null rather than becoming an empty list.
        assertNull(new CourseSubSeriesDetailVM(new CourseSubSeriesDetail()).getVmItems());
    }
}
