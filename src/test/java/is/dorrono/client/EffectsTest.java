/*
 * Checks chat filtering and timestamps, and the render effects of Low Fire, Clear Weather and
 * Fullbright in a night, rain and fire scene. Values come from the game renderer's getters and
 * pixels from whole rendered frames. Afterwards all four settings return to their defaults, with
 * Low Fire on.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import is.dorrono.client.module.Modules;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EffectsTest {
    static { Game.run("tick"); }

    private static List<String> chat() { return Game.MC.gui.chat.lines(); }

    @AfterEach
    void back() {
        Modules.HIDE_DEATH_MESSAGES.setEnabled(false);
        Modules.FULLBRIGHT.setEnabled(false);
        Modules.CLEAR_WEATHER.setEnabled(false);
        Modules.LOW_FIRE.setEnabled(true);
        NokkClient.CONFIG.chatTimestamps = false;
        Game.menu();
    }

    @Test
    void deathMessagesHiddenAndTimestampsWhenChosen() {
        Game.run("world Spjall");
        Game.MC.gui.chat.clearMessages();
        // With hiding off, the death message shows as its raw key text beside a plain line.
        Game.run("receive-key death.attack.generic Sigga", "receive Halló");
        assertEquals(List.of("death.attack.generic Sigga", "Halló"), chat());
        Modules.HIDE_DEATH_MESSAGES.setEnabled(true);
        NokkClient.CONFIG.chatTimestamps = true;
        Game.run("receive-key death.attack.generic Sigga", "receive Hæ");
        // Only the plain message was added, because the death message was hidden.
        assertEquals(3, chat().size());
        // The line gets a two-digit hour and minute in brackets.
        assertTrue(chat().get(2).matches("\\[\\d\\d:\\d\\d] Hæ"), chat().get(2));
    }

    @Test
    void lowFireClearWeatherAndFullbrightChangeTheFrame() {
        Game.run("world Sýn", "time 18000", "weather rain", "fire 5", "tick");
        // Fire overlay reaches half the screen, 40 % of that with Low Fire.
        Modules.LOW_FIRE.setEnabled(false);
        assertEquals(0.5f, Game.MC.gameRenderer.getFireOverlayHeight());
        BufferedImage high = Game.MC.gameRenderer.render();
        Modules.LOW_FIRE.setEnabled(true);
        // 40 % of the 0.5 above.
        assertEquals(0.2f, Game.MC.gameRenderer.getFireOverlayHeight(), 0.001f);
        BufferedImage low = Game.MC.gameRenderer.render();
        // A pixel inside the taller fire area differs between the two frames.
        assertTrue(high.getRGB(620, 200) != low.getRGB(620, 200));

        assertEquals(0.6f, Game.MC.gameRenderer.getRainLevel());
        Modules.CLEAR_WEATHER.setEnabled(true);
        assertEquals(0f, Game.MC.gameRenderer.getRainLevel());

        float night = Game.MC.gameRenderer.getWorldLight();
        // At time 18000 the world light is 4/15; Fullbright raises it to 1.
        assertEquals(4 / 15f, night, 0.001f);
        Modules.FULLBRIGHT.setEnabled(true);
        assertEquals(1f, Game.MC.gameRenderer.getWorldLight());
        BufferedImage bright = Game.MC.gameRenderer.render();
        // The low byte is blue, and the fullbright sky has more of it.
        assertTrue((bright.getRGB(320, 60) & 0xFF) > (low.getRGB(320, 60) & 0xFF), "a brighter sky");
    }
}
