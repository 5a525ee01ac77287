package galmetia;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import galmetia.steps.Step;
import galmetia.steps.Steps;

/**
 * A label that runs steps, whose font scale is a factor of the font's own scale, and whose height
 * can leave out the descent below and above the text.
 */
public class LabelExt extends Label {

	private boolean includeDescent = true;

	public LabelExt(CharSequence text, LabelStyle style) {
		super(text, style);
		setFontScale(1);
	}

	public void addStep(Step step) {
		addAction(Steps.action(step));
	}

	public void setIncludeDescent(boolean includeDescent) {
		this.includeDescent = includeDescent;
		invalidateHierarchy();
	}

	@Override
	public void setFontScale(float fontScaleX, float fontScaleY) {
		super.setFontScale(fontScaleX * getStyle().font.getScaleX(), fontScaleY * getStyle().font.getScaleY());
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();

		if (!includeDescent) {
			// Label adds the descent (negative) twice, at the label's scale.
			height += getStyle().font.getDescent() * getFontScaleY() / getStyle().font.getScaleY() * 2;
		}

		return height;
	}

}
