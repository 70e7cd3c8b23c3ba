/*
 * Plays short scenes in throwaway worlds and checks the client's warnings. These are sprinting
 * under AUTO_SPRINT, a low-health overlay with one bell sound, a death-coordinates chat line, a
 * breaking-armour overlay with an anvil sound and a totem-pop chat line. Each test reads chat
 * lines, the HUD overlay message or the recorded sounds from Game.MC. After every test, back()
 * releases all key mappings and returns to the menu, so held keys do not carry over.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import is.dorrono.client.module.Modules;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WarningsTest {
    static { Game.run("tick"); }

    private static List<String> chat() { return Game.MC.gui.chat.lines(); }

    /**
     * Gives the empty string when no overlay is set, so the contains and equals checks never meet
     * null.
     */
    private static String overlay() {
        var o = Game.MC.gui.hud.overlayMessage();
        return o == null ? "" : o.getString();
    }

    @AfterEach
    void back() {
        KeyMapping.releaseAll();
        Game.menu();
    }

    @Test
    void toggleSprintRunsWhileWalkingForwardWithoutSneaking() {
        Game.run("world Hlaup");
        Modules.AUTO_SPRINT.setEnabled(false);
        Game.run("hold 26", "tick");
        assertFalse(Game.MC.player.isSprinting());
        Modules.AUTO_SPRINT.setEnabled(true);
        Game.run("tick");
        assertTrue(Game.MC.player.isSprinting());
        Game.run("hold 225", "up 26", "tick", "hold 26", "tick");
        assertFalse(Game.MC.player.isSprinting(), "not while sneaking");
        Modules.AUTO_SPRINT.setEnabled(false);
    }

    @Test
    void lowHealthWarnsOnceWithSound() {
        Game.run("world Líf");
        Game.MC.soundsPlayed.clear();
        // Health 7 gives no warning and 6 does, so the threshold lies between them. Going to 5
        // adds no second sound, and only a rise to 20 followed by a drop to 3 plays the bell
        // again.
        Game.run("health 7", "tick");
        assertFalse(overlay().contains("LÍF"));
        Game.run("health 6", "tick");
        assertEquals("§c§l⚠ LÍTIÐ LÍF! ⚠", overlay());
        assertEquals(List.of("minecraft:block.note_block.bell"), Game.MC.soundsPlayed);
        Game.run("health 5", "tick");
        assertEquals(1, Game.MC.soundsPlayed.size(), "once until healed");
        Game.run("health 20", "tick", "health 3", "tick");
        assertEquals(2, Game.MC.soundsPlayed.size());
    }

    @Test
    void deathCoordinatesArePostedOnce() {
        Game.run("world Dauði", "pos 120.5 70 -33.2");
        Game.MC.gui.chat.clearMessages();
        Game.run("health 0", "tick", "tick");
        // Position 120.5 70 -33.2 is shown as 120 70 -34: each coordinate is rounded down, so
        // -33.2 becomes -34.
        assertEquals(List.of("§6[Ice] §fÞú dóst á §b120 70 -34"), chat());
    }

    @Test
    void lowArmorWarnsAboutTheWornPiece() {
        Game.run("world Brynja", "give diamond_chestplate 1 chest");
        // Damage 500 is set directly on the worn chestplate, and the warning is expected on the
        // very next tick.
        Game.MC.player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).setDamageValue(500);
        Game.MC.soundsPlayed.clear();
        Game.run("tick");
        assertEquals("§6⚠ Diamond Chestplate er að brotna!", overlay());
        assertEquals(List.of("minecraft:block.anvil.land"), Game.MC.soundsPlayed);
    }

    @Test
    void totemPopIsAnnounced() {
        Game.run("world Totem", "give totem_of_undying 2 offhand", "tick");
        Game.MC.gui.chat.clearMessages();
        Game.run("hurt 40", "tick");
        assertEquals(List.of("§6[Ice] §6Totem poppaði! §f1 eftir."), chat());
        // Twenty more ticks add no line, so one pop is announced only once.
        Game.run("tick 20");
        assertEquals(1, chat().size());
    }
}
