/*
 * A TextureRegion that also carries a preferred draw size, an optional preferred color and an
 * int-metrics flag, and getWidth and getHeight report the preferred size, not the pixel size. Each
 * constructor seeds the preferred size from the given width and height or from the region's pixel
 * size. The flag is only stored here and has no effect on the sizes.
 */
package galmetia.resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionExt extends TextureRegion {

	private float prefWidth;
	private float prefHeight;
	/**
	 * Null until set, and copying from another TextureRegionExt shares the same Color object.
	 */
	private Color prefColor;
	private boolean usesIntMetrics;

	public TextureRegionExt() {
	}

	public TextureRegionExt(Texture texture) {
		super(texture);

		// Without a texture the preferred size stays 0 by 0.
		if (texture != null) {
			prefWidth = texture.getWidth();
			prefHeight = texture.getHeight();
		}
	}

	public TextureRegionExt(Texture texture, int width, int height) {
		super(texture, width, height);
		prefWidth = width;
		prefHeight = height;
	}

	public TextureRegionExt(Texture texture, int x, int y, int width, int height) {
		super(texture, x, y, width, height);
		prefWidth = width;
		prefHeight = height;
	}

	public TextureRegionExt(Texture texture, float u, float v, float u2, float v2) {
		super(texture, u, v, u2, v2);

		if (texture != null) {
			prefWidth = getRegionWidth();
			prefHeight = getRegionHeight();
		}
	}

	/**
	 * Pref size comes from the copied region's pixel size, or from a source TextureRegionExt's pref
	 * size, color and flag.
	 */
	public TextureRegionExt(TextureRegion region) {
		super(region);

		if (region instanceof TextureRegionExt) {
			TextureRegionExt ext = (TextureRegionExt) region;
			setPrefSize(ext.prefWidth, ext.prefHeight);
			prefColor = ext.prefColor;
			usesIntMetrics = ext.usesIntMetrics;
		} else if (region != null) {
			prefWidth = getRegionWidth();
			prefHeight = getRegionHeight();
		}
	}

	/**
	 * Pref size is the region's pixel size times scale.
	 */
	public TextureRegionExt(TextureRegion region, float scale) {
		this(region);
		// This replaces any preferred size copied from a source TextureRegionExt, so a
		// 64-pixel-wide region at scale 0.5 gets width 32 whatever the source preferred.
		setPrefSize(getRegionWidth() * scale, getRegionHeight() * scale);
	}

	public TextureRegionExt(TextureRegion region, int x, int y, int width, int height) {
		super(region, x, y, width, height);
		prefWidth = width;
		prefHeight = height;
	}

	public void setPrefWidth(float prefWidth) {
		this.prefWidth = prefWidth;
	}

	public float getPrefWidth() {
		return prefWidth;
	}

	/**
	 * Callers that read width expecting texture pixels get the preferred size instead.
	 */
	public float getWidth() {
		return prefWidth;
	}

	public float getHeight() {
		return prefHeight;
	}

	public void setPrefHeight(float prefHeight) {
		this.prefHeight = prefHeight;
	}

	public float getPrefHeight() {
		return prefHeight;
	}

	public void setPrefSize(float prefWidth, float prefHeight) {
		this.prefWidth = prefWidth;
		this.prefHeight = prefHeight;
	}

	public void setUsesIntMetrics(boolean usesIntMetrics) {
		this.usesIntMetrics = usesIntMetrics;
	}

	public boolean getUsesIntMetrics() {
		return usesIntMetrics;
	}

	public void setPrefColor(Color prefColor) {
		this.prefColor = prefColor;
	}

	public Color getPrefColor() {
		return prefColor;
	}

}
