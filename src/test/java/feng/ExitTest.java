package feng;

import static feng.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 12, in a JVM of its own: the MIDlet ends. */
public class ExitTest {
	@Test
	public void closeEndsTheMidlet() throws Exception {
		start();
		pick("关闭");
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
