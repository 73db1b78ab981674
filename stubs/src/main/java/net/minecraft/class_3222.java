// Stand-in for Minecraft 1.20.1's ServerPlayerEntity: a player on the server, with statistics and advancements.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import standin.Game;

public class class_3222 extends class_1657 {
    private final class_3244 networkHandler = new class_3244(this);
    private final class_3442 statHandler = new class_3442();
    private final class_2985 advancementTracker = new class_2985();

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_2985 method_14236() {
        return advancementTracker;
    }

    public class_3442 method_14248() {
        return statHandler;
    }

    public class_3244 standinNetworkHandler() {
        return networkHandler;
    }

    @Override
    public void standinIncrement(class_3445<?> stat, int amount) {
        statHandler.standinIncrease(stat, amount);
    }

    /**
     * Overlay is ignored here; the game shows overlay text on the action bar instead of in chat.
     */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        Game.out("[message " + method_7334().getName() + "] " + message.getString());
    }
}
