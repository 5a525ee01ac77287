/*
 * main builds every asset in one pass: for ldpi and then mdpi it packs five region lists into
 * atlases, then writes one bundled libGDX font under two names, twelve WAV tones and six particle
 * effects. image draws one space-separated region spec, atlas lays the results out in rows and
 * writes the PNG page with its .atlas text, and shade derives the colours that the static block
 * generates for ENVIRONMENTS and GAME_ALL. Keys are used verbatim as file names, dots and brackets
 * included.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

/**
 * Writes the placeholder assets into src/main/assets: one solid shape a region, with its word where
 * it is a button or a label, in an atlas per key and resolution; libGDX's own font under the names
 * the game loads; plain tones; one plain emitter an effect. Run from the project folder, with
 * libGDX on the class path:
 * java -cp ~/.m2/repository/com/badlogicgames/gdx/gdx/1.12.1/gdx-1.12.1.jar tools/Placeholders.java
 */
public class Placeholders {

	static final String OUT = "src/main/assets/";

	/** name, width and height at mdpi, shape (R rect, C circle, O rounded), colour, word. */
	static final String[] BACKGROUND = {
		"environment1Background 320 533 R 1b2a49", "environment2Background 320 533 R 1e3b2a",
		"environment3Background 320 533 R 3b1e2a", "uiBackground 320 533 R 202040" };
	static final String[] BLOCK = { "block 8 8 R ffffff" };
	static final String[] LOGO = { "Logo 240 120 O e0a020 MIVARIO" };
	/**
	 * The F entries, big and normal, are not drawn: image returns the bundled font page for them,
	 * so its glyphs are packed into Game and their sizes are never read.
	 */
	static final String[] GAME = {
		"Particle15 16 16 C ffffff", "big 256 128 F", "normal 256 128 F",
		"acid 64 24 R 39ff14", "gearBlock 64 14 R ff8800", "powerUpLight 20 20 C 00e5ff",
		"bonusLife 24 24 C ff3050 +1", "bonusGravityOff 24 24 C b040ff G", "bonusAcidOff 24 24 C 20c060 A",
		"lifeOn 16 16 C ff3050", "lifeOff 16 16 C 606060", "checkPointIcon 20 20 O 00a0ff CP",
		"gemIcon 20 20 C ff40c0", "gemIconGlow 28 28 C ffb0e8", "gemBarBackground 120 12 O 303050",
		"gemBarFill 116 8 R ff40c0", "gemBarIndicator 8 16 R ffffff",
		"gemsButton1 40 40 O 802070 GEM", "gemsButton2 40 40 O a02890 GEMS", "gemsButton3 40 40 O c030b0 GEMS!",
		"achievementsButton 40 40 O 1f8a99 ACHV", "leaderboardButton 40 40 O 1f8a99 TOP",
		"rateButton 40 40 O 1f8a99 RATE", "shareButton 40 40 O 1f8a99 SHARE", "cloudButton 40 40 O 1f8a99 CLOUD",
		"soundButton 40 40 O 1f8a99 SOUND", "backButton 40 40 O 1f8a99 BACK", "pauseButton 40 40 O 1f8a99 II",
		"googlePlayGamesIcon 40 40 O 30a030 PLAY", "tableCloseButton 24 24 O c03030 X", "tableGear 48 48 C 8090a0",
		"tableGems1Button 48 48 O a02890 200", "tableGems2Button 48 48 O a02890 500",
		"tableGems3Button 48 48 O a02890 1000", "tableGems4Button 48 48 O a02890 10000",
		"tablePositiveButton 64 32 O 209040 YES", "tableNegativeButton 64 32 O b03030 NO",
		"tableVideoAdButton 64 32 O 2050c0 VIDEO", "mainButtonBackground 120 120 C d4a017",
		"secondaryButtonBackground 80 80 C 8a6d1f", "topDecoration 320 48 R 283858",
		"heroButtonBackground 64 64 O 405070", "heroListBackground 72 64 R 304060",
		"heroListTop 72 12 R 506080", "heroListBottom 72 12 R 506080", "logo 240 80 O e0a020 MIVARIO",
		"playLabel 80 24 O 203060 PLAY", "nextLabel 80 24 O 203060 NEXT", "retryLabel 80 24 O 203060 RETRY",
		"continueLabel 80 24 O 203060 CONTINUE", "exitLabel 80 24 O 203060 EXIT",
		"progressLabel 80 24 O 203060 LEVEL", "startCheckpointLabel 80 24 O 203060 CHECKPOINT",
		"continueFromCurrentLabel 80 24 O 203060 CURRENT", "gameOverLabel 200 40 O 601020 GAME OVER",
		"levelCompleteLabel 200 40 O 106020 COMPLETE", "pausedLabel 200 40 O 204070 PAUSED",
		"lostLifeLabel 200 40 O 603010 LIFE LOST" };
	static final String[] ENVIRONMENTS;

