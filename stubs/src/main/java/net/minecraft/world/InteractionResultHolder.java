// Stand-in for Minecraft's InteractionResultHolder: the stack left in hand after an item use.
package net.minecraft.world;

/** The host reads only the stack, so success, consume and pass differ in name alone. */
public class InteractionResultHolder<T> {
    private final T object;

    private InteractionResultHolder(T object) {
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> consume(T object) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(object);
    }

    public T getObject() {
        return object;
    }
}
