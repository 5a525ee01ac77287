package galmetia.resources;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

/** A short sound at its loaded volume, silent while the audio stream is off. */
public class SoundResource implements Disposable {

	private final AudioStream audioStream;
	private final Sound sound;
	private final float volume;
	/** The sound last played, or -1. */
	private long id = -1;

	SoundResource(AudioStream audioStream, Sound sound, float volume) {
		this.audioStream = audioStream;
		this.sound = sound;
		this.volume = volume;
	}

	public SoundResource play() {
		id = audioStream.isEnabled() ? sound.play(volume) : -1;
		return this;
	}

	/** Changes the pitch of the sound last played; 1 is its own. */
	public SoundResource modifyPitch(float pitch) {
		if (id != -1) {
			sound.setPitch(id, pitch);
		}

		return this;
	}

	@Override
	public void dispose() {
		sound.dispose();
	}

}
