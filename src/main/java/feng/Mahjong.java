/*
 * Holds the Display, the menu and the one MJTable, and switches the current screen between them.
 * It also maps sound numbers to NSound tones, which are skipped while mute is set. The table's
 * static state is set here before showing the score board or resuming.
 */
package feng;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Mahjong extends MIDlet
{
    
    private Display display;
    private MJMenu menu;
    public boolean mute;
    public int[] totalScores={10000,10000,10000,10000};
    private MJTable  table;
    
    // 構造函数
    public Mahjong()
	{
        display = Display.getDisplay(this);
    }

	public Display getDisplay()
	{
		return display;
	}
	
    protected void startApp() throws MIDletStateChangeException
    {
    	// After a pause startApp comes again; the hand, the menu and the sound setting stay.
    	if (table != null) return;
    	// Sound starts on at the first start; 音效 in the menu toggles it.
    	mute=false;
    	
    	table=new MJTable(this);
    	menu = new MJMenu(this, true);
    	display.setCurrent(menu);
    	sound(3);
    }

    protected void pauseApp(){}

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
    }

    public void newGame()
    {
		nextGame();
    }

    public void showHelp()
    {
    }

    public void showBoard()
    {
    	// State 7 makes the table paint the score board, and any key there goes back to the menu.
    	MJTable.state = 7;
        display.setCurrent(table);
    }

    
    public void gameResume()
    {
		MJTable.state = 1;
	    display.setCurrent(table);
	}

    public void exit()
    {
    	System.gc();
    	notifyDestroyed();
    }

    public void gamePause(Displayable nextScreen)
    {
		// The menu is told the game is paused before it is shown, so it can offer resume.
		menu.gamePaused();
		display.setCurrent(menu);
    }


    public void nextGame()
    {
        table.newGame();
	    display.setCurrent(table);
    }    
    
    public void showUpload(long score)
    {
    }
    
    public void showMenu()
    {
    	display.setCurrent(menu);
    }
    
    public void sound(int soundNo)
    {
    	if (mute) {
    		return;
    	}
    	// Numbers 0 to 3 map to click, notify, pong and splash; any other number plays nothing.
    	switch(soundNo)
    	{
    	case 0:
    		NSound.playSound(NSound.CLICK);
    		break;
    	case 1:
    		NSound.playSound(NSound.NOTIFY);
    		break;
    	case 2:
    		NSound.playSound(NSound.PONG);
    		break;
    	case 3:
    		NSound.playSound(NSound.SPLASH);
    		break;
    	}
    }
    
}
