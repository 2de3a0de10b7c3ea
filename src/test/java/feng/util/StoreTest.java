package feng.util;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record fields and the score table over the phone's record store. */
public class StoreTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		feng.Phone.start();
	}

	@Test
	public void fieldsByPosition() {
		String record = "我#@10000#@3";
		assertEquals("我", RecordDB.getFieldValue(record, 1, Score.CN));
		assertEquals("10000", RecordDB.getFieldValue(record, 2, Score.CN));
		assertEquals("3", RecordDB.getFieldValue(record, 3, Score.CN));
		assertEquals(record, RecordDB.getFieldValue(record, 4, Score.CN));
	}

	@Test
	public void insertKeepsDescendingOrderAcrossAReopen() {
		Score score = new Score("StoreTest", 3, 500);
		score.insert("a", 600, 1);
		score.insert("b", 700, 2);
		score.insert("c", 100, 0);
		assertTrue(score.isHighScore(550));
		assertFalse(score.isHighScore(500));
		Score reopened = new Score("StoreTest", 3, 500);
		assertArrayEquals(new String[] { "b", "a", "XXX" }, reopened.playerName);
		assertArrayEquals(new int[] { 700, 600, 500 }, reopened.playerScore);
		assertArrayEquals(new int[] { 2, 1, 0 }, reopened.Num);
	}
}
