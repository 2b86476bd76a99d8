package positive;

/**
 * Pairs a Projectile, held in the field named robot, with a position.
 */
public final class WaveHit {
	public Projectile robot;
	public Vec2 position;
	public WaveHit(Projectile wave, Vec2 position) {
		this.robot = wave;
		this.position = position;
	}	
}
