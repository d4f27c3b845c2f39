package unnamed;

/**
 * A unit of work run on the TaskThread worker.
 */
public interface Task2 {

    public abstract void execute();
}