	static {
		// One base colour per environment: its four patterns are darkened by factors 0.38 to 0.62
		// and its three gears brightened by 1.35 to 1.65, with shade clamping at 255.
		String[] colours = { "4a6fa5", "4aa56f", "a54a6f" };
		// A growable copy, since List.of is unmodifiable; generated regions follow GAME's own, in
		// that order.
		List<String> game = new ArrayList<>(List.of(GAME));
		List<String> environments = new ArrayList<>();
		for (int e = 1; e <= 3; e++) {
			String c = colours[e - 1];
			environments.add("environment" + e + "Bottom 320 40 R " + c);
			environments.add("environment" + e + "Top 320 40 R " + c);
			for (int p = 1; p <= 4; p++) {
				environments.add("environment" + e + "Pattern" + p + " 320 160 R " + shade(c, 0.3f + 0.08f * p));
			}
			for (int g = 1; g <= 3; g++) {
				game.add("environment" + e + "Gear" + g + " 96 96 C " + shade(c, 1.2f + 0.15f * g));
			}
		}
		for (int s = 1; s <= 6; s++) {
			game.add("sidePattern" + s + " 24 128 R " + shade("707890", 0.6f + 0.1f * s));
		}
		for (int l = 1; l <= 5; l++) {
			game.add("scoreLight" + l + " 12 12 C " + shade("ffe040", 0.6f + 0.1f * l));
		}
		for (int h = 1; h <= 25; h++) {
			// Hues lie 1/25 apart around the wheel, and h = 25 gives hue 1.0, which HSBtoRGB wraps
			// to red; the mask drops the alpha byte so %06x yields six digits instead of eight.
			String c = String.format("%06x", Color.HSBtoRGB(h / 25f, 0.8f, 1f) & 0xffffff);
			game.add("hero" + h + "Icon 40 40 O " + c + " " + h);
			for (int f = 1; f <= 3; f++) {
				game.add("hero" + h + "Frame" + f + " 28 32 O " + shade(c, 0.7f + 0.15f * f));
			}
		}
		GAME_ALL = game.toArray(new String[0]);
		ENVIRONMENTS = environments.toArray(new String[0]);
	}

	static final String[] GAME_ALL;

	public static void main(String[] args) throws Exception {
		// Index r pairs a folder with its scale: ldpi regions are drawn at three quarters of the
		// mdpi size, e.g. a 40 by 40 button becomes 30 by 30.
		String[] resolutions = { "ldpi", "mdpi" };
		float[] scales = { 0.75f, 1f };
		for (int r = 0; r < 2; r++) {
			atlas(resolutions[r], "Background", BACKGROUND, scales[r]);
			atlas(resolutions[r], "Block", BLOCK, scales[r]);
			atlas(resolutions[r], "Environments", ENVIRONMENTS, scales[r]);
			atlas(resolutions[r], "Game", GAME_ALL, scales[r]);
			atlas(resolutions[r], "Logo.ignore", LOGO, scales[r]);
		}
		new File(OUT + "fonts").mkdirs();
		// Both names get identical bytes of libGDX's lsans-15.fnt, read from the class path; its
		// page image is the big and normal regions of Game.
		for (String font : new String[] { "big.atlas(Game)", "normal.atlas(Game)" }) {
			Files.write(new File(OUT + "fonts/" + font + ".fnt").toPath(), resource("com/badlogic/gdx/utils/lsans-15.fnt"));
		}
		new File(OUT + "audio").mkdirs();
		tone("acid", 0.3f, 110, 0);
		tone("bump", 0.1f, 150, 0);
		tone("click", 0.05f, 1000, 0);
		tone("gem.volume(0.5f)", 0.2f, 1320, 1760);
		// 0.15 s at 22050 Hz is 3307 samples, rising from 400 to 800 Hz; the midpoint plays 600
		// Hz.
		tone("jump.volume(0.5f)", 0.15f, 400, 800);
		tone("land", 0.1f, 200, 120);
		tone("powerUp.volume(0.75f)", 0.3f, 600, 1200);
		tone("score.volume(0.4f)", 0.1f, 880, 0);
		tone("ambience.sound.loop", 2f, 70, 0);
		tone("game.volume(0.35f)", 2f, 330, 0);
		tone("levelComplete.noloop", 1f, 523, 1046);
		tone("menu", 2f, 262, 0);
		new File(OUT + "effects").mkdirs();
		for (int f = 1; f <= 5; f++) {
			// Hues f/5 spread the five bursts, f = 5 wrapping to red; each sends 60 particles at
			// speeds 100 to 200 over 2.5 s.
			effect("firework" + f + ".atlas(Game).res(Resolution.LDPI).scale(0.5f)", Color.getHSBColor(f / 5f, 0.8f, 1f), 60, 200, 2500);
		}
		effect("takeLight.atlas(Game).res(Resolution.MDPI)", new Color(0xffe040), 12, 60, 800);
	}

