package unnamed;

/**
 * Receives the events that actors send.
 */
public interface EventHandler {
    /**
     * data depends on event, for example an Event for a blast or an EventData for an explosion.
     * source is the sending actor.
     */
    void onEvent(int event, Object data, Actor source);
}
