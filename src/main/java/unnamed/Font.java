/*
 * Wraps a phone font so that layout code can read its line height and measure characters;
 * getNative returns the wrapped font for drawing.
 */
package unnamed;

/** A font of the phone, measured for wrapping. */
public final class Font {
	private final javax.microedition.lcdui.Font font;

	public Font(javax.microedition.lcdui.Font font) {
		this.font = font;
	}

	public javax.microedition.lcdui.Font getNative() {
		return font;
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int getCharWidth(char c) {
		return font.charWidth(c);
	}

	public int getCharsWidth(char[] chars, int offset, int length) {
		return font.charsWidth(chars, offset, length);
	}
}
