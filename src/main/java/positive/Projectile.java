/*
 * Moves in a straight line at a fixed velocity. The constructor backs the start position up to
 * tick 0, so positionAt is a linear function of the tick, and it also works out the tick at which
 * the projectile crosses the field edge.
 */
package positive;

public final class Projectile
{
    public double speedScale;
    public long expiryTick;
    private Vec2 origin;
    private Vec2 velocity;
    public Highlight owner;
    public long startTick;
    
    public Projectile(final Vec2 position, final long startTick, final double heading, final double speed, final double speedScale, final Highlight owner) {
        this.startTick = startTick;
        this.speedScale = speedScale;
        this.owner = owner;
        this.velocity = Physics.project(new Vec2(0.0, 0.0), speed, heading);
        // Example: a start of (100, 100) at tick 10 with velocity (2, 0) gives origin (80, 100),
        // and positionAt(10) returns (100, 100).
        this.origin = new Vec2(position.x - startTick * this.velocity.x, position.y - startTick * this.velocity.y);
        // Ticks to the far edge on each axis; a zero component gives an infinite count, so the
        // other axis decides. In the example, a field 800 wide is left after 350 ticks, at tick
        // 360.
        double ticksX;
        if (this.velocity.x > 0.0) {
            ticksX = (Battlefield.width - position.x) / this.velocity.x;
        }
        else {
            ticksX = position.x / Math.abs(this.velocity.x);
        }
        double ticksY;
        if (this.velocity.y > 0.0) {
            ticksY = (Battlefield.height - position.y) / this.velocity.y;
        }
        else {
            ticksY = position.y / Math.abs(this.velocity.y);
        }
        this.expiryTick = startTick + (long)Math.ceil(Math.min(ticksX, ticksY));
    }
    
    public final Vec2 positionAt(final long tick) {
        return new Vec2(this.origin.x + this.velocity.x * tick, this.origin.y + this.velocity.y * tick);
    }
    
    /**
     * Multiplies by the owner's intensity as read at each call.
     */
    public final double getScaledSpeed() {
        return this.speedScale * this.owner.intensity;
    }
}
