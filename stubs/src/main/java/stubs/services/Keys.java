// Stand-in for the services' real TLS certificates: a self-signed key pair (keytool) and a trust store holding it.
package stubs.services;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class Keys {
    static final List<String> HOSTS = List.of("localhost", "api.server-one.example", "sessionserver.mojang.com",
        "api.minecraftservices.com", "api.modrinth.com", "cdn.modrinth.com", "mc.server-two.example");

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        Path ks = dir.resolve("keystore.p12"), ts = dir.resolve("truststore.p12");
        if (Files.exists(ks) && Files.exists(ts)) return;
        Files.createDirectories(dir);
        if (!Files.exists(ks)) {
            Files.deleteIfExists(ts); // it would hold a stale certificate
            String san = HOSTS.stream().map(h -> "dns:" + h).collect(Collectors.joining(",", "SAN=", ",ip:127.0.0.1"));
            keytool("-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=Ice Client services stand-in", "-ext", san,
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit");
        }
        Path cert = dir.resolve("stubs.cer");
        keytool("-exportcert", "-alias", "stubs", "-keystore", ks.toString(), "-storepass", "changeit", "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "stubs", "-file", cert.toString(),
            "-keystore", ts.toString(), "-storetype", "PKCS12", "-storepass", "changeit");
        Files.delete(cert);
        System.out.println("Keys: wrote " + ks + " and " + ts);
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("keytool " + args[0] + " failed (" + rc + ")");
    }
}
