/*
 * Drives Steps and ActorSteps on one ActorExt by calling act a set number of times with a fixed
 * delta. Marks made with Steps.run record when each part of a sequence, repeat or parallel has
 * run.
 */
package galmetia.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import galmetia.ActorExt;
import galmetia.steps.scene.ActorSteps;

import org.junit.Test;

public class StepsTest {

	private final ActorExt actor = new ActorExt();
	private final StringBuilder log = new StringBuilder();

	private Step mark(final String text) {
		return Steps.run(new Runnable() {
			@Override
			public void run() {
				log.append(text);
			}
		});
	}

	private void act(int frames, float delta) {
		for (int i = 0; i < frames; i++) {
			actor.act(delta);
		}
	}

	@Test
	public void sequenceEndsEachChildBeforeTheNext() {
		actor.addStep(Steps.sequence(ActorSteps.xTo(10, 1), mark("a"), Steps.delay(1), mark("b")));

		// After two frames of 0.25, xTo(10, 1) is halfway: 0 + 10 * 0.5 = 5.
		act(2, 0.25f);
		assertEquals(5, actor.getX(), 0.001f);
		assertEquals("", log.toString());
		act(3, 0.25f);
		assertEquals(10, actor.getX(), 0.001f);
		assertEquals("a", log.toString());
		act(5, 0.25f);
		assertEquals("ab", log.toString());
	}

	@Test
	public void repeatRestartsItsChildEachCycle() {
		actor.addStep(Steps.repeat(Steps.sequence(ActorSteps.moveBy(1, 0, 1), mark("."))));

		// A cycle takes two frames: the move, then the mark.
		act(6, 1f);
		assertEquals("...", log.toString());
		// Three cycles of moveBy(1, 0, 1) add up to x = 3.
		assertEquals(3, actor.getX(), 0.001f);
	}

	@Test
	public void parallelEndsWithItsLongestChild() {
		actor.addStep(Steps.sequence(Steps.parallel(ActorSteps.xTo(10, 1), ActorSteps.yTo(10, 2, null)), mark("done")));

		// At 1 second the x step is done, but the 2-second y step still holds the sequence back.
		act(4, 0.25f);
		assertEquals(10, actor.getX(), 0.001f);
		assertEquals("", log.toString());
		act(5, 0.25f);
		assertEquals(10, actor.getY(), 0.001f);
		assertEquals("done", log.toString());
	}

	@Test
	public void aStepReadsTheActorWhenItStartsAndClearActionsStopsIt() {
		Step fade = ActorSteps.alphaTo(0, 1);
		actor.addStep(Steps.sequence(Steps.delay(1), fade));
		// Set after addStep but before any act, so the fade, which starts after the 1-second
		// delay, reads 0.5 as its start.
		actor.getColor().a = 0.5f;

		act(15, 0.1f);
		// At 1.5 seconds the fade is half done: 0.5 + (0 - 0.5) * 0.5 = 0.25.
		assertEquals(0.25f, actor.getColor().a, 0.01f);
		actor.clearActions();
		act(10, 0.1f);
		assertEquals(0.25f, actor.getColor().a, 0.01f);
	}

	@Test
	public void removeEndsASequenceCleanlyAndVisibleActsOnTheGivenActor() {
		Group group = new Group();
		Actor other = new Actor();
		group.addActor(actor);
		actor.addStep(Steps.sequence(ActorSteps.visible(false, other), ActorSteps.remove()));

		// visible(false, other) hides other but not actor, and remove then takes actor out of the
		// group.
		act(3, 0.1f);
		assertNull(actor.getParent());
		assertFalse(other.isVisible());
		assertTrue(actor.isVisible());
		assertEquals(0, actor.getActions().size);
	}

	@Test
	public void floatStepEndsOnItsLastValue() {
		final float[] last = new float[1];
		actor.addStep(Steps._float(2, 4, 1, new FloatStep.Listener() {
			@Override
			public void onChange(FloatStep floatStep, float value) {
				last[0] = value;
			}
		}));

		// Three frames of 0.4 add up to 1.2, past 1, so the last value reported is 4.
		act(3, 0.4f);
		assertEquals(4, last[0], 0f);
	}

}
