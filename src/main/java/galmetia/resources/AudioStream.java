package galmetia.resources;

import com.badlogic.gdx.utils.Array;

/**
 * The game's audio, on or off as a whole. While off, sounds play silently and streamed tracks go on
 * muted, so turning it on brings back what plays. Music tracks share one channel: starting one
 * stops the music that plays, while a paused track keeps its place.
 */
public class AudioStream {

	private final Array<StreamedAudioResource> tracks = new Array<StreamedAudioResource>();
	private boolean enabled = true;
	private StreamedAudioResource music;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		for (StreamedAudioResource track : tracks) {
			track.applyVolume();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	void add(StreamedAudioResource track) {
		tracks.add(track);
	}

	void startMusic(StreamedAudioResource track) {
		if (music != null && music != track && music.isPlaying()) {
			music.stop();
		}

		music = track;
	}

}
