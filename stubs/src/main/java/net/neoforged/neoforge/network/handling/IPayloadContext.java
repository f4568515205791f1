// Stand-in for NeoForge's IPayloadContext: the receiving side's player and its work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    // The host delivers on the receiving side's main thread already, so work runs at once.
    void enqueueWork(Runnable work);
}
