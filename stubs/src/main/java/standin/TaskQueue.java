// Stand-in game: a thread's queue of work handed to it with execute, as the game's thread executors keep.
package standin;

import java.util.ArrayDeque;
import java.util.Deque;

public final class TaskQueue {
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    public void add(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Runs the queued tasks, those they queue included; answers whether any ran. */
    public boolean runAll() {
        boolean ran = false;
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return ran;
            }
            ran = true;
            try {
                task.run();
            } catch (RuntimeException exception) {
                Game.out("[error] task failed: " + exception);
                exception.printStackTrace();
            }
        }
    }
}
