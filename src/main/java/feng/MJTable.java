/*
 * Draws a 128x128 mahjong table and turns key presses into game moves. A static block cuts the
 * sprite sheets into single tile, flower and button images once. paint reads the hand, discard and
 * action data from the MJControl made in newGame, and the shared static state picks the view.
 * keyPressed changes that state and calls MJControl, so newGame must run before any key or repaint
 * in states 1, 2 or 3. Score keeps each seat's name, win count and running total for the score
 * board.
 */
package feng;

import feng.util.ImageFont;
import feng.util.Score;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MJTable extends XCanvas implements MJInfo {
	/**
	 * View code read by paint and keyPressed: 1 play, 2 computer hands open, 3 hand ended in a
	 * draw (流局), 6 and 7 score board. It is static, so Mahjong sets it directly before showing the
	 * table.
	 */
	protected static int state = 0;
	private Mahjong parent;
	private int menuId;
	private Vector scoreDetails;
	private int[] scores;
	private int cPos;
	private boolean myTurn;
	private int player;
	private int actor;
	private Image action;
	private boolean noSkip;
	private boolean[] flagAction = { false, false, false, false, true };
	private int bPos;
	private final int lineMax;
	private boolean upLoadFlag;
	private int eatNum;
	private int eatEn; // 吃牌种类
	private Vector flagTypeGung;
	private boolean flagGungSpecial;
	private int cardCount;

	private static Image imgCards, imgArrow, imgFlowers, imgCardBack,
			imgDealer;
	private static Image imgDoor, imgButtons;
	private static Image[] imgAction = new Image[5];
	private static Image[] imgCard = new Image[42];
	private static Image[] imgFlower = new Image[8];
	private static Image[][] imgButton = new Image[4][5];
	private static Image imgDraw;
	/**
	 * Each tile cell in the sheets is 11 px wide, so cell i starts at x = 11 * i.
	 */
	private static int imgCardWidth = 11;
	private static int imgCardHeight = 18;
	private static int imgFlowerWidth = 11;
	private static int imgFlowerHeight = 11;
	private static final String NAMES[] = { "我", "左", "对", "右" };
	private static final String TOTALS[] = { "分数", "胡局", "合计" };
	/**
	 * Each row is an x,y on the 128x128 canvas, picked by the 1-based seat number from getdealer()
	 * minus one.
	 */
	private static final int[][] dealerPos = { { 49, 95 }, { 118, 60 },
			{ 60, 0 }, { 0, 60 } };
	/**
	 * Picked by getPlayIndex() minus one; it places the action image of the seat that acted.
	 */
	private static final int[][] HuPos = { { 55, 80 }, { 108, 40 }, { 40, 0 },
			{ 0, 40 } };
	/**
	 * Picked by getCardIndex() minus one; it places the last played tile.
	 */
	private static final int[][] CardPos = { { 60, 88 }, { 108, 60 },
			{ 60, 10 }, { 10, 60 } };
	private MJControl Control;
	private boolean isDraw;
	private int Maxaction;
	private boolean isPlay;
	private Score sco; // 计分数据

	static Image fontImg;
	static ImageFont font;
	static {
		try {
			// The font image is loaded first. An exception stops loading at that point, and every
			// image not yet made stays null.
			fontImg = Image.createImage("/images/Font.png");
			font = new ImageFont(fontImg, 8);

			imgButtons = Image.createImage("/images/action.png");
			imgArrow = Image.createImage("/images/arrow.png");
			imgCards = Image.createImage("/images/down.png");
			imgFlowers = Image.createImage("/images/flower.png");
			imgCardBack = Image.createImage("/images/backacro.png");
			imgDealer = Image.createImage("/images/dealer.png");
			imgDoor = Image.createImage("/images/door.png");
			imgDraw = Image.createImage("/images/draw.png");
			Image[] images = new Image[16];
			for (int i = 0; i < 8; i++) { // 花牌中的每一张花牌
				imgFlower[i] = Image.createImage(imgFlowerWidth,
						imgFlowerHeight); // 初始花牌数组中每个图像的宽度和高度
				// The negative offset shifts the sheet so cell i lands at 0 in the small image;
				// for i = 3 the sheet is drawn at x = -33, which copies sheet columns 33 to 43.
				imgFlower[i].getGraphics().drawImage(imgFlowers, -11 * i, 0,
						Graphics.LEFT | Graphics.TOP);
			}
			for (int i = 0; i < 42; i++) { // 麻将中的42中麻将牌
				imgCard[i] = Image.createImage(imgCardWidth, imgCardHeight); // 初始麻将数组中每个图像的宽度和高度
				imgCard[i].getGraphics().drawImage(imgCards, -11 * i, 0,
						Graphics.LEFT | Graphics.TOP);
			}
			for (int i = 0; i < 5; i++) {
				imgAction[i] = Image.createImage("/images/star" + i + ".png");
			}
			// 16 buttons of 23x14 are cut from action.png in the same way, then grouped into
			// imgButton below.
			for (int i = 0, buttonWidth = 23, buttonHeight = 14; i < 16; i++) {
				images[i] = Image.createImage(buttonWidth, buttonHeight);
				images[i].getGraphics().drawImage(imgButtons, -buttonWidth * i,
						0, Graphics.LEFT | Graphics.TOP);
			}

			// Group g takes images groupStart[g] up to groupStart[g+1]-1, giving groups of 5, 3, 5
			// and 3. Rows hold 5, so slots 3 and 4 stay null in groups 1 and 3.
			int[] groupStart = { 0, 5, 8, 13, 16 };
			int imgPos = 0;
			for (int group = 0; group < 4; group++) {
				for (int button = 0; button < (groupStart[group + 1] - groupStart[group]); button++) {
					imgButton[group][button] = images[imgPos];
					imgPos++; // 存入四组按钮数组中
				}
			}
		} catch (Exception e) {
		}
	}

	// 構造函數
	public MJTable(Mahjong midlet) {
		super();
		// Score is built before setPName, which writes the seat names into it.
		lineMax = 8;
		upLoadFlag = true;
		flagTypeGung = new Vector();
		parent = midlet;
		cardCount = 0;
		sco = new Score("Mahjong", 4, 10000); // 初始化计分记录
		setPName(); // 设置玩家信息
		start(100);
	}

	public void update() {
		repaint();
		serviceRepaints();
	}

	// 牌局开始
	public void newGame() {
		parent.sound(1);
		// A new MJControl each hand drops every piece of the last hand's state; isDraw is cleared
		// so FIRE plays tiles again instead of dealing.
		Control = new MJControl(this); // 初始化MJcon
		Control.SendAllCards(); // 发牌
		state = 1;
		isDraw = false;
		isPlay = true; // 启动游戏
		repaint();
		serviceRepaints(); // 开始绘制
	}

	public void Gamesleep() {
		repaint();
		serviceRepaints();// 绘制
	}

	private void drawCard(Graphics g, Card card, int x, int y) {
		drawCard(g, card, x, y, false);
	}

	// 画牌.提起的牌（选中牌）和其它牌区别对待
	private void drawCard(Graphics g, Card card, int x, int y, boolean down) {
		if (card == null) {
			return; // 非法牌
		}
		if (card.isShow) { // 如果为选中的牌
			y--; // 提起
		}

		if (!down && !card.isShow) // 如果不是电脑牌和选中的牌
			g.drawImage(imgCardBack, x, y, Graphics.LEFT | Graphics.TOP); // 绘制牌背
		else { // 要绘制的牌	
			int i = card.imgIndex;
			if (card.suit != MJ_SUITFLOWER)// 不是花牌就绘制我手中麻将牌
				g.drawImage(imgCard[i], x, y, Graphics.LEFT | Graphics.TOP);
			// 是花牌就绘制花牌
			else {
				g.drawImage(imgFlower[i - MJ_DCard], x, y, Graphics.LEFT
						| Graphics.TOP);
			}
		}

		// Marks a lifted tile with two gold outlines, each one pixel further out: j = 0 is 9x16 at
		// x,y and j = 1 is 11x16 at x-1,y-1.
		if (card != null && !down && card.lifted) { // 如果为摸到的牌
			g.setColor(0xFFCC00);
			int j = 0;
			do {
				g.drawRect(x - j, y - j, 9 + 2 * j, 16); // 画牌（小的长方形）
				j++;
			} while (j < 2);
			g.setColor(0);
		}
	}

	// 设置名字
	public void setPName() {
		for (int i = 0; i < 4; i++) {
			sco.setRecord(i, NAMES[i]);
		}
	}

	// 设置得分
	public void setScore(int player, int score) { // 输入本局得分执行该方法
		if (player < 0 || player >= 4) {
			return;
		}

		if (score > 0) { // 如果分数为正
			sco.setRecord(NAMES[player], sco.playerScore[player] + score,
					sco.Num[player] + 1);
		} else {
			sco.setRecord(NAMES[player], sco.playerScore[player] + score,
					sco.Num[player]);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x339966);
		// The fill covers only 128x128, the size every position below is laid out for.
		g.fillRect(0, 0, 128, 128);

		// 以下绘制计分板
		if (state == 7 || state == 6) {
			// 绘制得分表
			// 变量声明
			int x = 0;
			// Five bands of 19 px, one header plus one per seat, have alternating colours. The
			// three columns are 40 px apart: name, win count and total. The early return keeps the
			// table from being drawn over the board.
			int y = x + 3;// 框线位置
			int subW = 40;
			int lineH = 19;

			// 绘制得分表
			g.setColor(0xCCCC00);
			g.fillRect(0, x, getWidth(), lineH);
			g.setColor(0xFFFFFF);
			g.fillRect(0, x + lineH, getWidth(), lineH);
			g.fillRect(0, x + lineH * 3, getWidth(), lineH);
			g.setColor(0xFFFFAA);
			g.fillRect(0, x + lineH * 2, getWidth(), lineH * 1);
			g.fillRect(0, x + lineH * 4, getWidth(), lineH + 1);
			g.setColor(0xFFFF00);
			g.drawRect(0, x, getWidth(), lineH * 5 + 1);
			x = 1;
			for (int i = 0; i < 3; i++) {
				g.setColor((i == 0) ? 0 : 0xFF3300);
				g.drawString(TOTALS[i], x, y, Graphics.LEFT | Graphics.TOP);
				x += subW;
			}
			for (int i = 0; i < 4; i++) {
				g.setColor(0x00000000);
				g.drawString(sco.playerName[i], 1, y + lineH * (i + 1),
						Graphics.LEFT | Graphics.TOP);
				g.setColor(0xFF3300);
				g.drawString("" + sco.Num[i] + "次", subW + 2, y + lineH * (i + 1),
						Graphics.LEFT | Graphics.TOP);
				g.drawString("" + sco.playerScore[i], subW * 2, y + lineH
						* (i + 1), Graphics.LEFT | Graphics.TOP);
			}
			// 绘制继续提示
			g.setColor(0xFFFF00);
			g.drawString("按[右键]继续", 14, 100, Graphics.LEFT | Graphics.TOP);
			return;
		} else if (state == 2) {
			// Each computer seat 1..3 gets a block 40 px apart. When a tile is the fourth in a row
			// with the same imgIndex, it is moved back two columns and up 2 px onto its group.
			// offsetLine then pulls the later tiles one slot left; at j = 3 the fourth tile sits
			// at column 1, above the middle of the set.
			for (int i = 1; i < 4; i++) {
				g.setColor(0x0099);
				g.drawString(NAMES[i], 5, 15 + (i - 1) * 40,
						Graphics.LEFT | Graphics.TOP);
				int fourOfAKind = 0;
				int CardNum = 0;
				int np = -1;
				int offsetLine = 0;
				for (int j = 0; j < Control.getPCCardCount(i); j++) {
					if (np == Control.PCCard(i, j).imgIndex) {
						fourOfAKind++;
					} else {
						fourOfAKind = 0;
					}
					np = Control.PCCard(i, j).imgIndex;
					int cardX = j - offsetLine;
					int cardY = 10 + (i - 1) * 40;
					if (fourOfAKind == 3) {
						cardX -= 2;
						cardY -= 2;
						fourOfAKind = 0;
						offsetLine++;
					}
					int pcx = 25 + cardX * 11;
					if (cardX > 6) {
						cardY += 19;
						pcx = 25 + (cardX - 7) * 11;// 麻将在电脑那第二排的绘制模式
					}
					// Tiles go through drawCard with down set to true, face up, once the shown
					// action is 0 or 4 or no action is shown (-1), as at a win. Otherwise each
					// tile's isShow flag decides face or back.
					if ((Control.getShowAction() != 0)
							&& (Control.getShowAction() != 4) && state != 3) {
						drawCard(g, Control.PCCard(i, j), pcx, cardY);
					} else {
						drawCard(g, Control.PCCard(i, j), pcx, cardY, true);
					}
				}
			}
		}

		if (state == 1 || state == 3) {
			// getdealer() is 1-based, so one is taken off before indexing dealerPos.
			g.drawImage(imgDealer, dealerPos[Control.getdealer() - 1][0],
					dealerPos[Control.getdealer() - 1][1], Graphics.LEFT
							| Graphics.TOP); // 哪个向绘制庄家图片

			int i = -1;
			int fourOfAKind = 0;
			int offsetLine = 0;

			// 绘制我的牌
			if (Control.getMyCardCount() > 0) {

				// Tiles step by 9 px, so the 11 px images overlap. y is 110 for isShow tiles, 104
				// for the selected tile, lifting it, and 108 for the rest. A fourth identical tile
				// moves two slots back less one pixel, so at j = 3 it is drawn at x = 8 over the
				// set.
				for (int j = 0; j < Control.getMyCardCount(); j++) {
					if (i == Control.getMyCard(j).imgIndex) {
						fourOfAKind++;
					} else {
						fourOfAKind = 0;
					}
					i = Control.getMyCard(j).imgIndex;
					int y, x = 0;
					if (Control.getMyCard(j).isShow) {
						y = 110;
					} else if (Control.MyPlay().getSelect() == j) {
						y = 104;
					} else {
						y = 108;
					}
					x = (j - offsetLine) * 9;
					if (fourOfAKind == 3) {
						x = (j - offsetLine - 2) * 9 - 1;
						y = 108;
						offsetLine++;
					}
					g.drawImage(imgCard[i], x, y, Graphics.LEFT | Graphics.TOP);
				}
			}

			g.setColor(0xCC0000);
			String str = Integer.toString(Control.getAllCardCount());
			font.drawString(g, str, 60, 90);

			// 绘制桌面的牌
			int iTemp = Control.getDrawTableCount();

			// Discards fill rows of 11, 9 px apart and 16 px down, from 12,8. Above 66 tiles the
			// first 11 are skipped, so 70 discards show tiles 11 to 69 in six rows. A tile whose
			// imgIndex is -1 ends the whole paint call there.
			if (iTemp > 0) {
				int start;
				if (iTemp > 11 * 6) {
					start = 11;
				} else {
					start = 0;
				}
				int Num = 0;
				for (iTemp = start; iTemp < Control.getDrawTableCount(); iTemp++) {
					i = Control.getDrawTable(iTemp).imgIndex;
					int pcY = Num / 11;
					int pcX = Num % 11;
					Num++;
					if (i == -1)
						return;
					g.drawImage(imgCard[i], pcX * 9 + 12, 8 + pcY * 16,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			
			// 绘制动作
			if (Control.getShowAction() > -1) {
				int m = Control.getShowAction();
				int n = Control.getPlayIndex() - 1;
				if ((m == 0) || (m == 4)) {
					n = Control.getHuIndex() - 1;
					int k = Control.getCardIndex() - 1;
					g.drawImage(imgDraw, 10, 10, Graphics.LEFT | Graphics.TOP);
					g.setColor(0xCC0000);
					g.drawString(NAMES[n], 14, 19, Graphics.LEFT | Graphics.TOP);
					g.drawImage(imgAction[m], 32, 13, Graphics.LEFT
							| Graphics.TOP);
					if (m == 0)
						g
								.drawString(NAMES[k] + "放炮", 60, 19,
										Graphics.LEFT | Graphics.TOP);
					String[] str1 = Control.HuName();
					for (i = 0; i < str1.length; i++) {
						g.drawString(str1[i], 18, 50 + 15 * i,
								Graphics.LEFT | Graphics.TOP);
					}
				} else {
					g.drawImage(imgAction[m], HuPos[n][0], HuPos[n][1],
							Graphics.LEFT | Graphics.TOP);
				}
			}

			// 绘制打出的牌
			if (Control.PlayCard() != null) {
				i = Control.PlayCard().imgIndex;
				g.drawImage(imgCard[i], CardPos[Control.getCardIndex() - 1][0],
						CardPos[Control.getCardIndex() - 1][1], Graphics.LEFT
								| Graphics.TOP);
			}
			// Setting isDraw here makes the next FIRE call newGame.
			if (state == 3) { // 流局
				g.drawImage(imgDraw, 10, 10, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xCC0000);
				g.drawString("流局", 48, 53, Graphics.LEFT | Graphics.TOP);
				isDraw = true;
				return;
			}

			// 绘制可执行动作
			Maxaction = -1;
			if (Control.MyPlay().isHu) {
				Maxaction++;
				int x = 15 + Maxaction * 23;
				g.drawImage(imgButton[0][0], x, 90, Graphics.LEFT
						| Graphics.TOP);
			}
			if (Control.MyPlay().isPong) {
				Maxaction++;
				int x = 15 + Maxaction * 23;
				g.drawImage(imgButton[0][2], x, 90, Graphics.LEFT
						| Graphics.TOP);
			}
			if (Control.MyPlay().isGang) {
				Maxaction++;
				int x = 15 + Maxaction * 23;
				g.drawImage(imgButton[0][1], x, 90, Graphics.LEFT
						| Graphics.TOP);
			}
			if (Control.getisAction()) {
				Maxaction++;
				int x = 15 + Maxaction * 23;
				g.drawImage(imgButton[0][4], x, 90, Graphics.LEFT
						| Graphics.TOP);
			}
			if (Maxaction >= 0) {
				int x = 15 + Control.getSelect() * 23 + 7;
				g.drawImage(imgArrow, x, 85, Graphics.LEFT | Graphics.TOP);
			}
		}

	}

	public void keyReleased(int keyCode) {
		isPlay = true;
	}

	// 鍵控制
	public void keyPressed(int keyCode) {
		// Keys are checked in this order. On the score board any key goes back to the menu, and
		// the soft key (-6) pauses from any other view. Any key closes the open-hands view, and
		// '1' opens it. FIRE at a win shows the board (state 6); otherwise it plays the selected
		// tile. A false return from MyPlayCard means a draw, and after a draw FIRE deals again.
		if (state == 7) { // 得分板
			parent.showMenu();
			repaint();
			return;
		}
		int gameAction = getGameAction(keyCode);

		if (keyCode == -6) // 軟鍵按下時暫停遊戲
		{
			parent.gamePause(this);
			return;
		}

		if (state == 2) {
			state = 1;
			repaint();
			return;
		}

		if (keyCode == KEY_NUM1) {// 按’1‘顯示电脑的牌
			state = 2;
			repaint();
			return;
		}

		if (gameAction == FIRE) {
			if (!isDraw) {
				if ((Control.getShowAction() == 0)
						|| (Control.getShowAction() == 4)) {
					parent.sound(2);
					state = 6;
					repaint();
					serviceRepaints();
					return;
				}
				parent.sound(0);
				if (!Control.MyPlayCard()) {
					state = 3;
				}
			} else {
				newGame();
			}
			repaint();
			serviceRepaints();
		} else {
			switch (gameAction) {

			case LEFT:
				Control.MoveCard(true);
				repaint();
				break;

			case RIGHT:
				// After a win (action 0 or 4) RIGHT deals the next hand instead of moving the
				// selection.
				if ((Control.getShowAction() == 0)
						|| (Control.getShowAction() == 4)) {
					newGame();
				} else {
					Control.MoveCard(false);
				}
				repaint();
				break;
			}

		}

	}

}
