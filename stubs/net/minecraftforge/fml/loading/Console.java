// Stand-in start program (not the real game): boots the game with one player, ticks 20 times a second, runs stdin lines as that player's commands.
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.world.entity.player.Player;

public final class Console {
    private Console() {}

    /** Arguments: [player name] [op level, 4 by default] [world folder, "world" by default]. */
    public static void main(String[] args) throws IOException, InterruptedException {
        String name = args.length > 0 ? args[0] : "Player";
        int op = args.length > 1 ? Integer.parseInt(args[1]) : 4;
        Path world = Path.of(args.length > 2 ? args[2] : "world");
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        StandInGame game = StandInGame.boot(world, name, op);
        print(game, out);
        Thread ticker = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    synchronized (game) {
                        game.tick(1);
                        print(game, out);
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "server tick");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            synchronized (game) {
                for (StandInGame.Line l : game.run(line.trim())) out.println(l);
                print(game, out);
            }
        }
        ticker.interrupt();
        ticker.join();
        synchronized (game) {
            game.stop();
            print(game, out);
        }
    }

    private static void print(StandInGame game, PrintStream out) {
        for (Player.Message m : game.newMessages())
            out.println((m.actionBar() ? "[action bar] " : "[chat] ") + m.text().getString());
    }
}
