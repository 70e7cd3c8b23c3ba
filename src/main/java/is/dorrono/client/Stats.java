/*
 * Static session stats shared by the HUD and the input hooks, all stored in plain static fields.
 * onClick and onButton record mouse buttons 1 and 3, and onAttack updates combo, reach and the
 * last target on each client-side hit. tick derives speed, breaks the combo when the player is
 * hurt and expires stale combo or reach values. Readers such as leftCps trim their click queues
 * lazily as they read them. The timing rules compare against the current wall-clock time: 3 s for
 * a combo, 4 s for reach, 10 s for the target and 1 s for CPS.
 */
package is.dorrono.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Live stats fed by client hooks + ticked client-side: CPS, tracked target, combo,
    reach, speed, inventory counts, session time. */
public final class Stats {
    private Stats() {}

    /**
     * Click timestamps in milliseconds, oldest first; entries are only removed when count() reads
     * the deque.
     */
    private static final Deque<Long> LEFT = new ArrayDeque<>();
    private static final Deque<Long> RIGHT = new ArrayDeque<>();

    // ---- Combo ----
    public static final long SESSION_START = System.currentTimeMillis();
    public static int combo = 0;
    private static long lastComboHit = 0;
    // ---- Reach (last hit distance, eye to approximate bounding-box edge) ----
    public static double lastReach = -1;
    private static long lastReachTime = 0;
    // ---- Speed (blocks/sec) ----
    public static double speed = 0;
    private static double lastX, lastZ;
    private static boolean hasLast = false;
    private static int lastHurtTime = 0;
    // ---- Session counters ----
    public static int kills = 0;
    public static int totalHits = 0;
    public static int totalLeftClicks = 0;
    public static int maxCombo = 0;
    public static Entity lastTarget; public static long lastTargetTime = 0;
    // ---- Held mouse buttons ----
    public static volatile boolean leftDown, rightDown;

    public static void onClick(int button) {
        long now = System.currentTimeMillis();
        // Only buttons 1 and 3 are recorded, and only button 1 adds to totalLeftClicks; other
        // buttons are ignored.
        if (button == 1) { totalLeftClicks++; LEFT.addLast(now); }
        else if (button == 3) { RIGHT.addLast(now); }
    }

    public static void onButton(int button, boolean pressed) {
        if (button == 1) leftDown = pressed;
        else if (button == 3) rightDown = pressed;
    }

    /**
     * Drops timestamps older than one second, then returns how many remain. Example: clicks 1200,
     * 500 and 100 ms ago give a count of 2.
     */
    private static int count(Deque<Long> d) {
        long cutoff = System.currentTimeMillis() - 1000;
        while (!d.isEmpty() && d.peekFirst() < cutoff) d.pollFirst();
        return d.size();
    }

    public static int leftCps() { return count(LEFT); }
    public static int rightCps() { return count(RIGHT); }

    /** Called from the attack-entity callback. */
    public static void onAttack(Player player, Entity target) {
        long now = System.currentTimeMillis();
        // A hit within 3000 ms of the previous one extends the combo; otherwise the combo restarts
        // at 1.
        combo = (now - lastComboHit) < 3000 ? combo + 1 : 1;
        maxCombo = Math.max(maxCombo, combo);
        lastComboHit = now;
        totalHits++;
        lastTarget = target;
        lastTargetTime = now;
        // Eye-to-centre distance minus half the box width approximates the distance to the edge.
        // Example: 3.3 − 0.6/2 = 3.0. A negative result, when the eye is inside the box, is
        // clamped to 0 on the next line.
        lastReach = player.getEyePosition().distanceTo(target.getBoundingBox().getCenter()) - target.getBbWidth() / 2.0;
        if (lastReach < 0) lastReach = 0;
        lastReachTime = now;
    }

    /** Polled from the client tick. */
    public static void tick(Minecraft mc) {
        Player p = mc.player;
        // Clearing hasLast stops the first tick after the player reappears from measuring speed
        // against an old position.
        if (p == null) { hasLast = false; return; }

        // Speed: horizontal blocks/sec
        if (hasLast) {
            double dx = p.getX() - lastX, dz = p.getZ() - lastZ;
            // Horizontal distance moved per tick times 20 gives blocks per second. Example: 0.2
            // blocks in one tick gives 4.0.
            double bps = Math.sqrt(dx * dx + dz * dz) * 20.0;
            // Example of the smoothing: starting at 0 with a steady 4.0, the value goes 1.6 → 2.56
            // → 3.14 …
            speed = speed * 0.6 + bps * 0.4; // light smoothing
        }
        lastX = p.getX(); lastZ = p.getZ(); hasLast = true;

        // Combo breaks when the player takes a hit
        if (p.hurtTime > 0 && lastHurtTime == 0) combo = 0;
        lastHurtTime = p.hurtTime;

        // Combo/reach expire if stale
        if (System.currentTimeMillis() - lastComboHit > 3000) combo = 0;
        // Reach is cleared to -1 once more than 4000 ms have passed since the last hit.
        if (System.currentTimeMillis() - lastReachTime > 4000) lastReach = -1;
    }

    /** Last attacked entity if fresh, else null. */
    public static LivingEntity target() {
        // The target is returned only while it is a living entity that is still alive and was hit
        // less than 10 s ago.
        if (lastTarget instanceof LivingEntity le && le.isAlive()
                && System.currentTimeMillis() - lastTargetTime < 10_000) return le;
        return null;
    }

    public static int countBlocks(Player p) {
        int n = 0;
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            // Adds the stack sizes of every slot that holds a block item.
            if (s.getItem() instanceof BlockItem) n += s.getCount();
        }
        return n;
    }

    public static int countItem(Player p, Item item) {
        int n = 0;
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }

    public static String sessionTime() {
        long s = (System.currentTimeMillis() - SESSION_START) / 1000;
        // Example: 3725 seconds formats as 1:02:05. The hours field is not wrapped.
        return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
