package galmetia.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A bitmap font whose page is a region of an atlas, scaled to the screen. */
public class FontResource extends BitmapFont {

	FontResource(FileHandle fontFile, TextureRegion page, float scale) {
		super(fontFile, page, false);
		getData().setScale(scale);
	}

}
