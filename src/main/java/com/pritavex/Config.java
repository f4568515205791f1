/*
 * Declares the mod's settings as one NeoForge configuration spec. A single static builder collects
 * every entry, and each public field holds the handle for one key, with its default, its allowed
 * range and the comment text attached to that key. Static initializers run from top to bottom, so
 * every entry is registered on the builder before SPEC is built from it at the end of the class.
 * Game code reads current values through the public handles, which are grouped by field-name
 * prefix into tunables for several separate abilities.
 */
package com.pritavex;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only static state, and every member is initialized when the class loads.
 */
public class Config {
    /**
     * Shared mutable builder; each define or defineInRange call adds a key in declaration order,
     * so a field moved below SPEC would be left out of the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * With the defaults of 8 and 60 ticks, a hold must last at least 0.4 s to count and reaches
     * full charge at 3 s, using the 20 ticks per second given in the key's comment.
     */
    public static final ModConfigSpec.IntValue MIN_CHARGE_TICKS = BUILDER
            .comment("释放前右键至少需要按住的时长（刻，20 刻 = 1 秒），低于该值不会触发重击。")
            .defineInRange("minChargeTicks", 8, 0, 1200);

    /**
     * The lower bound is 1 rather than 0, so full charge never takes zero ticks; each key's range
     * is checked on its own, and the spec does not require this value to exceed minChargeTicks.
     */
    public static final ModConfigSpec.IntValue MAX_CHARGE_TICKS = BUILDER
            .comment("达到满蓄力所需的时长（刻）。超过该时长继续按住不会再增强。")
            .defineInRange("maxChargeTicks", 60, 1, 1200);

