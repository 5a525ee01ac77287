/*
 * Fills an ACTION_SEND intent of type text/plain with the given text and opens the system chooser
 * with it.
 */
package galmetia.thirdparty;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Shares text through the apps that take it, chosen by the user.
 */
public class ShareAndroid implements ShareInterface
{
	private final AndroidApplication application;

	public ShareAndroid(AndroidApplication application)
	{
		this.application = application;
	}

	@Override
	public void share(final String text)
	{
		// runOnUiThread runs the intent on Android's UI thread, so share can be called from any
		// thread, such as libGDX's render thread.
		application.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				application.startActivity(Intent.createChooser(intent, null));
			}
		});
	}
}
