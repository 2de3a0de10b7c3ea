/*
 * start copies everything printed to standard output into out, and starts the emulator on a thread
 * of its own. It then waits for the MIDlet and its first screen, and every other helper reads the
 * static midlet it sets, so start must run first. Keys go into the emulator's queue and are waited
 * on with serially. deal, lay, seat and wall read the game's private fields by reflection, and lay
 * swaps the hands and the wall on the event thread.
 */
package feng;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs feng.Mahjong in MicroEmulator's windowless mode, presses its keys through the
 * emulator's event queue and lays tiles in the hands and the wall.
 */
public class Phone {
	/**
	 * This stays null until the emulator has created the MIDlet.
	 */
	static Mahjong midlet;
	/**
	 * The buffer is shared by every test in the JVM and never cleared, so tests compare sizes or
	 * search from an offset.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public static Mahjong start() throws Exception {
		final PrintStream console = System.out;
		// Each byte goes both to out and to the old console. The true argument makes println
		// flush.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				console.write(b);
			}
		}, true));
		// The emulator runs with an in-memory record store and the system class loader, so tests
		// can reach the game's classes and fields directly.
		new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "feng.Mahjong" })).start();
		// The || short-circuits, so current() never runs while midlet is still null.
		while (midlet == null || current() == null) {
			Thread.sleep(50);
			midlet = (Mahjong) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Runs r on the event thread after every key and paint queued before it. */
	static void serially(Runnable r) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially queues r behind the events already queued, and the latch holds the test
		// thread until r has run.
		Display.getDisplay(midlet).callSerially(() -> {
			r.run();
			done.countDown();
		});
		done.await();
	}

	static void press(int keyCode) throws InterruptedException {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
		// The first round waits for the key itself. A paint or a screen change that the key
		// handler queues comes after it, hence the second round.
		serially(() -> {});
		serially(() -> {}); // 等 setCurrent 换好画面
	}

	static void key(int gameAction) throws InterruptedException {
		// The game action is mapped to a key code by the current Canvas, so this only works while
		// a Canvas is shown.
		press(((Canvas) current()).getKeyCode(gameAction));
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** From the table or the menu, moves the menu marker to item and picks it. */
	static void pick(String item) throws Exception {
		// On the table, the left soft key (-6) opens the menu first.
		if (current() instanceof MJTable) press(-6);
		MJMenu menu = (MJMenu) current();
		press(Canvas.KEY_NUM0); // 关掉启动画面
		Vector items = (Vector) field(menu, "items");
		while (!item.equals(items.elementAt((Integer) field(menu, "selected")))) key(Canvas.DOWN);
		key(Canvas.FIRE);
	}

	static MJTable table() throws Exception {
		return (MJTable) field(midlet, "table");
	}

	static MJControl control() throws Exception {
		return (MJControl) field(table(), "Control");
	}

	static PLAY_AI seat(int i) throws Exception {
		// The seats are indexed in the order lay takes the hands: 0 is mine, then left, opposite
		// and right.
		return ((PLAY_AI[]) field(control(), "Pccard"))[i];
	}

	static MyVector wall() throws Exception {
		return (MyVector) field(control(), "MJAllCard");
	}

	/** Deals new hands until it is my turn with no claim pending. */
	static MJControl deal() throws Exception {
		do {
			// Each pick deals a new hand. The loop repeats because a deal may leave the turn with
			// another seat or a claim open.
			pick("新游戏");
		} while (MJControl.PlayIndex != 1 || control().getisAction() || control().getShowAction() != -1);
		return control();
	}

	/** Tiles as "1m" (万), "1p" (饼), "1s" (索) and "1z".."7z" (字). */
	static MyVector tiles(String s) {
		MyVector v = new MyVector();
		for (int i = 0; i < s.length(); i += 2) {
			// Each face has four copies, and the index takes the first one. For example, "5p"
			// gives 1*36 + 4*4 + 1 = 53, and "1z" gives 109.
			int suit = "mpsz".indexOf(s.charAt(i + 1));
			v.addElement(new Card(suit * 36 + (s.charAt(i) - '1') * 4 + 1));
		}
		return v;
	}

	static final String PC = "1p2p3p4p5p6p7p8p9p1s2s3s4s"; // 不碰不胡字牌

	/**
	 * At my turn, lays the four hands (mine ends with the selected tile) and the front of the wall,
	 * which keeps the ten tiles of the end behind it.
	 */
	static MJControl lay(String me, String left, String opposite, String right, String front) throws Exception {
		MJControl control = deal();
		String[] hands = { me, left, opposite, right };
		// The swap runs on the event thread, so no key or paint sees half-laid hands.
		serially(() -> {
			try {
				for (int i = 0; i < 4; i++) {
					seat(i).myCards = tiles(hands[i]);
					// The meld list is cleared so that nothing from the dealt hand stays behind.
					seat(i).PongCard = new MyVector();
				}
				// Select equal to the count points at the last tile, 14 in a 14-tile hand, so FIRE
				// discards it.
				seat(0).setSel(seat(0).CardCount());
				wall().removeAllElements();
				// Draws take the front tiles in order, and a gang's tile comes from the back,
				// which is 7m. With an empty front, the wall is already down to ten.
				wall().append(tiles(front + "9m9m9m9m8m8m8m8m7m7m"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return control;
	}
}
