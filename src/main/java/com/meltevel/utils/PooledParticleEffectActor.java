package com.meltevel.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/** A pooled particle effect can be added to any group and will be removed when the effect completes. When removed it will be
 * returned to the pool if its parent is null. */
public class PooledParticleEffectActor extends ParticleEffectActor implements ParticleEffectActor.OnCompletionListener,
		Pool.Poolable {

	public PooledParticleEffectActor() {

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