    /**
     * Together with the maximum multiplier, this sets the damage endpoints at 0.75x and 2.5x of
     * the weapon's normal attack by default; both accept 0.0 up to 100.0.
     */
    public static final ModConfigSpec.DoubleValue MIN_CHARGE_DAMAGE_MULTIPLIER = BUILDER
            .comment("最小蓄力时重击的伤害倍率（1.0 = 武器的常态攻击伤害）。")
            .defineInRange("minChargeDamageMultiplier", 0.75, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue MAX_CHARGE_DAMAGE_MULTIPLIER = BUILDER
            .comment("满蓄力时重击的伤害倍率，也就是重击伤害的上限。")
            .defineInRange("maxChargeDamageMultiplier", 2.5, 0.0, 100.0);

    /**
     * The radius endpoints default to 1.0 and 4.5 blocks, so by default a full-charge sphere is 9
     * blocks across against 2 for a minimal one, 4.5 times as wide.
     */
    public static final ModConfigSpec.DoubleValue MIN_CHARGE_RADIUS = BUILDER
            .comment("最小蓄力时破坏区域（球体）的半径，单位为格。")
            .defineInRange("minChargeRadius", 1.0, 0.0, 64.0);

    public static final ModConfigSpec.DoubleValue MAX_CHARGE_RADIUS = BUILDER
            .comment("满蓄力时破坏区域的半径（格），也就是破坏规模的上限。")
            .defineInRange("maxChargeRadius", 4.5, 0.0, 64.0);

    public static final ModConfigSpec.BooleanValue BREAK_BLOCKS = BUILDER
            .comment("重击命中世界时是否破坏附近的方块。")
            .define("breakBlocks", true);

    /**
     * Defaults to false; its key comment notes that turning drops off greatly reduces lag during
     * large-scale breaking.
     */
    public static final ModConfigSpec.BooleanValue DROP_BLOCKS = BUILDER
            .comment("被破坏的方块是否掉落物品。关闭可显著降低大规模破坏时的卡顿。")
            .define("dropBlocks", false);

    public static final ModConfigSpec.IntValue MAX_BLOCKS_BROKEN = BUILDER
            .comment("单次重击最多可破坏的方块数量上限。")
            .defineInRange("maxBlocksBroken", 512, 0, 100_000);

    public static final ModConfigSpec.BooleanValue SCREEN_SHAKE = BUILDER
            .comment("重击是否让附近玩家的镜头震动。")
            .define("screenShake", true);

    public static final ModConfigSpec.DoubleValue SHAKE_STRENGTH = BUILDER
            .comment("镜头震动的基础强度，单位为角度。")
            .defineInRange("shakeStrength", 6.0, 0.0, 45.0);

    public static final ModConfigSpec.DoubleValue EXCLAMATION_HOMERUN_DAMAGE = BUILDER
            .comment("全垒打对扇形范围内每个目标造成的伤害。")
            .defineInRange("exclamationHomeRunDamage", 26.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue EXCLAMATION_HOMERUN_RADIUS = BUILDER
            .comment("全垒打的扇形半径（格）。")
            .defineInRange("exclamationHomeRunRadius", 6.0, 0.0, 32.0);

    public static final ModConfigSpec.DoubleValue EXCLAMATION_HOMERUN_KNOCKBACK = BUILDER
            .comment("全垒打把目标向外击飞的水平速度。")
            .defineInRange("exclamationHomeRunKnockback", 2.0, 0.0, 20.0);

    /**
     * Cooldowns share the 0 to 7200 tick range, which runs from no cooldown up to six minutes; the
     * default of 160 ticks is 8 seconds.
     */
    public static final ModConfigSpec.IntValue EXCLAMATION_HOMERUN_COOLDOWN = BUILDER
            .comment("全垒打的冷却时间（刻）。")
            .defineInRange("exclamationHomeRunCooldown", 160, 0, 7200);

    public static final ModConfigSpec.DoubleValue DASH_ORB_DAMAGE = BUILDER
            .comment("右键射出光球造成的伤害。")
            .defineInRange("dashOrbDamage", 20.0, 0.0, 1000.0);

    public static final ModConfigSpec.IntValue DASH_ORB_COOLDOWN_TICKS = BUILDER
            .comment("射出光球后的冷却时间（刻）。")
            .defineInRange("dashOrbCooldownTicks", 14, 0, 1200);

    /**
     * Unlike minChargeTicks for the heavy strike, the key comment says a shorter hold still
     * triggers the slash at its weakest power; the defaults of 10 and 40 ticks are 0.5 s and 2 s.
     */
    public static final ModConfigSpec.IntValue DASH_MIN_CHARGE_TICKS = BUILDER
            .comment("劈砍伤害开始随蓄力增长的起点（刻）。低于该值时仍会发动劈砍，但只有最弱的威力。")
            .defineInRange("dashMinChargeTicks", 10, 0, 1200);

    public static final ModConfigSpec.IntValue DASH_MAX_CHARGE_TICKS = BUILDER
            .comment("达到满蓄力所需的按住时长（刻），也就是蓄力上限。")
            .defineInRange("dashMaxChargeTicks", 40, 1, 1200);

    public static final ModConfigSpec.DoubleValue DASH_MAX_DAMAGE_MULTIPLIER = BUILDER
            .comment("满蓄力时劈砍的伤害倍率（相对武器的常态攻击伤害）。")
            .defineInRange("dashMaxDamageMultiplier", 3.0, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue DASH_MAX_SLASH_RADIUS = BUILDER
            .comment("满蓄力时劈砍的作用半径（格），也就是范围上限。")
            .defineInRange("dashMaxSlashRadius", 3.5, 0.0, 64.0);

    public static final ModConfigSpec.IntValue DEATH_SIGN_SABER_TICKS = BUILDER
            .comment("左键攻击后，示亡号前端的光剑保持展开的时长（刻）。")
            .defineInRange("deathSignSaberTicks", 40, 1, 1200);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_RAM_DAMAGE = BUILDER
            .comment("悬浮实体突刺冲撞时对单个目标造成的伤害。")
            .defineInRange("deathSignRamDamage", 12.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_LASER_DAMAGE = BUILDER
            .comment("激光弹命中造成的伤害。")
            .defineInRange("deathSignLaserDamage", 6.0, 0.0, 1000.0);

    /**
     * The default of 4 ticks gives five laser shots per second of continuous holding; the minimum
     * of 1 allows at most one per tick, or 20 per second.
     */
    public static final ModConfigSpec.IntValue DEATH_SIGN_LASER_INTERVAL = BUILDER
            .comment("持续右键时，每多少刻射出一枚激光弹。")
            .defineInRange("deathSignLaserInterval", 4, 1, 200);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_EXPLOSION_RADIUS = BUILDER
            .comment("示亡号引爆时产生的爆炸半径（格）。")
            .defineInRange("deathSignExplosionRadius", 6.0, 0.0, 64.0);

    public static final ModConfigSpec.BooleanValue DEATH_SIGN_EXPLOSION_BREAKS_BLOCKS = BUILDER
            .comment("引爆的爆炸是否破坏方块。")
            .define("deathSignExplosionBreaksBlocks", true);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_KNELL_DAMAGE = BUILDER
            .comment("丧钟落点中心造成的伤害。")
            .defineInRange("deathSignKnellDamage", 22.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_KNELL_ARM_DAMAGE = BUILDER
            .comment("光之十字四条臂造成的伤害。")
            .defineInRange("deathSignKnellArmDamage", 12.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_KNELL_RADIUS = BUILDER
            .comment("丧钟落点中心的伤害半径（格），十字臂从中心向外延伸。")
            .defineInRange("deathSignKnellRadius", 3.0, 0.0, 32.0);

    public static final ModConfigSpec.DoubleValue DEATH_SIGN_KNELL_ARM_LENGTH = BUILDER
            .comment("光之十字每条臂的长度（格）。")
            .defineInRange("deathSignKnellArmLength", 6.0, 0.0, 32.0);

    public static final ModConfigSpec.IntValue DEATH_SIGN_KNELL_COOLDOWN = BUILDER
            .comment("丧钟的冷却时间（刻）。")
            .defineInRange("deathSignKnellCooldown", 200, 0, 7200);

    /**
     * A fraction, not a percentage: the key comment reads 0.5 as +50%, so with the default
     * deathSignLaserDamage of 6.0 this describes 9.0 per marked hit.
     */
    public static final ModConfigSpec.DoubleValue DEATH_SIGN_KNELL_MARK_BONUS = BUILDER
            .comment("亡印使激光弹伤害提高的比例（0.5 表示 +50%）。")
            .defineInRange("deathSignKnellMarkBonus", 0.5, 0.0, 10.0);

    public static final ModConfigSpec.DoubleValue DUAL_STRIKETHROUGH_DAMAGE = BUILDER
            .comment("删除线对范围内每个目标造成的伤害。")
            .defineInRange("dualStrikethroughDamage", 24.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue DUAL_STRIKETHROUGH_RADIUS = BUILDER
            .comment("删除线的伤害半径（格）。")
            .defineInRange("dualStrikethroughRadius", 8.0, 0.0, 32.0);

    public static final ModConfigSpec.IntValue DUAL_STRIKETHROUGH_COOLDOWN = BUILDER
            .comment("删除线的冷却时间（刻）。")
            .defineInRange("dualStrikethroughCooldown", 220, 0, 7200);

    public static final ModConfigSpec.DoubleValue DUAL_SPEAR_DAMAGE = BUILDER
            .comment("删除线触发斩杀后，投掷长矛造成的伤害。")
            .defineInRange("dualSpearDamage", 40.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue DUAL_SPEAR_RANGE = BUILDER
            .comment("投掷长矛的贯穿距离（格）。")
            .defineInRange("dualSpearRange", 24.0, 1.0, 64.0);

    /**
     * Per the key comment, this damage is added on top of dualSpearDamage for each qualifying
     * kill; with the defaults, two such kills describe 40 + 2 × 15 = 70.
     */
    public static final ModConfigSpec.DoubleValue DUAL_SPEAR_DAMAGE_PER_KILL = BUILDER
            .comment("删除线投矛时，每有一个被斧斩击杀的浮空单位，额外增加的伤害。")
            .defineInRange("dualSpearDamagePerKill", 15.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue EQUAL_SLASH_DAMAGE = BUILDER
            .comment("等号的断界伤害。")
            .defineInRange("equalSlashDamage", 22.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue EQUAL_SLASH_RADIUS = BUILDER
            .comment("断界的扇形半径（格）。")
            .defineInRange("equalSlashRadius", 4.5, 0.0, 32.0);

    public static final ModConfigSpec.IntValue EQUAL_SLASH_COOLDOWN = BUILDER
            .comment("断界的冷却时间（刻）。")
            .defineInRange("equalSlashCooldown", 160, 0, 7200);

    public static final ModConfigSpec.DoubleValue SLASH_THRUST_DAMAGE = BUILDER
            .comment("斜杠的贯穿线伤害。")
            .defineInRange("slashThrustDamage", 18.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue SLASH_THRUST_RANGE = BUILDER
            .comment("贯穿线的距离（格）。")
            .defineInRange("slashThrustRange", 10.0, 1.0, 64.0);

    public static final ModConfigSpec.IntValue SLASH_THRUST_COOLDOWN = BUILDER
            .comment("贯穿线的冷却时间（刻）。")
            .defineInRange("slashThrustCooldown", 140, 0, 7200);

    public static final ModConfigSpec.IntValue COLON_FAN_COOLDOWN = BUILDER
            .comment("六发齐射的冷却时间（刻）。")
            .defineInRange("colonFanCooldown", 200, 0, 7200);

    public static final ModConfigSpec.IntValue COLON_FAN_INTERVAL = BUILDER
            .comment("六发齐射时每两发之间的间隔（刻）。")
            .defineInRange("colonFanInterval", 2, 1, 40);

    /**
     * Measured in radians; the default 0.035 is about 2 degrees of extra maximum spread added per
     * shot.
     */
    public static final ModConfigSpec.DoubleValue COLON_FAN_SPREAD = BUILDER
            .comment("六发齐射时每发额外增加的最大散布角（弧度）。")
            .defineInRange("colonFanSpread", 0.035, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue COLON_BULLET_DAMAGE = BUILDER
            .comment("普通子弹命中的基础伤害。")
            .defineInRange("colonBulletDamage", 7.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue COLON_PIERCING_DAMAGE = BUILDER
            .comment("穿甲弹对单个目标造成的伤害。")
            .defineInRange("colonPiercingDamage", 15.0, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue COLON_EXPLOSION_RADIUS = BUILDER
            .comment("高爆弹爆炸的半径（格）。")
            .defineInRange("colonExplosionRadius", 4.5, 0.0, 64.0);

    public static final ModConfigSpec.BooleanValue COLON_EXPLOSION_BREAKS_BLOCKS = BUILDER
            .comment("高爆弹的爆炸是否破坏方块。")
            .define("colonExplosionBreaksBlocks", true);

    /**
     * The only integer radius in the class, so the incendiary area can be set only in whole
     * blocks, from 0 to 16.
     */
    public static final ModConfigSpec.IntValue COLON_INCENDIARY_RADIUS = BUILDER
            .comment("燃烧弹点火区域的半径（格）。")
            .defineInRange("colonIncendiaryRadius", 3, 0, 16);

    public static final ModConfigSpec.DoubleValue COLON_CRYO_RADIUS = BUILDER
            .comment("冰霜弹影响区域的半径（格）。")
            .defineInRange("colonCryoRadius", 3.5, 0.0, 32.0);

    /**
     * The lower bound of 1 keeps paralysis at least one tick long; the default of 120 ticks is 6
     * seconds.
     */
    public static final ModConfigSpec.IntValue COLON_PARALYSIS_TICKS = BUILDER
            .comment("麻痹弹使目标僵直的时长（刻）。")
            .defineInRange("colonParalysisTicks", 120, 1, 1200);

    /**
     * Built last, so every field above has already registered on BUILDER; it is package-private,
     * so only classes in com.pritavex can reach the finished spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

}
