/*
 * Checks that modules looked up by id in Modules.ALL act on the shared Game.MC client. Option
 * modules write their value into Options and options.txt, and turning them off restores the user's
 * earlier value. The vulkan module changes the preferred graphics backend and posts a chat notice
 * when a restart is needed. fps_boost switches vsync, clouds and cutout leaves off, and hitboxes
 * toggles the entity-hitbox debug entry.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import is.dorrono.client.module.Module;
import is.dorrono.client.module.Modules;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Options;
import net.minecraft.client.PreferredGraphicsApi;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;

import org.junit.jupiter.api.Test;

class ModulesTest {
    private static final Options O = Game.MC.options;

    /**
     * orElseThrow fails the test at once if no module in Modules.ALL has that id.
     */
    private static Module module(String id) {
        return Modules.ALL.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow();
    }

    @Test
    void optionModulesSetTheirOptionAndPutTheEarlierValueBack() {
        // Enabled in the config while options.txt said otherwise: synced at start.
        assertFalse(O.bobView().get());
        assertTrue(Game.file("options.txt").contains("bobView:false"));

        Module quake = module("quake_fov");
        // Trace: fov is 85 when the module turns on, so it sets 110 and keeps 85, and turning it
        // off restores 85.
        O.fov().set(85);
        quake.setEnabled(true);
        assertEquals(110, O.fov().get());
        assertTrue(Game.file("options.txt").contains("fov:110"));
        quake.setEnabled(false);
        assertEquals(85, O.fov().get(), "the user's own value comes back");

        O.fov().set(110);                 // already at the on value: nothing to remember
        quake.setEnabled(true);
        quake.setEnabled(false);
        assertEquals(70, O.fov().get(), "then the off value");

        // While the module is on, a user change to 90 is pulled back to 110 by syncOptions.
        quake.setEnabled(true);
        O.fov().set(90);
        Modules.syncOptions();
        assertEquals(110, O.fov().get(), "kept while on");
        quake.setEnabled(false);
    }

    @Test
    void vulkanFpsBoostAndHitboxesDoTheirAction() {
        Game.run("world Einingar");
        Module vulkan = module("vulkan");
        vulkan.setEnabled(true);
        O.preferredGraphicsBackend().set(PreferredGraphicsApi.VULKAN);
        O.save();
        O.load();                          // this start's backend is Vulkan
        // Cleared so the chat count below holds nothing but the notice from this switch.
        Game.MC.gui.chat.clearMessages();
        vulkan.setEnabled(false);
        assertEquals(PreferredGraphicsApi.DEFAULT, O.preferredGraphicsBackend().get());
        assertEquals(1, Game.MC.gui.chat.lines().size(), "restart notice");
        vulkan.setEnabled(true);
        assertEquals(1, Game.MC.gui.chat.lines().size(), "back to the start's backend: no notice");

        Module boost = module("fps_boost");
        // Off and then on, so the checks below follow a fresh enable.
        boost.setEnabled(false);
        boost.setEnabled(true);
        assertFalse(O.enableVsync().get());
        assertEquals(CloudStatus.OFF, O.cloudStatus().get());
        assertFalse(O.cutoutLeaves().get());
        assertTrue(Game.file("options.txt").contains("enableVsync:false"));
        boost.setEnabled(false);
        O.enableVsync().set(true);
        O.cloudStatus().set(CloudStatus.FANCY);
        O.cutoutLeaves().set(true);

        Module hitboxes = module("hitboxes");
        hitboxes.setEnabled(true);
        assertTrue(Game.MC.debugEntries.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES));
        // The entry is checked twice: once in the client's debug state and once in the print
        // command's output.
        assertTrue(Game.run("print").contains("debug: [minecraft:entity_hitboxes]"));
        hitboxes.setEnabled(false);
        assertFalse(Game.MC.debugEntries.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES));
        Game.menu();
    }
}
