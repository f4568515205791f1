// Stand-in for Epic Fight's LocalPlayerPatch: the client's patch of its own player.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class LocalPlayerPatch extends PlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) {
        super(original);
    }

    @Override
    public boolean isLogicalClient() {
        return true;
    }

    public void playAnimationInClientSide(AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
        // transitionTime is ignored here, while Epic Fight uses it as the blend time into the new
        // animation.
        this.play(animation);
    }
}
