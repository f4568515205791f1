// Stand-in for Minecraft's ArmorItem: an item worn in one armour slot; using it puts it on.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public EquipmentSlot getEquipmentSlot() {
        return type.getSlot();
    }

    /** Swaps the held stack with the worn one; only the server swaps, as both sides share the inventory. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Unlike Minecraft, which refuses the swap when the worn stack matches the held one or an
        // enchantment locks it on, this stub swaps whatever is held.
        ItemStack held = player.getItemInHand(hand);
        if (!level.isClientSide) {
            ItemStack worn = player.getItemBySlot(getEquipmentSlot());
            player.setItemSlot(getEquipmentSlot(), held);
            player.setItemInHand(hand, worn);
            return InteractionResultHolder.consume(worn);
        }
        return InteractionResultHolder.sidedSuccess(held, true);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11),
        CHESTPLATE(EquipmentSlot.CHEST, 16),
        LEGGINGS(EquipmentSlot.LEGS, 15),
        BOOTS(EquipmentSlot.FEET, 13);

        private final EquipmentSlot slot;
        private final int baseDurability;

        Type(EquipmentSlot slot, int baseDurability) {
            this.slot = slot;
            this.baseDurability = baseDurability;
        }

        public EquipmentSlot getSlot() {
            return slot;
        }

        public int getDurability(int multiplier) {
            return baseDurability * multiplier;
        }
    }
}
