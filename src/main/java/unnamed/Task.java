/*
 * Abstract unit of work with a single no-argument run method.
 */
package unnamed;

public abstract class Task
{
   public abstract void run();
}
