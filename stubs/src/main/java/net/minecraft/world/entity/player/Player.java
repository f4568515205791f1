// Stand-in for Minecraft's Player: equipment backed by an Inventory, item cooldowns, menus, messages and melee attack.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    /** The open menu, or null when only the player's own inventory is open. */
    @Nullable
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid) {
        this(level, uuid, null);
    }

    /** A client copy of a player passes the server player's inventory, so both sides hold the same stacks. */
    protected Player(Level level, UUID uuid, @Nullable Inventory inventory) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.inventory = inventory == null ? new Inventory(this) : inventory;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** A dead player stays in the world (at 0 health) rather than being removed. */
    @Override
    public void die(DamageSource source) {
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /**
     * Posts AttackEntityEvent; unless cancelled, hits for 1 plus the main-hand item's attack damage
     * modifiers, and a hit lets the item react.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this)).isCanceled()) {
            return;
        }
        ItemStack stack = getMainHandItem();
        double damage = 1.0;
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            if (entry.attribute().value() == Attributes.ATTACK_DAMAGE.value()
                    && entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE
                    && entry.slot().test(EquipmentSlot.MAINHAND)) {
                damage += entry.modifier().amount();
            }
        }
        if (target.hurt(damageSources().playerAttack(this), (float) damage)) {
            setLastHurtMob(target);
            if (target instanceof LivingEntity living) {
                stack.hurtEnemy(living, this);
            }
        }
    }

    /** Only a server player can open a menu. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    /** Kept in order, so a run can read what the player was told. */
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    public List<Component> messageLog() {
        return messages;
    }
}
