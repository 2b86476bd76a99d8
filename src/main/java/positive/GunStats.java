package positive;

import java.util.ArrayList;

/**
 * Shot counters all start at zero, with an empty history and inactive.
 */
public final class GunStats
{
    public static Portia robot;
    public Enemy target;
    public int hits;
    public int misses;
    public ArrayList history;
    public boolean active;
    public int shots;
    
    public GunStats() {
        this.hits = 0;
        this.misses = 0;
        this.history = new ArrayList();
        this.active = false;
        this.shots = 0;
    }
}
