/*
 * Checks the live network features against the hosts that Game.http answers for. These are the
 * main menu's player count, the servers screen's status map and join, and opening the current
 * world to the public under an e4mc.link address that is listed, copied and announced. They also
 * include a public worlds list that drops entries whose address is not an e4mc one. Private screen
 * fields are read by reflection from whatever screen Game.MC shows, so each call names the class
 * that declares the field.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import is.dorrono.client.gui.PublicWorldsScreen;
import is.dorrono.client.gui.ServersScreen;
import is.dorrono.client.net.PlayerCount;
import is.dorrono.client.net.PublicWorlds;

import org.junit.jupiter.api.Test;

class WorldsTest {
    static { Game.run("tick"); }

    /**
     * Field.get on a screen of another class throws IllegalArgumentException, and that is not
     * caught here.
     */
    private static Object field(Class<?> type, String name) {
        try {
            var f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(Game.MC.gui.screen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The raw response text, which the tests search with contains rather than parse.
     */
    private static String worlds() {
        return Game.http("GET", "https://api.server-one.example/worlds", null);
    }

    @Test
    void mainMenuAndServersScreenShowIceCraftLive() {
        Game.menu();
        Game.until(() -> PlayerCount.state() == 1);
        assertEquals("3 spilarar online", PlayerCount.text());
        Game.run("click 270 223", "tick");
        Map<?, ?> status = (Map<?, ?>) field(ServersScreen.class, "status");
        Game.until(() -> status.containsKey("mc.server-two.example"));
        String st = status.get("mc.server-two.example").toString();
        // The ping is matched with \d+ because it varies; the other status fields must match
        // exactly.
        assertTrue(st.matches("Status\\[online=true, players=3, max=100, ping=\\d+]"), st);
        Game.run("click 468 181");
        assertEquals("mc.server-two.example", Game.MC.getCurrentServer().ip);
        Game.menu();
    }

    @Test
    void publicWorldGetsAnE4mcAddressIsListedJoinedAndClosed() {
        Game.run("world Opinn heimur", "key 41", "click 50 15");
        // Waits both for the client to count the world as public and for its address to appear in
        // the server's list.
        Game.until(() -> PublicWorlds.isPublic() && worlds().contains(PublicWorlds.address()));
        String address = PublicWorlds.address();
        assertTrue(address.matches("[a-z0-9-]+\\.eu\\.e4mc\\.link"), address);
        assertEquals(address, Game.MC.keyboardHandler.getClipboard());
        assertTrue(Game.MC.gui.chat.lines().contains("§6[Ice] §aHeimurinn þinn er public! §fVistfangið §b" + address
                + " §fer afritað. Hann sést líka í Public Worlds."));
        // The clipboard is emptied first, so the next check proves the button copied the address
        // again.
        Game.MC.keyboardHandler.setClipboard("");
        Game.run("key 41", "key 41", "click 50 15");          // the button now shows the address and copies it
        assertEquals(address, Game.MC.keyboardHandler.getClipboard());

        // The output of these steps must report a server line that names the world and its
        // address.
        String out = Game.second("click 290 176", "tick", "wait 1500", "tick", "click 200 60", "print");
        assertTrue(out.contains("server: Opinn heimur (" + address + ")"), out);

        Game.run("leave");
        // Leaving the world must take it off the list and clear isPublic.
        Game.until(() -> !worlds().contains(address));
        assertFalse(PublicWorlds.isPublic());
    }

    @Test
    void listKeepsOnlyE4mcAddressesAndJoinsAPastedOne() {
        // Another player lists a world whose address is not e4mc's.
        String serverId = JsonParser.parseString(Game.http("POST", "https://api.server-one.example/challenge", null))
                .getAsJsonObject().get("serverId").getAsString();
        // The challenge's serverId is joined and then posted with the world. After that the
        // server's list holds evil.example.com, yet the screen must show no worlds at all.
        Game.http("POST", "https://sessionserver.mojang.com/session/minecraft/join",
                "{\"accessToken\":\"t\",\"selectedProfile\":\"0f8fad5bd9cb469fa16570867728950e\",\"serverId\":\"" + serverId + "\"}");
        Game.http("POST", "https://api.server-one.example/worlds/open", "{\"name\":\"Svindl\",\"serverId\":\"" + serverId
                + "\",\"address\":\"evil.example.com\",\"world\":\"Gildra\",\"mode\":\"ice\"}");
        assertTrue(worlds().contains("evil.example.com"));
        Game.menu();
        Game.run("click 370 223", "tick");
        Game.until(() -> !(boolean) field(PublicWorldsScreen.class, "loading"));
        assertEquals(List.of(), field(PublicWorldsScreen.class, "worlds"));
        // A pasted e4mc address is still joined even though the list is empty.
        Game.run("click 200 292", "type abc-1.e4mc.link", "click 489 293");
        assertEquals("abc-1.e4mc.link", Game.MC.getCurrentServer().ip);
        Game.menu();
    }
}
