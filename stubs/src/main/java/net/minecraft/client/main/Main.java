// Stand-in for Minecraft's launcher: boots the client with its Fabric mods, then plays commands from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.core.component.DataComponents;

public final class Main {
    private Main() {}

    /** Mods the loader stand-in finds besides those with a fabric.mod.json on the class path. */
    private static final List<String> BUILT_IN = List.of("minecraft", "fabricloader", "fabric-api", "e4mc");

    public static void main(String[] args) throws Exception {
        Minecraft mc = boot(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; mc.isRunning() && (line = in.readLine()) != null; ) {
            try {
                String out = command(mc, line);
                if (!out.isEmpty()) System.out.print(out);
            } catch (Exception e) {
                System.out.println("! " + line + ": " + e);
            }
            System.out.flush();
        }
        if (mc.level != null) { // the game leaves the world before it stops; its shutdown gives that work a moment
            mc.disconnectFromWorld(Component.literal("Disconnected"));
            Thread.sleep(1000);
        }
        mc.options.startedCleanly = true;
        mc.options.save();
        System.exit(0);
    }

    private static String arg(String[] args, String name, String def) {
        int i = Arrays.asList(args).indexOf(name);
        return i >= 0 && i + 1 < args.length ? args[i + 1] : def;
    }

    /** Options, then each mod's client entrypoint, CLIENT_STARTED, and the title screen. */
    public static Minecraft boot(String[] args) throws Exception {
        // The game directory defaults to run here, whereas the game's own launcher falls back to
        // the working directory.
        Path dir = Path.of(arg(args, "--gameDir", "run")).toAbsolutePath();
        Files.createDirectories(dir);
        String name = arg(args, "--username", "Player");
        String id = arg(args, "--uuid", null);
        UUID uuid = id != null ? UUID.fromString(id)
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(dir);
        BUILT_IN.forEach(loader::addMod);

        // Width and height default to 960 by 540, whereas the game's own launcher uses 854 by 480.
        Minecraft mc = new Minecraft(dir, new User(name, uuid, arg(args, "--accessToken", "")),
                Integer.parseInt(arg(args, "--width", "960")), Integer.parseInt(arg(args, "--height", "540")));
        mc.options.startedCleanly = false; // stays so until a clean quit
        mc.options.save();

        // Main reads every fabric.mod.json on the class path and calls each client entrypoint
        // itself, which Fabric Loader does in a real launch; only the client list is read, so
        // entrypoints of any other kind are never run.
        List<String> entrypoints = new ArrayList<>();
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (var s = mods.nextElement().openStream()) {
                JsonObject mod = JsonParser.parseString(new String(s.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                loader.addMod(mod.get("id").getAsString());
                JsonObject ep = mod.getAsJsonObject("entrypoints");
                if (ep != null && ep.has("client")) for (JsonElement e : ep.getAsJsonArray("client")) entrypoints.add(e.getAsString());
            }
        }
        for (String cls : entrypoints) {
            ((ClientModInitializer) Class.forName(cls).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        for (var l : ClientLifecycleEvents.CLIENT_STARTED.listeners()) l.onClientStarted(mc);
        mc.gui.setScreen(new TitleScreen());
        mc.runTasks();
        return mc;
    }

    private static MouseButtonEvent mouse(double x, double y, int button) {
        return new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0));
    }

    /** Runs one command line; returns what it prints. */
    public static String command(Minecraft mc, String line) throws Exception {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return "";
        String[] a = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        Screen screen = mc.gui.screen();
        switch (a[0]) {
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    mc.tick();
                    mc.gameRenderer.render(); // a frame a tick, as the game draws between ticks
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "move" -> mc.mouseHandler.move(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "click" -> {
                double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]);
                int b = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                mc.mouseHandler.move(x, y);
                if (screen != null) {
                    screen.mouseClicked(mouse(x, y, b), false);
                    if (mc.gui.screen() != null) mc.gui.screen().mouseReleased(mouse(x, y, b));
                } else {
                    int sdl = new int[]{1, 3, 2}[b];
                    mc.mouseHandler.onButton(sdl, true);
                    mc.mouseHandler.onButton(sdl, false);
                }
            }
            case "drag" -> {
                double x1 = Double.parseDouble(a[1]), y1 = Double.parseDouble(a[2]);
                double x2 = Double.parseDouble(a[3]), y2 = Double.parseDouble(a[4]);
                if (screen != null) {
                    screen.mouseClicked(mouse(x1, y1, 0), false);
                    screen.mouseDragged(mouse(x2, y2, 0), x2 - x1, y2 - y1);
                    screen.mouseReleased(mouse(x2, y2, 0));
                }
                mc.mouseHandler.move(x2, y2);
            }
            case "scroll" -> {
                double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), amount = Double.parseDouble(a[3]);
                mc.mouseHandler.move(x, y);
                if (screen != null) screen.mouseScrolled(x, y, 0, amount);
                else mc.mouseHandler.onScroll(amount);
            }
            case "key" -> {
                mc.keyPress(Integer.parseInt(a[1]), true);
                mc.keyPress(Integer.parseInt(a[1]), false);
            }
            case "hold" -> mc.keyPress(Integer.parseInt(a[1]), true);
            case "up" -> mc.keyPress(Integer.parseInt(a[1]), false);
            case "type" -> {
                if (screen != null) for (char c : rest.toCharArray()) screen.charTyped(c);
            }
            case "chat" -> mc.sendChat(rest);
            case "receive" -> mc.receiveGameMessage(Component.literal(rest), false);
            case "receive-key" -> mc.receiveGameMessage(a.length > 2
                    ? Component.translatable(a[1], Component.literal(a[2])) : Component.translatable(a[1]), false);
            case "world" -> mc.startWorld(a.length > 1 ? rest : "New World");
            case "leave" -> mc.disconnectFromWorld(Component.literal("Disconnected"));
            case "give" -> give(mc, a);
            case "effect" -> mc.player.addEffect(a[1], new MobEffectInstance(Holder.direct(new MobEffect(a[1])),
                    Integer.parseInt(a[2]) * 20, a.length > 3 ? Integer.parseInt(a[3]) : 0));
            case "health" -> mc.player.setHealth(Float.parseFloat(a[1]));
            case "hurt" -> mc.player.hurt(a.length > 1 ? Float.parseFloat(a[1]) : 1f);
            case "fire" -> mc.player.setRemainingFireTicks(Integer.parseInt(a[1]) * 20);
            case "pos" -> mc.player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "time" -> mc.level.setClockTime(Long.parseLong(a[1]));
            case "weather" -> mc.level.setWeather(!a[1].equals("clear"), a[1].equals("thunder"));
            case "player" -> mc.addPlayer(new GameProfile(a.length > 2 ? UUID.fromString(a[2])
                    : UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes(StandardCharsets.UTF_8)), a[1]));
            case "attack" -> attack(mc, a.length > 1 ? a[1] : null);
            case "print" -> {
                return print(mc);
            }
            case "shot" -> ImageIO.write(mc.gameRenderer.render(), "png", Path.of(a[1]).toFile());
            case "quit" -> mc.stop();
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        mc.runTasks();
        return "";
    }

    private static ItemStack stack(String id, int count) {
        Item item = Item.BY_ID.get(id.replace("minecraft:", ""));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return new ItemStack(item, count);
    }

    /** give ITEM [COUNT] [SLOT] [ITEM:COUNT,...] */
    private static void give(Minecraft mc, String[] a) {
        ItemStack s = stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
        if (a.length > 4) {
            List<ItemStack> contents = new ArrayList<>();
            for (String e : a[4].split(",")) {
                String[] p = e.split(":");
                contents.add(stack(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 1));
            }
            s.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        }
        Inventory inv = mc.player.getInventory();
        String slot = a.length > 3 ? a[3] : null;
        if (slot == null) {
            for (int i = 0; i < 36; i++) if (inv.getItem(i).isEmpty()) { inv.setItem(i, s); return; }
        } else if (slot.matches("\\d+")) {
            inv.setItem(Integer.parseInt(slot), s);
        } else {
            mc.player.setItemSlot(EquipmentSlot.valueOf(slot.equals("offhand") ? "OFFHAND" : slot.toUpperCase()), s);
        }
    }

    /** Fabric's callback first; when it passes, the hit lands. */
    private static void attack(Minecraft mc, String name) {
        LivingEntity target = null;
        for (AbstractClientPlayer p : mc.level.players()) if (p.getName().getString().equals(name)) target = p;
        if (target == null) {
            target = new Zombie();
            target.setPos(mc.player.getX(), mc.player.getY(), mc.player.getZ() + 3);
            mc.level.entities().add(target);
        }
        for (var l : AttackEntityCallback.EVENT.listeners()) {
            if (l.interact(mc.player, mc.level, InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS) return;
        }
        target.hurt(1f);
    }

    private static String print(Minecraft mc) {
        StringBuilder b = new StringBuilder();
        Screen s = mc.gui.screen();
        b.append("screen: ").append(s == null ? "none" : s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"").append('\n');
        for (String l : mc.gui.chat.lines()) b.append("chat: ").append(l).append('\n');
        Component overlay = mc.gui.hud.overlayMessage();
        b.append("overlay: ").append(overlay == null ? "" : overlay.getString()).append('\n');
        b.append("clipboard: ").append(mc.keyboardHandler.getClipboard()).append('\n');
        b.append("sounds: ").append(String.join(", ", mc.soundsPlayed)).append('\n');
        b.append("fov: ").append(mc.gameRenderer.getFov(1f)).append('\n');
        b.append("opened: ").append(String.join(", ", mc.opened)).append('\n');
        var server = mc.getCurrentServer();
        b.append("server: ").append(server == null ? (mc.hasSingleplayerServer() ? "singleplayer" : "none") : server.name + " (" + server.ip + ")").append('\n');
        b.append("debug: ").append(mc.debugEntries.enabled()).append('\n');
        if (mc.level != null) {
            for (AbstractClientPlayer p : mc.level.players()) {
                ClientAsset.Texture cape = p.getSkin().cape();
                b.append("player: ").append(p.getName().getString()).append(" cape=")
                        .append(cape == null ? "none" : cape instanceof ClientAsset.ResourceTexture r ? r.id().toString() : cape.toString()).append('\n');
            }
        }
        return b.toString();
    }
}
