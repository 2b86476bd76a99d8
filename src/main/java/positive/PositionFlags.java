/*
 * Reduces a Location to three flags: negative speed, y above half the field height and x above
 * half the width. A point exactly at half counts as neither.
 */
package positive;

public final class PositionFlags
{
    public final boolean reversed;
    public final boolean upperHalf;
    public final boolean rightHalf;
    
    public PositionFlags(final Location location) {
        this.reversed = (location.speed < 0.0);
        final Vec2 point = location.point;
        this.upperHalf = point.y > Battlefield.height / 2.0;
        this.rightHalf = (point.x > Battlefield.width / 2.0);
    }
}
