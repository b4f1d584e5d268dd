/*
 * Checks two things about the meta detail view model: parsing its resource JSON into a
 * knowledge-point object, and equality with a plain meta detail.
 */
package ucux.mdl.belmerex.viewmodel.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.belmerex.api.model.Kplist;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ucux.entity.sws.meta.MetaDetl;

@RunWith(RobolectricTestRunner.class)
public class MetaDetlVMTest {

    @Test
    public void knowledgePointListIsParsedFromResourceJsonAndBadJsonGivesNull() {
        MetaDetlVM vm = new MetaDetlVM();
        vm.ResExtJson = "{\"klgid\":\"k1\",\"title\":\"Fractions\",\"duration\":12.5,\"resources\":[\"a.pdf\"]}";
        // Each JSON field maps onto the Kplist getters, including a fractional duration and a
        // one-element resources list.
        Kplist kp = vm.getKpList();
        assertEquals("k1", kp.getKlgid());
        assertEquals("Fractions", kp.getTitle());
        assertEquals(12.5, kp.getDuration(), 0.0);
        assertEquals(1, kp.getResources().size());

        MetaDetlVM bad = new MetaDetlVM();
        bad.ResExtJson = "{broken";
        // Malformed JSON gives null instead of an exception.
        assertNull(bad.getKpList());
    }

    @Test
    public void detailsAreTheSameMetaWhenIdsMatch() {
        MetaDetlVM vm = new MetaDetlVM();
        vm.MetaID = 9;
        MetaDetl plain = new MetaDetl();
        plain.MetaID = 9;
        // Equality crosses types: the view model equals a plain MetaDetl with the same MetaID, and
        // stops being equal once the ids differ.
        assertEquals(vm, plain);
        plain.MetaID = 10;
        assertNotEquals(vm, plain);
        assertEquals("", vm.getListTitleDesc());
    }
}
