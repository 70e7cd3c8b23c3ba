// Stand-in for the IceCraft server (mc.server-two.example:25565): answers only the server-list ping.
package stubs.services;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class StatusServer {
    private StatusServer() {}

    static final int PROTOCOL = 775; // the stand-in's protocol number for 26.1

    /** @return false when the port is taken */
    static boolean start(String address, int players, int max) {
        ServerSocket server;
        try {
            server = new ServerSocket(25565, 50, InetAddress.getByName(address));
        } catch (IOException e) {
            System.out.println("Services: " + address + ":25565 not bound (" + e.getMessage() + ")");
            return false;
        }
        // The status reply is fixed at start. It has no player sample or favicon, and the player
        // count never changes.
        JsonObject version = new JsonObject(), online = new JsonObject(), description = new JsonObject(), status = new JsonObject();
        version.addProperty("name", "26.1");
        version.addProperty("protocol", PROTOCOL);
        online.addProperty("online", players);
        online.addProperty("max", max);
        description.addProperty("text", "IceCraft");
        status.add("version", version);
        status.add("players", online);
        status.add("description", description);
        byte[] json = status.toString().getBytes(StandardCharsets.UTF_8);

        daemon("stubs-status", () -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon("stubs-status-client", () -> serve(s, json));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.out.println("Services: IceCraft on " + address + ":25565 (" + players + "/" + max + " players)");
        return true;
    }

    private static void serve(Socket socket, byte[] json) {
        try (socket) {
            socket.setSoTimeout(10_000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            DataInputStream hs = packet(in); // handshake: id, protocol, host, port, next state
            // The legacy 0xFE ping of older clients is not answered here.
            if (varInt(hs) != 0x00) return;
            varInt(hs);
            hs.skipNBytes(varInt(hs));
            hs.readUnsignedShort();
            // Login and transfer connections, which a real server accepts, are dropped here.
            if (varInt(hs) != 1) return; // only the status state is served
            while (true) {
                DataInputStream p = packet(in);
                int id = varInt(p);
                if (id == 0x00) { // status request → status response
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    writeVarInt(b, json.length);
                    b.write(json);
                    send(out, 0x00, b.toByteArray());
                } else if (id == 0x01) { // ping → pong with the same payload
                    send(out, 0x01, p.readAllBytes());
                    return;
                } else {
                    return;
                }
            }
        } catch (IOException ignored) {
            // the client hung up
        }
    }

    private static DataInputStream packet(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        int len = varInt(d);
        if (len <= 0 || len > 65_536) throw new IOException("bad packet length");
        return new DataInputStream(new ByteArrayInputStream(d.readNBytes(len)));
    }

    private static void send(OutputStream out, int id, byte[] data) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream(), frame = new ByteArrayOutputStream();
        writeVarInt(body, id);
        body.write(data);
        writeVarInt(frame, body.size());
        body.writeTo(frame);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static int varInt(DataInputStream in) throws IOException {
        int v = 0, shift = 0;
        byte b;
        do {
            b = in.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IOException("VarInt too long");
        } while ((b & 0x80) != 0);
        return v;
    }

    private static void writeVarInt(ByteArrayOutputStream out, int v) {
        while ((v & ~0x7F) != 0) {
            out.write((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out.write(v);
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
