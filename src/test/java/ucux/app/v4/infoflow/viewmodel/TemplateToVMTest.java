/*
 * Checks how BaseTempleVMKt.toBaseTempleVM maps a template to a view-model shell. Each known
 * template class gets its own shell, any other type falls back to the generic shell, and null
 * stays null. It also checks the values a shell takes from its template.
 */
package ucux.app.v4.infoflow.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.app.v4.infoflow.template.BannerListTemplate;
import ucux.app.v4.infoflow.template.BaseTemplate;
import ucux.app.v4.infoflow.template.SplitTemplate;
import ucux.app.v4.infoflow.template.ThumbCross1Template;
import ucux.app.v4.infoflow.template.ThumbSlideTemplate;
import ucux.app.v4.infoflow.template.ThumbTextVTemplate2;

@RunWith(RobolectricTestRunner.class)
public class TemplateToVMTest {

    @Test
    public void eachTemplateGetsItsOwnShellAndUnknownTypesTheGenericOne() {
        assertTrue(BaseTempleVMKt.toBaseTempleVM(new ThumbSlideTemplate()) instanceof ThumbSlideVMShell);
        assertTrue(BaseTempleVMKt.toBaseTempleVM(new ThumbCross1Template()) instanceof ThumbCross1VMShell);
        assertTrue(BaseTempleVMKt.toBaseTempleVM(new ThumbTextVTemplate2()) instanceof ThumbTextVTemplate2VMShell);

        BaseTemplate unknown = new BaseTemplate();
        // 99 has no shell of its own, so the generic shell must pass the template type through as
        // its view type.
        unknown.setTemplateType(99);
        BaseTempleVM generic = BaseTempleVMKt.toBaseTempleVM(unknown);
        assertTrue(generic instanceof BaseTempleVMShell);
        assertEquals(99, generic.getViewType());

        assertNull(BaseTempleVMKt.toBaseTempleVM(null));
    }

    @Test
    public void bannerDisplayModeChoosesTheLayoutAndSplitColourParsesWithoutHash() {
        BannerListTemplate banner = new BannerListTemplate();
        // A new banner with the default DisplayMode gets view type 0x32. Setting DisplayMode to 1
        // on the same object gives 0x33, because every call builds a fresh shell.
        assertEquals(0x32, BaseTempleVMKt.toBaseTempleVM(banner).getViewType());
        banner.DisplayMode = 1;
        assertEquals(0x33, BaseTempleVMKt.toBaseTempleVM(banner).getViewType());

        // TemplateType 3 must lead to a SplitVMShell, or the cast throws. The colour is six hex
        // digits without a leading hash and comes back as the opaque ARGB value 0xFFF0F0F0.
        SplitVMShell vm = (SplitVMShell) BaseTempleVMKt.toBaseTempleVM(
                BaseTemplate.parseToTemple("{\"TemplateType\":3,\"Color\":\"f0f0f0\",\"Height\":2}"));
        assertEquals(0xFFF0F0F0, vm.getVmColor());
        assertEquals(2, vm.getVmHeight());
        assertEquals(3, vm.getViewType());

        SplitTemplate split = new SplitTemplate();
        // A colour string that cannot be parsed yields 0, not an exception.
        split.Color = "nocolor";
        assertEquals(0, new SplitVMShell(split).getVmColor());
    }
}
