/*
 * Shows a panel of server cards from ServerSetup.SERVERS, each with live online status, player
 * count and ping. init sizes the panel and calls refresh, which starts one background probe per
 * server. Each probe writes its result into the shared status map, which every render frame reads.
 * The probe opens a raw socket and speaks the Minecraft status protocol: a handshake, a status
 * request, then a JSON reply. Each frame also rebuilds the list of clickable regions, and
 * mouseClicked walks that list to run the matching action (refresh, join or back).
 */
package is.dorrono.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import is.dorrono.client.ServerSetup;
import is.dorrono.client.Theme;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

/** Server browser: live status, ping and join. */
public class ServersScreen extends Screen {
    /**
     * Screen that onClose returns to; kept from construction.
     */
    private final Screen parent;
    /**
     * Panel position and size, computed in init from the current window size and read by every
     * frame.
     */
    private int px, py, pw, ph;

    /**
     * Pixel heights of the header band, footer band and each server card, plus the vertical gap
     * between cards.
     */
    private static final int HEADER = 30, FOOTER = 28, CARD_H = 74, GAP = 8;

    /**
     * Result of one probe: an unreachable or failed server is stored as offline with zero players
     * and a ping of -1.
     */
    private record Status(boolean online, int players, int max, long ping) {}
    /**
     * Keyed by the server's ip string. A missing key means the probe has not finished yet. The map
     * is concurrent because background probe tasks write to it while the render thread reads it.
     */
    private final Map<String, Status> status = new ConcurrentHashMap<>();

    /**
     * Clickable rectangle and the action it runs; a fresh set is built on each render frame.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}
    private final List<Hit> hits = new ArrayList<>();

    public ServersScreen(Screen parent) {
        super(Component.literal("Serverar"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        pw = Math.min(width - 20, 400);
        // Total height of all cards, with gaps only between cards. For example, two servers give 2
        // * (74 + 8) - 8 = 156.
        int content = ServerSetup.SERVERS.size() * (CARD_H + GAP) - GAP;
        // With two servers this wants 30 + 10 + 156 + 10 + 28 = 234 px, capped at the window
        // height minus a 10 px margin on each side.
        ph = Math.min(height - 20, HEADER + 10 + content + 10 + FOOTER);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
        // Runs on every init, so reopening or resizing the screen probes every server again.
        refresh();
    }

    private void refresh() {
        for (ServerSetup.NokkServer s : ServerSetup.SERVERS) {
            // Clears the old result first, so the card shows its pending line until the new probe
            // stores a result.
            status.remove(s.ip());
            // The probe runs on the common fork-join pool so the blocking socket and DNS work
            // stays off the render thread.
            CompletableFuture.runAsync(() -> status.put(s.ip(), ping(s.ip())));
        }
    }

    /**
     * Resolves the address to a host and port, sends a status handshake and request, and turns the
     * JSON reply into a Status. A failure inside the socket block becomes an offline Status.
     */
    private static Status ping(String address) {
        String host = address;
        // Default Minecraft server port, used when the address has no explicit port and no SRV
        // record is found.
        int port = 25565;
        int c = address.lastIndexOf(':');
        // An address such as "host:25566" splits at its last colon. c > 0 means a colon that is
        // not the first character.
        if (c > 0) {
            host = address.substring(0, c);
            port = Integer.parseInt(address.substring(c + 1));
        } else {
            // The SRV lookup is done only for addresses with no explicit port.
            String[] srv = srv(host);
            if (srv != null) {
                host = srv[0];
                port = Integer.parseInt(srv[1]);
            }
        }
        try (Socket s = new Socket()) {
            // The clock starts before connect, so the reported ping covers connecting, the
            // handshake and the full JSON reply.
            long t0 = System.currentTimeMillis();
            s.connect(new InetSocketAddress(host, port), 4000);
            // Reads can block for at most 4 s, so a silent server ends in the offline branch
            // rather than hanging the task.
            s.setSoTimeout(4000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());

            ByteArrayOutputStream hs = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(hs);
            // Handshake packet id; the packet body is built in a separate buffer first so its
            // length can be written before it.
            writeVarInt(h, 0);
            writeVarInt(h, -1); // protocol: let the server respond its own version
            // The handshake carries the host text from the original address, before any colon,
            // rather than an SRV target. The port field carries the resolved port.
            byte[] hb = address.split(":")[0].getBytes(StandardCharsets.UTF_8);
            writeVarInt(h, hb.length);
            h.write(hb);
            h.writeShort(port);
            writeVarInt(h, 1); // next state: status
            // Frames the handshake as a VarInt length followed by the body bytes.
            writeVarInt(out, hs.size());
            out.write(hs.toByteArray());
            out.write(new byte[] { 1, 0 }); // request packet (len 1, id 0)
            out.flush();

            DataInputStream in = new DataInputStream(s.getInputStream());
            readVarInt(in); // packet length
            readVarInt(in); // id
            // The status reply holds one string: a VarInt byte length followed by UTF-8 JSON.
            byte[] json = new byte[readVarInt(in)];
            in.readFully(json);
            long ping = System.currentTimeMillis() - t0;
            JsonObject o = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            // A reply without a "players" object, or without its fields, reports 0 online and 0
            // max while still counting as online.
            JsonObject p = o.has("players") ? o.getAsJsonObject("players") : new JsonObject();
            return new Status(true,
                    p.has("online") ? p.get("online").getAsInt() : 0,
                    p.has("max") ? p.get("max").getAsInt() : 0, ping);
        } catch (Exception e) {
            return new Status(false, 0, 0, -1);
        }
    }

