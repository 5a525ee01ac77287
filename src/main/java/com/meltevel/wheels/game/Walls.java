/*
 * Draws a vertically scrolling shaft: background tiles that move at a quarter of the scroll speed,
 * with rows of left and right wall regions drawn over them. setSize must run before begin, because
 * begin uses the row height that setSize sets. begin picks random region sequences and resets the
 * scroll, setScroll only moves the view downward, and draw renders from the state they leave.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.meltevel.utils.TextureRegionExt;
import com.meltevel.wheels.App;
import com.meltevel.wheels.Assets;

public final class Walls extends Group {
	private final TextureRegionExt[] leftWalls;
	private final TextureRegionExt[] rightWalls;
	private final int backgroundsPerScreen;
	private int startWallID;
	private int wallsPerScreen;
    private float startY;
	private float wallH;
	private float wallGroundMismatch;
	private float currScrollY;
	
	private static final float BGR_SCROLL_MOD = 4; 
	private TextureRegionExt[] backgrounds;
	/**
	 * Left walls read indices 0 to 99; right walls read the same offsets plus 100.
	 */
	private final int[] wallIDs = new int[200];
	private final int[] backgroundIDs = new int[100];
	private float prevBgrsHeights;
	private int startBackgroundID;
	private TextureRegionExt botBgr;
	
	public Walls(App app) {
		leftWalls = app.assets.leftPattern;
		rightWalls = app.assets.rightPattern;
		float minH = Integer.MAX_VALUE;
		for (TextureRegionExt r : leftWalls) minH = Math.min(minH, r.getPrefHeight());
		// Counts how many of the shortest left wall region fit the screen height, plus two to
		// cover partial tiles at both edges.
		backgroundsPerScreen = (int)(Gdx.graphics.getHeight() / minH) + 2;
	}
	
	public void begin(float startY, Assets.Environment environment) {
		this.backgrounds = environment.tiles;
		int regCount = leftWalls.length - 1;
		// Distance from startY up to the next multiple of wallH; with startY 100 and wallH 63 it
		// is 126 minus 100, which is 26.
		wallGroundMismatch = MathUtils.ceilPositive(startY / wallH) * wallH - startY;
		this.startY = startY;
		currScrollY = 0;
		startBackgroundID = 0;
		startWallID = 0;
		prevBgrsHeights = 0;
		int i = 0;
		// IDs are drawn so that neighbouring entries below 80 never repeat, unless only one region
		// exists. Rows are read from index % 80, so from entry 80 of each half on the entries
		// repeat the half's start, and the wrap shows no jump.
		for (int sz = wallIDs.length; i < sz; i++) {
			wallIDs[i] = i % 100 >= 80 ? wallIDs[i - 80] : getDifferentRandomNumber(i > 0 ? wallIDs[i - 1] : -1, 0, regCount);
		}
		regCount = backgrounds.length - 1;
		i = 0;
		for (int sz = backgroundIDs.length; i < sz; i++) {
			backgroundIDs[i] = i >= 80 ? backgroundIDs[i - 80] : getDifferentRandomNumber(i > 0 ? backgroundIDs[i - 1] : -1, 0, regCount);
		}
		botBgr = backgrounds[backgroundIDs[0]];
	}
	
	public void setScroll(float scrollY) {
		currScrollY += scrollY;
		if (currScrollY > 0) currScrollY = 0;//Cannot back up
		startWallID = (int)(-currScrollY / wallH);
		float bgrScroll = currScrollY / BGR_SCROLL_MOD;
		// Skips background tiles whose top has dropped below zero, adding their heights to the
		// offset; the loop below steps back while the stack's bottom sits above zero, never going
		// below index 0.
		while (prevBgrsHeights + bgrScroll + botBgr.getPrefHeight() <= 0) {
			prevBgrsHeights += botBgr.getPrefHeight();
			botBgr = backgrounds[backgroundIDs[++startBackgroundID % 80]];
		}
		while (prevBgrsHeights + bgrScroll > 0) {
			if (--startBackgroundID < 0) startBackgroundID = 0;
			botBgr = backgrounds[backgroundIDs[startBackgroundID % 80]];
			prevBgrsHeights -= botBgr.getPrefHeight();
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * 0.6f);
		// Bottom of the first tile; tiles are stacked upward, and only those overlapping the
		// group's height are drawn.
		float currBgrsHeights = prevBgrsHeights + currScrollY / BGR_SCROLL_MOD;
		for (int i = 0; i < backgroundsPerScreen; i++) {
			TextureRegionExt r = backgrounds[backgroundIDs[(startBackgroundID % 80) + i]];
			float regionH = r.getPrefHeight();
			if (currBgrsHeights + regionH >= 0 && currBgrsHeights < getHeight()) {
				batch.draw(r, 0, currBgrsHeights, getWidth(), regionH);
			}
			currBgrsHeights += regionH;
		}
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float startDrawY = startY + currScrollY - wallGroundMismatch;
		for (int i = 0; i < wallsPerScreen; i++) {
			TextureRegionExt l = leftWalls[wallIDs[(startWallID % 80) + i]];
			TextureRegionExt r = rightWalls[wallIDs[(startWallID % 80) + i + (wallIDs.length / 2)]];
			// currScrollY % wallH lies in (-wallH, 0], so this shifts rows by less than one row,
			// and startWallID supplies the whole rows.
			float drawY = wallH * i + currScrollY % wallH - wallGroundMismatch;
			// Rows at or below the start line, which moves with the scroll, are skipped.
			if (drawY > startDrawY) {
				// Each wall is centred on its side's edge, so half of it lies off screen.
				batch.draw(l, -l.getPrefWidth() * 0.5f, drawY, l.getPrefWidth(), wallH);
				batch.draw(r, getWidth() - (r.getPrefWidth() - r.getPrefWidth() * 0.5f), drawY, r.getPrefWidth(), wallH);
			}
		}
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Rows are spaced at, and stretched to, one less than the first left region's height.
		this.wallH = leftWalls[0].getPrefHeight() - 1;
		this.wallsPerScreen = MathUtils.ceilPositive((height / wallH) + 1);
	}
	
	// -------------------------------------------
	// Helper methods
	// -------------------------------------------
	
	/** Returns random number between [min, max]*/
	private int getDifferentRandomNumber(int lastRandomNumber, int min, int max) {
		int randomNumber = -1;
		int diff = max - min;
		if (lastRandomNumber == -1 || diff == 0) {
			randomNumber = MathUtils.random(min, max);
		} else if (diff == 1) {
			randomNumber = lastRandomNumber != min ? min : max;
		} else {
			if (lastRandomNumber == min) {
				randomNumber = MathUtils.random(min + 1, max);
			} else if (lastRandomNumber == max) {
				randomNumber = MathUtils.random(min, max - 1);
			} else {
				randomNumber = MathUtils.random(min, max);
				if (randomNumber == lastRandomNumber) {
					// lastRandomNumber lies strictly inside the range here, so the step stays in
					// range: with 0 to 4 and a last value of 2, a repeat becomes 1 or 3.
					randomNumber += (MathUtils.randomBoolean() ? 1 : -1);
				}
			}
		}
		return randomNumber;
	}
}
