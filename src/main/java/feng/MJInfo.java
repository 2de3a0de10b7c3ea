/*
 * Constants shared by implementing classes: wall and hand sizes, suit codes, and seat 1 as the
 * human seat (MYPLAY); MJ_LeaveCard works out to 144 - 60 = 84.
 */
package feng;

public interface MJInfo {
//---麻將屬性	
	public static final int MJ_ALLCard=136;
	public static final int MJ_ALLCard2=144;
	public static final int MJ_HCard=13;
	public static final int MJ_DCard=34;	
	public static final int MJ_LeaveCard=MJ_ALLCard2-60; 
	public static final boolean MJ_Eat=true;
	public static final int MJ_SUIT1=1;
	public static final int MJ_SUIT2=2;
	public static final int MJ_SUIT3=3;
	public static final int MJ_SUITWORD=4;
	public static final int MJ_SUITFLOWER=5;	
	public static final int MYPLAY=1;
}
