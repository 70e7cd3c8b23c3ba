/*
 * Checks that clicks, attacks, damage taken and walking feed the combat statistics, as the text
 * HUD modules show them. It also checks that ping comes from the tab list until a pong is
 * measured. Values are read through each module's private value supplier, the one the HUD draws.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import is.dorrono.client.module.Modules;
import is.dorrono.client.module.TextHud;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CombatTest {
    static { Game.run("tick"); }

    /** What a text HUD module shows, as the HUD draws it. */
    private static String shown(String id) {
        TextHud h = (TextHud) Modules.HUD.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow();
        // Null when the module is hidden, which is how a broken combo disappears.
        return h.visible() ? valueOf(h) : null;
    }

    @SuppressWarnings("unchecked")
    private static String valueOf(TextHud h) {
        try {
            var f = TextHud.class.getDeclaredField("value");
            f.setAccessible(true);
            return ((Supplier<String>) f.get(h)).get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterEach
    void back() {
        Game.menu();
    }

    @Test
    void clicksAndHitsFeedTheCombatStats() {
        // Taking a hit and letting 11 ticks pass clears any combo left by an earlier test.
        Game.run("world Bardagi", "hurt 1", "tick 11");  // no combo left from before
        // The totals are global across tests, so the checks below are relative to these snapshots.
        int clicks = Stats.totalLeftClicks, hits = Stats.totalHits;
        // Three left clicks and one with button 1 give "3 | 1".
        Game.run("click 5 5", "click 5 5", "click 5 5", "click 5 5 1");
        assertEquals("3 | 1", shown("cps"));
        Modules.HIT_SOUND.setEnabled(true);
        Game.MC.soundsPlayed.clear();
        Game.run("attack", "attack");
        assertEquals(List.of("minecraft:entity.experience_orb.pickup", "minecraft:entity.experience_orb.pickup"), Game.MC.soundsPlayed);
        Modules.HIT_SOUND.setEnabled(false);
        assertEquals("2x", shown("combo"));
        assertTrue(Stats.maxCombo >= 2);
        assertEquals("2.79", shown("reach"));
        assertEquals(String.valueOf(hits + 2), shown("hit_counter"));
        // Integer percent capped at 100; the two attacks count as hits but not clicks, so from
        // zero totals it is 200 / 3 = 66%.
        assertEquals(Math.min(100, (hits + 2) * 100 / (clicks + 3)) + "%", shown("accuracy"));
        assertEquals("Zombie", shown("target_hud"));
        Game.run("hurt 1", "tick");
        assertNull(shown("combo"), "a hit taken breaks the combo");
        // Holds key 26 for 10 ticks; the pattern accepts 4.20 to 4.39 blocks per second.
        Game.run("hold 26", "tick 10", "up 26");
        assertTrue(shown("speed").matches("4\\.[23]\\d b/s"), "walking speed, smoothed: " + shown("speed"));
        assertEquals("3 | 1", shown("cps"));
    }

    @Test
    void pingIsMeasuredFromThePongAndTheTabListUntilThen() throws Exception {
        Game.run("click 320 149");            // play on IceCraft: a session whose tab list says 30 ms
        assertEquals("30 ms", shown("ping"));
        Game.run("tick");                     // the ping goes out
        // With 120 ms between the two ticks, the measured round trip is at least 100 ms.
        Thread.sleep(120);
        Game.run("tick");                     // the pong is back
        long measured = Ping.get();
        assertTrue(measured >= 100 && measured < 1000, "measured " + measured);
        assertEquals(measured + " ms", shown("ping"));
        Game.run("leave", "tick");
        // Leaving the server resets ping to -1.
        assertEquals(-1, Ping.get());
    }
}
