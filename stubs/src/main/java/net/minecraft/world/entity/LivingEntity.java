// Stand-in for Minecraft's LivingEntity: health, hurt cooldown, death, effects, equipment, item use and simple physics.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    /** Ticks a hit protects against the next one. */
    private static final int HURT_COOLDOWN = 10;

    public int invulnerableTime;
    public float yBodyRot;
    public float yBodyRotO;
    private float health = 20.0F;
    @Nullable
    private DamageSource lastDamageSource;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new HashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // Nothing saves entities here, so a living entity has nothing to read or write.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yBodyRot = getYRot();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        effects.values().removeIf(effect -> !effect.tick());
        updateUsingItem();
        // The server moves living things; a client copy is placed by the host.
        if (!level().isClientSide && isAlive()) {
            travel();
            setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        }
    }

    /** Moves by the motion, then falls and slows down (more on the ground, where there is friction). */
    private void travel() {
        move(MoverType.SELF, getDeltaMovement());
        double friction = onGround() ? 0.546 : 0.91;
        double gravity = getGravity();
        setDeltaMovement(getDeltaMovement().x * friction, (getDeltaMovement().y - gravity) * 0.98,
                getDeltaMovement().z * friction);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    /** Refused on the client, when dead, and within the cooldown after the last hit. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || !isAlive() || invulnerableTime > 0) {
            return false;
        }
        lastDamageSource = source;
        health = Math.max(0.0F, health - amount);
        invulnerableTime = HURT_COOLDOWN;
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** A dead mob leaves the world. */
    public void die(DamageSource source) {
        discard();
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public float getHealth() {
        return health;
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /** Nothing here asks whom an entity last hurt. */
    public void setLastHurtMob(Entity entity) {
    }

    /** A new instance of an effect replaces the old one. */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    /** No arm is drawn here, so a swing leaves no state. */
    public void swing(InteractionHand hand, boolean updateSelf) {
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) {
            return;
        }
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedItemHand = hand;
    }

    /** Each tick of use: the item's use tick, then one tick less; use ends if the stack left the hand. */
    private void updateUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        if (getItemInHand(usedItemHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0) {
            stopUsingItem();
        }
    }

    public void releaseUsingItem() {
        if (isUsingItem()) {
            useItem.releaseUsing(level(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }
}
