/*
 * Stores a string with separators and a non-ASCII letter, an integer and a boolean, then restarts
 * the headless app on the same folder. Each value must read back exactly, and a missing key must
 * give its default.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

public class SecurePreferencesTest {

	@Test
	public void valuesReadBackExactlyAfterARestartButNeverStandAsPlainText() {
		String folder = Headless.newPreferences();
		Headless.start(folder);
		SecurePreferences preferences = new SecurePreferences("secure");
		preferences.putString("level", "1;0.5,2|é");
		preferences.putInteger("gems", 1234);
		preferences.putBoolean("sounds", false);
		preferences.flush();

		Headless.start(folder);
		preferences = new SecurePreferences("secure");
		assertEquals("1;0.5,2|é", preferences.getString("level", ""));
		assertEquals(1234, preferences.getInteger("gems", 0));
		assertEquals(false, preferences.getBoolean("sounds", true));
		assertEquals(7, preferences.getInteger("lives", 7));

		// Reads the raw libGDX preferences of the same name: neither the key nor the value may
		// appear in it as written.
		String stored = Gdx.app.getPreferences("secure").get().toString();
		assertFalse(stored.contains("gems") || stored.contains("1234"));
	}

}