    /** Resolve _minecraft._tcp SRV so bare domains work like the real client. */
    private static String[] srv(String host) {
        try {
            Hashtable<String, String> env = new Hashtable<>();
            // Uses the JDK's JNDI DNS provider directly, with a 2000 ms initial query timeout.
            env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
            env.put("com.sun.jndi.dns.timeout.initial", "2000");
            InitialDirContext ctx = new InitialDirContext(env);
            Attribute attr;
            try {
                attr = ctx.getAttributes("_minecraft._tcp." + host, new String[] { "SRV" }).get("srv");
            } finally {
                ctx.close();
            }
            if (attr == null) return null;
            // An SRV value reads as "priority weight port target", for example "0 5 25565
            // mc.example.com." gives target mc.example.com and port 25565. Only the first value of
            // the attribute is used.
            String[] parts = attr.get().toString().split(" ");
            String target = parts[3].endsWith(".") ? parts[3].substring(0, parts[3].length() - 1) : parts[3];
            return new String[] { target, parts[2] };
        } catch (Throwable e) {
            // Any lookup or parse failure returns null, and the caller then keeps the bare host
            // and the default port.
            return null;
        }
    }

    /**
     * Writes 7 bits per byte, lowest bits first, with the high bit marking that more bytes follow.
     * For example, 300 becomes 0xAC 0x02.
     */
    private static void writeVarInt(DataOutputStream out, int v) throws IOException {
        while ((v & ~0x7F) != 0) {
            out.writeByte((v & 0x7F) | 0x80);
            // The unsigned shift makes negative values terminate, so -1 is written as four 0xFF
            // bytes followed by 0x0F.
            v >>>= 7;
        }
        out.writeByte(v);
    }

    /**
     * Rebuilds the value 7 bits at a time, low bits first, until a byte with its high bit clear.
     */
    private static int readVarInt(DataInputStream in) throws IOException {
        int v = 0, shift = 0;
        byte b;
        do {
            b = in.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            // Five bytes are allowed. A sixth byte raises shift to 42 and throws.
            if (shift > 35) throw new IOException("varint");
        } while ((b & 0x80) != 0);
        return v;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        // The default background is drawn only when no world is loaded. The gradient scrim is
        // always drawn over it.
        if (minecraft.level == null) super.extractBackground(g, mouseX, mouseY, a);
        g.fillGradient(0, 0, width, height, Theme.SCRIM_TOP, Theme.SCRIM_BOTTOM);
    }

