// Stand-in for Forge's SimpleChannel: messages by discriminator, sent through a byte buffer on loopback.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public record Message<M>(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                             Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public ResourceLocation name() { return name; }
    public String version() { return version; }
    public List<Message<?>> messages() { return messages; }

    /** Both sides must accept the version, or the connection is refused. */
    public boolean accepts(String remoteVersion) {
        return clientAccepted.test(remoteVersion) && serverAccepted.test(remoteVersion);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            if (player.isLocal()) {
                // Decodes and handles the message at once, inside this call; in Forge the client
                // handles it later, on receipt.
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            } else {
                // Other players get only a log line here; Forge sends them the packet.
                host.Log.notes.add("[packet to " + player.name() + "] " + message);
            }
        }
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = host.Host.server().localPlayer();
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> kind = null;
        for (Message<?> m : messages) if (m.type() == message.getClass()) kind = (Message<M>) m;
        if (kind == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (kind.direction() != direction) throw new IllegalStateException(message.getClass().getSimpleName() + " is " + kind.direction() + ", sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(kind.index());
        kind.encoder().accept(message, buf);
        int index = buf.m_130242_();
        Message<M> received = (Message<M>) messages.stream().filter(m -> m.index() == index).findFirst().orElseThrow();
        M decoded = received.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + decoded);
        if (direction == NetworkDirection.PLAY_TO_CLIENT) host.Log.packets.add(String.valueOf(decoded));
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /**
         * Stored as given, so the handler runs directly in the sending call; Forge wraps it to run
         * on the main thread and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.handler = handler; return this; }

        public void add() {
            for (Message<?> m : messages) {
                if (m.index() == index) throw new IllegalArgumentException("Duplicate discriminator " + index + " on " + name);
            }
            messages.add(new Message<>(type, index, direction, encoder, decoder, handler));
        }
    }
}
