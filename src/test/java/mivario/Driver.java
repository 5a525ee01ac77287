package mivario;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import galmetia.Backend;
import galmetia.FakeAudio;
import galmetia.Headless;

import mivario.screens.gamescreen.Level;

/**
 * Runs the real App on the headless backend: frames at 60 a second, taps where a player taps, on
 * a 480x800 screen with its top-left corner at 0,0.
 */
final class Driver {

	final App app;

	Driver(String preferences, Backend backend, VideoAdInterface videoAd) {
		Headless.start(preferences);
		FakeAudio.install();
		MathUtils.random.setSeed(7);
		app = new App(backend, videoAd);
		app.create();
		app.resize(480, 800);
	}

	Driver() {
		this(Headless.newPreferences(), new Backend(), new VideoAdInterface.Universal());
	}

	void seconds(float seconds) {
		for (int frame = 0; frame < seconds * 60; frame++) {
			app.render();
		}
	}

	/** From the splash to the menu. */
	Driver menu() {
		seconds(2.5f);
		return this;
	}

	/** From the menu through the progress screen into that level. */
	void play(Level level) {
		app.activeGeneratedLevel = level;
		tap(240, 400);
		tap(240, 400);
	}

	/** A level of Large wheels, slow to turn, with a light under each. */
	static Level level(int index, float height, float lavaDuration, float... wheelCentres) {
		Array<Level.Wheel> wheels = new Array<Level.Wheel>();
		Array<Level.Score> scores = new Array<Level.Score>();
		for (int i = 0; i < wheelCentres.length; i += 2) {
			wheels.add(new Level.Wheel(wheelCentres[i], wheelCentres[i + 1], Level.Wheel.Size.Large, 60, 1, false, 0, 0));
			scores.add(new Level.Score(wheelCentres[i], wheelCentres[i + 1] - 100));
		}
		return new Level(index, height, lavaDuration, wheels, scores);
	}

	/** The first actor of that class on the stage. */
	<T extends Actor> T find(Class<T> type) {
		return find(app.stage().getRoot(), type);
	}

	private static <T extends Actor> T find(Actor actor, Class<T> type) {
		if (type.isInstance(actor)) {
			return type.cast(actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps, then lets 1.5 seconds pass: a screen fades out, and the next in, in a second. */
	void tap(float x, float y) {
		app.stage().touchDown((int) x, (int) y, 0, 0);
		app.stage().touchUp((int) x, (int) y, 0, 0);
		seconds(1.5f);
	}

	/** The screens shown, lowest first, and every visible label's text, for asserting on. */
	String shown() {
		StringBuilder text = new StringBuilder();
		for (Actor actor : app.stage().getActors()) {
			text.append('[').append(actor.getClass().getSimpleName()).append(']');
			labels(actor, text);
		}
		return text.toString();
	}

	private static void labels(Actor actor, StringBuilder text) {
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof Label) {
			text.append(' ').append(((Label) actor).getText());
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				labels(child, text);
			}
		}
	}

}
