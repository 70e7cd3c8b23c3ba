/*
 * Reads a Minecraft server's online and maximum player counts through the status handshake over a
 * raw TCP socket, without logging in. ping first looks for a _minecraft._tcp SRV record through
 * JNDI DNS and, if found, uses that record's target and port instead of the given ones. It then
 * sends a handshake packet and an empty status request, each prefixed by its VarInt length.
 * Finally it reads one reply packet whose JSON holds players.online and players.max.
 */
package is.dorrono.client.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

/**
 * Spyr eftir spilarafjölda þjóns án þess að skrá sig inn í hann. Skrifar sjálfur
 * Server List Ping-pakka (VarInt-bútar + JSON) yfir TCP.
 */
public final class ServerPing {

	private ServerPing() {}

	public record Result(int online, int max) {}

	public static Result ping(String host, int port) throws IOException {
		// Ef SRV-færsla er til gildir gestgjafi og höfn úr henni.
		String[] srv = srv(host);
		if (srv != null) {
			host = srv[0];
			port = Integer.parseInt(srv[1]);
		}
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(host, port), 4000);
			s.setSoTimeout(4000);
			OutputStream out = s.getOutputStream();

			// Handshake (pakki 0x00, næsta staðan=1 → ping).
			ByteArrayOutputStream hs = new ByteArrayOutputStream();
			varInt(hs, 0);
			// -1 goes through the unsigned shift in varInt and becomes five bytes: 0xFF 0xFF 0xFF
			// 0xFF 0x0F.
			varInt(hs, -1);                    // óþekkt samskiptasamningsútgáfa
			byte[] h = host.getBytes(StandardCharsets.UTF_8);
			varInt(hs, h.length);
			hs.write(h);
			// The port is written big-endian in two bytes; for example, 25565 becomes 0x63 then
			// 0xDD.
			hs.write((port >> 8) & 0xFF);
			hs.write(port & 0xFF);
			// Next state 1 asks for status rather than login.
			varInt(hs, 1);
			packet(out, hs.toByteArray());
			packet(out, new byte[] { 0x00 });   // Status Request
			out.flush();

			DataInputStream in = new DataInputStream(s.getInputStream());
			// The outer length is skipped; only the packet id, which must be 0x00, is checked.
			readVarInt(in);                     // lengd pakka
			if (readVarInt(in) != 0x00) throw new IOException("Skrítið svar");
			int len = readVarInt(in);
			// The limit caps the buffer allocated before readFully, so a bogus length cannot
			// demand a huge array.
			if (len <= 0 || len > 2_097_152) throw new IOException("Skrítið svar");
			byte[] json = new byte[len];
			in.readFully(json);

			JsonObject players = JsonParser.parseString(new String(json, StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonObject("players");
			return new Result(players.get("online").getAsInt(), players.get("max").getAsInt());
		}
	}

	/** Leitar í SRV-færslunni fyrir þjóninn. @return {gestgjafi, höfn} eða null. */
	private static String[] srv(String host) {
		try {
			Hashtable<String, String> env = new Hashtable<>();
			env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
			InitialDirContext ctx =
					new InitialDirContext(env);
			Attribute attr;
			try {
				attr = ctx.getAttributes("_minecraft._tcp." + host, new String[] {"SRV"}).get("SRV");
			} finally {
				ctx.close();
			}
			if (attr == null) return null;
			// „forgangur vægi höfn markmið"
			String[] p = attr.get().toString().split(" ");
			String target = p[3].endsWith(".") ? p[3].substring(0, p[3].length() - 1) : p[3];
			return new String[] { target, p[2] };
		} catch (Exception e) {
			return null;
		}
	}

	private static void packet(OutputStream out, byte[] data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		varInt(b, data.length);
		b.write(data);
		out.write(b.toByteArray());
	}

	private static void varInt(ByteArrayOutputStream out, int v) {
		// Each step writes the low 7 bits with the continuation bit set; for example, 300 becomes
		// 0xAC 0x02.
		while ((v & 0xFFFFFF80) != 0) {
			out.write((v & 0x7F) | 0x80);
			v >>>= 7;
		}
		out.write(v);
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int v = 0, n = 0;
		byte b;
		do {
			b = in.readByte();
			v |= (b & 0x7F) << (7 * n++);
			// A sixth byte that still carries the continuation bit is rejected, because an int
			// fits in five groups.
			if (n > 5) throw new IOException("VarInt of langt");
		} while ((b & 0x80) != 0);
		return v;
	}
}
