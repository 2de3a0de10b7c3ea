/*
 * Draws text from one image strip of fixed-width glyphs, showing each character through a clip
 * window one charWidth wide.
 */
package feng.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageFont {
    private Image image = null;
    private int charWidth;
    private int offset = 0;
 
    public ImageFont(Image image, int charWidth) {
	this.image = image;
	this.charWidth = charWidth;
    }
 
    public void drawString(Graphics g, String s, int x, int y) {
	String s1 = null;
	int key = 0;
	int clipX = 0, clipY = 0, clipWidth = 0, clipHeight = 0;
	int charX = 0, xStart = 0;
	int anchor = Graphics.LEFT | Graphics.TOP;
	clipX = g.getClipX();
	clipY = g.getClipY();
	clipWidth = g.getClipWidth();
	clipHeight = g.getClipHeight();
	for (int index = 0; index < s.length(); index++) {
	    s1 = s.substring(index, index + 1);
	    // A one-character String's hashCode equals its char code, so key counts glyphs from space;
	    // 'A' (65) gives 33, which shifts the strip 33 charWidths left.
	    key = s1.hashCode() - 32;
	    charX = x + (charWidth + offset) * index;
	    g.setClip(charX, y, charWidth, image.getHeight());
	    xStart = charX - key * charWidth;
	    g.drawImage(image, xStart, y, anchor);
	}
	// Restores the caller's clip that was saved before the loop.
	g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
 
    public int getHeight() {
	return image.getHeight();
    }
 
    public void setOffset(int offset) {
	this.offset = offset;
    }
}
