package galmetia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Loads the game's assets for one resolution, and disposes them all. A key is the asset's file
 * name without its extension: textures/<resolution>/<key>/<key>.atlas, fonts/<key>.fnt,
 * audio/<key>.wav and effects/<key>.p. The options in a key only repeat the arguments.
 */
public abstract class BaseAssets implements Disposable {

	public final AudioStream audioStream = new AudioStream();

	private final Resolution resolution;
	private final Array<Disposable> resources = new Array<Disposable>();

	protected BaseAssets(Resolution resolution) {
		this.resolution = resolution;
	}

	protected AtlasResource loadAtlas(String key) {
		FileHandle file = Gdx.files.internal("textures/" + resolution.name + "/" + key + "/" + key + ".atlas");
		return add(new AtlasResource(new TextureAtlas(file), resolution.getScale()));
	}

	/** The font's page is the region of that name in the atlas. */
	protected FontResource loadFont(String key, String regionName, AtlasResource atlas) {
		return add(new FontResource(Gdx.files.internal("fonts/" + key + ".fnt"), atlas.find(regionName), resolution.getScale()));
	}

	protected SoundResource loadSound(String key) {
		return loadSound(key, 1);
	}

	protected SoundResource loadSound(String key, float volume) {
		return add(new SoundResource(audioStream, Gdx.audio.newSound(audio(key)), volume));
	}

	/** A sound that loops, beside the music. */
	protected StreamedAudioResource loadStreamedSound(String key) {
		return add(new StreamedAudioResource(audioStream, Gdx.audio.newMusic(audio(key)), 1, true, false));
	}

	/** Music loops unless told otherwise. */
	protected StreamedAudioResource loadMusic(String key) {
		return loadMusic(key, 1, true);
	}

	protected StreamedAudioResource loadMusic(String key, float volume) {
		return loadMusic(key, volume, true);
	}

	protected StreamedAudioResource loadMusic(String key, boolean looping) {
		return loadMusic(key, 1, looping);
	}

	private StreamedAudioResource loadMusic(String key, float volume, boolean looping) {
		return add(new StreamedAudioResource(audioStream, Gdx.audio.newMusic(audio(key)), volume, looping, true));
	}

	protected ParticleEffectResource loadParticleEffect(String key, AtlasResource atlas, Resolution resolution) {
		return loadParticleEffect(key, atlas, resolution, 1);
	}

	/** The effect's images come from the atlas; it is scaled for the resolution given, times scale. */
	protected ParticleEffectResource loadParticleEffect(String key, AtlasResource atlas, Resolution resolution, float scale) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("effects/" + key + ".p"), atlas.getAtlas());
		effect.scaleEffect(resolution.getScale() * scale);
		return add(new ParticleEffectResource(effect));
	}

	@Override
	public void dispose() {
		for (Disposable resource : resources) {
			resource.dispose();
		}
	}

	private FileHandle audio(String key) {
		return Gdx.files.internal("audio/" + key + ".wav");
	}

	private <T extends Disposable> T add(T resource) {
		resources.add(resource);
		return resource;
	}

}
