/*
 * Registers every custom payload of the network package with NeoForge when the payload
 * registration event fires, pairing each payload's id, codec and handler. Two payloads go to the
 * client and seven go to the server. The direction chosen here decides which side decodes and
 * handles each payload.
 */
package com.pritavex.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "btmi")
public final class ModNetworking {
    /**
     * The class has only static members, and the private constructor stops anyone creating an
     * instance.
     */
    private ModNetworking() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The argument is the version string this registrar gives to every payload below, so
        // changing it changes the protocol version the two sides compare.
        PayloadRegistrar registrar = event.registrar("1");
        // Screen shake and dash charge go from server to client, and their handlers call client
        // code: the shake handler and the HUD.
        registrar.playToClient(
                ShakePayload.TYPE,
                ShakePayload.STREAM_CODEC,
                ShakePayload::handle
        );
        registrar.playToClient(
                DashChargePayload.TYPE,
                DashChargePayload.STREAM_CODEC,
                DashChargePayload::handle
        );
        // The seven action payloads from here on go from client to server. Each handler gets the
        // sender from the context and ignores anything that is not a server player. Their ids
        // under the btmi namespace are all distinct.
        registrar.playToServer(
                DashActionPayload.TYPE,
                DashActionPayload.STREAM_CODEC,
                DashActionPayload::handle
        );
        registrar.playToServer(
                ExclamationPayload.TYPE,
                ExclamationPayload.STREAM_CODEC,
                ExclamationPayload::handle
        );
        registrar.playToServer(
                DualWeaponPayload.TYPE,
                DualWeaponPayload.STREAM_CODEC,
                DualWeaponPayload::handle
        );
        registrar.playToServer(
                ScarletFangPayload.TYPE,
                ScarletFangPayload.STREAM_CODEC,
                ScarletFangPayload::handle
        );
        registrar.playToServer(
                FlameCapePayload.TYPE,
                FlameCapePayload.STREAM_CODEC,
                FlameCapePayload::handle
        );
        registrar.playToServer(
                DeathSignActionPayload.TYPE,
                DeathSignActionPayload.STREAM_CODEC,
                DeathSignActionPayload::handle
        );
        registrar.playToServer(
                ColonActionPayload.TYPE,
                ColonActionPayload.STREAM_CODEC,
                ColonActionPayload::handle
        );
    }
}
