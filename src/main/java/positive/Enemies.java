package positive;

import java.util.ArrayList;

/**
 * Every enemy seen in the battle, and the targets: those alive and scanned this round.
 */
public final class Enemies {
    /**
     * Both lists hold Enemy objects. An entry in all is kept across rounds.
     */
    public static ArrayList all = new ArrayList();
    public static ArrayList targets = new ArrayList();
    /**
     * This is true once as many enemies have been seen as there were opponents at the round's
     * start.
     */
    public static boolean allKnown;
    private static long opponents;

    /**
     * Every known enemy is alive and unscanned again, with a fresh tracker.
     */
    public static void newRound(final long opponents) {
        // get reads this count when it adds an enemy. Before the first round it is 0, so allKnown
        // is always true.
        Enemies.opponents = opponents;
        Enemies.targets = new ArrayList();
        for (int i = 0; i < Enemies.all.size(); ++i) {
            final Enemy enemy = (Enemy)Enemies.all.get(i);
            enemy.alive = true;
            enemy.scanned = false;
            enemy.lastScan = null;
            // The Enemy itself persists, but its per-round state and tracker start over.
            enemy.tracker = new TargetTracker(enemy);
        }
        Enemies.allKnown = Enemies.all.size() >= opponents;
    }

    /**
     * The enemy of that name; one not seen before is added, alive.
     */
    public static Enemy get(final String name) {
        for (int i = 0; i < Enemies.all.size(); ++i) {
            final Enemy enemy = (Enemy)Enemies.all.get(i);
            if (enemy.name.equals(name)) {
                return enemy;
            }
        }
        final Enemy enemy = new Enemy(name);
        enemy.alive = true;
        Enemies.all.add(enemy);
        Enemies.allKnown = Enemies.all.size() >= Enemies.opponents;
        return enemy;
    }
}
