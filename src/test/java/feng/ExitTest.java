/*
 * Opens the menu, wraps up to its last item and fires it straight into the emulator's display. It
 * then polls for up to five seconds (100 rounds of 50 ms) until the MIDlet's context is gone.
 */
package feng;

import static feng.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** 关闭 ends the MIDlet; in a JVM of its own. */
public class ExitTest {
	@Test
	public void closeEndsTheMidlet() throws Exception {
		start();
		press(Canvas.KEY_NUM0);
		key(Canvas.UP); // 关闭
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(((Canvas) current()).getKeyCode(Canvas.FIRE));
		for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(midlet) != null; i++) Thread.sleep(50);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
