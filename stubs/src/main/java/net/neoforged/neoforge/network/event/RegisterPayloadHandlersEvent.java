// Stand-in for NeoForge's RegisterPayloadHandlersEvent: mods register their payloads through it.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** One game on both sides, so versions always agree and are not kept. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
