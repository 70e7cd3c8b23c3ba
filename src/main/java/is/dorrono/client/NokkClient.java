/*
 * Client entry point that loads the saved config into the shared static CONFIG, initializes
 * modules and then registers key mappings, lifecycle, tick, attack, HUD, command, disconnect and
 * chat handlers. CONFIG must be loaded first because the tick handler, the friend commands and the
 * cape setup all read it. Each client tick drains menu-key presses, computes a zoom target from
 * the zoom keys and config, and moves zoomAnim toward it before ticking modules and Ping. The zoom
 * state is shared by three methods: the tick handler writes zoomAnim, onScrollWhileZooming changes
 * scrollZoom, and currentZoom reads zoomAnim.
 */
package is.dorrono.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import is.dorrono.client.cosmetic.CapeManager;
import is.dorrono.client.gui.NokkScreen;
import is.dorrono.client.gui.PauseButtons;
import is.dorrono.client.module.Modules;
import is.dorrono.client.net.PublicWorlds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NokkClient implements ClientModInitializer {
	public static final String MOD_ID = "nokkclient";
	public static final Logger LOGGER = LoggerFactory.getLogger(ClientMode.NAME);

	/**
	 * Assigned once in onInitializeClient and null before that; the friend commands save it to
	 * disk after each change.
	 */
	public static NokkConfig CONFIG;

	private static final KeyMapping.Category CATEGORY =
			KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
	public static KeyMapping zoomKey;
	public static KeyMapping menuKey;

	/**
	 * Zoom value that currentZoom returns; it starts at 1 and is moved toward the target once per
	 * tick.
	 */
	private static float zoomAnim = 1f;
	/** Extra zoom multiplier on top of zoomFactor; 1 = no extra, grows/shrinks with scroll. */
	private static float scrollZoom = 1f;

	@Override public void onInitializeClient() {
		CONFIG = NokkConfig.load();
		Modules.init();

		zoomKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.nokkclient.zoom", InputConstants.Type.KEYBOARD, 6, CATEGORY));
		menuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.nokkclient.menu", InputConstants.Type.KEYBOARD, 229, CATEGORY));

		// Runs once after the client has started, not at mod init. The cape callback's message has
		// its § formatting pairs removed before it is logged.
		ClientLifecycleEvents.CLIENT_STARTED.register(mc -> {
			Modules.syncOptions();
			ServerSetup.ensureServer(mc);
			CapeManager.equip(CONFIG.cape, s -> LOGGER.info("Cape: {}", s.replaceAll("§.", "")));
		});

		ClientTickEvents.END_CLIENT_TICK.register(mc -> {
			// The loop drains every press queued since the last tick, so presses do not carry
			// over. A screen opens only when none is already showing.
			while (menuKey.consumeClick()) {
				if (mc.gui.screen() == null) mc.gui.setScreen(new NokkScreen(null));
			}
			boolean zooming = Modules.ZOOM.isEnabled() && zoomKey.isDown();
			// Resetting here means each new hold starts again from plain zoomFactor, with no
			// leftover scroll multiplier.
			if (!zooming) scrollZoom = 1f; // reset when zoom is released
			float target = zooming ? CONFIG.zoomFactor * scrollZoom : 1f;
			if (Modules.SMOOTH_ZOOM.isEnabled()) {
				// ease toward the target each tick
				zoomAnim += (target - zoomAnim) * 0.5f;
				if (Math.abs(zoomAnim - target) < 0.01f) zoomAnim = target;
			} else {
				zoomAnim = target; // instant, pure hold
			}
			Modules.tick(); // runs enabled module tickers
			Ping.tick(mc);

		});

		// Every melee hit goes through here.
		AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			// Only client-side attacks update stats or play the hit sound. Returning PASS leaves
			// normal attack handling unchanged.
			if (level.isClientSide()) {
				Stats.onAttack(player, entity);
				if (Modules.HIT_SOUND.isEnabled()) player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.6f, 1.6f);
			}
			return InteractionResult.PASS;
		});

		// Added last, so this HUD layer is drawn after the HUD elements registered before it.
		HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MOD_ID, "hud"), NokkHud::render);

		registerFriendCommands();
		PauseButtons.register();
		// Close any public world session when the connection drops.
		ClientPlayConnectionEvents.DISCONNECT.register((h, mc) -> PublicWorlds.close());
		// e4mc's address arrives as a game message.
		ClientReceiveMessageEvents.GAME.register((message, overlay) -> PublicWorlds.onChat(message));

		LOGGER.info("Ice Client hlaðið! {} mods", Modules.ALL.size());
	}

	/** Current zoom multiplier; 1 when not zooming. */
	public static float currentZoom() { return zoomAnim; }

	/** Scroll wheel while zooming adjusts magnification. Returns true if consumed. */
	public static boolean onScrollWhileZooming(double amount) {
		// All four checks must pass; otherwise it returns false and the scroll is handled
		// normally. The null check covers calls made before Modules is initialized.
		if (Modules.ZOOM == null || !Modules.ZOOM.isEnabled() || !Modules.SCROLL_ZOOM.isEnabled() || !zoomKey.isDown()) return false;
		// Each notch multiplies or divides by 1.2, clamped to 0.5–8. An amount of zero counts as
		// scrolling down. Example: 1 → 1.2 → 1.44, and with zoomFactor 4 the target becomes 5.76.
		scrollZoom = (float) Math.max(0.5, Math.min(8.0, scrollZoom * (amount > 0 ? 1.2 : 1 / 1.2)));
		return true;
	}

	private static void msg(CommandContext<FabricClientCommandSource> ctx, String s) {
		// §r after the tag resets formatting, so the tag's colour does not run into the message.
		ctx.getSource().sendFeedback(Component.literal(ClientMode.TAG + " §r" + s));
	}

	private void registerFriendCommands() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
				ClientCommands.literal("friend")
						.then(ClientCommands.literal("add").then(ClientCommands.argument("name", StringArgumentType.word()).executes(ctx -> {
							String name = StringArgumentType.getString(ctx, "name");
							// isFriend ignores case, so a name that differs only in case counts as
							// a duplicate; the config is saved only when a name is actually added.
							if (CONFIG.isFriend(name)) msg(ctx, "§e" + name + " er nú þegar vinur.");
							else { CONFIG.friends.add(name); CONFIG.save(); msg(ctx, "§a" + name + " bætt við sem vin!"); }
							return 1;
						})))
						.then(ClientCommands.literal("remove").then(ClientCommands.argument("name", StringArgumentType.word()).executes(ctx -> {
							String name = StringArgumentType.getString(ctx, "name");
							// The match ignores case, so every case variant of the name is
							// removed. The config is saved even when nothing was removed.
							boolean removed = CONFIG.friends.removeIf(f -> f.equalsIgnoreCase(name));
							CONFIG.save();
							msg(ctx, removed ? "§c" + name + " fjarlægður úr vinum." : "§e" + name + " er ekki vinur.");
							return 1;
						})))
						.then(ClientCommands.literal("list").executes(ctx -> {
							// An empty set shows a usage hint; otherwise it shows the count
							// followed by the names joined with commas.
							msg(ctx, CONFIG.friends.isEmpty() ? "§7Engir vinir enn. Notaðu /friend add <nafn>"
									: "§bVinir (" + CONFIG.friends.size() + "): §f" + String.join(", ", CONFIG.friends));
							return 1;
						}))));
	}
}
