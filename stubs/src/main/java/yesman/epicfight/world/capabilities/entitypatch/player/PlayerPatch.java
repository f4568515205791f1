// Stand-in for Epic Fight's PlayerPatch: the player's mode and the animation it plays.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private PlayerMode mode = PlayerMode.VANILLA;
    private AnimationAccessor<? extends StaticAnimation> playing;

    protected PlayerPatch(T original) {
        super(original);
        // A patch made after its other side starts from that side's state, as a join sync would.
        PlayerPatch<?> other = this.otherSide();
        if (other != null) {
            this.mode = other.mode;
            this.playing = other.playing;
        }
    }

    /** True for the client's patch; the same player has one patch per side. */
    public abstract boolean isLogicalClient();

    public PlayerPatch<?> otherSide() {
        return EpicFightCapabilities.find(this.getOriginal().getUUID(), !this.isLogicalClient());
    }

    public PlayerMode getPlayerMode() {
        return this.mode;
    }

    public boolean isVanillaMode() {
        return this.mode == PlayerMode.VANILLA;
    }

    public boolean isEpicFightMode() {
        return this.mode == PlayerMode.EPICFIGHT;
    }

    public void toEpicFightMode(boolean synchronize) {
        this.setMode(PlayerMode.EPICFIGHT, synchronize);
    }

    public void toVanillaMode(boolean synchronize) {
        this.setMode(PlayerMode.VANILLA, synchronize);
    }

    private void setMode(PlayerMode mode, boolean synchronize) {
        this.mode = mode;
        PlayerPatch<?> other = this.otherSide();
        if (synchronize && other != null) {
            other.mode = mode;
        }
    }

    public void stopPlaying(AnimationAccessor<? extends StaticAnimation> animation) {
        if (this.playing == animation) {
            this.playing = null;
        }
    }

    protected void play(AnimationAccessor<? extends StaticAnimation> animation) {
        this.playing = animation;
    }


    public enum PlayerMode {
        VANILLA, EPICFIGHT
    }
}
