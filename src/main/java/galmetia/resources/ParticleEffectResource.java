package galmetia.resources;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Disposable;

/** A particle effect, handed out as started copies from a pool. */
public class ParticleEffectResource implements Disposable {

	private final ParticleEffect effect;
	private final ParticleEffectPool pool;

	/** The effect is scaled already: the pool's copies keep its values. */
	ParticleEffectResource(ParticleEffect effect) {
		this.effect = effect;
		pool = new ParticleEffectPool(effect, 0, Integer.MAX_VALUE);
	}

	/** Free it when done, as ParticleEffectActor.Pooled does. */
	public ParticleEffectPool.PooledEffect getInstance() {
		return pool.obtain();
	}

	@Override
	public void dispose() {
		effect.dispose();
	}

}