	/**
	 * Scales each channel, truncating, and clamps at 255, e.g. shade("4a6fa5", 0.5f) gives 37, 55,
	 * 82, that is "253752".
	 */
	static String shade(String hex, float factor) {
		Color c = new Color(Integer.parseInt(hex, 16));
		int r = Math.min(255, (int) (c.getRed() * factor)), g = Math.min(255, (int) (c.getGreen() * factor)), b = Math.min(255, (int) (c.getBlue() * factor));
		return String.format("%02x%02x%02x", r, g, b);
	}

	/**
	 * A missing resource makes in null, so readAllBytes throws NullPointerException;
	 * try-with-resources skips closing a null stream.
	 */
	static byte[] resource(String name) throws IOException {
		try (InputStream in = Placeholders.class.getClassLoader().getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	/** Packs the regions in shelves, 2 pixels apart, into one page. */
	static void atlas(String resolution, String key, String[] regions, float scale) throws IOException {
		int pageWidth = 2048, x = 0, y = 0, shelf = 0;
		List<BufferedImage> images = new ArrayList<>();
		List<int[]> bounds = new ArrayList<>();
		for (String spec : regions) {
			BufferedImage image = image(spec.split(" ", 6), scale);
			// A region that would pass the page's right edge opens a new row 2 pixels below the
			// tallest region of the current one.
			if (x + image.getWidth() > pageWidth) {
				x = 0;
				y += shelf + 2;
				shelf = 0;
			}
			images.add(image);
			bounds.add(new int[] { x, y, image.getWidth(), image.getHeight() });
			// Steps past the region and a 2-pixel gap, so two 30-pixel ldpi buttons side by side
			// start 32 pixels apart.
			x += image.getWidth() + 2;
			shelf = Math.max(shelf, image.getHeight());
		}
		// Twice the highest power of two in the used height, thus a power of two above it: 300
		// gives 512, and exactly 256 also gives 512.
		int pageHeight = Integer.highestOneBit(y + shelf) * 2;
		BufferedImage page = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = page.createGraphics();
		StringBuilder atlas = new StringBuilder(key + ".png\nsize:" + pageWidth + "," + pageHeight + "\nfilter:Linear,Linear\n");
		for (int i = 0; i < images.size(); i++) {
			int[] b = bounds.get(i);
			g.drawImage(images.get(i), b[0], b[1], null);
			atlas.append(regions[i].split(" ")[0]).append("\nbounds:").append(b[0]).append(',').append(b[1]).append(',').append(b[2]).append(',').append(b[3]).append('\n');
		}
		File folder = new File(OUT + "textures/" + resolution + "/" + key);
		folder.mkdirs();
		ImageIO.write(page, "png", new File(folder, key + ".png"));
		Files.writeString(new File(folder, key + ".atlas").toPath(), atlas);
	}

	static BufferedImage image(String[] spec, float scale) throws IOException {
		// The font page is returned at its own size, scale unused, so ldpi and mdpi atlases hold
		// the same glyphs.
		if (spec[3].equals("F")) {
			return ImageIO.read(new ByteArrayInputStream(resource("com/badlogic/gdx/utils/lsans-15.png")));
		}
		// Rounded to the nearest pixel with a floor of 1, e.g. 533 × 0.75 = 399.75 gives 400.
		int w = Math.max(1, Math.round(Integer.parseInt(spec[1]) * scale)), h = Math.max(1, Math.round(Integer.parseInt(spec[2]) * scale));
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(new Color(Integer.parseInt(spec[4], 16)));
		if (spec[3].equals("C")) {
			g.fillOval(0, 0, w, h);
		} else if (spec[3].equals("O")) {
			// Corner arcs are half the shorter side; the outline spans w - 1 by h - 1 so its right
			// and bottom edges fall inside the image.
			g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 2, Math.min(w, h) / 2);
			g.setColor(Color.WHITE);
			g.setStroke(new BasicStroke(1));
			g.drawRoundRect(0, 0, w - 1, h - 1, Math.min(w, h) / 2, Math.min(w, h) / 2);
		} else {
			g.fillRect(0, 0, w, h);
		}
		// Only specs with a sixth field get a word; split's limit of 6 keeps a word with spaces,
		// like GAME OVER, whole.
		if (spec.length > 5) {
			// Starts at 60% of the height, e.g. 14 for a 24-pixel label, and shrinks a point per
			// try until the word fits 90% of the width or size 5 has been tried.
			int size = (int) (h * 0.6f);
			FontMetrics metrics;
			do {
				g.setFont(new Font("DejaVu Sans", Font.BOLD, size--));
				metrics = g.getFontMetrics();
			} while (metrics.stringWidth(spec[5]) > w * 0.9f && size > 4);
			g.setColor(Color.WHITE);
			g.drawString(spec[5], (w - metrics.stringWidth(spec[5])) / 2, (h - metrics.getHeight()) / 2 + metrics.getAscent());
		}
		return image;
	}

	/** A sine tone sliding from one pitch to another (to 0: no slide), fading at both ends. */
	static void tone(String key, float seconds, float from, float to) throws IOException {
		int rate = 22050, n = (int) (rate * seconds);
		byte[] data = new byte[n * 2];
		double phase = 0;
		for (int i = 0; i < n; i++) {
			float t = i / (float) n;
			// Summing each step's frequency keeps the wave continuous while the pitch slides; t
			// runs from 0 to just under 1.
			phase += 2 * Math.PI * (to == 0 ? from : from + (to - from) * t) / rate;
			// Linear ramps over the first and last 10 ms, 220.5 samples; sample 0 is silent and
			// the middle stays at full level.
			double fade = Math.min(1, Math.min(i, n - i) / (rate * 0.01));
			short sample = (short) (Math.sin(phase) * 8000 * fade);
			data[2 * i] = (byte) sample;
			data[2 * i + 1] = (byte) (sample >> 8);
		}
		AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, n), AudioFileFormat.Type.WAVE, new File(OUT + "audio/" + key + ".wav"));
	}

	/** One burst of Particle15 in one colour, fading out over life milliseconds. */
	static void effect(String key, Color color, int count, float speed, float life) throws IOException {
		ParticleEmitter emitter = new ParticleEmitter();
		emitter.setName(key);
		emitter.setMaxParticleCount(count);
		emitter.setContinuous(false);
		// 100 ms at count × 10 per second emits about count particles, e.g. 60 for a firework.
		emitter.getDuration().setLow(100);
		emitter.getEmission().setHigh(count * 10);
		emitter.getLife().setHigh(life);
		emitter.getXScale().setHigh(12);
		emitter.getVelocity().setActive(true);
		emitter.getVelocity().setHigh(speed * 0.5f, speed);
		emitter.getAngle().setActive(true);
		emitter.getAngle().setHigh(0, 360);
		emitter.getTint().setColors(new float[] { color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f });
		emitter.getTransparency().setHigh(1);
		// Opacity falls linearly from 1 at birth to 0 at the end of each particle's life.
		emitter.getTransparency().setTimeline(new float[] { 0, 1 });
		emitter.getTransparency().setScaling(new float[] { 1, 0 });
		emitter.setImagePaths(Array.with("Particle15.png"));
		ParticleEffect effect = new ParticleEffect();
		effect.getEmitters().add(emitter);
		try (FileWriter writer = new FileWriter(OUT + "effects/" + key + ".p")) {
			effect.save(writer);
		}
	}

}
