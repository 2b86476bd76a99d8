/*
 * Each setter clamps its request into its own current range and pins that range to the result. It
 * then shrinks the neighbouring ranges by the coupling width. Bounds only ever tighten, so each
 * later setter in a tick is held to the earlier choices. Body and radar are linked only through
 * the gun, so those two ranges narrow in two steps.
 */
package positive;

/**
 * Keeps three coupled angle ranges: A for the body's turn, B for the gun's and C for the radar's.
 * A is within 20 of B, and B is within 45 of C. Fixing one value narrows the others.
 */
public final class AimLimiter
{
    public Portia portia;
    double maxA;
    double minA;
    double maxB;
    double minB;
    double maxC;
    double minC;
    
    AimLimiter(final Portia portia) {
        this.portia = portia;
    }
    
    /**
     * A NaN second argument fails the comparison, so n is returned.
     */
    private static double maxOf(final double n, final double n2) {
        if (n2 > n) {
            return n2;
        }
        return n;
    }
    
    private static double minOf(final double n, final double n2) {
        if (n2 < n) {
            return n2;
        }
        return n;
    }
    
    public final void setBodyTurn(double value) {
        if (value > this.maxA) {
            value = this.maxA;
        }
        else if (value < this.minA) {
            value = this.minA;
        }
        this.maxA = (this.minA = value);
        this.maxB = minOf(this.maxB, value + 20.0);
        this.minB = maxOf(this.minB, value - 20.0);
        // Uses B's bounds just narrowed above, so these lines must stay in this order. Example: a
        // body turn of 10 caps B at -10..30 and C at -55..75.
        this.maxC = minOf(this.maxC, this.maxB + 45.0);
        this.minC = maxOf(this.minC, this.minB - 45.0);
    }
    
    public final void setGunTurn(final double value) {
        double clamped = value;
        if (value > this.maxB) {
            clamped = this.maxB;
        }
        else if (value < this.minB) {
            clamped = this.minB;
        }
        this.maxA = minOf(this.maxA, clamped + 20.0);
        this.minA = maxOf(this.minA, clamped - 20.0);
        this.maxB = (this.minB = clamped);
        this.maxC = minOf(this.maxC, clamped + 45.0);
        this.minC = maxOf(this.minC, clamped - 45.0);
    }
    
    /**
     * An infinite request clamps to maxC or minC, which is how a spin gets the largest radar turn
     * still allowed.
     */
    public final void setRadarTurn(double value) {
        if (value > this.maxC) {
            value = this.maxC;
        }
        else if (value < this.minC) {
            value = this.minC;
        }
        this.maxC = (this.minC = value);
        this.maxB = minOf(this.maxB, value + 45.0);
        this.minB = maxOf(this.minB, value - 45.0);
        this.maxA = minOf(this.maxA, this.maxB + 20.0);
        this.minA = maxOf(this.minA, this.minB - 20.0);
    }
    
    /**
     * Turns an absolute bearing into a turn relative to the current gun heading before pinning the
     * gun range.
     */
    public final void applyAim(final double value) {
        this.setGunTurn(Physics.relativeAngle(this.portia.self.gunHeading, value));
    }
}
