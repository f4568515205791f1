// Host: the stand-in network: registered payload channels, delivery through the codec, and a log.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    /** A payload as the receiving side decoded it. */
    public record Delivery(CustomPacketPayload payload, Player receiver, boolean toServer) {
    }

    /** A registered payload type; toClient tells its direction. */
    public record Channel<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> CHANNELS = new LinkedHashMap<>();
    private static final List<Delivery> DELIVERED = new ArrayList<>();
    /** Payloads the client sent, waiting for the server's next tick. */
    private static final List<Runnable> TO_SERVER = new ArrayList<>();

    private Network() {
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (CHANNELS.putIfAbsent(type, new Channel<>(type, codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
    }

    /** Registered channels in registration order. */
    public static List<Channel<?>> channels() {
        return List.copyOf(CHANNELS.values());
    }

    public static List<Delivery> delivered() {
        return Collections.unmodifiableList(DELIVERED);
    }

    public static void clear() {
        DELIVERED.clear();
        TO_SERVER.clear();
    }

    /** As in the game, the server handles the payload on its next tick, not while the client's tick runs. */
    public static void toServer(LocalPlayer from, CustomPacketPayload payload) {
        ServerPlayer player = GameHost.current().server().getPlayerList().getPlayer(from.getUUID());
        if (player == null) {
            throw new IllegalStateException("No server player for " + from.getUUID());
        }
        TO_SERVER.add(() -> deliver(payload, player, true));
    }

    /** Host-facing: hands the queued payloads to their handlers, at the start of the server's tick. */
    public static void handleToServer() {
        List<Runnable> queued = List.copyOf(TO_SERVER);
        TO_SERVER.clear();
        queued.forEach(Runnable::run);
    }

    public static void toClient(LocalPlayer to, CustomPacketPayload payload) {
        deliver(payload, to, false);
    }

    private static void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        Channel<?> channel = CHANNELS.get(payload.type());
        if (channel == null) {
            throw new IllegalStateException("Unregistered payload: " + payload.type().id());
        }
        if (channel.toClient() == toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " cannot be sent to the "
                    + (toServer ? "server" : "client"));
        }
        run(channel, payload, receiver, toServer);
    }

    private static <T extends CustomPacketPayload> void run(Channel<T> channel, CustomPacketPayload payload,
            Player receiver, boolean toServer) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, cast(payload));
        T copy = channel.codec().decode(buf);
        // A codec that reads less than it wrote is a wire-format bug, as the game reports it.
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + channel.type().id() + " left " + buf.readableBytes()
                    + " bytes unread");
        }
        DELIVERED.add(new Delivery(copy, receiver, toServer));
        channel.handler().handle(copy, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable work) {
                work.run();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object payload) {
        return (T) payload;
    }
}
