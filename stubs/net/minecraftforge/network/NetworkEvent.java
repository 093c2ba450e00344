// Stand-in for Forge's NetworkEvent (not the real Forge): holds the Context a packet handler receives.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {}

    /** One received packet: who sent it (null on the client) and the work it queued for the receiving side's main thread. */
    public static class Context {
        @Nullable private final ServerPlayer sender;
        private final List<Runnable> queued = new ArrayList<>();
        private boolean packetHandled;

        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        @Nullable public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            queued.add(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }

        public void setPacketHandled(boolean handled) { this.packetHandled = handled; }

        /** The main thread's turn: runs the queued work in order. */
        public void runQueued() {
            for (Runnable r : queued) r.run();
            queued.clear();
        }
    }
}
