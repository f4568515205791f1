// Stand-in for Epic Fight's StaticAnimation: a named animation, looping or not, for an armature.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class StaticAnimation {
    private final boolean repeat;
    private final AnimationAccessor<? extends StaticAnimation> accessor;

    public StaticAnimation(boolean repeat, AnimationAccessor<? extends StaticAnimation> accessor, Armature armature) {
        this.repeat = repeat;
        this.accessor = accessor;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    @Override
    public String toString() {
        return String.valueOf(this.accessor);
    }
}
