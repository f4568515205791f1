/*
 * Gives the recall item two controls. A sneaking right-click passes to DeathSignHandler.toggleBoth
 * on the server, which recalls the sentinel. A plain right-click starts a hold, and while it lasts
 * onUseTick fires laser volleys on the server at the configured interval. The elapsed time of the
 * hold is worked out from the remaining-duration countdown.
 */
package com.pritavex.item;

import com.pritavex.Config;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Held while a sentinel is out. Sneak + right-click recalls it; a held right-click fires its lasers.
 */
public class DeathSignRecallItem extends Item {

    /**
     * The hold length, and the base from which onUseTick works out elapsed ticks. Elapsed ticks
     * equal this minus the remaining duration.
     */
    private static final int USE_DURATION = 72000;

    public DeathSignRecallItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Sneaking wins over firing: the toggle runs and no hold is started.
        if (player.isShiftKeyDown()) {
            if (player instanceof ServerPlayer serverPlayer) {
                DeathSignHandler.toggleBoth(serverPlayer);
            }
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
        // A plain right-click starts the hold that drives onUseTick until release.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return USE_DURATION;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // The first tick of the hold fires at once, then one volley every interval.
        if (level instanceof ServerLevel serverLevel && entity instanceof ServerPlayer player
                && (USE_DURATION - remainingUseDuration) % Config.DEATH_SIGN_LASER_INTERVAL.get() == 0) {
            // With an interval of 10, remaining durations 72000, 71990 and 71980 give elapsed 0,
            // 10 and 20, the only ticks in that span on which this runs.
            DeathSignHandler.fireLasers(serverLevel, player);
        }
    }
}
