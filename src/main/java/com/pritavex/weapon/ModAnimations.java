/*
 * Registers six biped animations with Epic Fight when its animation registry event fires, storing
 * each accessor in a public static field for other code to play. The handler hands `build` to the
 * event's builder under the btmi namespace, so each path becomes btmi:biped/..., and the fields
 * are assigned only when that callback runs.
 */
package com.pritavex.weapon;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

/**
 * Epic Fight 애니메이션 등록 — HOLD/SHOT/FAN, dash_shot, equal_slash, spear_charge.
 * <p>등록 path 는 btmi:biped/* 형태이다. StaticAnimation + AnimationRegistryEvent.newBuilder + nextAccessor 로 등록한다.
 *
 * 상태·Hold 애니메이션은 repeating, shot·fan 등 1회성 공격 애니메이션은 non-repeating 으로
 * 등록한다. Armature 는 biped 를 사용한다.
 */
@EventBusSubscriber(modid = "btmi")
public final class ModAnimations {
    private ModAnimations() {}

    /**
     * Null until `build` has run, so reading these before animation registry completes yields
     * null.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> COLON_HOLD;
    public static AnimationManager.AnimationAccessor<StaticAnimation> COLON_SHOT;
    public static AnimationManager.AnimationAccessor<StaticAnimation> COLON_FAN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> DASH_SHOT;
    public static AnimationManager.AnimationAccessor<StaticAnimation> EQUAL_SLASH;
    public static AnimationManager.AnimationAccessor<StaticAnimation> SPEAR_CHARGE;

    @SubscribeEvent
    public static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        AnimationManager.addNoWarningModId("btmi");
        // `build` is passed as a callback rather than called here, so the accessors are created
        // whenever the builder invokes it.
        event.newBuilder("btmi", ModAnimations::build);
    }

    private static void build(AnimationManager.AnimationBuilder builder) {
        // The first constructor argument true makes the animation repeat; only colon_hold and
        // spear_charge loop, matching their held or charging states.
        COLON_HOLD = builder.nextAccessor("biped/living/colon_hold",
                accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
        // False plays the animation once per trigger, as for every one-shot attack here.
        COLON_SHOT = builder.nextAccessor("biped/combat/colon_shot",
                accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
        COLON_FAN = builder.nextAccessor("biped/combat/colon_fan",
                accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
        DASH_SHOT = builder.nextAccessor("biped/combat/dash_shot",
                accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
        EQUAL_SLASH = builder.nextAccessor("biped/combat/equal_slash",
                accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
        SPEAR_CHARGE = builder.nextAccessor("biped/combat/spear_charge",
                accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
    }
}
