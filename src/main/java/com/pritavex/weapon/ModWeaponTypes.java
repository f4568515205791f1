/*
 * Hooks Epic Fight's player combo-attack event so the default combo is cancelled for certain held
 * items; `register` must be called once for the listener to exist.
 */
package com.pritavex.weapon;

import com.pritavex.BTMI;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class ModWeaponTypes {
  private ModWeaponTypes() {}

  /**
   * 콤보 공격 이벤트 등록 — 콜론(주손·보조손) 또는 성홍 송곳니(주손)를 든 경우 기본 콤보 공격을 취소한다.
   */
  public static void register() {
    EpicFightEventHooks.Player.COMBO_ATTACK.registerEvent(event -> {
      ServerPlayerPatch playerPatch = event.getPlayerPatch();

      // Without a player patch there is no player to inspect, so the event proceeds untouched.
      if (playerPatch == null) return;

      ServerPlayer player = playerPatch.getOriginal();

      // Colon counts in either hand, Scarlet Fang only in the main hand; Scarlet Fang held only
      // off-hand does not cancel.
      if (player.getMainHandItem().is(BTMI.COLON.get()) || player.getOffhandItem().is(BTMI.COLON.get())
              || player.getMainHandItem().is(BTMI.SCARLET_FANG.get())) {
        event.cancel();
      }
    });
  }
}
