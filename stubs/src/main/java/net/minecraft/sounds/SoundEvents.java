// Stand-in for Minecraft's SoundEvents: the sounds the mod plays; as in 1.21.1 some are holders.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = event("block.amethyst_block.chime");
    /**
     * In this stub these holders are direct and belong to no registry, unlike Minecraft, whose
     * sound holders are references bound to the sound event registry.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(event("item.armor.equip_netherite"));
    public static final SoundEvent BEACON_ACTIVATE = event("block.beacon.activate");
    public static final SoundEvent BELL_BLOCK = event("block.bell.use");
    public static final SoundEvent BELL_RESONATE = event("block.bell.resonate");
    public static final Holder<SoundEvent> CROSSBOW_LOADING_END = Holder.direct(event("item.crossbow.loading_end"));
    public static final Holder<SoundEvent> CROSSBOW_LOADING_START = Holder.direct(event("item.crossbow.loading_start"));
    public static final SoundEvent CROSSBOW_SHOOT = event("item.crossbow.shoot");
    public static final SoundEvent DISPENSER_FAIL = event("block.dispenser.fail");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = event("block.enchantment_table.use");
    public static final SoundEvent ENDERMAN_TELEPORT = event("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = event("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_EYE_DEATH = event("entity.ender_eye.death");
    public static final SoundEvent EVOKER_CAST_SPELL = event("entity.evoker.cast_spell");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = event("entity.firework_rocket.blast");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(event("entity.generic.explode"));
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = event("entity.lightning_bolt.thunder");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = event("item.mace.smash_ground_heavy");
    public static final SoundEvent PLAYER_ATTACK_STRONG = event("entity.player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = event("entity.player.attack.sweep");
    public static final SoundEvent TRIDENT_HIT_GROUND = event("item.trident.hit_ground");
    public static final Holder<SoundEvent> TRIDENT_THROW = Holder.direct(event("item.trident.throw"));
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(event("item.trident.thunder"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(event("ui.button.click"));
    public static final SoundEvent WARDEN_SONIC_BOOM = event("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = event("entity.warden.sonic_charge");

    private SoundEvents() {
    }

    /**
     * Builds each sound without registering it, unlike Minecraft, which enters every vanilla sound
     * into the sound event registry.
     */
    private static SoundEvent event(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
