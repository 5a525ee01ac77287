/*
 * Writes one debug line under the "galmetia" tag, joining the parts with single spaces; a null
 * part prints as "null".
 */
package galmetia;

import com.badlogic.gdx.Gdx;

/** Debug log: the parts joined by spaces. */
public final class Log {

	public static void trace(Object... parts) {
		StringBuilder text = new StringBuilder();

		for (Object part : parts) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(part);
		}

		Gdx.app.debug("galmetia", text.toString());
	}

	private Log() {
	}

}
