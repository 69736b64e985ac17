// Stand-in for Minecraft 1.21.1's net.minecraft.client.main.Main: starts the stand-in game and reads typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    private Main() {
    }

    /** Loads the mod, makes a world and runs one command a line from standard input. */
    public static void main(String[] args) throws IOException {
        Game.echo(System.out);
        Game game = new Game();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.command(line);
        }
    }
}
