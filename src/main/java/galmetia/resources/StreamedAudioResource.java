package galmetia.resources;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;

/** A streamed track, music or sound, at its loaded volume times a factor. */
public class StreamedAudioResource implements Disposable {

	public interface OnCompletionListener {
		void onCompletion(StreamedAudioResource sound);
	}

	private final AudioStream audioStream;
	private final Music music;
	private final float volume;
	private final boolean isMusic;
	private float volumeFactor = 1;

	StreamedAudioResource(AudioStream audioStream, Music music, float volume, boolean looping, boolean isMusic) {
		this.audioStream = audioStream;
		this.music = music;
		this.volume = volume;
		this.isMusic = isMusic;
		music.setLooping(looping);
		audioStream.add(this);
	}

	/** Plays on from where it was paused. */
	public StreamedAudioResource play() {
		return play(null);
	}

	/** The listener is told when a track that does not loop ends. */
	public StreamedAudioResource play(final OnCompletionListener listener) {
		if (isMusic) {
			audioStream.startMusic(this);
		}

		music.setOnCompletionListener(listener == null ? null : new Music.OnCompletionListener() {
			@Override
			public void onCompletion(Music music) {
				listener.onCompletion(StreamedAudioResource.this);
			}
		});
		applyVolume();
		music.play();
		return this;
	}

	/** Sets the volume to the loaded volume times factor. */
	public StreamedAudioResource modifyVolume(float factor) {
		volumeFactor = factor;
		applyVolume();
		return this;
	}

	public void pause() {
		music.pause();
	}

	public void stop() {
		music.stop();
	}

	public boolean isPlaying() {
		return music.isPlaying();
	}

	void applyVolume() {
		music.setVolume(audioStream.isEnabled() ? volume * volumeFactor : 0);
	}

	@Override
	public void dispose() {
		music.dispose();
	}

}
