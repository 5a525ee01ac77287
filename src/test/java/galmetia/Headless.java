package galmetia;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

/**
 * Starts libGDX's headless backend for the tests that need Gdx, on a 480x800 screen at 60 frames a
 * second, with a GL that draws nothing and reports every shader as compiled.
 */
public final class Headless {

	public static void start() {
		if (Gdx.app == null) {
			start(newPreferences());
		}
	}

	/** A folder, under the user's home, for the preferences of a new player. */
	public static String newPreferences() {
		return ".mivario-tests/" + System.nanoTime();
	}

	/** A new application, whose preferences are kept in that folder: the same folder is a restart. */
	public static void start(String preferences) {
		if (Gdx.app != null) {
			Gdx.app.exit();
		}

		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = preferences;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);

		// A phone's screen, in pixels.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 800;
			}

			@Override
			public float getRawDeltaTime() {
				return 1 / 60f;
			}
		};

		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().matches("glGet(Shader|Program)iv")) {
					((IntBuffer) args[2]).put(0, 1);
				}

				Class<?> type = method.getReturnType();
				return type == boolean.class ? false : type == int.class ? (method.getName().startsWith("glCreate") ? 1 : 0) : type == float.class ? 0f : type == String.class ? "" : null;
			}
		});
	}

}
