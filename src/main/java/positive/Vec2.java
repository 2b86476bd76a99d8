/*
 * Immutable 2D point; isInBounds checks it against the Battlefield limits, and a point exactly on
 * a limit counts as inside.
 */
package positive;

public final class Vec2
{
    public final double x;
    public final double y;
    
    public Vec2(final double x, final double y) {
        this.x = x;
        this.y = y;
    }
    
    public final boolean isInBounds() {
        return this.x >= Battlefield.minX && this.x <= Battlefield.maxX && this.y >= Battlefield.minY && this.y <= Battlefield.maxY;
    }
}
