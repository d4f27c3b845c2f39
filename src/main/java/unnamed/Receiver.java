package unnamed;

/**
 * Receives what a mission reports: its completion and its requests.
 */
public interface Receiver {
    void onMissionComplete(Mission mission);

    /**
     * What the event values mean is set by the mission.
     */
    void onAdvance(int event);
}
