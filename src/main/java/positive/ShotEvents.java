package positive;

import java.awt.Color;

/**
 * Turns a detected enemy shot into a wave aimed head-on at where we were when it was fired.
 */
public final class ShotEvents {
    public static void onEnemyFire(final PositionSample shot) {
        final Portia robot = GunStats.robot;
        // Where we were when the shot was fired, if recorded; otherwise where we are now.
        final TickState then = (TickState)robot.self.history.get(Long.valueOf(shot.timestamp));
        final Vec2 target = then != null ? then.position : robot.self.position;
        final Highlight highlight = new Highlight();
        highlight.color = Color.RED;
        highlight.intensity = 1.0;
        robot.waveManager.addWave(new Projectile(shot.position, shot.timestamp, Physics.absoluteBearing(shot.position, target), shot.speed, 1.0, highlight));
    }
}
