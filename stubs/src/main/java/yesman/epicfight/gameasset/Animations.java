// Stand-in for Epic Fight's built-in animations, registered under its own namespace.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.types.StaticAnimation;

public final class Animations {
    private static final AnimationBuilder BUILDER;

    static {
        AnimationManager.addNoWarningModId("epicfight");
        BUILDER = new AnimationBuilder("epicfight");
    }

    public static final AnimationAccessor<StaticAnimation> BIPED_CROSSBOW_SHOT = of("biped/crossbow_shot");
    public static final AnimationAccessor<StaticAnimation> BIPED_CROSSBOW_RELOAD = of("biped/crossbow_reload");
    public static final AnimationAccessor<StaticAnimation> BIPED_JAVELIN_THROW = of("biped/javelin_throw");
    public static final AnimationAccessor<StaticAnimation> EVOKER_CAST_SPELL = of("biped/evoker_cast_spell");
    public static final AnimationAccessor<StaticAnimation> VINDICATOR_SWING_AXE2 = of("biped/vindicator_swing_axe2");
    public static final AnimationAccessor<StaticAnimation> SPEAR_TWOHAND_AUTO1 = of("biped/spear_twohand_auto1");
    public static final AnimationAccessor<StaticAnimation> STEEL_WHIRLWIND = of("biped/steel_whirlwind");
    public static final AnimationAccessor<StaticAnimation> SWEEPING_EDGE = of("biped/sweeping_edge");

    private Animations() {
    }

    private static AnimationAccessor<StaticAnimation> of(String path) {
        // Every animation here is a plain non-looping StaticAnimation on the biped armature, while
        // Epic Fight builds several of these, such as SWEEPING_EDGE, as attack animations.
        return BUILDER.nextAccessor(path, accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
    }
}
