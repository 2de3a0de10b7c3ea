/*
 * A full-screen canvas that can run update() on its own thread, either once or repeatedly with a
 * sleep of interval milliseconds between calls. start spawns the thread, stop and resume pause and
 * restart the repeating calls, and kill ends the loop. The two flags are read by that thread and
 * written by callers. left, top, width and height are static, so every instance shares one
 * rectangle.
 */
package feng;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 支持多线程的画布
 */
public class XCanvas extends FullCanvas implements Runnable {
    public static int left, top, width, height;
    private Thread thread;// 线程
    private int interval; // 更新间隔毫秒
    /**
     * Both flags start true, so isKill and isStop report true until start is called.
     */
    private boolean killthread = true;
    private boolean stopthread = true;

    public XCanvas() {
	left = 0;
	top = 0;
	width = getWidth();
	height = getHeight();
	interval = 1000;
    }

    public XCanvas(int left, int top, int width, int height) {
	setRect(left, top, width, height);
    }

    public void setPosition(int left, int top) {
	XCanvas.left = left;
	XCanvas.top = top;
    }

    public void setRect(int left, int top, int width, int height) {
	XCanvas.left = left;
	XCanvas.top = top;
	XCanvas.width = width;
	XCanvas.height = height;
    }

    public void paint(Graphics g) {
    }

    public void update() {
    }

    public void run() {
	if (interval != 0) {
	    while (!killthread) {
		while (!stopthread) {
		    try {
			Thread.sleep(interval);
			// A kill that arrives during the sleep returns here without one more update.
			if (!killthread) {
			    update();
			} else {
			    return;
			}
		    } catch (InterruptedException e) {
			System.out.println("XCanvas Thread Error:"
				+ e.getMessage());
		    }
		}
	    }
	} else {
	    update();
	}
	kill();
    }

    public void start(int interval) {
	this.interval = interval;
	killthread = stopthread = false;
	thread = new Thread(this);
	thread.start();
    }

    public void start() {
	start(0);
    }

    public void setInterval(int interval) {
	this.interval = interval;
    }

    public int getInterval() {
	return interval;
    }

    public void stop() {
	stopthread = true;
    }

    public void sleep(int times) {
	try {
	    Thread.sleep(times);
	} catch (Exception e) {
	}
    }

    public void kill() {
	stopthread = true;
	killthread = true;
    }

    public void resume() {
	stopthread = false;
    }

    public boolean isKill() {
	return killthread;
    }

    public boolean isStop() {
	return stopthread;
    }
}
