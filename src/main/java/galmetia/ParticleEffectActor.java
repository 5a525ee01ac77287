package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/** Draws a particle effect at the actor's position and tells a listener once when it completes. */
public class ParticleEffectActor extends ActorExt {

	public interface OnCompletionListener {
		void onCompletion(ParticleEffectActor actor, ParticleEffect effect);
	}

	private ParticleEffect effect;
	private OnCompletionListener onCompletionListener;
	private boolean completed;

	public void setEffect(ParticleEffect effect) {
		this.effect = effect;
	}

	public ParticleEffect getEffect() {
		return effect;
	}

	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	/** Lets the completion be told again. */
	public void wake() {
		completed = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (effect == null) {
			return;
		}

		// Placed where draw() will put it before it emits: a group without transform offsets its
		// children by its own position while drawing.
		float x = getX(), y = getY();
		for (Group parent = getParent(); parent != null && !parent.isTransform(); parent = parent.getParent()) {
			x += parent.getX();
			y += parent.getY();
		}
		effect.setPosition(x, y);
		effect.update(delta);

		if (!completed && effect.isComplete()) {
			completed = true;

			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(this, effect);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (effect != null) {
			// Read at draw time: a group without transform offsets its children only while drawing.
			effect.setPosition(getX(), getY());
			effect.draw(batch);
		}
	}

	/** A pooled particle effect can be added to any group and will be removed when the effect completes. When removed it will be
	 * returned to the pool if its parent is null. */
	public static class Pooled extends ParticleEffectActor implements ParticleEffectActor.OnCompletionListener,
			Pool.Poolable {

		public static ParticleEffectActor obtain() {
			return Pools.obtain(Pooled.class);
		}

		public Pooled() {

			// Set via super because the override below throws.
			super.setOnCompletionListener(this);

		}

		/** @exception UnsupportedOperationException */
		@Override
		public void setOnCompletionListener(ParticleEffectActor.OnCompletionListener onCompletionListener) {
			throw new UnsupportedOperationException("Pooled particle effects cannot contain completion listeners");
		}

		@Override
		public void onCompletion(ParticleEffectActor actor, ParticleEffect effect) {
			remove();
		}

		@Override
		protected void setParent(Group parent) {
			super.setParent(parent);
			// Any removal, not only completion, returns this actor to the pool, so it must not be used
			// afterwards.
			if (parent == null) {
				Pools.free(this);
			}
		}

		@Override
		public void reset() {

			ParticleEffect effect = getEffect();

			// Return the pooled effect to its own pool before dropping the reference.
			if (effect instanceof ParticleEffectPool.PooledEffect) {
				((ParticleEffectPool.PooledEffect) effect).free();
			}

			wake();

			setEffect(null);
			setOrigin(0, 0);
			setRotation(0);
			setScale(1);
			setPosition(0, 0);
			setSize(0, 0);
			setColor(Color.WHITE);
			clear();

		}

	}

}
