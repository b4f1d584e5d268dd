/*
 * Stores plugins 1 and 2 in that order and stores the topic scene with the list [2,1]. Reading the
 * scene back must give both plugins, ordered by the scene's list rather than by storage order.
 */
package ucux.frame.biz;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.testsupport.AppServer;

/** A scene's plugins (the topic editor's tools) come from the stored plugins, all of them, in the scene's order. */
@RunWith(RobolectricTestRunner.class)
public class PluginBizTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void pluginsListedInAnotherOrderThanStoredAreAllReturned() {
        AppServer.logIn(128);
        PluginBiz.saveExtPluginDb(Arrays.asList(plugin(1), plugin(2)), true);
        PluginBiz.savePluginScenseDb(Collections.singletonList(
                new PlugScense("topic", "Topic", null, 0, false, "[2,1]", null, null)), true);

        List<ExtPlugin> plugins = PluginBiz.getExtPluginListDb("topic");

        assertEquals(2, plugins.size());
        assertEquals(2, plugins.get(0).getPluginID());
        assertEquals(1, plugins.get(1).getPluginID());
    }

    /**
     * Builds a plugin whose name follows from its id, for example 2 gives plugin2.
     */
    private static ExtPlugin plugin(long id) {
        ExtPlugin plugin = new ExtPlugin();
        plugin.setPluginID(id);
        plugin.setName("plugin" + id);
        return plugin;
    }
}
