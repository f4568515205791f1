// Stand-in for Epic Fight's combo-attack event: a player's basic attack, which a listener may cancel.
package yesman.epicfight.api.event.types.player;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ComboAttackEvent {
    private final ServerPlayerPatch playerPatch;
    private boolean canceled;

    public ComboAttackEvent(ServerPlayerPatch playerPatch) {
        this.playerPatch = playerPatch;
    }

    public ServerPlayerPatch getPlayerPatch() {
        return this.playerPatch;
    }

    public void cancel() {
        this.canceled = true;
    }

    public boolean isCanceled() {
        return this.canceled;
    }
}
