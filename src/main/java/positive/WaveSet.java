/*
 * Collects the wave positions for one tick and filters them by a box.
 */
package positive;

import java.util.ArrayList;

/**
 * Where each pending wave is at one tick.
 */
public final class WaveSet {
    public ArrayList hits = new ArrayList();

    public final void add(final WaveHit hit) {
        this.hits.add(hit);
    }

    /**
     * Returns a new list of the hits whose positions lie in the box, edges included. The hits list
     * itself is left unchanged.
     */
    public final ArrayList hitsInside(final Rect rect) {
        final ArrayList inside = new ArrayList();
        for (int i = 0; i < this.hits.size(); ++i) {
            final WaveHit hit = (WaveHit)this.hits.get(i);
            if (Geometry.contains(hit.position, rect)) {
                inside.add(hit);
            }
        }
        return inside;
    }
}
