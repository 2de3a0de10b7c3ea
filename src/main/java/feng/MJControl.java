/*
 * Runs one hand of four-seat mahjong: it builds and shuffles the wall, deals the hands, then
 * passes turns between three computer seats and the human seat. Each turn is a draw and a discard,
 * and the other seats may claim the discard for hu, kong or pong. Seats are numbered 1 to 4 in
 * PlayIndex, HuIndex and CardIndex, while Pccard is indexed 0 to 3, so seat 1 (MYPLAY) is
 * Pccard[0]. Computer turns chain through SendCard, NextSendCard, CheckPlayCard and NextSendCard2
 * until the human must act, a hu ends the hand, or the wall shrinks to LeaveCard. Human input
 * resumes play through MoveCard and MyPlayCard.
 */
package feng;

import java.util.Random;

public class MJControl implements MJInfo {

//---MJ相關定義-----------------------------------------	
	protected static int PlayIndex=0; //現在出牌者
	/**
	 * Zero only before the first deal, when SendAllCards picks a random seat from 1 to 4.
	 */
	protected static int dealer=0; //莊家
	private MJTable parent; //傳過來的MJTable物件
	private int HuIndex; //糊牌者	
	/**
	 * Seat number, 1 to 4, of the seat that last drew or discarded; SumScore charges this seat for
	 * a hu on a discard.
	 */
	private int CardIndex=0; //可以吃牌的index
	private MyVector drawTable; //牌桌 ,置放丟的牌(丟牌到另一方的牌)			 
	private PLAY_AI[] Pccard; //玩家牌 4人
	private Card PlayCard; //出牌資訊
	private boolean isAction; //有無可以吃牌
	/**
	 * -1 none, 0 hu on a discard, 1 kong, 2 pong, 4 self-drawn hu; MoveCard and MyPlayCard reset
	 * every value to -1 except 0 and 4.
	 */
	private int ShowAction = -1; //吃牌資訊	
	private MyVector MJAllCard=new MyVector(); //麻將總計 136 枚 
	public boolean NoDraw; //不可抽牌
	/**
	 * Wall size at which drawing stops; SendAllCards sets it to 10, and each replacement draw from
	 * the back lowers it by one.
	 */
	private int LeaveCard; //剩餘牌
	/**
	 * Index into the human's action choices, from 0 to getMax(), where the value getMax() itself
	 * means pass.
	 */
	private int Selaction; //選的那個動作
	public boolean isPlay; //是之還沒選擇完選吃的選項
//------------------------------------------------------

//---Thread--------------------------------------------	
	public void sleep(int time) {
		try {
			// An interrupt ends the pause early and is ignored.
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}
//----------------------------------------------------	
	
//---自定函式------------------------------------------	
	public MJControl(MJTable mj)  {
		drawTable=new MyVector();
		Pccard=new PLAY_AI[4];
		parent=mj;
	}		
	/**
	 * Each pass removes the card at a random index, so MJAllCard ends up holding MJ_ALLCard cards
	 * in random order; TempCard must hold at least that many.
	 */
	private void RandomCards(MyVector TempCard) {//隨機取牌	 
		Random rnd = new Random();
		int index;
		MJAllCard.removeAllElements(); //清空總計麻將
		for (int i=0;i<MJ_ALLCard;i++) {
			index=Math.abs(rnd.nextInt()) % TempCard.size();
			Card temp=(Card)TempCard.elementAt(index);
			MJAllCard.addElement(temp); //加入總計麻將
			TempCard.removeElement(temp); //移丟原有方塊麻將
		}
	}	

	private Card getCard() { //index=0 sendcard (摸起來一張牌)
		Card temp=(Card)MJAllCard.elementAt(0);	
		MJAllCard.removeElement(temp); //刪除
		return temp;
	}			

	/**
	 * Kong replacements come from the back, and each one lowers LeaveCard so the hand stops one
	 * draw sooner.
	 */
	private Card getLastCard() { //取剩下麻將中最後一張
		Card temp=(Card)MJAllCard.elementAt(MJAllCard.size()-1);	
		MJAllCard.removeElement(temp); //刪除
		LeaveCard--;
		return temp;
	}				
	
	protected void SendAllCards() { //發牌
		MyVector temp=new MyVector(); //方塊
		int count;
		for (int i=0;i<MJ_ALLCard;i++) { //加入所有麻將 136
			Card MJcard=new Card(i+1);
			temp.addElement(MJcard);					
		}
		RandomCards(temp); //隨機發牌
		// On the first hand the dealer is random: nextInt giving 6 yields 6 % 4 = 2, so seat 3
		// deals; later hands take the seat left in PlayIndex.
		if (dealer==0) { //決定莊家
			Random rnd = new Random();
			int index = Math.abs(rnd.nextInt()) % 4;
			dealer=index;
			dealer++; 
			PlayIndex=dealer; //莊家為首家
		}
		else {
			dealer=PlayIndex; //順時針移動
		}
		int j=0;
		do {
			Pccard[j]=new PLAY_AI();
			count=MJ_HCard;
			for (int i=0;i<count;i++) {
				Card mjc=getCard(); //抽牌
				Pccard[j].addCard(mjc);
			}
			Pccard[j].Sort();
			j++;			
		} while(j<4); //給每個人各13張牌	
		NoDraw=false; //可以抽牌
		// With this value the check in SendCard leaves the last 10 cards of the wall undrawn.
		LeaveCard=10; //剩下10張時流局
		isPlay=true; //動作中
		SendCard(MJAllCard); //開始玩
	}			

	public void SendCard() {
		SendCard(MJAllCard);
	}
	
	/**
	 * Draws the front card for seat PlayIndex; once the wall is no larger than LeaveCard it
	 * returns false and sets NoDraw instead.
	 */
	protected boolean SendCard(MyVector SendCard) { //抽牌
		if(SendCard.size()<=LeaveCard) { //沒牌抽了
			NoDraw=true; //不可抽
			PlayCard=null;
			return false;
		}
		PlayCard=(Card)SendCard.elementAt(0); //出牌資訊
		SendCard.removeElement(PlayCard);
		CardIndex=PlayIndex; //可以吃牌索引值
		Selaction=0;		
		// A computer seat keeps the drawn card in PlayCard for NextSendCard, which may recurse
		// back here for the next seat.
		if (PlayIndex!=MYPLAY) NextSendCard();
		else { //在1
			// Hu and kong are checked before the card joins the hand; the human then picks an
			// action or a discard through MoveCard and MyPlayCard.
			Pccard[0].isHu = Pccard[0].CheckHu(PlayCard); //是否可糊(判斷吃牌)
			Pccard[0].isGang = Pccard[0].CheckGang(PlayCard); //是否可槓
			Pccard[0].addCard(PlayCard); //將抽到的牌加入手牌
			isAction = Pccard[0].isHu || Pccard[0].isPong || Pccard[0].isGang;
			PlayCard=null;
			MoveCard(true,false); //true->最後一張
			isPlay=true;
			parent.Gamesleep(); //遊戲切換玩家=1
		}
		return true;
	}
	
	public String[] HuName() { //取得糊牌
		return Pccard[HuIndex-1].getHuName();
	}
	
	/**
	 * The multiplier comes from the winning hand. With multiplier 2, a hu on a discard gives the
	 * winner +200 and seat CardIndex -200, while a self-drawn hu gives the winner +600 and each
	 * other seat -200. Any other ShowAction scores nothing and returns false.
	 */
	private boolean SumScore() { //更新分數
		int temp=Pccard[HuIndex-1].getScore(PlayCard,ShowAction); //分數倍數
		if (ShowAction==0) { //糊別人打的牌, 由放槍者付分
			parent.setScore(HuIndex-1, 100*temp);
			parent.setScore(CardIndex-1, -100*temp);
			return true;
		}
		if (ShowAction==4) { //自摸, 其他三家付分
			parent.setScore(HuIndex-1, 300*temp);
			for(int i=0;i<Pccard.length;i++) {
				if (i!=(HuIndex-1)) {
					parent.setScore(i, -100*temp);
				}
			}
			return true;
		}
		return false; //失敗
	}	
	
	/**
	 * Offers PlayCard to the three seats after the discarder and returns 0 for none, 1 hu, 2 pong,
	 * 3 kong, or 5 when the human must choose; isplay1 skips the human after a pass.
	 */
	private int CheckPlayCard(Card playc,boolean isplay1) { //檢查其他玩家對出牌有無動作
		// This is the discarder's 0-based index; with PlayIndex 3 the loop visits Pccard 3, 0,
		// then 1.
		int Play=PlayIndex-1;
		int i=0; 		
		do { //以出牌者為中心 依序看其他三家 		
			ShowAction = -1; //預設 沒事 
			parent.Gamesleep();
			Selaction=0;
			Play++;
			if (Play>3) Play=0;				
			if ((!isplay1 || 0!=Play) && Play!=(PlayIndex-1)) { //除外自己, 不是現在出牌者
				Pccard[Play].CheckCard(PlayCard); //查此玩家有無吃or碰or槓 
				parent.Gamesleep();
				// Returning 5 stops the scan, so later seats are only checked after the human's
				// choice, in CardAction.
				if (0==Play) { //在0麻將會顯示出來
					isAction=Pccard[0].isHu || Pccard[0].isPong || Pccard[0].isGang;
					if (isAction) { //可以吃 回開始要求輸入摟 
						isPlay=true; //選擇中						
						parent.Gamesleep();
						return 5; //我選動作中			
					}					
				}
				// Hu comes first: the claimer becomes the winner and the next to act, and is
				// scored against CardIndex.
				if (Pccard[Play].isHu) { //有糊牌					
					ShowAction=0; //呈現吃的動作
					HuIndex=Play+1; //糊牌者
					PlayIndex=HuIndex; //吃者換人出牌
					SumScore(); //更新分數												
					parent.Gamesleep();
					return 1;
				}
				// Pong is only tried when kong is not flagged, so a failed OnGang skips pong for
				// that seat.
				if (Pccard[Play].isGang) { //有槓牌
					if (Pccard[Play].OnGang(PlayCard)) {						
						ShowAction=1; //呈現槓的動作
						PlayIndex=Play+1; //換槓牌者出牌																
						PlayCard=null;
						Pccard[Play].setNextPlay();
						CardIndex=PlayIndex; //與出牌者同步動作
						parent.Gamesleep();
						sleep(200);
						// The seat takes a replacement card from the back, discards, and
						// NextSendCard2 offers that discard to the other seats.
						PlayCard=getLastCard(); //取得麻將最後一張						
						PlayCard=Pccard[Play].findCardToPlay(PlayCard); //選出要打的牌
						CardIndex=PlayIndex; //與出牌者同步動作	
						parent.Gamesleep();
						NextSendCard2(); //讓其他家看此牌
						return 3;
					}
				}
				else {
					if (Pccard[Play].isPong) { //有碰牌
						if (Pccard[Play].OnPong(PlayCard)) {								
							ShowAction=2; //呈現碰的動作，不能用於自摸
							PlayCard=null;
							PlayIndex=Play+1; //換該出牌者動作
							Pccard[Play].setNextPlay(); //碰之後不抽牌 
							CardIndex=PlayIndex; //與出牌者同步動作									
							parent.Gamesleep();
							sleep(300);
							// After a pong the seat discards from its hand without drawing.
							PlayCard=Pccard[Play].findCardToPlay(null); //選出要打的牌 
							CardIndex=PlayIndex; //與出牌者同步動作
							parent.Gamesleep(); 
							NextSendCard2(); //讓其他家看此牌
							return 2;
						}
					}
				}
			}							
			i++;	
		} while(i<3); //看每個人	
		return 0;
	}
	
	/**
	 * A self-drawn hu ends the hand; otherwise the seat discards, and if nobody claims the card it
	 * goes to the discard pile and the next seat draws.
	 */
	public void NextSendCard() { //電腦玩家抽牌後出牌
		if (NoDraw) return; //不要浪費時間 其他家都看完了
		// Seat 1 is the human, whose turn waits for input instead.
		if (PlayIndex>MYPLAY) { //不是我 我不能看 我自己最後再看 
			Pccard[PlayIndex-1].CheckCard(PlayCard); //看看動作有無自摸
			if (Pccard[PlayIndex-1].isHu) { //可自摸
				ShowAction=4; //自摸
				HuIndex=PlayIndex;
				SumScore();	//更新分數
				parent.Gamesleep();
				return;
			}
			PlayCard=Pccard[PlayIndex-1].findCardToPlay(PlayCard);	
			parent.Gamesleep();
			sleep(200);
			int temp=CheckPlayCard(PlayCard,false);	
			// For codes 2 and 3, the claiming seat already carried play on inside CheckPlayCard.
			if (temp==1 || temp==5) return; //假如有使用者要選擇 亦或是流程獲得糊牌 
			if (temp==0) { //亦或並沒有人要吃此牌								
				drawTable.addElement(PlayCard);
				SetPCPlay(); //設定來自另一方下一個人
				SendCard(MJAllCard); //要求終極抽牌
			}			
		}
	}

	public void NextSendCard2() { //別人搞過事
		if (NoDraw) return; //不要浪費時間 其他家都看完了
		int temp=CheckPlayCard(PlayCard,false);
		if (temp==1 || temp==5) return; //假如有使用者要選擇 亦或是流程獲得糊牌
		if (temp==0) {
			drawTable.addElement(PlayCard);						
			SetPCPlay();
			SendCard(MJAllCard);
			parent.Gamesleep();
		}
	}	
	
	/**
	 * Stores the discarder in CardIndex and passes the turn clockwise, with seat 4 wrapping to 1.
	 */
	private void SetPCPlay() {
		ShowAction = -1; //取消 呈現碰或吃的動作秀
		CardIndex=PlayIndex;
		PlayIndex++; //換車啦
		if(PlayIndex>4) PlayIndex=1;		
	}	

	/**
	 * Choices are listed in the order hu, pong, kong (only those available), then pass; with hu
	 * and kong available, 0 is hu, 1 kong and 2 pass.
	 */
	private void CardAction() { //玩家自己搞事
		boolean ishu=false,isGang=false,isPong=false;
		int temp=0; //是否選了放棄
		if (getMax()==Selaction) temp=1;
		if (temp!=0) { //放棄 取消
			isAction=false;
			Pccard[0].setNextPlay();
			// On the human's own draw, passing just returns to choosing a discard; on another
			// seat's discard, the remaining seats are checked with seat 0 skipped.
			if (PlayIndex==MYPLAY) return;
			temp=CheckPlayCard(PlayCard,true);
			if (temp==1 || temp==5) return; //假如有使用者要選擇 亦或是流程獲得糊牌	
			
			if (temp==0) {								
				drawTable.addElement(PlayCard);
				SetPCPlay(); //設定來自另一方下一個人
				SendCard(MJAllCard); //要求終極抽牌
			}
			return;
		}
		ishu=false;isGang=false;isPong=false;
		if (Pccard[0].isHu) {
			//糊							
			if (Selaction==0) ishu=true;
		}
		if (Pccard[0].isPong) {
			if (!(Pccard[0].isHu) && Selaction==0) isPong=true;
			if ((Pccard[0].isHu) && Selaction==1) isPong=true;
		}
		if (Pccard[0].isGang) {
			// Kong is chosen whenever neither hu nor pong was picked.
			if (!(ishu) && !(isPong)) isGang=true;
		}
		if (ishu) { //糊
			if (PlayIndex==MYPLAY) ShowAction=4; //自摸
			else ShowAction=0;
			isAction=false;
			HuIndex=MYPLAY;
			PlayIndex=MYPLAY; //換我
			Pccard[0].setNextPlay();
			SumScore(); //更新分數
			parent.Gamesleep();
			return;
		}
		if (isPong) { //碰
			ShowAction=2; //呈現碰的動作							
			isAction=false;
			PlayIndex=MYPLAY; //換我出牌
			Pccard[0].OnPong(PlayCard);
			PlayCard=null;
			Pccard[0].setNextPlay(); //碰之後不抽牌 							
			MoveCard(true,false);//true->最後一張
			parent.Gamesleep();
			return;
		}
		if (isGang) { //槓
			Pccard[0].setNextPlay();
			if (Pccard[0].OnGang(PlayCard)) {	
				PlayIndex=MYPLAY; //永遠換我出牌								
				PlayCard=null;
				ShowAction=1; //呈現槓的動作									
				// Replacement tile from the back, checked for hu and kong before it joins the
				// hand; either one shows the buttons again.
				Card tempc=getLastCard();
				Pccard[0].isHu=Pccard[0].CheckHu(tempc); //是否可糊(判斷吃牌)
				Pccard[0].isGang=Pccard[0].CheckGang(tempc); //是否可槓
				Pccard[0].addCard(tempc); //將補的牌加入手牌								
				isAction=Pccard[0].isHu || Pccard[0].isGang;
			}
			MoveCard(true,false);//true->最後一張
			parent.Gamesleep();		
			return;
		}
	}
	
	/**
	 * Runs on confirm: applies a pending action choice, or else discards the selected card and
	 * lets the other seats react; returns false when the wall is exhausted.
	 */
	public boolean MyPlayCard() { //我自己選擇動作
		if (NoDraw) return false; //罩屁						
		if (ShowAction!=0 && ShowAction!=4) ShowAction=-1; //取消輸入		
		CardIndex=PlayIndex;
		if (isAction) { //扣動作
			CardAction();
			Selaction=0;
			return true;
		}		
		Selaction=0;
		PlayCard=Pccard[0].removeCard();
		Pccard[0].Select=0;
		Pccard[0].setNextPlay();
		parent.Gamesleep();
		sleep(200);
		int temp=CheckPlayCard(PlayCard,false);	
		if (temp==1 || temp==5) return true; //假如有使用者要選擇 亦或是流程獲得糊牌
		if (temp==0) {								
			drawTable.addElement(PlayCard);
			SetPCPlay(); //設定來自另一方下一個人
			return SendCard(MJAllCard); //要求終極抽牌
		}
		return true;
	}	
//------------------------------------------------------------------	
//---取得資訊------------------------------------------------------	
	public boolean getisAction() {
		return (Pccard[0].isHu || Pccard[0].isPong || Pccard[0].isGang);
	}		
	
	public int getMax() { //取得可動作最大值
		int temp=0;
		if (Pccard[0].isHu) temp++;
		if (Pccard[0].isPong) temp++;
		if (Pccard[0].isGang) temp++;
		return temp;
	}			
	
	public int getShowAction() {
		return ShowAction;
	}	
	
	public void MoveCard(boolean slow) {
		MoveCard(false,slow);
	}
		
	/**
	 * While actions are offered, it steps Selaction through 0 to getMax() with wraparound (max 2,
	 * Selaction 2, forward gives 0); otherwise it moves the card cursor, only on the human's turn.
	 */
	public void MoveCard(boolean setlast,boolean slow) {
		if (ShowAction!=0 && ShowAction!=4) ShowAction=-1; //胡了就留著
		parent.Gamesleep();
		if (isAction) {
			if (slow) Selaction--;
			else Selaction++;				
			if (Selaction<0) Selaction=getMax();					 
			if (Selaction>getMax()) Selaction=0;
			return;
		}
		if (PlayIndex>MYPLAY) return;
		if (setlast) Pccard[0].setSel(Pccard[0].CardCount()); //選到最後一張
		else if (slow) Pccard[0].setSel(Pccard[0].Select-1);
		else Pccard[0].setSel(Pccard[0].Select+1);
	}	
	
	//-----void=麻桌圖示牌-----------------------------------------------
	protected int getDrawTableCount() { //取得丟出牌總計多少
		return drawTable.size();
	}	
	
	public int getSelect() { return Selaction; }
	
	protected int getAllCardCount() { //取得剩餘麻將數
		return MJAllCard.size();
	}		
	
	protected Card getDrawTable(int index) { //取得一張丟出的麻將
		Card temp=null;
		// An out-of-range index gives null instead of an exception.
		if (index>=0 && index<(drawTable.size())) temp=(Card)drawTable.elementAt(index);		
		return temp;
	}
	
	//-----void-=玩家圖示牌--------------------------------------------------	
	public MJCards MyPlay() {
		return Pccard[0];		
	}	

	protected int getMyCardCount() { //取得我自己荷包幾張麻將
		return Pccard[0].Count();
	}			

	protected int getPCCardCount(int num) { //取得該玩家的麻將幾張	 
		return Pccard[num].Count();
	}	
	
	protected int getMyPongCount() { //取得我自己碰牌張數
		return Pccard[0].PongCount();
	}
	
	protected Card getMyCard(int index) { //取得索引幾號的麻將
		return Pccard[0].getCard(index);
	}		
	
	protected int getdealer() {
		return dealer;
	}	
	
	protected int getPlayIndex() { //取得現在是不是應該輪到我出牌
		return PlayIndex;
	}		
	
	protected int getCardIndex() { //取得吃牌依據
		return CardIndex;
	}
	
	public int getHuIndex() { //取得糊牌者
		return HuIndex;
	}	
	
	protected Card PlayCard() {
		return PlayCard;
	}
	
	protected Card PCCard(int num,int index) {
		return Pccard[num].getCard(index);
	}
//end---------------------------------------------------------------------------------------	
}
