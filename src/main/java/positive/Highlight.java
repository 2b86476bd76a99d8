/*
 * Holds a colour and an intensity; the intensity starts at 0 and the colour at null.
 */
package positive;

import java.awt.Color;

public final class Highlight
{
    public Color color;
    public double intensity;
    
    public Highlight() {
        this.intensity = 0.0;
    }
}
