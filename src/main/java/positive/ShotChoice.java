/*
 * One chosen target point, with the enemy, the observation it was replayed from, and how many
 * predictions overlapped there.
 */
package positive;

/**
 * The shot that the most predictions agree on.
 */
public final class ShotChoice {
    public final Enemy enemy;
    public final Vec2 point;
    public final Observation observation;
    public final int overlaps;

    public ShotChoice(final Enemy enemy, final Vec2 point, final Observation observation, final int overlaps) {
        this.enemy = enemy;
        this.point = point;
        this.observation = observation;
        this.overlaps = overlaps;
    }
}
