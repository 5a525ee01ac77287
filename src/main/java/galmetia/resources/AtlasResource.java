/*
 * Wraps a TextureAtlas and hands out named regions as TextureRegionExt copies whose preferred size
 * is the region's pixel size times a scale, optionally cut to whole numbers. The atlas must be set
 * before find or dispose is called, and dispose releases its textures.
 */
package galmetia.resources;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Owns an atlas and finds its regions, sized by a scale. */
public class AtlasResource implements Disposable {

	private TextureAtlas atlas;
	private float scale = 1;
	private boolean usesIntMetrics;

	public AtlasResource() {
	}

	public AtlasResource(float scale) {
		this.scale = scale;
	}

	public AtlasResource(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public AtlasResource(TextureAtlas atlas, float scale) {
		this.atlas = atlas;
		this.scale = scale;
	}

	public void setUsesIntMetrics(boolean usesIntMetrics) {
		this.usesIntMetrics = usesIntMetrics;
	}

	public boolean getUsesIntMetrics() {
		return usesIntMetrics;
	}

	public void setAtlas(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Uses the scale field, which is 1 unless it was set.
	 */
	public TextureRegionExt find(String name) {
		return find(name, scale);
	}

	/**
	 * @throws GdxRuntimeException if the atlas has no region of that name
	 */
	public TextureRegionExt find(String name, float scale) {

		TextureRegion found = atlas.findRegion(name);

		if (found == null) {
			throw new GdxRuntimeException("No region " + name + " in the atlas");
		}

		// Built from a plain atlas region, the copy starts with the region's pixel size as its
		// preferred size.
		TextureRegionExt region = new TextureRegionExt(found);

		region.setUsesIntMetrics(usesIntMetrics);

		if (usesIntMetrics) {
			// The casts truncate, so a 33-pixel width at scale 1.5 becomes 49, not 49.5.
			region.setPrefSize((int) (region.getPrefWidth() * scale), (int) (region.getPrefHeight() * scale));
		} else {
			region.setPrefSize(region.getPrefWidth() * scale, region.getPrefHeight() * scale);
		}

		return region;
	}

	@Override
	public void dispose() {
		atlas.dispose();
	}

}
