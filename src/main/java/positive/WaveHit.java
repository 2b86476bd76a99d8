package positive;

/**
 * Pairs a Projectile, held in the field named projectile, with a position.
 */
public final class WaveHit {
	public Projectile projectile;
	public Vec2 position;
	public WaveHit(Projectile wave, Vec2 position) {
		this.projectile = wave;
		this.position = position;
	}	
}
