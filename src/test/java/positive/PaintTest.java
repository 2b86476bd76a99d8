package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * onPaint draws each enemy wave as a cross and each of our traces up to where its bullet is now,
 * and drops traces that have left the field.
 */
class PaintTest {
    @Test
    void paintsWavesAndTracesAndDropsTracesThatLeft() {
        final FakeEngine engine = new FakeEngine();
        final Portia portia = engine.start();
        engine.at(portia, 10L);
        final Highlight red = new Highlight();
        red.color = Color.RED;
        red.intensity = 1.0;
        // At speed 10 the wave is 50 out after 5 ticks. Its cross is drawn at (150, 100) with arms
        // reaching at least 3 pixels.
        portia.waveManager.addWave(new Projectile(new Vec2(100.0, 100.0), 10L, 90.0, 10.0, 1.0, red));
        // Power 2 flies at 14, so after 5 ticks this trace ends at x=270. Pixel 260 is on it and
        // 280 is past it.
        ProjectileSpawner.spawn(new Vec2(200.0, 400.0), new Vec2(600.0, 400.0), 2.0, Color.GREEN);
        // At 14 per tick this trace is at x=840 by tick 15, off the 800-wide field, so it is
        // dropped.
        ProjectileSpawner.spawn(new Vec2(770.0, 300.0), new Vec2(790.0, 300.0), 2.0, Color.BLUE);
        engine.at(portia, 15L);
        final BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        portia.onPaint(image.createGraphics());
        assertEquals(Color.RED.getRGB(), image.getRGB(150, 103));
        assertEquals(Color.RED.getRGB(), image.getRGB(147, 100));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(260, 400));
        assertNotEquals(Color.GREEN.getRGB(), image.getRGB(280, 400));
        assertEquals(1, ProjectileSpawner.shots.size());
    }
}
