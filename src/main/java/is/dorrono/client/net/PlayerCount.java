package is.dorrono.client.net;

import is.dorrono.client.ServerSetup;

/**
 * Fjöldi spilara á servernum, sóttur beint af klientnum á 30 sekúndna fresti.
 */
public final class PlayerCount {

    private static final long EVERY_MS = 30_000L;
    private static volatile ServerPing.Result last;
    private static volatile boolean offline;
    private static volatile long lastAsk;
    private static volatile boolean asking;

    private PlayerCount() {}

    /** Spyr serverinn aftur ef nógu langt er liðið. Keyrir á eigin þræði. */
    public static void tick() {
        long now = System.currentTimeMillis();
        // The asking flag prevents overlapping pings. lastAsk is set before the ping, so even a
        // slow or failed ping waits 30 seconds before the next.
        if (asking || now - lastAsk < EVERY_MS) return;
        asking = true;
        lastAsk = now;
        Thread t = new Thread(() -> {
            try {
                String ip = ServerSetup.IP;
                int port = 25565;
                int c = ip.lastIndexOf(':');
                // Only a colon after the first character splits off a port. For example,
                // "host:25570" gives port 25570, and a non-numeric port ends up offline.
                if (c > 0) { port = Integer.parseInt(ip.substring(c + 1)); ip = ip.substring(0, c); }
                last = ServerPing.ping(ip, port);
                offline = false;
            } catch (Exception e) {
                offline = true; // ekki tapa síðustu tölu fyrir stakan missi
            } finally {
                asking = false;
            }
        }, "Nokk-PlayerCount");
        t.setDaemon(true);
        t.start();
    }

    public static String text() {
        ServerPing.Result r = last;
        // When offline with an earlier result, the old count is still shown.
        if (offline && r == null) return "Serverinn er offline";
        if (r == null) return "Athuga...";
        return r.online() + (r.online() == 1 ? " spilari online" : " spilarar online");
    }

    /** −1 = offline, 0 = að athuga, 1 = þekkt tala. */
    public static int state() {
        // Offline takes precedence, so this can be -1 while text() still shows a count.
        if (offline) return -1;
        return last == null ? 0 : 1;
    }
}
