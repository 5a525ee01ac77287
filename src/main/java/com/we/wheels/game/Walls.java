/*
 * Draws the side walls and a parallax far background for a scrolling level. begin() fills two
 * tables of random region indices in which neighbours differ, setScroll() turns the accumulated
 * scroll into the first wall row and first visible background piece, and draw() stacks regions
 * upward from those. The background moves at a quarter of the scroll speed and at 60% alpha; the
 * walls move with the world and are drawn only above the ground's current top. setSize() must run
 * before begin(), which divides by the wall height it sets.
 */
package com.we.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.we.utils.TextureRegionExt;
import com.we.wheels.App;

public final class Walls extends Group {

	private static final float BGR_SCROLL_MOD = 4f;

	private final TextureRegionExt[] leftWalls;
	private final TextureRegionExt[] rightWalls;
	private final TextureRegionExt[] backgrounds;
	private float wallH;
	/**
	 * Left walls read entries 0-99, right walls 100-199; only the first 80 of each half are
	 * distinct.
	 */
	private final int[] wallIDs = new int[200];
	private final int[] backgroundIDs = new int[100];

	private float currScrollY;
	private int startWallID;
	private int startBackgroundID;
	private float wallGroundMismatch;
	private float startY;
	private final int backgroundsPerScreen;
	private int wallsPerScreen;
	private TextureRegionExt botBgr;
	/**
	 * Summed height of the background pieces below the first one drawn, in background scroll
	 * units.
	 */
	private float prevBgrsHeights;

	public Walls(App app) {
		leftWalls = app.assets.leftPattern;
		rightWalls = app.assets.rightPattern;
		backgrounds = app.assets.farBackgroundParts;
		
		float minH = Integer.MAX_VALUE;
		for (TextureRegionExt r : leftWalls){
			minH = Math.min(minH, r.getPrefHeight());
		}
		// Pieces drawn per frame: screen height over the shortest left-wall region, plus 2.
		backgroundsPerScreen = (int) (Gdx.graphics.getHeight() / minH) + 2;
	}

	public void begin(float startY) {
		final int regCount = leftWalls.length - 1;
		// Distance from startY up to the next multiple of wallH: wallH 100 and startY 250 give 300
		// - 250 = 50.
		this.wallGroundMismatch = MathUtils.ceilPositive(startY / wallH) * wallH - startY;
		this.startY = startY;
		this.currScrollY = 0f;
		this.startBackgroundID = 0;
		this.startWallID = 0;
		this.prevBgrsHeights = 0;

		for (int i = 0, n = wallIDs.length; i < n; i++) {
			// No two neighbouring entries below 80 repeat. Rows are read from index % 80, so from
			// entry 80 of each half on the entries repeat the half's start, and the wrap shows no
			// jump.
			wallIDs[i] = i % 100 >= 80 ? wallIDs[i - 80] : getDifferentRandomNumber(i > 0 ? wallIDs[i - 1] : -1, 0, regCount);
		}

		final int backgroundCount = backgrounds.length - 1;
		for (int i = 0, n = backgroundIDs.length; i < n; i++) {
			backgroundIDs[i] = i >= 80 ? backgroundIDs[i - 80] : getDifferentRandomNumber(i > 0 ? backgroundIDs[i - 1] : -1, 0, backgroundCount);
		}

		botBgr = backgrounds[backgroundIDs[0]];
	}

