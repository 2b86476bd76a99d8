/*
 * Holds a single Portia reference in a package-private field.
 */
package positive;

public final class PortiaHolder
{
    Portia portia;
    
    public PortiaHolder(final Portia portia) {
        this.portia = portia;
    }
}