    private void join(ServerSetup.NokkServer s) {
        ConnectScreen.startConnecting(this, minecraft, ServerAddress.parseString(s.ip()), s.serverData(), false, null);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        // Hit regions are rebuilt each frame, so clicks always match the layout that was last
        // drawn.
        hits.clear();
        UI.panel(g, px, py, pw, ph);

        UI.logo(g, px + 9, py + 8, 16);
        g.text(font, "§lServerar", px + 32, py + 12, Theme.TEXT, true);
        UI.button(g, "sv_refresh", "⟳", px + pw - 26, py + 8, 18, 16, mx, my, false);
        hits.add(new Hit(px + pw - 26, py + 8, 18, 16, this::refresh));
        g.horizontalLine(px + 1, px + pw - 2, py + HEADER, Theme.BORDER);

        int y = py + HEADER + 10;
        for (int i = 0; i < ServerSetup.SERVERS.size(); i++) {
            ServerSetup.NokkServer s = ServerSetup.SERVERS.get(i);
            int x = px + 10, w = pw - 20;
            boolean hov = UI.inside(mx, my, x, y, w, CARD_H);
            // Blend factor for this card's hover state, used to mix the card fill and outline
            // colours.
            float t = UI.hover("sv_card_" + i, hov);
            g.fill(x, y, x + w, y + CARD_H, Theme.lerp(Theme.CARD, Theme.CARD_HOVER, t));
            g.outline(x, y, w, CARD_H, Theme.lerp(Theme.BORDER, s.accent(), t));
            g.fill(x, y, x + 3, y + CARD_H, s.accent());

            int ls = 62;
            g.blit(RenderPipelines.GUI_TEXTURED, s.logo(), x + 10, y + 6, 0.0F, 0.0F, ls, ls, ls, ls);
            int tx = x + 10 + ls + 10;
            UI.scaledText(g, s.name(), tx, y + 9, 1.5f, s.accent());
            g.text(font, "§7" + s.ip(), tx, y + 25, Theme.TEXT, false);
            UI.scaledText(g, s.description(), tx, y + 38, 0.75f, Theme.TEXT_DIM);

            Status st = status.get(s.ip());
            // No entry yet shows the checking line. An offline result shows the red line.
            // Otherwise players/max and the ping in ms are shown.
            String line = st == null ? "§7Athuga..."
                    : !st.online() ? "§c● Ekki svarar"
                            : "§a● " + st.players() + "/" + st.max() + " að spila  §7" + st.ping() + " ms";
            UI.scaledText(g, line, tx, y + 52, 0.8f, Theme.TEXT);

            int bw = 64, bx = x + w - bw - 10, by = y + CARD_H / 2 - 10;
            UI.button(g, "sv_join_" + i, "Joina", bx, by, bw, 20, mx, my, i == 0);
            // The whole card is the click target, not only the Joina button drawn on it.
            hits.add(new Hit(x, y, w, CARD_H, () -> join(s)));
            y += CARD_H + GAP;
        }

        int fy = py + ph - FOOTER + 4;
        g.horizontalLine(px + 1, px + pw - 2, py + ph - FOOTER, Theme.BORDER);
        UI.scaledText(g, "Smelltu á server til að joina", px + 10, fy + 6, 0.8f, Theme.TEXT_DIM);
        UI.button(g, "sv_back", "Til baka", px + pw - 68, fy, 60, 18, mx, my, false);
        // Added last, so it is checked first when clicks are tested in reverse.
        hits.add(new Hit(px + pw - 68, fy, 60, 18, this::onClose));

        super.extractRenderState(g, mx, my, a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        List<Hit> list = new ArrayList<>(hits);
        // A reversed copy tests the most recently added region first, so a region registered later
        // wins where regions overlap.
        Collections.reverse(list);
        for (Hit h : list) {
            if (UI.inside(e.x(), e.y(), h.x, h.y, h.w, h.h)) {
                h.action.run();
                return true;
            }
        }
        return super.mouseClicked(e, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        // Key code 229 closes the screen the same way onClose does; any other key goes to the
        // default handling.
        if (e.key() == 229) {
            onClose();
            return true;
        }
        return super.keyPressed(e);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
