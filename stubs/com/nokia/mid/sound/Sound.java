/*
 * Stand-in for Nokia's UI API class com.nokia.mid.sound.Sound, the phone's tone player (a device).
 * There is no speaker here: play writes one line on standard output for each sound it is asked to play.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	private byte[] data;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loop) {
		System.out.println("Sound: tone of " + data.length + " bytes, played " + loop + " time(s)");
	}
}
