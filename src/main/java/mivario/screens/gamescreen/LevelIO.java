/*
 * Converts a Level to and from XML. The root level element carries index, height and lavaDuration
 * attributes and holds a wheels element of wheel children and a scores element of score children.
 * parseLevel reads the children back in document order, so wheel and score order survive a round
 * trip through serializeLevel.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.StringWriter;

public final class LevelIO {
    //
    // api
    //
    public static Level parseLevel (String xmlText) {
        // Attributes are read without defaults, so a missing one makes the libGDX reader throw
        // instead of yielding a value.
        XmlReader.Element xmlLevel = new XmlReader().parse(xmlText);
        int levelIndex = xmlLevel.getIntAttribute("index");
        float height = xmlLevel.getFloatAttribute("height");
        float lavaDuration = xmlLevel.getFloatAttribute("lavaDuration");
        XmlReader.Element xmlWheels = xmlLevel.getChildByName("wheels");
        // Children are taken by position, so every child of wheels is read as a wheel whatever its
        // element name.
        int wheelCount = xmlWheels.getChildCount();
        Array<Level.Wheel> wheels = new Array<Level.Wheel>(wheelCount);
        for ( int wheelIndex = 0; wheelIndex < wheelCount; wheelIndex++ ) {
            XmlReader.Element xmlWheel = xmlWheels.getChild(wheelIndex);
            // Size.valueOf needs an exact enum constant name and throws IllegalArgumentException
            // on anything else; it pairs with the string form serializeLevel writes.
            Level.Wheel wheel = new Level.Wheel(
                    /*centerX*/ xmlWheel.getFloatAttribute("centerX"),
                    /*centerY*/ xmlWheel.getFloatAttribute("centerY"),
                    /*size*/ Level.Wheel.Size.valueOf(xmlWheel.getAttribute("size")),
                    /*rotationDuration360*/ xmlWheel.getFloatAttribute("rotationDuration360"),
                    /*directionMul*/ xmlWheel.getIntAttribute("directionMul"),
                    /*guarded*/ xmlWheel.getBooleanAttribute("guarded"),
                    /*initialAngle*/ xmlWheel.getFloatAttribute("initialAngle"),
                    /*wheelGraphicIndex*/ xmlWheel.getIntAttribute("wheelGraphicIndex"));
            wheels.add(wheel);
        }
        XmlReader.Element xmlScores = xmlLevel.getChildByName("scores");
        int scoreCount = xmlScores.getChildCount();
        Array<Level.Score> scores = new Array<Level.Score>(scoreCount);
        for ( int scoreIndex = 0; scoreIndex < scoreCount; scoreIndex++ ) {
            XmlReader.Element xmlScore = xmlScores.getChild(scoreIndex);
            Level.Score score = new Level.Score(
                    /*centerX*/ xmlScore.getFloatAttribute("centerX"),
                    /*centerY*/ xmlScore.getFloatAttribute("centerY"));
            scores.add(score);
        }

        // The lavaDuration attribute becomes the third constructor argument, the same value
        // serializeLevel writes from acidDuration.
        return new Level(levelIndex, height, lavaDuration, wheels, scores);
    }

    /**
     * Each element call opens a tag and each pop closes the latest open one. The pops must mirror
     * the nesting: one per wheel and per score, one each for wheels and scores, and one for level.
     */
    public static String serializeLevel(Level level) {
        StringWriter writer = new StringWriter();
        XmlWriter xmlW = new XmlWriter(writer);
        try {
            xmlW.element("level");
            xmlW.attribute("index", level.index);
            xmlW.attribute("height", level.height);
            xmlW.attribute("lavaDuration", level.acidDuration);
            {
                xmlW.element("wheels");
                Array<Level.Wheel> wheels = level.wheels;
                for ( int wheelIndex = 0, wheelCount = wheels.size; wheelIndex < wheelCount; wheelIndex++ ) {
                    Level.Wheel wheel = wheels.get(wheelIndex);
                    xmlW.element("wheel");
                    {
                        xmlW.attribute("centerX", wheel.centerX);
                        xmlW.attribute("centerY", wheel.centerY);
                        // The enum is written in its string form so parseLevel can read it with
                        // valueOf.
                        xmlW.attribute("size", wheel.size);
                        xmlW.attribute("rotationDuration360", wheel.rotationDuration360);
                        xmlW.attribute("directionMul", wheel.directionMul);
                        xmlW.attribute("guarded", wheel.guarded);
                        xmlW.attribute("initialAngle", wheel.initialAngle);
                        xmlW.attribute("wheelGraphicIndex", wheel.wheelGraphicIndex);
                    }
                    xmlW.pop();
                }
            }
            // Closes wheels before scores opens, so both are siblings under level.
            xmlW.pop();
            {
                xmlW.element("scores");
                Array<Level.Score> scores = level.scores;
                for ( int scoreIndex = 0, scoreCount = scores.size; scoreIndex < scoreCount; scoreIndex++ ) {
                    Level.Score score = scores.get(scoreIndex);
                    xmlW.element("score");
                    {
                        xmlW.attribute("centerX", score.centerX);
                        xmlW.attribute("centerY", score.centerY);
                    }
                    xmlW.pop();
                }
            }
            xmlW.pop();
            xmlW.pop();
            xmlW.close();
        } catch ( Exception ex ) {
            // A write failure is only printed; whatever text was written up to that point is still
            // returned.
            ex.printStackTrace();
        }
        return writer.toString();
    }

}
