/*
 * Runs on the started phone, because the record store and the images need the emulator. It checks
 * field parsing, the sorted score table that is stored and read back, and the drawing of text by
 * ImageFont.
 */
package feng.util;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** feng.util on the phone: the record fields, the score table over the record store, the image font. */
public class UtilTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		feng.Phone.start();
	}

	@Test
	public void fieldsByPosition() {
		// With the separator Score.CN, positions count from 1, and asking past the last field
		// gives back the whole record.
		String record = "我#@10000#@3";
		assertEquals("我", RecordDB.getFieldValue(record, 1, Score.CN));
		assertEquals("10000", RecordDB.getFieldValue(record, 2, Score.CN));
		assertEquals("3", RecordDB.getFieldValue(record, 3, Score.CN));
		assertEquals(record, RecordDB.getFieldValue(record, 4, Score.CN));
	}

	@Test
	public void insertKeepsDescendingOrderAcrossAReopen() {
		// A table of three is filled with the default 500. Inserts keep it in descending order, so
		// c at 100 never gets in, and only a score above the lowest (500) counts as high.
		Score score = new Score("StoreTest", 3, 500);
		score.insert("a", 600, 1);
		score.insert("b", 700, 2);
		score.insert("c", 100, 0);
		assertTrue(score.isHighScore(550));
		assertFalse(score.isHighScore(500));
		// A new Score with the same name reads the stored records back.
		Score reopened = new Score("StoreTest", 3, 500);
		assertArrayEquals(new String[] { "b", "a", "XXX" }, reopened.playerName);
		assertArrayEquals(new int[] { 700, 600, 500 }, reopened.playerScore);
		assertArrayEquals(new int[] { 2, 1, 0 }, reopened.Num);
	}

	@Test
	public void fontDrawsTheGlyphOfEachCharacter() {
		// 95 glyphs of 8 px make 760, which covers the codes 32 to 126.
		Image glyphs = Image.createImage(760, 10); // 8 px a glyph from code 32
		Graphics g = glyphs.getGraphics();
		g.setColor(0xff0000);
		// The glyph for '8' starts at (56 - 32) * 8 = 192.
		g.fillRect(('8' - 32) * 8, 0, 8, 10);
		g.setColor(0x0000ff);
		g.fillRect(('4' - 32) * 8, 0, 8, 10);
		Image screen = Image.createImage(16, 10);
		new ImageFont(glyphs, 8).drawString(screen.getGraphics(), "84", 0, 0);
		int[] row = new int[16];
		// On row 5, x 4 falls in the first glyph and x 12 in the second, because each character
		// moves on 8 px.
		screen.getRGB(row, 0, 16, 0, 5, 16, 1);
		assertEquals(0xff0000, row[4] & 0xffffff);
		assertEquals(0x0000ff, row[12] & 0xffffff);
	}
}
