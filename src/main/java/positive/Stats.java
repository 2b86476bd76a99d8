package positive;

/**
 * Counters kept over the whole battle.
 */
public final class Stats {
    /**
     * Static, so it keeps counting across rounds.
     */
    public static long skippedShots;
}
