// Stand-in for Epic Fight's ServerPlayerPatch: server animations are mirrored to the client's patch.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    @Override
    public boolean isLogicalClient() {
        return false;
    }

    /**
     * transitionTime is ignored in this stub, whereas Epic Fight uses it as the blend time into
     * the new animation.
     */
    public void playAnimationSynchronized(AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
        this.play(animation);
        PlayerPatch<?> other = this.otherSide();
        if (other != null) {
            other.play(animation);
        }
    }

    @Override
    public void stopPlaying(AnimationAccessor<? extends StaticAnimation> animation) {
        super.stopPlaying(animation);
        PlayerPatch<?> other = this.otherSide();
        if (other != null) {
            other.stopPlaying(animation);
        }
    }
}
