/*
 * Immutable wrapper around a single position.
 */
package positive;

public final class Snapshot
{
    public final Vec2 position;
    
    public Snapshot(final Vec2 position) {
        this.position = position;
    }
}
