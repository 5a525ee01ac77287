/*
 * Static helpers that place scene2d actors: they center one or several actors on a reference
 * actor, and spread a row or column of actors evenly between two bounds. The varargs forms loop
 * over the single-actor forms, and spreading places each actor after the previous one's far edge.
 */
package com.meltevel.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ActorAligner {

	/**
	 * Set alignThis's center x to alignTo's center x
	 */
	public static void alignToCenterX(Actor alignTo, Actor alignThis) {

		// A child of alignTo is placed in alignTo's local space, whose origin is 0; otherwise both
		// actors are taken to share a parent. Example: alignTo at x 20 with width 100 and
		// alignThis with width 40 gives x 50.
		float offset = (alignTo instanceof Group &&
				alignThis.getParent() == alignTo) ? 0 : alignTo.getX();

		alignThis.setX((alignTo.getWidth() - alignThis.getWidth()) / 2 + offset);

	}

	public static void alignToCenterY(Actor alignTo, Actor alignThis) {

		float offset = (alignTo instanceof Group &&
				alignThis.getParent() == alignTo) ? 0 : alignTo.getY();

		alignThis.setY((alignTo.getHeight() - alignThis.getHeight()) / 2 + offset);

	}

	public static void alignToCenter(Actor alignTo, Actor alignThis) {

		alignToCenterX(alignTo, alignThis);
		alignToCenterY(alignTo, alignThis);

	}

	public static void alignToCenterX(Actor alignTo, Actor... alignThese) {

		for (Actor actor : alignThese)
			alignToCenterX(alignTo, actor);

	}

	public static void alignToCenterY(Actor alignTo, Actor... alignThese) {

		for (Actor actor : alignThese)
			alignToCenterY(alignTo, actor);

	}

	public static void alignToCenter(Actor alignTo, Actor... alignThese) {

		alignToCenterX(alignTo, alignThese);
		alignToCenterY(alignTo, alignThese);

	}

	/**
	 * Takes bottom, top, and an array of actors, and places the actors between them with equal gaps.
	 */
	public static void alignActorsY(float bot, float top, boolean reverse, boolean zeroToTop, Actor... actors) {

		float gap = 0;

		for (Actor actor : actors) {
			gap += actor.getHeight();
		}

		gap = top - bot - gap;

		// Free space is split into n+1 gaps with the edges included, or into n-1 gaps between
		// actors when zeroToTop pins the first actor to bot. Example: bounds 0..100 and two
		// 20-high actors leave 60 free, so spacing 20 puts them at 20 and 60, while zeroToTop
		// gives spacing 60 and positions 0 and 80.
		float spacing = gap / ((zeroToTop ? -1 : 1) + actors.length);
		int n = actors.length;

		for (int i = 0; i < n; ++i) {

			float lastActorT = 0;
			int index = reverse ? n - 1 - i : i;
			Actor actor = actors[index];

			// After the first actor, bot is dropped and y is built from the top of the actor
			// placed just before, which is the next array element when reverse is set.
			if (i > 0) {
				bot = 0;
				lastActorT = actors[index + (reverse ? 1 : -1)].getTop();
			}

			actor.setY((i <= 0 && zeroToTop ? 0 : 1) * spacing + lastActorT + bot);

		}
	}

	public static void alignActorsX(float left, float right, boolean reverse, boolean zeroToTop, Actor... actors) {

		float gap = 0;

		for (Actor actor : actors) {
			gap += actor.getWidth();
		}

		gap = right - left - gap;

		float spacing = gap / ((zeroToTop ? -1 : 1) + actors.length);
		int n = actors.length;

		for (int i = 0; i < n; ++i) {

			float lastActorR = 0;
			int index = reverse ? n - 1 - i : i;
			Actor actor = actors[index];

			if (i > 0) {
				left = 0;
				lastActorR = actors[index + (reverse ? 1 : -1)].getRight();
			}

			actor.setX((i <= 0 && zeroToTop ? 0 : 1) * spacing + lastActorR + left);

		}
	}

}
