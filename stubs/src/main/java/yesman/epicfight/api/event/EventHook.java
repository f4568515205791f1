// Stand-in for Epic Fight's event hook: listeners called in the order they registered.
package yesman.epicfight.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EventHook<E> {
    private final List<Consumer<E>> listeners = new ArrayList<>();
    private final Predicate<E> canceled;

    public EventHook(Predicate<E> canceled) {
        this.canceled = canceled;
    }

    public void registerEvent(Consumer<E> listener) {
        this.listeners.add(listener);
    }

    /** Host side: runs every listener; answers whether the event ended canceled. */
    public boolean post(E event) {
        for (Consumer<E> listener : this.listeners) {
            listener.accept(event);
        }
        return this.canceled.test(event);
    }
}
