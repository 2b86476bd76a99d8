/*
 * Caches the unit x and y parts of a heading. offset moves a point that far along it, and solveY
 * and solveX return where the line through a point meets a given x or y, or NaN when the line runs
 * parallel to that axis. Example: dx 0.6 and dy 0.8 from (0, 0) give y 4 at x 3.
 */
package positive;

public final class Direction
{
    public final double dx;
    public final double dy;
    
    public Direction(final double heading) {
        this.dx = Physics.unitX(heading);
        this.dy = Physics.unitY(heading);
    }
    
    public final Vec2 offset(final Vec2 point, final double distance) {
        return new Vec2(point.x + this.dx * distance, point.y + this.dy * distance);
    }
    
    public final double solveY(final Vec2 point, final double x) {
        if (this.dx == 0.0) {
            return Double.NaN;
        }
        return point.y + (x - point.x) / this.dx * this.dy;
    }
    
    public final double solveX(final Vec2 point, final double y) {
        if (this.dy == 0.0) {
            return Double.NaN;
        }
        return point.x + (y - point.y) / this.dy * this.dx;
    }
}
