// Stand-in game: the launcher. Loads the mods as Fabric Loader does, starts the server and the local client, then plays the console.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import standin.client.ClientGame;
import standin.mixin.MixinAgent;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Loader.start(Path.of(args.length > 0 ? args[0] : "."));
        Loader.initializeMods();
        ServerActions.install();
        ClientGame.install();
        Game.start();
        Console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        Game.stop();
        // A mixin that could not be applied leaves a job silently broken, so the run fails.
        System.exit(MixinAgent.errors().isEmpty() ? 0 : 1);
    }
}
