/*
 * Draws the main menu on a full-screen canvas. A splash shows until a key is pressed or a
 * background thread ends it after five seconds. After that, the up and down keys move a cursor,
 * and fire runs the chosen item on the Mahjong game. The help item sets a flag that makes paint
 * switch the display to a text form, whose back command returns here. After gamePaused, a resume
 * item is added at the top, which shifts the cursor indices but not the name matching in
 * itemSelected.
 */
package feng;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MJMenu extends FullCanvas implements Runnable, CommandListener {
    private final Mahjong game;
    private boolean splashed = false;
    private Thread task;
    private Image image;
    private static final String[] NAMES = {"新游戏", "音效", "使用说明", "麻将金榜", "关闭"};
    private static final String[] help = {"按键操作说明", "选单键:进出选单", "上下键(2/8):进单选择", "左右键(4/6):玩牌选择", "确定键:选择确定", "【设计】", "Sample Games"};
    private boolean continueInserted = false;
    /**
     * The box is centred on a 128-pixel screen, so x starts at 12 and y at 0, and 128 / 20 leaves
     * room for 6 rows: five items plus resume.
     */
    private int width = 103, height = 128, itemHeight = 20;
    private int clBorder = 0x00ffff00;//金边
    private int clBackground = 0x00cccc00;//黄色
    private int clText = 0x00cc0000;//红色
    private int clBgGround = 0x00052ffe;//蓝色
    private Vector items = new Vector(); //String
    private int selected = 0;
    private int softkey = 0;
    private boolean showhelp;
    private String aKey;

    public MJMenu(Mahjong game, boolean restart) {
        this.game = game;
        showhelp = false;
        try {
            this.image = Image.createImage("/images/splash.gif");
        } catch (Exception e) {
        }
        for (int i = 0; i < NAMES.length; i++)
            items.addElement(NAMES[i]);
        task = new Thread(this);
        task.start();
    }

    public void commandAction(Command c, Displayable d) {
        game.getDisplay().setCurrent(this);
        showhelp = false;
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0x00339966);
        g.fillRect(0, 0, 128, 128);
        if (!splashed) {
            if (image != null) {
                g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("(C)2004 Sample Games", 10, 110, 0);
            return;
        }
        // The form replaces this canvas on the display; commandAction clears showhelp and shows
        // the canvas again.
        if (showhelp) {
            Form form = new Form("帮助");
            for (int i = 0; i < help.length; i++) {
                form.append(help[i] + "\n");
            }
            form.setCommandListener(this);
            form.addCommand(new Command("返回", Command.CANCEL, 1));
            game.getDisplay().setCurrent(form);
            return;
        }
        int x1 = (128 - width) / 2, y1 = (128 - height) / 2;
        g.setColor(clBackground);
        g.fillRect(x1, y1, width, height);
        g.setColor(clBorder);
        g.drawRect(x1, y1, width, height);
        g.setColor(clText);
        int x = x1 + 6, y = y1 + 6;
        int count = height / itemHeight;
        for (int i = 0; i < count; i++, y += itemHeight) {
            if (i >= items.size()) break;
            String ma = (String) items.elementAt(i);
            g.drawString(ma, x1 + 18, y, Graphics.TOP | Graphics.LEFT);
            // The sound item also shows its current state, read from game.mute.
            if (ma.equals(NAMES[1])) {
                g.drawString(game.mute ? "关" : "开", 79, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (selected != -1) {
            // This uses the same row formula as the list: selected 2 gives y = 0 + 6 + 40 = 46,
            // where the arrow and the white name overwrite that row.
            y = (128 - height) / 2 + 6 + itemHeight * selected;
            g.setColor(0x00ffffff);
            g.drawLine(x, y + 12, x + 8, y + 7);
            g.drawLine(x, y + 2, x + 8, y + 7);
            g.drawLine(x, y + 2, x, y + 12);
            g.drawString((String) items.elementAt(selected), x + 12, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void keyPressed(int key) {
        // The first key only ends the splash, and any key closes help, before menu keys are read.
        if (!splashed) {
            splashed = true;
            repaint();
            return;
        }
        if (showhelp) {
            showhelp = false;
            repaint();
            return;
        }
        int gameAction = this.getGameAction(key);
        aKey = gameAction + "";
        switch (gameAction) {
            case UP:
                // Both directions wrap around the list.
                if (--selected < 0) selected = items.size() - 1;
                repaint();
                break;
            case DOWN:
                if (selected < items.size() - 1) ++selected;
                else selected = 0;
                repaint();
                break;
            case FIRE:
                if (selected != -1)
                    itemSelected((String) items.elementAt(selected));
                break;
        }
    }

    public void gamePaused() {
        // The flag ensures repeated pauses add only one resume item.
        if (!continueInserted) {
            items.insertElementAt("继续", 0);
            continueInserted = true;
        }
    }

    public void itemSelected(String e) {
        if (e.equals(NAMES[0])) {
            game.newGame();
        } else if (e.equals(NAMES[1])) {
            game.mute = !game.mute;
            repaint();
            serviceRepaints();
        } else if (e.equals(NAMES[2])) {
            showhelp = true;
            repaint();
        } else if (e.equals(NAMES[3])) {
            game.showBoard();
        } else if (e.equals(NAMES[4])) {
            game.exit();
        } else if (e.equals("继续")) {
            game.gameResume();
        }
    }

    /**
     * Ends the splash after five seconds even if a key already did, and drops the image, which
     * paint no longer draws once the splash is over.
     */
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ignore) {
        }
        splashed = true;
        image = null;
        repaint();
    }
}
