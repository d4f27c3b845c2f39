package unnamed;

/**
 * A state of a fighter's state machine.
 */
public interface Registry {
    /**
     * Setup for the fighter when this state is entered.
     */
    void enter(Fighter fighter);

    void update(Fighter fighter);

    boolean isLooping();
}
