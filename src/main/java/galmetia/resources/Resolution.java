package galmetia.resources;

import com.badlogic.gdx.Gdx;

/** A set of textures drawn for screens of one size: textures/<name>/. */
public final class Resolution {

	public static final Resolution LDPI = new Resolution("ldpi", 240);
	public static final Resolution MDPI = new Resolution("mdpi", 320);
	/** The resolutions whose textures ship. */
	public static final Resolution[] SUPPORTED = { LDPI, MDPI };

	public final String name;
	/** The shorter side of the screen its textures are drawn for. */
	private final int size;

	private Resolution(String name, int size) {
		this.name = name;
		this.size = size;
	}

	/** From this resolution's pixels to those of a screen whose shorter side is size. */
	public float getResolveScaleFromSize(int size) {
		return size / (float) this.size;
	}

	/** From this resolution's pixels to the screen's. */
	public float getScale() {
		return getResolveScaleFromSize(Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
	}

}
