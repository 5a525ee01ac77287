/*
 * Holds a screen size and candidate resolutions through chainable setters, and picks the candidate
 * whose scale for the screen's shorter side lies closest to 1.
 */
package galmetia.resources;

/** Picks the resolution whose assets suit a screen best. */

public class ResolutionResolver {

	private int width, height;

	private Resolution[] supportedTypes;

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

	public ResolutionResolver setSupportedTypes(Resolution[] supportedTypes) {
		this.supportedTypes = supportedTypes;
		return this;
	}

	public Resolution[] getSupportedTypes() {
		return supportedTypes;
	}

	public Resolution resolve() {
		return resolve(width, height, supportedTypes);
	}

	public Resolution resolve(int width, int height, Resolution[] supportedTypes) {

		// The no-argument resolve also lands here, so it throws if setSupportedTypes was never
		// called.
		if (supportedTypes == null) {
			throw new IllegalArgumentException("supportedTypes cannot be null.");
		}

		if (supportedTypes.length == 0) {
			throw new IllegalArgumentException("supportedTypes cannot be empty.");
		}

		int size = width > height ? height : width;
		Resolution bestResolution = supportedTypes[0];
		// The first candidate seeds the search; the loop checks it again, and the strict
		// comparison keeps the earliest candidate on ties. Example: scales 0.8 and 1.2 both sit
		// 0.2 from 1, so the first is returned.
		float bestResolutionScale = Math.abs(bestResolution.getResolveScaleFromSize(size) - 1);

		for (Resolution resolution : supportedTypes) {

			float resolutionScale = Math.abs(resolution.getResolveScaleFromSize(size) - 1);

			if (resolutionScale < bestResolutionScale) {
				bestResolutionScale = resolutionScale;
				bestResolution = resolution;
			}

		}

		return bestResolution;

	}

}
