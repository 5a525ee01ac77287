package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import galmetia.resources.TextureRegionExt;

/**
 * Draws a region stretched to the actor's size, tinted by its color, around its origin with its
 * scale and rotation. Setting the region sizes the actor to the region's size times the size scale.
 */
public class SpriteActor extends ActorExt {

	private TextureRegionExt region;
	private float sizeScale = 1;

	public SpriteActor() {
	}

	public SpriteActor(TextureRegionExt region) {
		setRegion(region);
	}

	/** Null draws nothing and keeps the size. */
	public void setRegion(TextureRegionExt region) {
		this.region = region;

		if (region != null) {
			setSize(region.getWidth() * sizeScale, region.getHeight() * sizeScale);
		}
	}

	/** Applies at once and to every later region. */
	public void setSizeScale(float sizeScale) {
		this.sizeScale = sizeScale;
		setRegion(region);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null) {
			return;
		}

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	/** Goes back to its pool when removed from its parent. */
	public static class Pooled extends SpriteActor implements Pool.Poolable {

		public static SpriteActor obtain() {
			return Pools.obtain(Pooled.class);
		}

		@Override
		protected void setParent(Group parent) {
			super.setParent(parent);

			if (parent == null) {
				Pools.free(this);
			}
		}

		@Override
		public void reset() {
			setOrigin(0f, 0f);
			setRotation(0f);
			setScale(1f);
			setPosition(0f, 0f);
			setRegion(null);
			setSize(0f, 0f);
			setColor(Color.WHITE);
			setSizeScale(1f);
			clear();
		}

	}

}
