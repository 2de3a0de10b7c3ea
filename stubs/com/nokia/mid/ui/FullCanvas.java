/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, which no registry serves:
 * a MIDP Canvas that takes the whole screen, so the soft keys reach keyPressed (the left one as -6).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas also declares soft-key constants such as KEY_SOFTKEY1, and this stub declares
 * none.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
