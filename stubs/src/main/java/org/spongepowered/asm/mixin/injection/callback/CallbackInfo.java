// Stand-in for Mixin's CallbackInfo: handed to an @Inject handler of a void method; a cancellable
// injection returns from the target at once when the handler calls cancel().
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (!cancellable) {
            // Mixin throws its own CancellationException here, not IllegalStateException.
            throw new IllegalStateException("Injection into " + name + " is not cancellable");
        }
        cancelled = true;
    }
}
