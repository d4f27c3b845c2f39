package unnamed;

/**
 * A behaviour that steers an actor every tick.
 */
public interface Holder {
    /**
     * Called every tick with the actor this behaviour steers.
     */
    void apply(Actor actor);

    int priority();
}
