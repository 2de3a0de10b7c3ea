/*
 * Runs the game's jobs one after another on a single MIDlet that is started once for the class.
 * The jobs share its screens, its seats, its record store and the printed output, so each job
 * starts where the last one left it, and the name order is fixed. Most jobs rig the hands and the
 * wall with Phone.lay, press keys through the emulator, and check the seat totals before and after
 * a hand.
 */
package feng;

import static feng.Phone.*;
import static org.junit.Assert.*;

import feng.util.Score;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One test a job of the game, each through the running MIDlet, in the order of the jobs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		start();
	}

	/**
	 * Clones the array, so a "before" snapshot is not changed when the hand is scored later.
	 */
	static int[] totals() throws Exception {
		return ((Score) field(table(), "sco")).playerScore.clone();
	}

	@Test
	public void job01StartShowsMenuThatWraps() throws Exception {
		// The menu is taken before KEY_NUM0, which only closes its start screen.
		MJMenu menu = (MJMenu) current();
		press(Canvas.KEY_NUM0);
		assertEquals("关闭", ((java.util.Vector) field(menu, "items")).lastElement());
		key(Canvas.UP);
		// The selection starts at 0, so UP wraps to 4, the index of the fifth and last item.
		assertEquals(4, field(menu, "selected")); // 绕到关闭
		key(Canvas.DOWN);
		assertEquals(0, field(menu, "selected"));
		assertFalse(midlet.mute);
		assertTrue(out.toString("UTF-8").contains("tone of 24 bytes")); // 启动音 NSound.SPLASH
		pick("新游戏");
		assertTrue(current() instanceof MJTable);
	}

	@Test
	public void job02NewHandDealsAndComputerSeatsPlayInTurn() throws Exception {
		MJControl control = deal();
		// The wall, the discards and the four hands must always add up to the full set of 136
		// tiles: 34 faces with four copies of each.
		int tiles = control.getAllCardCount() + control.getDrawTableCount();
		for (int i = 0; i < 4; i++) tiles += seat(i).Count();
		assertEquals(136, tiles);
		// A fresh hand selects its 14th tile. RIGHT wraps from there to 1, and LEFT goes back to
		// 14.
		assertEquals(14, seat(0).Select);
		key(Canvas.RIGHT);
		assertEquals(1, seat(0).Select);
		key(Canvas.LEFT);
		assertEquals(14, seat(0).Select);

		control = lay(PC + "4z", PC, PC, PC, "5z6z7z1p");
		int discards = control.getDrawTableCount();
		key(Canvas.FIRE);
		assertEquals(discards + 4, control.getDrawTableCount());
		assertEquals(4, control.getDrawTable(discards).value);
		assertEquals(1, MJControl.PlayIndex);
		assertEquals(14, seat(0).Count());
	}

	@Test
	public void job03PongWithThreeInHandAndGangWithHuOnTheTileFromTheBack() throws Exception {
		// The left seat draws 5z and discards it, and my three 5z make both a pong and a gang
		// possible. FIRE takes the first button, which is 碰.
		lay("5z5z5z1m1m1m2m3m4m5p6p7p8s4z", PC, PC, PC, "5z6z7z1z1p");
		key(Canvas.FIRE);
		assertTrue(seat(0).isPong && seat(0).isGang);
		key(Canvas.FIRE); // 碰
		assertEquals(3, seat(0).PongCount());
		assertEquals(14, seat(0).Count());
		key(Canvas.FIRE);
		assertEquals(14, seat(0).Count()); // 13 after the discard, then the draw

		// The tile count in hand comes to 10: 14 tiles, minus the 4z discard, plus the 5z draw,
		// minus 4 for the gang, plus the 7m from the back, minus one discard.
		MJControl control = lay("5z5z5z1m2m3m4m5m6m8m9m1p2p4z", PC, PC, PC, "6z7z1z5z");
		key(Canvas.FIRE); // 摸到第四张 5z
		key(Canvas.LEFT); // 自己摸的牌, 按钮从第二个起, 回到第一个
		key(Canvas.FIRE); // 杠, 7m from the back completes nothing
		assertFalse(control.getisAction());
		key(Canvas.FIRE);
		assertEquals(10, seat(0).CardCount());

		// With 1p1p in place of 1p2p, the 7m from the back gives 123m 456m 789m and a 1p pair.
		control = lay("5z5z5z1m2m3m4m5m6m8m9m1p1p4z", PC, PC, PC, "6z7z1z5z");
		key(Canvas.FIRE);
		key(Canvas.LEFT);
		key(Canvas.FIRE); // 杠, 7m completes the hand
		assertTrue(seat(0).isHu);
		int[] before = totals();
		key(Canvas.FIRE); // 胡
		assertEquals(4, control.getShowAction());
		int[] after = totals();
		// A self-drawn win takes 100 from each of the three others, 300 in all.
		assertEquals(before[0] + 300, after[0]);
		for (int i = 1; i < 4; i++) assertEquals(before[i] - 100, after[i]);
	}

	@Test
	public void job04ComputerSeatsWinOnADiscardOrTheirDrawAndGang() throws Exception {
		// My 4z discard pairs the left seat's lone 4z. HuIndex 2 is the left seat, seat(1), the
		// same offset that makes PlayIndex 1 my turn. Only the one who discarded pays.
		MJControl control = lay(PC + "4z", "1p1p1p2p3p4p5p6p7p8p8p8p4z", PC, PC, "");
		int[] before = totals();
		key(Canvas.FIRE);
		assertEquals(0, control.getShowAction()); // 我放炮
		assertEquals(2, control.getHuIndex());
		int[] after = totals();
		assertEquals(before[1] + 100, after[1]);
		assertEquals(before[0] - 100, after[0]);
		assertEquals(before[2], after[2]);

		// This time the left seat draws the 5z itself, so all three others pay.
		control = lay(PC + "4z", "1p1p1p2p3p4p5p6p7p8p8p8p5z", PC, PC, "5z");
		before = totals();
		key(Canvas.FIRE);
		assertEquals(4, control.getShowAction()); // 自摸
		assertEquals(2, control.getHuIndex());
		after = totals();
		assertEquals(before[1] + 300, after[1]);
		assertEquals(before[0] - 100, after[0]);

		// The left seat claims my 4z for a gang. The wall goes from 13 to 9: one tile from the
		// back for the gang, then draws of 5z, 6z and 7z by opposite, right and me.
		control = lay(PC + "4z", "4z4z4z1m2m3m4m5m6m7m8m9m5s", PC, PC, "5z6z7z");
		key(Canvas.FIRE);
		assertEquals(4, seat(1).PongCount()); // 杠, then a tile from the back
		assertEquals(1, MJControl.PlayIndex);
		assertEquals(9, control.getAllCardCount());
	}

	@Test
	public void job05PassThenSelfDrawnWinPaysAndWinnerDeals() throws Exception {
		MJControl control = lay("1m1m2m2m3m3m4m4m5m5z5z6z6z4z", PC, PC, PC, "5z6z7z5m");
		key(Canvas.FIRE);
		assertTrue(control.getisAction()); // 碰 5z or pass
		// RIGHT moves from the 碰 button to pass.
		key(Canvas.RIGHT);
		key(Canvas.FIRE); // pass
		assertTrue(control.getisAction()); // 碰 6z waits for the choice
		assertEquals(0, seat(0).PongCount());
		key(Canvas.RIGHT);
		key(Canvas.FIRE); // pass
		assertTrue(seat(0).isHu);
		int[] before = totals();
		key(Canvas.FIRE); // 胡, 七小对
		assertEquals(4, control.getShowAction());
		int[] after = totals();
		// This pays four times a plain self-draw: 400 from each other seat.
		assertEquals(before[0] + 1200, after[0]);
		for (int i = 1; i < 4; i++) assertEquals(before[i] - 400, after[i]);
		// A fresh Score read from the record store equals the live totals, so each hand's result
		// is already stored.
		assertArrayEquals(after, new Score("Mahjong", 4, 10000).playerScore);
		key(Canvas.LEFT); // 胡牌的画面还在
		key(Canvas.FIRE);
		assertEquals(6, MJTable.state);
		key(Canvas.RIGHT);
		assertEquals(1, MJTable.state);
		// The winner deals next, and dealer 1 is my seat in the numbering that PlayIndex uses.
		assertEquals(1, control().getdealer());

		// Drawing 9m gives 111m 234m 567m 888m and a 9m pair, all in one suit.
		lay("1m1m1m2m3m4m5m6m7m8m8m8m9m4z", PC, PC, PC, "5z6z7z9m");
		key(Canvas.FIRE);
		key(Canvas.LEFT); // 自己摸的牌, 按钮从第二个起, 回到胡
		before = totals();
		key(Canvas.FIRE); // 胡, 清一色
		after = totals();
		assertEquals(before[0] + 1200, after[0]);
	}

	@Test
	public void job06DrawnHandWhenWallIsDownToTen() throws Exception {
		// With an empty front, my discard leaves exactly the ten kept tiles, and the hand is drawn
		// (state 3).
		lay(PC + "4z", PC, PC, PC, "");
		key(Canvas.FIRE);
		assertEquals(3, MJTable.state);
		serially(() -> {}); // 画出流局
		MJControl drawn = control();
		key(Canvas.FIRE);
		// FIRE on the drawn screen starts a new hand with a new MJControl.
		assertNotSame(drawn, control());
		assertEquals(1, MJTable.state);
	}

	@Test
	public void job07ScoreTableShowsTheFourSeatsFromTheStore() throws Exception {
		pick("麻将金榜");
		assertEquals(7, MJTable.state);
		// The score table is drawn on the table canvas itself, in state 7, and not on a screen of
		// its own.
		assertSame(table(), current());
		Score stored = new Score("Mahjong", 4, 10000);
		// The names follow the seat order of Phone.seat: mine first, then left, opposite and
		// right.
		assertArrayEquals(new String[] { "我", "左", "对", "右" }, stored.playerName);
		assertArrayEquals(totals(), stored.playerScore);
		key(Canvas.LEFT);
		assertTrue(current() instanceof MJMenu);
	}

	@Test
	public void job08SoundToggles() throws Exception {
		pick("音效");
		assertTrue(midlet.mute);
		// The length marks where the output stood, so only what is printed after it gets searched.
		int length = out.size();
		deal();
		// Each play of the Sound stub prints a "Sound:" line, so no such line means nothing was
		// played while muted.
		assertFalse(out.toString("UTF-8").substring(length).contains("Sound:"));
		pick("音效");
		assertFalse(midlet.mute);
		deal();
		assertTrue(out.toString("UTF-8").substring(length).contains("Sound:"));
	}

	@Test
	public void job09HelpFormReturnsToMenu() throws Exception {
		pick("使用说明");
		while (!(current() instanceof Form)) Thread.sleep(50); // paint 换上帮助
		Form help = (Form) current();
		assertEquals("按键操作说明\n", ((StringItem) help.get(0)).getText());
		// getCommands is read by reflection, through setAccessible.
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command back = (Command) ((java.util.Vector) commands.invoke(help)).firstElement();
		assertEquals("返回", back.getLabel());
		// The back command is sent on the event thread, as a soft key would send it.
		serially(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(back, help));
		// The menu comes back with its start screen, which KEY_NUM0 closes, as in pick.
		press(Canvas.KEY_NUM0);
		assertTrue(current() instanceof MJMenu);
	}

	@Test
	public void job10SoftKeyPausesAndContinueResumes() throws Exception {
		MJControl control = deal();
		// -6 is the left soft key, which on the table opens the menu with 继续 first.
		press(-6);
		MJMenu menu = (MJMenu) current();
		assertEquals("继续", ((java.util.Vector) field(menu, "items")).firstElement());
		pick("继续");
		assertSame(table(), current());
		assertSame(control, control());
		assertEquals(1, MJTable.state);
		// Pausing and restarting the app must keep the same table and the same hand.
		MIDletBridge.getMIDletAccess(midlet).pauseApp(); // 来电
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertSame(table(), current());
		assertSame(control, control());
	}

	@Test
	public void job11KeyOneShowsTheOtherHands() throws Exception {
		deal();
		press(Canvas.KEY_NUM1);
		assertEquals(2, MJTable.state);
		key(Canvas.FIRE);
		assertEquals(1, MJTable.state);
		assertEquals(14, seat(0).Count()); // FIRE only went back
	}
}
