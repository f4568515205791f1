// Stand-in for Minecraft's EquipmentSlot: hands and armour slots, each an index within its kind.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0),
    OFFHAND(1),
    FEET(0),
    LEGS(1),
    CHEST(2),
    HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** Index in the hand or armour list (armour: feet 0 .. head 3, as in the inventory). */
    public int getIndex() {
        return index;
    }
}
