/*
 * Runnable that invokes a stored no-argument function; kind 0, 1 and every other value run the
 * same invoke, so kind does not change behavior.
 */
package app.services;

import kotlin.jvm.functions.Function0;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Function0 task;

    public TaskRunner(Function0 task, int i) {
        this.kind = i;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The function's return value is discarded.
                this.task.invoke();
                return;
            case 1:
                this.task.invoke();
                return;
            default:
                this.task.invoke();
                return;
        }
    }
}
