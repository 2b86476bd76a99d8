package positive;

/**
 * The kd-tree's concrete node, measuring squared Euclidean distance.
 */
public final class KdNode extends KdTree {
    /**
     * A root that keeps at most pointLifetime points, evicting the oldest.
     */
    public KdNode(final int dimensions, final Integer pointLifetime) {
        super(dimensions, pointLifetime);
    }

    /**
     * This constructs a child node under the given parent.
     */
    KdNode(final KdTree parent) {
        super(parent);
    }

    @Override
    protected double distance(final double[] p1, final double[] p2) {
        // The distance is left squared, which keeps the ordering. regionDistance must use the same
        // squared scale for pruning to compare like with like.
        double sum = 0.0;
        for (int i = 0; i < p1.length; ++i) {
            final double d = p1[i] - p2[i];
            sum += d * d;
        }
        return sum;
    }

    /**
     * The squared distance from the point to the nearest point of the box.
     */
    @Override
    protected double regionDistance(final double[] point, final double[] min, final double[] max) {
        double sum = 0.0;
        for (int i = 0; i < point.length; ++i) {
            double d = 0.0;
            // An axis where the point lies within the box adds nothing, so a point inside the box
            // gives 0.
            if (point[i] < min[i]) {
                d = min[i] - point[i];
            }
            else if (point[i] > max[i]) {
                d = point[i] - max[i];
            }
            sum += d * d;
        }
        return sum;
    }
}
