package com.meltevel.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class RegionFetcher {

	private TextureAtlas atlas;
	private float scale = 1;
	private boolean usesIntMetrics;

	public RegionFetcher() {
	}

	public RegionFetcher(float scale) {
		this.scale = scale;
	}

	public RegionFetcher(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public RegionFetcher(TextureAtlas atlas, float scale) {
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

	public TextureRegionExt fetch(String name) {
		return fetch(name, scale);
	}

	public TextureRegionExt fetch(String name, float scale) {

		// A new wrapper per call, so pref size changes never leak between fetches. Needs an atlas,
		// which the no-atlas constructors leave null.
		TextureRegionExt region = new TextureRegionExt(atlas.findRegion(name));

		region.setUsesIntMetrics(usesIntMetrics);

		// Int metrics truncate: width 33 at scale 0.5 gives 16, not 16.5.
		if (usesIntMetrics) {
			region.setPrefSize((int) (region.getPrefWidth() * scale), (int) (region.getPrefHeight() * scale));
		} else {
			region.setPrefSize(region.getPrefWidth() * scale, region.getPrefHeight() * scale);
		}

		return region;
	}

}
