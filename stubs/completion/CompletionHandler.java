// Stands for the library lambda that androidx.profileinstaller hands as its executor
// (`Runnable::run`, kind 4): it runs each task on the calling thread.
package completion;

import java.util.concurrent.Executor;

public final class CompletionHandler implements Executor {
    public final int kind;

    public CompletionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
