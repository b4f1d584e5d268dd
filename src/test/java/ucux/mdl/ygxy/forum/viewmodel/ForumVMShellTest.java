/*
 * Checks that ForumVMShell, built from a Forum whose Cont holds doubly escaped JSON, derives its
 * content object, description, image list and answer count, and that it writes the reply count
 * back to the Forum it wraps. Cont that cannot be parsed must give an ErrorContent with an empty
 * description and no images, not an exception.
 */
package ucux.mdl.ygxy.forum.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ucux.entity.content.ErrorContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.ListContent;
import ucux.mdl.ygxy.forum.model.Forum;

@RunWith(RobolectricTestRunner.class)
public class ForumVMShellTest {

    @Test
    public void listContentGivesFirstTextAsDescAndCollectsSingleAndGridImages() {
        Forum f = new Forum();
        f.ReplyCnt = 3;
        // The outer Cont is an array of JSON strings, each escaped again. The first carries one
        // LUrl and the next two carry Desc. The last nests two more images under Images. So the
        // expected description is the first of the two Desc values, and the images come out as
        // three in document order.
        f.Cont = "{\"Type\":104,\"Cont\":["
                + "\"{\\\"Type\\\":2,\\\"LUrl\\\":\\\"http://h/1.jpg\\\"}\","
                + "\"{\\\"Type\\\":1,\\\"Desc\\\":\\\"first\\\"}\","
                + "\"{\\\"Type\\\":1,\\\"Desc\\\":\\\"second\\\"}\","
                + "\"{\\\"Type\\\":21,\\\"Images\\\":[{\\\"Type\\\":2,\\\"LUrl\\\":\\\"http://h/2.jpg\\\"},"
                + "{\\\"Type\\\":2,\\\"LUrl\\\":\\\"http://h/3.jpg\\\"}]}\"]}";
        ForumVMShell vm = new ForumVMShell(f);

        assertTrue(vm.getVmContent() instanceof ListContent);
        assertEquals("first", vm.getVmDesc());
        List<ImageContent> images = vm.getVmImageContents();
        assertEquals(3, images.size());
        assertEquals("http://h/1.jpg", images.get(0).getLUrl());
        assertEquals("http://h/3.jpg", images.get(2).getLUrl());
        // The answer text is ReplyCnt followed by a fixed suffix, so 3 gives the expected string.
        assertEquals("3回答", vm.getVmAnswerCount());
        // The setter writes through to the Forum passed in, which is why f.ReplyCnt changes.
        vm.setVmReplyCnt(4);
        assertEquals(4, f.ReplyCnt);
    }

    @Test
    public void unreadableContentBecomesErrorContentWithEmptyDescAndNoImages() {
        Forum f = new Forum();
        f.Cont = "not json";
        ForumVMShell vm = new ForumVMShell(f);
        assertTrue(vm.getVmContent() instanceof ErrorContent);
        assertEquals("", vm.getVmDesc());
        assertTrue(vm.getVmImageContents().isEmpty());
    }
}
