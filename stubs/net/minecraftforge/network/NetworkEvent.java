// Stand-in for Forge's NetworkEvent.Context: where a message arrived, and who sent it.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        @Nullable private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player, on the server side; null on the client. */
        @Nullable public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's main thread: the console has one thread, so now. */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) {}
    }
}
