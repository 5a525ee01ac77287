package mivario;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point: the game in a window of a phone's proportions, with the services' defaults.
 */
public final class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("mivario");
		config.setWindowedMode(480, 800);

		new Lwjgl3Application(new App(), config);
	}
}
