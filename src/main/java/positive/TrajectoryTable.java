/*
 * Precomputes, for whole starting speeds 0 to 8, the distance covered after 1 to 12 ticks; lookup
 * reads it back with the sign of the velocity.
 */
package positive;

public final class TrajectoryTable
{
    private static double[][] table;
    
    // For each starting velocity 0..8 and each of 12 ticks, averages the cumulative
    // distance of the accelerating and the decelerating velocity progressions.
    static {
        if (TrajectoryTable.table == null) {
            TrajectoryTable.table = new double[9][12];
            for (int i = 0; i <= 8; ++i) {
                double accelerating = i;
                double decelerating = i;
                double acceleratingDistance = 0.0;
                double deceleratingDistance = 0.0;
                for (int tick = 0; tick < 12; ++tick) {
                    accelerating = Physics.accelerate(accelerating);
                    decelerating = Physics.decelerate(decelerating);
                    acceleratingDistance += accelerating;
                    deceleratingDistance += decelerating;
                    TrajectoryTable.table[i][tick] = (deceleratingDistance + acceleratingDistance) / 2.0;
                }
            }
        }
    }
    
    public static double lookup(final double velocity, final int ticks) {
        // ticks below 1 give 0, and ticks over 12 reuse the value for 12.
        final int index = ticks - 1;
        if (index < 0) {
            return 0.0;
        }
        int column = index;
        if (index > 11) {
            column = 11;
        }
        // The row index rounds the magnitude up unless it is within 0.01 above a whole number: 3.2
        // reads row 4 and 3.005 row 3. The magnitude must round to at most 8 to stay inside the
        // table.
        if (velocity >= 0.0) {
            return TrajectoryTable.table[(int)(velocity + 0.99)][column];
        }
        return -TrajectoryTable.table[(int)(-velocity + 0.99)][column];
    }
}
