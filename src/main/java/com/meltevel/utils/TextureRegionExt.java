package com.meltevel.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A region that also carries a preferred size, color and int-metrics flag, kept apart from its
 * pixel bounds so changing them leaves texture coordinates untouched.
 */
public class TextureRegionExt extends TextureRegion {

	private float prefWidth;
	private float prefHeight;
	private Color prefColor;
	private boolean usesIntMetrics;

	public TextureRegionExt() {
	}

	public TextureRegionExt(Texture texture) {
		super(texture);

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
	 * Pref size comes from the copied region's pixel size; a source TextureRegionExt's pref size,
	 * color and flag are not carried over.
	 */
	public TextureRegionExt(TextureRegion region) {
		super(region);

		if (region != null) {
			prefWidth = getRegionWidth();
			prefHeight = getRegionHeight();
		}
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

	/**
	 * Defaults to null; nothing here applies it to drawing.
	 */
	public void setPrefColor(Color prefColor) {
		this.prefColor = prefColor;
	}

	public Color getPrefColor() {
		return prefColor;
	}

}
