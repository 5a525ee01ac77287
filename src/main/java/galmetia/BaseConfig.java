package galmetia;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

/** The app's place in the stores, named by its Android package. */
public abstract class BaseConfig {

	private static String androidPackageName;

	protected BaseConfig() {
	}

	protected static void init(String androidPackageName) {
		BaseConfig.androidPackageName = androidPackageName;
	}

	/** The store's page for rating the app: the store app on Android, its web page elsewhere. */
	public static String rateUrl() {
		return Gdx.app.getType() == ApplicationType.Android ? "market://details?id=" + androidPackageName : shareUrl();
	}

	/** The store's web page of the app. */
	public static String shareUrl() {
		return "https://play.google.com/store/apps/details?id=" + androidPackageName;
	}

}
