// Stand-in for Minecraft's Minecraft: the client, its world and session, its input and its task queue.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Services;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Options options;
    public final Gui gui;
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    /** Host record for the launcher's print: sounds played, links and folders opened. */
    public final List<String> soundsPlayed = new ArrayList<>();
    public final List<String> opened = new ArrayList<>();

    private final Window window;
    private final User user;
    private final Services services = new Services(new MinecraftSessionService());
    private final LanguageManager languageManager = new LanguageManager();
    private final PackRepository packRepository = new PackRepository();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private ClientPacketListener connection;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;
    private CommandDispatcher<FabricClientCommandSource> commands;
    private volatile boolean running = true;

    public Minecraft(Path gameDirectory, User user, int width, int height) {
        instance = this;
        // The GUI scale is fixed at 2 in this stub; Minecraft computes it from the guiScale option
        // and the window size.
        this.window = new Window(width, height, 2);
        this.gameDirectory = gameDirectory;
        this.user = user;
        this.options = new Options(this, gameDirectory.toFile());
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }
    public User getUser() { return user; }
    public Services services() { return services; }
    public LanguageManager getLanguageManager() { return languageManager; }
    public PackRepository getResourcePackRepository() { return packRepository; }
    public ClientPacketListener getConnection() { return connection; }
    public ServerData getCurrentServer() { return currentServer; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    /** Frames are drawn on demand; the stand-in reports a steady rate. */
    public int getFps() { return 60; }
    public long getFrameTimeNs() { return 1_000_000_000L / getFps(); }

    /** Runs the task on the client thread: at once there, else before the next command or tick. */
    public void execute(Runnable r) {
        if (Thread.currentThread() == thread) r.run();
        else tasks.add(r);
    }

    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    public void stop() { running = false; }
    public boolean isRunning() { return running; }

    // ---- worlds and sessions ----

    private void join(ClientPacketListener c, ServerData server) {
        if (level != null) disconnectFromWorld(Component.literal("Switching worlds"));
        level = new ClientLevel(Level.OVERWORLD);
        GameProfile me = new GameProfile(user.getProfileId(), user.getName());
        player = new LocalPlayer(me);
        player.setPos(0.5, 64, 0.5);
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        level.entities().add(player);
        gameMode = new MultiPlayerGameMode();
        connection = c;
        connection.addPlayer(me);
        currentServer = server;
        gui.setScreen(null);
    }

    /** A new singleplayer world with its integrated server. */
    public void startWorld(String name) {
        join(new ClientPacketListener("vanilla", 0), null);
        singleplayerServer = new IntegratedServer(new WorldData(name));
    }

    /** A multiplayer session on that server. */
    public void joinServer(ServerData server) {
        join(new ClientPacketListener("Paper", 30), server);
    }

    /** Another player joins: the tab list and the level. */
    public net.minecraft.client.player.RemotePlayer addPlayer(GameProfile profile) {
        var p = new net.minecraft.client.player.RemotePlayer(profile);
        p.setPos(3.5, 64, 0.5);
        level.entities().add(p);
        connection.addPlayer(profile);
        return p;
    }

    public void disconnectFromWorld(Component reason) {
        if (connection != null) {
            for (var l : ClientPlayConnectionEvents.DISCONNECT.listeners()) l.onPlayDisconnect(connection, this);
        }
        if (singleplayerServer != null) singleplayerServer.halt();
        singleplayerServer = null;
        connection = null;
        currentServer = null;
        level = null;
        player = null;
        gameMode = null;
        hitResult = null;
        gui.setScreen(null);
    }

    // ---- messages and commands ----

    /** A game message from the server: Fabric's ALLOW_GAME and GAME, then the chat or the overlay. */
    public void receiveGameMessage(Component message, boolean overlay) {
        // Only ALLOW_GAME and GAME run in this stub; Fabric API also has MODIFY_GAME to rewrite a
        // message and GAME_CANCELED for a blocked one.
        for (var l : ClientReceiveMessageEvents.ALLOW_GAME.listeners()) {
            if (!l.allowReceiveGameMessage(message, overlay)) return;
        }
        for (var l : ClientReceiveMessageEvents.GAME.listeners()) l.onReceiveGameMessage(message, overlay);
        if (overlay) gui.hud.setOverlayMessage(message, false);
        else gui.chat.addMessage(message);
    }

    /** A chat line typed by the player; "/..." runs a client command when one matches. */
    public void sendChat(String text) {
        if (text.startsWith("/")) {
            if (commands == null) {
                commands = new CommandDispatcher<>();
                // Listeners get null as the command build context here; Fabric API passes a
                // CommandBuildContext for registry-backed arguments.
                for (var l : ClientCommandRegistrationCallback.EVENT.listeners()) l.register(commands, null);
            }
            try {
                commands.execute(text.substring(1), new FabricClientCommandSource(this));
            } catch (Exception e) {
                // A line that no client command matches ends as a red error here; in the game,
                // Fabric API sends such a command on to the server.
                gui.chat.addMessage(Component.literal("§c" + e.getMessage()));
            }
            return;
        }
        // Plain chat is only echoed locally in this stub; the game sends it to the server, and the
        // line shown comes back from there.
        if (player != null) gui.chat.addMessage(Component.literal("<" + user.getName() + "> " + text));
    }

    // ---- input and ticks ----

    /** A key went down or up: to the open screen, else to the key mappings (Escape pauses, E opens the inventory). */
    public void keyPress(int key, boolean down) {
        Screen s = gui.screen();
        if (s != null) {
            if (down) s.keyPressed(new KeyEvent(key, 0, 0));
            return;
        }
        KeyMapping.set(InputConstants.Type.KEYBOARD, key, down);
        if (down && player != null && key == Screen.ESCAPE) gui.setScreen(new PauseScreen());
        else if (down && player != null && options.keyInventory.consumeClick()) gui.setScreen(new InventoryScreen(player));
    }

    public void tick() {
        Screen s = gui.screen();
        if (s != null) s.tick();
        if (level != null) level.tick();
        gui.hud.tick();
        for (var l : ClientTickEvents.END_CLIENT_TICK.listeners()) l.onEndTick(this);
        runTasks();
    }
}
