/*
 * Builds five Nokia Sound objects from fixed tone byte data when the class loads. playSound plays
 * one of them once, picked by the index constants.
 */
package feng;

import com.nokia.mid.sound.Sound;

public class NSound {
	
	public static final int SPLASH=0; // 启动
	public static final int NOTIFY=1; // 提示
	public static final int CLICK=2;
	public static final int PONG=3; 
	public static final int SCORE=4;
	
	private static final Sound[] SOUND=new Sound[5];
	
	private static final byte[][] TONE = {
		{2,74,58,64,4,0,27,24,-101,-25, 
		32,-94,80,41,2,-16,51,3,-112,81, 
		104,-108,72,0}, 
		{2,74,58,64,4,0,13,30,-85,-58, 
		32,-78,48,0,0}, 
		{2,74,58,64,4,0,9,36,-85,-27, 
		96,0}, 
		{2,74,58,64,4,0,9,36,-85,-28, 
		80,0}, 
		{}};
	
	static {
		try {
			for (int i=0; i<SOUND.length; i++) {
				SOUND[i]=new Sound(TONE[i], Sound.FORMAT_TONE);
				SOUND[i].init(TONE[i], Sound.FORMAT_TONE);
			}
		} catch (Exception e) {
		}
	}
	
	public static void playSound( int soundNo )
	{
		// soundNo must be 0 to 4. Each call plays the tone once.
		SOUND[soundNo].play(1);
	}

}
