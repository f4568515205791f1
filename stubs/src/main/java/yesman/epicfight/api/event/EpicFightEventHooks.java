// Stand-in for Epic Fight's game event hooks.
package yesman.epicfight.api.event;

import yesman.epicfight.api.event.types.player.ComboAttackEvent;

public final class EpicFightEventHooks {
    private EpicFightEventHooks() {
    }

    public static final class Player {
        public static final EventHook<ComboAttackEvent> COMBO_ATTACK = new EventHook<>(ComboAttackEvent::isCanceled);

        private Player() {
        }
    }
}
