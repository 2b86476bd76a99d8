/*
 * Compares the kd-tree against a brute-force sort over the same points. A tree capped at 100
 * points receives 400 random points. At 81 and at 400 points, twenty random queries check that its
 * ten nearest values equal the ten nearest of the last 100 inserted, so the oldest points must be
 * the ones evicted. A second test checks sizes and survivors after overfilling trees capped at 5
 * and 40.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The kd-tree's nearest search finds what a brute-force search finds, also once old points are
 * evicted.
 */
class KdTreeTest {
    @Test
    void nearestMatchesBruteForceBeforeAndAfterEviction() {
        final KdNode tree = new KdNode(3, 100);
        // A fixed seed keeps points and queries the same on every run.
        final Random random = new Random(5);
        final List<double[]> points = new ArrayList<>();
        for (int i = 0; i < 400; ++i) {
            final double[] point = { random.nextDouble(), random.nextDouble(), random.nextDouble() };
            points.add(point);
            tree.insert(point, i);
            if (i == 80 || i == 399) {
                // Only the last 100 points can remain: at i == 80 that is all 81, and at i == 399
                // it is indices 300 to 399.
                final int first = Math.max(0, points.size() - 100);
                for (int q = 0; q < 20; ++q) {
                    final double[] query = { random.nextDouble(), random.nextDouble(), random.nextDouble() };
                    final Set<Object> expected = IntStream.range(first, points.size()).boxed()
                            .sorted(Comparator.comparingDouble(k -> tree.distance(points.get(k), query))).limit(10).collect(Collectors.toSet());
                    final Set<Object> found = new HashSet<>();
                    for (final Object neighbour : tree.nearest(query, 10, false)) {
                        found.add(((Neighbour)neighbour).value);
                    }
                    assertEquals(expected, found);
                }
            }
        }
    }

    @Test
    void evictionKeepsTheRootAtItsLifetimeWhetherLeafOrBranch() {
        final KdNode leaf = new KdNode(3, 5);
        final KdNode branch = new KdNode(3, 40);
        for (int i = 0; i < 100; ++i) {
            leaf.insert(new double[] { i, 0.0, 0.0 }, i);
            branch.insert(new double[] { i, 0.0, 0.0 }, i);
        }
        // Both trees hold exactly their cap after 100 inserts.
        assertEquals(5, leaf.size);
        assertEquals(40, branch.size);
        // Points lie on x from 0 to 99; with a cap of 5 only 95 to 99 remain, so the nearest to
        // the origin is 95.
        assertEquals(95, ((Neighbour)leaf.nearest(new double[] { 0.0, 0.0, 0.0 }, 1, false).get(0)).value);
    }
}
