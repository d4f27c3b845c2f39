/*
 * A unit of work with a single execute method; TaskThread runs posted tasks from its slots on its
 * own thread and clears each slot after execute.
 */
package unnamed;

public interface WorkerTask {

    public abstract void execute();
}
