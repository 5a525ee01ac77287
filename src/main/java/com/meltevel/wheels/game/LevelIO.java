/*
 * Turns a Level into an XML string and back. The string has a level element carrying index, height
 * and lavaDuration, a wheels child with one wheel element per wheel, and a scores child with one
 * score element per pickup. parseLevel reads exactly the names and nesting that serializeLevel
 * writes, so the two must change together. GameScreen stores the serialized string in user data
 * right after generating a level.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.StringWriter;

public final class LevelIO {

    public static Level parseLevel(String str) {
        XmlReader xmlReader = new XmlReader();

        // Attributes are read without defaults, so the string must hold every attribute
        // serializeLevel writes.
        XmlReader.Element element = xmlReader.parse(str);

        // parse the level data
        int index = element.getIntAttribute("index");
        float height = element.getFloatAttribute("height");
        // This attribute name round-trips the level's acidDuration field.
        float lavaDuration = element.getFloatAttribute("lavaDuration");

        // parse the wheels
        XmlReader.Element wheelsElement = element.getChildByName("wheels");
        int wheelsCount = wheelsElement.getChildCount();
        Array<Level.Wheel> wheels = new Array<Level.Wheel>(wheelsCount);

        for (int i = 0; i < wheelsCount; i++) {
            // Children are read by position, so the wheels element must contain only wheel
            // elements, in the order they were written.
            XmlReader.Element wheelElement = wheelsElement.getChild(i);

            Level.Wheel wheel = new Level.Wheel(wheelElement.getFloatAttribute("centerX"),
                                                wheelElement.getFloatAttribute("centerY"),
                                                Level.Wheel.Size.valueOf(wheelElement.getAttribute("size")),
                                                wheelElement.getFloatAttribute("rotationDuration360"),
                                                wheelElement.getIntAttribute("directionMul"),
                                                wheelElement.getBooleanAttribute("guarded"),
                                                wheelElement.getFloatAttribute("initialAngle"),
                                                wheelElement.getIntAttribute("wheelGraphicIndex"));

            wheels.add(wheel);
        }

        // parse the scores
        XmlReader.Element scoresElement = element.getChildByName("scores");
        int scoresCount = scoresElement.getChildCount();
        Array<Level.Score> scores = new Array<Level.Score>(scoresCount);

        for (int i = 0; i < scoresCount; i++) {
            XmlReader.Element scoreElement = scoresElement.getChild(i);

            Level.Score score = new Level.Score(scoreElement.getFloatAttribute("centerX"),
                    scoreElement.getFloatAttribute("centerY"));

            scores.add(score);
        }

        // construct the level and return
        return new Level(index, height, lavaDuration, wheels, scores);
    }

    public static String serializeLevel(Level level) {
        StringWriter stringWriter = new StringWriter();
        XmlWriter xmlWriter = new XmlWriter(stringWriter);

        try {
            // Each element() opens a tag that a later pop() closes. The pops must pair with the
            // elements exactly, or later tags would nest in the wrong parent.
            xmlWriter.element("level");

            // save the level data
            xmlWriter.attribute("index", level.index);
            xmlWriter.attribute("height", level.height);
            xmlWriter.attribute("lavaDuration", level.acidDuration);

            // write wheels
            xmlWriter.element("wheels");

            Array<Level.Wheel> wheels = level.wheels;
            for (int i = 0, s1 = wheels.size; i < s1; i++) {
                Level.Wheel wheel = wheels.get(i);

                xmlWriter.element("wheel");
                xmlWriter.attribute("centerX", wheel.centerX);
                xmlWriter.attribute("centerY", wheel.centerY);
                xmlWriter.attribute("size", wheel.size);
                xmlWriter.attribute("rotationDuration360", wheel.rotationDuration360);
                xmlWriter.attribute("directionMul", wheel.directionMul);
                xmlWriter.attribute("guarded", wheel.guarded);
                xmlWriter.attribute("initialAngle", wheel.initialAngle);
                xmlWriter.attribute("wheelGraphicIndex", wheel.wheelGraphicIndex);
                // Closes this wheel element so the next one becomes its sibling instead of its
                // child.
                xmlWriter.pop();
            }

            xmlWriter.pop();

            // write scores
            xmlWriter.element("scores");

            Array<Level.Score> scores = level.scores;
            for (int i = 0, s1 = scores.size; i < s1; i++) {
                Level.Score score = scores.get(i);

                xmlWriter.element("score");
                xmlWriter.attribute("centerX", score.centerX);
                xmlWriter.attribute("centerY", score.centerY);
                xmlWriter.pop();
            }

            xmlWriter.pop();

            // pop
            xmlWriter.pop();
            xmlWriter.close();
        } catch (Exception e) {
            // On failure the stack trace is printed and the method still returns whatever text had
            // been written so far.
            e.printStackTrace();
        }

        // output the result
        return stringWriter.toString();
    }
}
