// Stand-in for Minecraft's Options: the game's options, saved in options.txt as "key:value" lines.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.level.ParticleStatus;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.ChatVisiblity;

public class Options {
    private final Path file;
    private final Map<String, String> raw = new LinkedHashMap<>();
    private final Map<String, OptionInstance<?>> options = new LinkedHashMap<>();

    public boolean startedCleanly = true;
    public boolean skipMultiplayerWarning;
    private PreferredGraphicsApi preferredGraphicsBackendFromStartup;

    /**
     * Bindings here are fixed codes that are neither read from nor written to options.txt;
     * Minecraft loads and saves each binding as a key_ entry.
     */
    public final KeyMapping keyUp = key("key.forward", 26);
    public final KeyMapping keyLeft = key("key.left", 4);
    public final KeyMapping keyDown = key("key.back", 22);
    public final KeyMapping keyRight = key("key.right", 7);
    public final KeyMapping keyJump = key("key.jump", 44);
    public final KeyMapping keyShift = key("key.sneak", 225);
    public final KeyMapping keyInventory = key("key.inventory", 8);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 1, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 3, KeyMapping.Category.GAMEPLAY);

    private static KeyMapping key(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, code, KeyMapping.Category.GAMEPLAY);
    }

    public Options(Minecraft mc, File gameDir) {
        this.file = gameDir.toPath().resolve("options.txt");
        load();
    }

    @SuppressWarnings("unchecked")
    private <T> OptionInstance<T> o(String key, T def) {
        // Each option is created on first access and parsed from the raw text at that moment,
        // while Minecraft builds every option in its constructor. An option never requested here
        // keeps only its raw line, which save writes back unchanged.
        return (OptionInstance<T>) options.computeIfAbsent(key, k -> {
            OptionInstance<T> i = new OptionInstance<>(def);
            if (raw.containsKey(k)) i.parse(raw.get(k));
            return i;
        });
    }

    public void load() {
        raw.clear();
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    int c = line.indexOf(':');
                    if (c > 0) raw.put(line.substring(0, c), line.substring(c + 1));
                }
            }
        } catch (IOException ignored) {}
        for (var e : options.entrySet()) if (raw.containsKey(e.getKey())) e.getValue().parse(raw.get(e.getKey()));
        startedCleanly = !"false".equals(raw.get("startedCleanly"));
        skipMultiplayerWarning = "true".equals(raw.get("skipMultiplayerWarning"));
        preferredGraphicsBackendFromStartup = preferredGraphicsBackend().get();
    }

    public void save() {
        Map<String, String> out = new LinkedHashMap<>(raw);
        out.put("startedCleanly", String.valueOf(startedCleanly));
        out.put("skipMultiplayerWarning", String.valueOf(skipMultiplayerWarning));
        // Values go through String.valueOf, so enums are written as constant names and read back
        // by valueOf. Minecraft writes each option through its own codec, often as an id or a
        // lowercase name, so such values from the game fail to parse here and keep the default.
        options.forEach((k, v) -> out.put(k, String.valueOf(v.get())));
        StringBuilder b = new StringBuilder();
        out.forEach((k, v) -> b.append(k).append(':').append(v).append('\n'));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, b.toString());
        } catch (IOException e) {
            // A write failure throws in this stub; Minecraft's save logs it and returns.
            throw new RuntimeException(e);
        }
    }

    /** The graphics backend changes only at the next start. */
    public boolean isRestartRequiredToApplyVideoSettings() {
        return preferredGraphicsBackend().get() != preferredGraphicsBackendFromStartup;
    }

    public OptionInstance<PreferredGraphicsApi> preferredGraphicsBackend() { return o("preferredGraphicsBackend", PreferredGraphicsApi.DEFAULT); }
    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource s) { return o("soundCategory_" + s.name().toLowerCase(Locale.ROOT), 1.0); }

    public OptionInstance<Boolean> toggleCrouch() { return o("toggleCrouch", false); }
    public OptionInstance<Boolean> bobView() { return o("bobView", true); }
    public OptionInstance<Boolean> vignette() { return o("vignette", true); }
    public OptionInstance<Boolean> hideLightningFlash() { return o("hideLightningFlashes", false); }
    public OptionInstance<Boolean> hideSplashTexts() { return o("hideSplashTexts", false); }
    public OptionInstance<Boolean> showAutosaveIndicator() { return o("showAutosaveIndicator", true); }
    public OptionInstance<Boolean> entityShadows() { return o("entityShadows", true); }
    public OptionInstance<Boolean> ambientOcclusion() { return o("ao", true); }
    public OptionInstance<Boolean> cutoutLeaves() { return o("cutoutLeaves", true); }
    public OptionInstance<Boolean> enableVsync() { return o("enableVsync", true); }
    public OptionInstance<Boolean> showSubtitles() { return o("showSubtitles", false); }
    public OptionInstance<Boolean> directionalAudio() { return o("directionalAudio", false); }
    public OptionInstance<Boolean> highContrast() { return o("highContrast", false); }
    public OptionInstance<Boolean> highContrastBlockOutline() { return o("highContrastBlockOutline", false); }
    public OptionInstance<Boolean> darkMojangStudiosBackground() { return o("darkMojangStudiosBackground", false); }
    public OptionInstance<Boolean> chatColors() { return o("chatColors", true); }
    public OptionInstance<Boolean> chatLinks() { return o("chatLinks", true); }
    public OptionInstance<Boolean> chatLinksPrompt() { return o("chatLinksPrompt", true); }
    public OptionInstance<Boolean> onlyShowSecureChat() { return o("onlyShowSecureChat", false); }
    public OptionInstance<Boolean> autoSuggestions() { return o("autoSuggestions", true); }
    public OptionInstance<Boolean> autoJump() { return o("autoJump", false); }
    public OptionInstance<Boolean> toggleAttack() { return o("toggleAttack", false); }
    public OptionInstance<Boolean> toggleUse() { return o("toggleUse", false); }
    public OptionInstance<Boolean> invertMouseY() { return o("invertYMouse", false); }
    public OptionInstance<Boolean> invertMouseX() { return o("invertXMouse", false); }
    public OptionInstance<Boolean> discreteMouseScroll() { return o("discrete_mouse_scroll", false); }
    public OptionInstance<Boolean> reducedDebugInfo() { return o("reducedDebugInfo", false); }
    public OptionInstance<Boolean> hideMatchedNames() { return o("hideMatchedNames", true); }
    public OptionInstance<Boolean> realmsNotifications() { return o("realmsNotifications", true); }
    public OptionInstance<Boolean> allowServerListing() { return o("allowServerListing", true); }
    public OptionInstance<Boolean> inGameNotification() { return o("inGameNotification", true); }
    public OptionInstance<Boolean> narratorHotkey() { return o("narratorHotkey", true); }
    public OptionInstance<Boolean> rotateWithMinecart() { return o("rotateWithMinecart", true); }
    public OptionInstance<Boolean> ctrlClickEmulatesRightClick() { return o("ctrlClickEmulatesRightClick", false); }
    public OptionInstance<Boolean> operatorItemsTab() { return o("operatorItemsTab", false); }
    public OptionInstance<Boolean> quitShortcuts() { return o("quitShortcuts", true); }
    public OptionInstance<Boolean> allowCursorChanges() { return o("allowCursorChanges", true); }
    public OptionInstance<Boolean> fullscreen() { return o("fullscreen", false); }
    public OptionInstance<Boolean> improvedTransparency() { return o("improvedTransparency", true); }

    public OptionInstance<Double> damageTiltStrength() { return o("damageTiltStrength", 1.0); }
    public OptionInstance<Double> fovEffectScale() { return o("fovEffectScale", 1.0); }
    public OptionInstance<Double> darknessEffectScale() { return o("darknessEffectScale", 1.0); }
    public OptionInstance<Double> textBackgroundOpacity() { return o("textBackgroundOpacity", 0.5); }
    public OptionInstance<Double> glintStrength() { return o("glintStrength", 0.75); }
    public OptionInstance<Double> glintSpeed() { return o("glintSpeed", 0.5); }
    public OptionInstance<Double> screenEffectScale() { return o("screenEffectScale", 1.0); }
    public OptionInstance<Double> panoramaSpeed() { return o("panoramaScrollSpeed", 1.0); }
    public OptionInstance<Double> chatScale() { return o("chatScale", 1.0); }
    public OptionInstance<Double> chatWidth() { return o("chatWidth", 1.0); }
    public OptionInstance<Double> chatHeightUnfocused() { return o("chatHeightUnfocused", 0.4436619718309859); }
    public OptionInstance<Double> chatLineSpacing() { return o("chatLineSpacing", 0.0); }
    public OptionInstance<Double> chatOpacity() { return o("chatOpacity", 1.0); }
    public OptionInstance<Double> notificationDisplayTime() { return o("notificationDisplayTime", 1.0); }
    public OptionInstance<Double> sensitivity() { return o("mouseSensitivity", 0.5); }
    public OptionInstance<Double> mouseWheelSensitivity() { return o("mouseWheelSensitivity", 1.0); }
    public OptionInstance<Double> entityDistanceScaling() { return o("entityDistanceScaling", 1.0); }
    public OptionInstance<Double> chunkSectionFadeInTime() { return o("chunkSectionFadeInTime", 0.75); }

    public OptionInstance<Integer> menuBackgroundBlurriness() { return o("menuBackgroundBlurriness", 5); }
    public OptionInstance<Integer> framerateLimit() { return o("maxFps", 120); }
    public OptionInstance<Integer> biomeBlendRadius() { return o("biomeBlendRadius", 2); }
    public OptionInstance<Integer> mipmapLevels() { return o("mipmapLevels", 4); }
    public OptionInstance<Integer> fov() { return o("fov", 70); }
    public OptionInstance<Integer> renderDistance() { return o("renderDistance", 12); }
    public OptionInstance<Integer> simulationDistance() { return o("simulationDistance", 12); }
    public OptionInstance<Integer> maxAnisotropyBit() { return o("maxAnisotropyBit", 2); }
    public OptionInstance<Integer> guiScale() { return o("guiScale", 0); }

    public OptionInstance<CloudStatus> cloudStatus() { return o("renderClouds", CloudStatus.FANCY); }
    public OptionInstance<ParticleStatus> particles() { return o("particles", ParticleStatus.ALL); }
    public OptionInstance<MusicToastDisplayState> musicToast() { return o("musicToast", MusicToastDisplayState.PAUSE_AND_TOAST); }
    public OptionInstance<AttackIndicatorStatus> attackIndicator() { return o("attackIndicator", AttackIndicatorStatus.CROSSHAIR); }
    public OptionInstance<ChatVisiblity> chatVisibility() { return o("chatVisibility", ChatVisiblity.FULL); }
    public OptionInstance<HumanoidArm> mainHand() { return o("mainHand", HumanoidArm.RIGHT); }
    public OptionInstance<InactivityFpsLimit> inactivityFpsLimit() { return o("inactivityFpsLimit", InactivityFpsLimit.AFK); }
    public OptionInstance<PrioritizeChunkUpdates> prioritizeChunkUpdates() { return o("prioritizeChunkUpdates", PrioritizeChunkUpdates.NONE); }
}
