/*
 * Checks the /friend chat command and the friends HUD. Commands answer with a prefixed chat line
 * and save the list to the config file. Names match case-insensitively but keep the spelling they
 * were added with. The HUD lists only friends present as players in the world.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import is.dorrono.client.module.HudModule;
import is.dorrono.client.module.Modules;

import org.junit.jupiter.api.Test;

class FriendsTest {

    /**
     * Throws on an empty chat, so call it only after a command has answered.
     */
    private static String last() {
        List<String> l = Game.MC.gui.chat.lines();
        return l.get(l.size() - 1);
    }

    @Test
    void friendCommandsAnswerAndSave() {
        Game.run("world Vinir");
        NokkClient.CONFIG.friends.clear();
        Game.run("chat /friend list");
        assertEquals("§6[Ice] §r§7Engir vinir enn. Notaðu /friend add <nafn>", last());
        Game.run("chat /friend add Sigga");
        assertEquals("§6[Ice] §r§aSigga bætt við sem vin!", last());
        // Differs only in case, so it counts as the same friend.
        Game.run("chat /friend add SIGGA");
        assertEquals("§6[Ice] §r§eSIGGA er nú þegar vinur.", last());
        Game.run("chat /friend add Jón");
        Game.run("chat /friend list");
        assertEquals("§6[Ice] §r§bVinir (2): §fSigga, Jón", last());
        // Saved in the order added, pretty-printed with two-space indent.
        assertTrue(Game.file("config/nokkclient.json").contains("\"friends\": [\n    \"Sigga\",\n    \"Jón\"\n  ]"));
        Game.run("chat /friend remove sigga");
        // The answer repeats the name as typed.
        assertEquals("§6[Ice] §r§csigga fjarlægður úr vinum.", last());
        Game.run("chat /friend remove Sigga");
        assertEquals("§6[Ice] §r§eSigga er ekki vinur.", last());
        Game.run("chat /friend");
        assertTrue(last().startsWith("§c"), "incomplete command");
        assertFalse(Game.file("config/nokkclient.json").contains("Sigga"));
    }

    @Test
    void friendsHudListsFriendsOnline() {
        Game.run("world Vinir");
        HudModule hud = (HudModule) Modules.FRIEND_HUD;
        NokkClient.CONFIG.friends.clear();
        Game.run("player Jón");
        assertFalse(hud.visible(), "no friends");
        // A lower-case entry still matches the player Jón.
        NokkClient.CONFIG.friends.add("jón");
        assertTrue(hud.visible());
        Game.run("player Anna");
        NokkClient.CONFIG.friends.add("Anna");
        NokkClient.CONFIG.friends.add("Gunnar");
        Game.MC.gui.chat.clearMessages();
        // The width falls between the two strings: Gunnar is a friend but not in the world, so
        // only Jón and Anna are listed.
        assertTrue(hud.width() > Game.MC.font.width("Vinir: Jón, Anna"));
        assertTrue(hud.width() < Game.MC.font.width("Vinir: Jón, Anna, Gunnar"));
        NokkClient.CONFIG.friends.clear();
        Game.menu();
    }
}
