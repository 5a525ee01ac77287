package com.meltevel.utils;

public class ResolutionResolver {

	private int width, height;

	private ResolutionType[] supportedTypes;

	public ResolutionResolver setWidth(int width) {
		this.width = width;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public ResolutionResolver setHeight(int height) {
		this.height = height;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public ResolutionResolver setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public ResolutionResolver setSupportedTypes(ResolutionType[] supportedTypes) {
		this.supportedTypes = supportedTypes;
		return this;
	}

	public ResolutionType[] getSupportedTypes() {
		return supportedTypes;
	}

	/**
	 * Uses the stored fields; width and height are 0 unless set.
	 */
	public ResolutionType resolve() {
		return resolve(width, height, supportedTypes);
	}

	public ResolutionType resolve(int width, int height, ResolutionType[] supportedTypes) {

		// Null or empty is rejected, since the first entry seeds the search.
		if (supportedTypes == null) {
			throw new IllegalArgumentException("supportedTypes cannot be null.");
		}

		if (supportedTypes.length == 0) {
			throw new IllegalArgumentException("supportedTypes cannot be empty.");
		}

		// Only the shorter side counts, e.g. 1920x1080 gives 1080.
		int size = width > height ? height : width;
		ResolutionType bestResolution = supportedTypes[0];
		float bestResolutionScale = Math.abs(bestResolution.getResolveScale(size) - 1);

		for (ResolutionType resolution : supportedTypes) {

			float resolutionScale = Math.abs(resolution.getResolveScaleFromSize(size) - 1);

			System.out.println(resolutionScale + " vs " + bestResolutionScale);

			// Keeps the type whose scale is nearest 1; strict < keeps the earliest on a tie.
			if (resolutionScale < bestResolutionScale) {
				bestResolutionScale = resolutionScale;
				bestResolution = resolution;
			}

		}

		return bestResolution;

	}

}
