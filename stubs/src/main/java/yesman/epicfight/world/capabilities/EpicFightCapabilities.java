// Stand-in for Epic Fight's capability lookup: one patch per player and side, made on first use.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class EpicFightCapabilities {
    private static final Map<String, PlayerPatch<?>> PATCHES = new HashMap<>();

    private EpicFightCapabilities() {
    }

    public static ServerPlayerPatch getServerPlayerPatch(ServerPlayer player) {
        return patch(player, false, ServerPlayerPatch::new);
    }

    public static LocalPlayerPatch getLocalPlayerPatch(LocalPlayer player) {
        return patch(player, true, LocalPlayerPatch::new);
    }

    public static LocalPlayerPatch getCachedLocalPlayerPatch() {
        Minecraft mc = Minecraft.getInstance();
        return mc == null || mc.player == null ? null : getLocalPlayerPatch(mc.player);
    }

    /** Host side: the patch already made for this player and side, or null. */
    public static PlayerPatch<?> find(UUID uuid, boolean client) {
        return PATCHES.get(key(uuid, client));
    }

    /** Host side: forget every patch (a new game). */
    public static void reset() {
        PATCHES.clear();
    }

    private static String key(UUID uuid, boolean client) {
        return uuid + (client ? ":client" : ":server");
    }

    @SuppressWarnings("unchecked")
    private static <P extends Player, T extends PlayerPatch<P>> T patch(P player, boolean client, Function<P, T> factory) {
        if (player == null) {
            return null;
        }
        PlayerPatch<?> patch = find(player.getUUID(), client);
        // A new player object under the same id gets a fresh patch.
        if (patch == null || patch.getOriginal() != player) {
            patch = factory.apply(player);
            PATCHES.put(key(player.getUUID(), client), patch);
        }
        return (T) patch;
    }
}
