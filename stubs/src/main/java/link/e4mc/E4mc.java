// Stand-in for the e4mc mod: gives a published world a public *.e4mc.link address and says so in chat.
package link.e4mc;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public final class E4mc {
    private E4mc() {}

    private static final Random RANDOM = new Random();

    public static void onPublished(IntegratedServer server) {
        // This stub makes a random name locally; the e4mc mod gets its domain from its relay
        // server.
        String name = Long.toString(RANDOM.nextLong() >>> 1, 36) + "-" + Integer.toString(RANDOM.nextInt(1 << 20), 36);
        String domain = name + ".eu.e4mc.link";
        Component address = Component.literal(domain).withStyle(Style.EMPTY.withClickEvent(new ClickEvent.CopyToClipboard(domain)));
        Minecraft.getInstance().receiveGameMessage(Component.translatable("text.e4mc_minecraft.domainAssigned", address), false);
    }

    public static void onClosed(IntegratedServer server) {
        Minecraft.getInstance().receiveGameMessage(Component.translatable("text.e4mc_minecraft.closeServer"), false);
    }
}