	public void setScroll(float scrollY) {
		this.currScrollY += scrollY;
		// Kept at or below 0, so the walls never move above their start.
		if (currScrollY > 0) {
			currScrollY = 0f;
		}

		// Whole rows scrolled past: currScrollY -250 with wallH 100 gives 2.
		startWallID = (int) (-currScrollY / wallH);

		float bgrScroll = currScrollY / BGR_SCROLL_MOD;

		// Advance past pieces fully below y = 0, then step back while the first piece starts above
		// it, so it covers y = 0 unless index 0 is reached.
		while (prevBgrsHeights + bgrScroll + botBgr.getPrefHeight() <= 0) {
			prevBgrsHeights += botBgr.getPrefHeight();
			startBackgroundID++;
			botBgr = backgrounds[backgroundIDs[startBackgroundID % 80]];
		}

		while (prevBgrsHeights + bgrScroll > 0) {
			startBackgroundID--;
			if (startBackgroundID < 0)
				startBackgroundID = 0;
			botBgr = backgrounds[backgroundIDs[startBackgroundID % 80]];
			prevBgrsHeights -= botBgr.getPrefHeight();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * 0.6f);

		float drawY = prevBgrsHeights + currScrollY / BGR_SCROLL_MOD;
		for (int i = 0; i < backgroundsPerScreen; i++) {
			final TextureRegionExt r = backgrounds[backgroundIDs[startBackgroundID % 80 + i]];
			final float regionH = r.getPrefHeight();
			// Only pieces overlapping 0 to the height are drawn.
			if (drawY + regionH >= 0 && drawY < getHeight()) {
				batch.draw(r, 0, drawY, getWidth(), regionH);
			}
			drawY += regionH;
		}

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		final float startDrawY = startY + currScrollY - wallGroundMismatch;
		int i = 0;
		for (int n = wallsPerScreen; i < n; i++) {
			final TextureRegionExt l, r;

			l = leftWalls[wallIDs[(startWallID % 80) + i]];
			r = rightWalls[wallIDs[(startWallID % 80) + i + wallIDs.length / 2]];

			// Java's % keeps the sign, so currScrollY % wallH lies in (-wallH, 0] and shifts the
			// rows down by the partial row.
			drawY = (wallH * i) + (currScrollY % wallH) - wallGroundMismatch;
			// Rows starting at or below the ground's current top, less the mismatch, are skipped.
			if (drawY > startDrawY) {
				// Each wall is centered on its side edge, so half its width lies off screen.
				batch.draw(l, -l.getPrefWidth() * 0.5f, drawY, l.getPrefWidth(), wallH);
				batch.draw(r, getWidth() - (r.getPrefWidth() - r.getPrefWidth() * 0.5f), drawY, r.getPrefWidth(), wallH);

			}

		}

	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Rows are spaced and drawn one unit shorter than the first left region.
		wallH = leftWalls[0].getPrefHeight() - 1;
		// Covers the height plus one partial row: height 800 and wallH 99 give ceil(9.08) = 10.
		wallsPerScreen = MathUtils.ceilPositive((height / wallH) + 1);
	}

	/**
	 * @param lastRandomNumber
	 *            Excluded number
	 * @param min
	 *            Minimal generated value
	 * @param max
	 *            Maximal generated value
	 * @return new random number
	 */
	private int getDifferentRandomNumber(int lastRandomNumber, int min, int max) {
		// The result differs from lastRandomNumber whenever the range has more than one value; -1
		// means there is no previous value.
		final int diff = max - min, next;
		if (lastRandomNumber == -1 || diff == 0) {
			next = MathUtils.random(min, max);
		} else {
			if (diff == 1) {
				if (lastRandomNumber == min) {
					next = max;
				} else {
					next = min;
				}
			} else {
				if (lastRandomNumber == min) {
					// Do not generate min
					next = MathUtils.random(min + 1, max);
				} else if (lastRandomNumber == max) {
					// Do not generate max
					next = MathUtils.random(min, max - 1);
				} else {
					// Generate different from last
					int x = MathUtils.random(min, max);
					// lastRandomNumber lies strictly inside the range here, so a step of one
					// either way stays in range; its neighbours therefore come up more often.
					if (x == lastRandomNumber) {
						x = x + (MathUtils.randomBoolean() ? -1 : 1);
					}
					next = x;
				}
			}
		}
		return next;
	}
}
