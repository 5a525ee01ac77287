/*
 * Converts a Level to and from XML text: a level element with index, height and lavaDuration
 * attributes holds wheels and scores elements, each with one child per entry whose attributes
 * mirror the Wheel or Score fields. serializeLevel writes the layout parseLevel reads, so
 * attribute names must change in both together.
 */
package com.we.wheels.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.StringWriter;

public final class LevelIO {

	/**
	 * Children are read by position, so every child of wheels is taken as a wheel and every child
	 * of scores as a score; attribute getters without defaults throw when an attribute is missing.
	 */
	public static Level parseLevel(String levelString) {
		XmlReader.Element root = new XmlReader().parse(levelString);
		int index = root.getIntAttribute("index");
		float height = root.getFloatAttribute("height");
		float lavaDuration = root.getFloatAttribute("lavaDuration");

		XmlReader.Element wheelsParent = root.getChildByName("wheels");
		int count = wheelsParent.getChildCount();
		Array<Level.Wheel> wheels = new Array(count);
		for (int i = 0; i < count; i++) {
			XmlReader.Element wheelElement = wheelsParent.getChild(i);
			// size is matched by enum constant name, so Size.valueOf throws unless the text is
			// exactly Tiny, Small, Medium or Large.
			Level.Wheel wheel = new Level.Wheel( //
				wheelElement.getFloatAttribute("centerX"), //
				wheelElement.getFloatAttribute("centerY"), //
				Level.Wheel.Size.valueOf(wheelElement.getAttribute("size")), //
				wheelElement.getFloatAttribute("rotationDuration360"), //
				wheelElement.getIntAttribute("directionMul"), //
				wheelElement.getBooleanAttribute("guarded"), //
				wheelElement.getFloatAttribute("initialAngle"), //
				wheelElement.getIntAttribute("wheelGraphicIndex"));
			wheels.add(wheel);
		}

		XmlReader.Element scoresParent = root.getChildByName("scores");
		count = scoresParent.getChildCount();
		Array<Level.Score> scores = new Array(count);
		for (int i = 0; i < count; i++) {
			XmlReader.Element scoreElement = scoresParent.getChild(i);
			Level.Score scoreCoin = new Level.Score( //
				scoreElement.getFloatAttribute("centerX"), //
				scoreElement.getFloatAttribute("centerY"), //
				scoreElement.getIntAttribute("value"));
			scores.add(scoreCoin);
		}

		return new Level(index, height, lavaDuration, wheels, scores);
	}

	/**
	 * Each element call opens a tag and each pop closes the innermost one, so the calls must stay
	 * paired for the nesting to match what parseLevel expects.
	 */
	public static String serializeLevel(Level level) {
		StringWriter writer = new StringWriter();
		XmlWriter xmlWriter = new XmlWriter(writer);
		try {
			xmlWriter.element("level");
			{
				xmlWriter.attribute("index", level.index);
				xmlWriter.attribute("height", level.height);
				xmlWriter.attribute("lavaDuration", level.acidDuration);

				xmlWriter.element("wheels");
				{
					Array<Level.Wheel> wheels = level.wheels;
					for (int i = 0, n = wheels.size; i < n; i++) {
						Level.Wheel wheel = wheels.get(i);
						xmlWriter.element("wheel");
						{
							xmlWriter.attribute("centerX", wheel.centerX);
							xmlWriter.attribute("centerY", wheel.centerY);
							// Written through its string form, which for an enum is the constant
							// name that parseLevel's valueOf expects.
							xmlWriter.attribute("size", wheel.size);
							xmlWriter.attribute("rotationDuration360", wheel.rotationDuration360);
							xmlWriter.attribute("directionMul", wheel.directionMul);
							xmlWriter.attribute("guarded", wheel.guarded);
							xmlWriter.attribute("initialAngle", wheel.initialAngle);
							xmlWriter.attribute("wheelGraphicIndex", wheel.wheelGraphicIndex);
						}
						xmlWriter.pop();
					}
				}
				xmlWriter.pop();

				xmlWriter.element("scores");
				{
					Array<Level.Score> scores = level.scores;
					for (int i = 0, n = scores.size; i < n; i++) {
						Level.Score score = scores.get(i);
						xmlWriter.element("score");
						{
							xmlWriter.attribute("centerX", score.centerX);
							xmlWriter.attribute("centerY", score.centerY);
							xmlWriter.attribute("value", score.value);
						}
						xmlWriter.pop();
					}
				}
				xmlWriter.pop();
			}
			xmlWriter.pop();

			xmlWriter.close();
		} catch (Exception e) {
			// An error is only printed; the method still returns whatever text was written before
			// it.
			e.printStackTrace();
		}
		return writer.toString();
	}

}
