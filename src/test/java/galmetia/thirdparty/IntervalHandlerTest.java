/*
 * Calls load then show for six plays with an interval of 3 and logs every call that reaches the
 * interstitial. Only plays 3 and 6 reach it, each load coming just before its show.
 */
package galmetia.thirdparty;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntervalHandlerTest {

	@Test
	public void everyThirdShowShowsTheInterstitialLoadedJustBeforeIt() {
		final StringBuilder log = new StringBuilder();
		InterstitialInterface.IntervalHandler handler = new InterstitialInterface.IntervalHandler(new InterstitialInterface() {
			@Override
			public void load() {
				log.append("load ");
			}

			@Override
			public void show() {
				log.append("show ");
			}
		}, 3);

		for (int play = 1; play <= 6; play++) {
			handler.load();
			handler.show();
			log.append(play).append(' ');
		}

		assertEquals("1 2 load show 3 4 5 load show 6 ", log.toString());
	}

}
