/*
 * install puts a proxy in Gdx.audio. Its newSound and newMusic calls each make a fresh state map,
 * register it in STATE and return a proxy of the requested type that records calls into that map.
 * The same handler class serves both kinds: setters and play, pause and stop write keys,
 * is-methods read them back, and everything else returns a default for its return type.
 */
package galmetia;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * An Audio whose sounds and music remember what they were last told (playing, stopped rather than
 * paused, volume, looping, pitch), under their file's name without extension. A missing file fails
 * as a real backend does.
 */
public final class FakeAudio implements InvocationHandler {

	/**
	 * Static, so it is shared by all tests and never cleared here. A later file with the same base
	 * name replaces the earlier entry.
	 */
	public static final Map<String, Map<String, Object>> STATE = new HashMap<String, Map<String, Object>>();

	public static void install() {
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class }, new FakeAudio(null));
	}

	private final Map<String, Object> state;

	private FakeAudio(Map<String, Object> state) {
		this.state = state;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();

		if (name.equals("newSound") || name.equals("newMusic")) {
			FileHandle file = (FileHandle) args[0];

			if (!file.exists()) {
				throw new GdxRuntimeException("Missing " + file);
			}

			Map<String, Object> state = new HashMap<String, Object>();
			STATE.put(file.nameWithoutExtension(), state);
			// The proxy's interface is the method's return type, so it is a Sound for newSound and
			// a Music for newMusic.
			return Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { method.getReturnType() }, new FakeAudio(state));
		} else if (name.equals("play")) {
			state.put("playing", true);

			// For a call with no arguments args is null, so a bare play() leaves any earlier
			// volume, while play(volume) records it.
			if (args != null) {
				state.put("volume", args[0]);
			}
		} else if (name.equals("stop") || name.equals("pause")) {
			state.put("playing", false);
			// Both stop playing, but only stop sets stopped to true, so pause leaves it false.
			state.put("stopped", name.equals("stop"));
		} else if (name.startsWith("set") && args != null) {
			// Strips the prefix and takes the last argument, so setVolume(id, 0.5f) stores volume
			// as 0.5 and setLooping(true) stores looping as true.
			state.put(name.substring(3).toLowerCase(), args[args.length - 1]);
		} else if (name.startsWith("is")) {
			return state.containsKey(name.substring(2).toLowerCase()) ? state.get(name.substring(2).toLowerCase()) : false;
		}

		Class<?> type = method.getReturnType();
		// A long return of 1 gives every played sound the id 1; void methods get null.
		return type == long.class ? 1L : type == boolean.class ? false : type == float.class ? 0f : null;
	}

}
