/*
 * Loads the game's assets on the headless backend with fake audio and checks sizes per resolution,
 * the options carried in audio keys, particle scales, and how the audio switch and the single
 * music channel behave. Setup runs once for the class, so every test shares the started backend
 * and the recorded audio state.
 */
package mivario;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import galmetia.FakeAudio;
import galmetia.Headless;
import galmetia.resources.Resolution;

import org.junit.BeforeClass;
import org.junit.Test;

public class AssetsTest {

	@BeforeClass
	public static void start() {
		Headless.start();
		FakeAudio.install();
	}

	private static Map<String, Object> audio(String key) {
		return FakeAudio.STATE.get(key);
	}

	@Test
	public void everyAssetLoadsForEachResolutionThatCanBePicked() {
		// Each selectable resolution is loaded and disposed in turn, so one missing asset fails
		// the loop.
		for (Resolution resolution : Resolution.SUPPORTED) {
			Assets assets = new Assets(resolution);
			// The hero is sized by the resolution's scale: 32 pixels at mdpi, on a 480 wide screen.
			assertEquals(32 * 480 / 320f, assets.heroes[0].height, 1f);
			assertEquals(assets.leftSidePattern[2].getWidth(), assets.rightSidePattern[2].getWidth(), 0f);
			assets.dispose();
		}
	}

	@Test
	public void theOptionsOfTheKeysAreKept() {
		Assets assets = new Assets(Resolution.MDPI);

		assets.gameMusic.play();
		assertEquals(0.35f, audio("game.volume(0.35f)").get("volume"));
		assertEquals(true, audio("game.volume(0.35f)").get("looping"));
		assertEquals(false, audio("levelComplete.noloop").get("looping"));
		assertEquals(true, audio("ambience.sound.loop").get("looping"));
		assets.gemSound.play();
		assertEquals(0.5f, audio("gem.volume(0.5f)").get("volume"));

		// Fireworks are scaled for LDPI at half size, the light for MDPI: 12 is the emitters' scale.
		assertEquals(12 * Resolution.LDPI.getScale() * 0.5f, highScale(assets.firework1Effect.getInstance()), 0.001f);
		assertEquals(12 * Resolution.MDPI.getScale(), highScale(assets.takeLightEffect.getInstance()), 0.001f);
		assets.dispose();
	}

	@Test
	public void audioOffSilencesSoundsAndMutesTracksThatGoOnPlaying() {
		Assets assets = new Assets(Resolution.MDPI);
		assets.menuMusic.play();
		assets.ambienceSound.play();

		assets.audioStream.setEnabled(false);
		assets.clickSound.play().modifyPitch(2);
		// Null: with audio off the click never starts, so no playing state is recorded, yet
		// modifyPitch on what play returned still runs.
		assertEquals(null, audio("click").get("playing"));
		assertEquals(0f, audio("menu").get("volume"));
		assertEquals(true, assets.menuMusic.isPlaying());

		assets.audioStream.setEnabled(true);
		assertEquals(1f, audio("menu").get("volume"));
		assets.gameMusic.play().modifyVolume(0.5f);
		// The key's 0.35 times the 0.5 given here is 0.175.
		assertEquals(0.35f * 0.5f, audio("game.volume(0.35f)").get("volume"));
		// One music channel: the menu music stops; the ambience plays beside the music.
		assertEquals(false, assets.menuMusic.isPlaying());
		assertEquals(true, assets.ambienceSound.isPlaying());
		assets.dispose();
	}

	private static float highScale(ParticleEffect effect) {
		// The first emitter's high X scale, the value the scale assertions compare.
		return effect.getEmitters().first().getXScale().getHighMax();
	}

}
