/*
 * Tracks one player's hand. Concealed tiles live in myCards and exposed pong and kong tiles live
 * in PongCard; getCard and getSelect address both as one list, with exposed tiles first. The check
 * methods set the isPong, isGang, isHu and isEat flags for an offered tile, and setNextPlay clears
 * them. Win tests copy the hand, add the tile, sort it by index and split it into ten groups, then
 * recursively strip pairs, triplets and runs. getScore reuses these tests to write scoring names
 * from pointNames into Huscore.
 */
package feng;

public class MJCards implements MJInfo{
	protected MyVector myCards = new MyVector();//每人自己摸得牌，除去的杠牌和碰牌（填补后）由于已经从myCards中移除了，因此不计在内
	protected MyVector PongCard=new MyVector();//每人碰得牌，即碰牌和杠牌都放在这里面
	public boolean	isPong;//是否碰
	public boolean isGang;//是否杠
	public boolean isHu;//是否胡
	public boolean isEat;//是否吃
	public boolean isEat1;//是否吃氽
	public boolean isEat2;//是否吃中
	public boolean isEat3;//是否吃末
	public int Select;//选择第几个
	
	private int GangNum = 0;
	private int PongNum = 0;

	private static final int ALL_PONGS = 37;
	private static final int[] points= new int[] { 1, 1, 3, 1, 1, 1, 2, 2, 4, 2,
		2, 4, 2, 4, 3, 4, 4 };
	/**
	 * getScore reads this array only at positions 2, 6, 14, 15 and 16.
	 */
	public static final String[] pointNames= new String[] { "庄家一台", "抢杠一台",
		 "自摸三台", "门清一台", 
		"杠上开花一台", "海底捞月一台", "胡牌一台", "三暗刻两台",
		   "天胡四台",  "天听两台", "小四喜两台", "大四喜四台","小三元两台",
		 "大三元四台", 
		"清一色四台" , 	"碰碰胡四台", "七小对四台" };
	
	/**
	 * Holds the scoring names written by getScore, from slot 0 upward. The constructor fills it
	 * with empty strings, so getHuName returns no null slots.
	 */
	private String  []Huscore=new String[3];
	
	public MJCards(){
		
		for(int i=0;i<Huscore.length;i++)
			Huscore[i]="";
	}
	
	//下次出牌人,清除碰、杠、胡标志
    public void setNextPlay(){
    	this.isPong=false;
    	this.isGang=false;
    	this.isHu=false;
    	this.isEat=false;
    	this.isEat1=false;
    	this.isEat2=false;
    	this.isEat3=false;
    }
	
	public void SortCards(MyVector v)
	{ // sort
		// The copy is needed because v is emptied and refilled in place. insertCard puts each card
		// before the first one with a strictly larger index, so the result ascends by index.
		MyVector cloneCards = v.copy();
		v.removeAllElements(); //重新插入
		for (int i = 0; i < cloneCards.size(); i++) {
			this.insertCard(v, (Card) cloneCards.elementAt(i));
		}
	}
	public void insertCard(MyVector cards, Card c) {
		for (int i = 0; i < cards.size(); i++) {
			Card cf = (Card) cards.elementAt(i);
			if (c.index < cf.index) {
				cards.insertElementAt(c, i);//在已排好序的牌中插入当前牌
				return;
			}
		}
		cards.addElement(c);
	}	
	
	public void Sort() { // 排序,按index
		SortCards(myCards);
	}		
	//取第几张牌，先碰牌的集合，后手中的牌
	public Card  getCard(int pos){
		// pos is clamped: a negative pos gives the first tile and a pos past the end gives the
		// last.
		if(pos <0) pos=0;
		else if(pos>=Count()) pos=Count()-1;//超出排序位置
		if (pos < PongCard.size()) { // 表示是碰或杠的牌
			return (Card) PongCard.elementAt(pos);
	    } else {
	      return (Card) this.myCards.elementAt(pos - this.PongCard.size());
	    }
	}
	
	public void setMyCards(MyVector v) {//
		this.myCards.removeAllElements();
		this.myCards = v.copy();
		this.Sort();
	}
 
	public void setSel(int sel) {
		// Select is a 1-based position among concealed tiles. With 13 concealed tiles, setSel(0)
		// gives 13 and setSel(20) gives 1.
		if ((sel < 0) || (sel > CardCount())) {
			sel = 1;
		} else if (sel == 0) {
			sel = CardCount();
		}
		this.Select = sel;
	}
	
	public int getSelect() {
		// Converts Select to a 0-based position in getCard's combined list. With 3 exposed tiles
		// and Select 2, this returns 4.
		return this.Select + this.PongCard.size() - 1;
	}	

	public int PongCount() {
		return this.PongCard.size();
	}

	public int CardCount() {
		return this.myCards.size();
	}

	public int Count() {
		return this.PongCard.size() + this.myCards.size();
	}
	
	private void CheckEat(Card c){
		// isEat3 needs value-2 and value-1 in hand, isEat1 needs value+1 and value+2, and isEat2
		// needs value-1 and value+1. Example: c = 7 with 8 and 9 held sets isEat1.
		this.isEat1=false;
		this.isEat2=false;
		this.isEat3=false;
		if(c.suit>MJ_SUIT3) return;//不是万饼索牌
		Card c1,c2;
		int value=c.value;
		if (value != 1 || value != 2) {// 末
			c1 = findcard(c.suit, value - 2);
			c2 = findcard(c.suit, value - 1);
			if (c1 != null && c2 != null)
				isEat3 = true;
		}
		if (value != 8 || value != 9) {// 氽
			c1 = findcard(c.suit, value + 1);
			c2 = findcard(c.suit, value + 2);
			if (c1 != null && c2 != null)
				isEat1 = true;
		}
		if (value != 1 || value != 9) {// 中
			c1 = findcard(c.suit, value - 1);
			c2 = findcard(c.suit, value + 1);
			if (c1 != null && c2 != null)
				this.isEat2 = true;
		}
		this.isEat = this.isEat1 || this.isEat2 || this.isEat3;
	}	
	
	private void CheckPong(Card c) {
		int count = 0;
		Card cd;
		// Only concealed tiles are counted. Two matches allow a pong, and three also allow a kong,
		// so isGang never comes without isPong.
		for (int i = 0; i < this.myCards.size(); i++) {
			cd = (Card) this.myCards.elementAt(i);
			if ((c.imgIndex == cd.imgIndex)) {
				count++;
			}
		}//杠或可碰牌在myCards中
		this.isPong = false;
		this.isGang = false;
		if (count >= 2)//表示碰
			this.isPong = true;
		if (count == 3)//表示杠
			this.isGang = true;
	}
	
	//检验是否有杠牌，根据牌手中的牌的情况
	public boolean CheckGang(Card cn) {
		// Checks concealed tiles plus the exposed ones that appendCard keeps. It is true when some
		// face not yet marked gang appears four times there, without cn, or when cn matches three
		// of them.
		int k = 0;
		MyVector tmpCard = this.myCards.copy();
		appendCard(tmpCard, this.PongCard);
		SortCards(tmpCard);
		for (int i = 0; i < tmpCard.size(); i++) {
			Card c = (Card) tmpCard.elementAt(i);
			if ((c.gang < 1) && (findLikeCard(tmpCard, c) == 4)) {
				return true;
			}
		}
		//自己赐的牌可以和暗杠部分的牌搭配,以便于可以暗杠本自家手中有的牌
		for(int j=0;j<tmpCard.size();j++){			
			Card c = (Card) tmpCard.elementAt(j);
			if(c.imgIndex==cn.imgIndex)
				k++;
		}
		if(k==3)//手中有三张和这张一样的牌，表示可以杠
			return true;
		return false;
	}
	
	public Card findcard(int suit, int value) {
		return findcard(this.myCards, suit, value);
	}

	public Card findcard(MyVector cards, int suit, int value) {
		// Values outside 1..9 return null at once, so CheckEat can ask for value-2 or value+2
		// without checking bounds.
		if ((value < 1) || (value > 9))
			return null;
		Card cd;
		for (int i = 0; i < cards.size(); i++) {
			cd = (Card) cards.elementAt(i);
			if (cd.suit == suit && cd.value == value) {
				return cd;
			}
		}
		return null;
	}

	public void CheckCard(Card c) {
		// Sets the pong, kong and win flags for the offered tile c.
		CheckPong(c);
		this.isHu = CheckHu(c);
	}
	
	private boolean Check7Dui(MyVector v) {
		   // Needs sorted input: it compares positions 0-1, 2-3 and so on, and requires exactly
		   // seven matching pairs. Four identical tiles count as two pairs.
		   Card c1, c2;
		   int Dui = 0;
		   for (int i = 0; i < v.size() - 1; i += 2) {
		    c1 = (Card) v.elementAt(i);
		    c2 = (Card) v.elementAt(i + 1);
		    if (c1.imgIndex == c2.imgIndex) {
		     Dui++;
		    }
		   }
		   if (Dui == 7) {
		    return true;
		   }
		   return false;
		  } 	
	public MyVector getCheckCards(Card c) {
		// Returns a sorted copy of the concealed tiles plus c, leaving the hand unchanged.
		MyVector tmpCard = this.myCards.copy();
		tmpCard.addElement(c);
		SortCards(tmpCard);
		return tmpCard;
	}
	
	
	public String[] getHuName() {
		return this.Huscore;
	}
	//判断类型：0胡牌；4自摸
	public int getScore(Card c, int way) {
		// A pure suit gives 4, and seven pairs or all pongs then add 4 and return; otherwise the
		// result is 4, or 1 with no pattern. A pure-suit seven-pairs hand returns 8. For way 0 pos
		// drops back to -1 after the write, so the next matched name goes into slot 0 too.
		MyVector tmpCard = this.myCards.copy();
		if (c != null)
			tmpCard.addElement(c);
		SortCards(tmpCard);
		int s=0;
		int pos=-1;
		if(way==0) {
			pos++;
			this.Huscore[pos] = pointNames[6];//胡牌
			pos--;
		}
		if (way == 4) {
			pos++;
			Huscore[pos] = pointNames[2];//自摸三台
		}
		boolean x=Qingyise(tmpCard);
		if (x) {
			s = 4;
			pos++;
			Huscore[pos] = pointNames[14];
		}
		x = Check7Dui(tmpCard);
		if (x) {
			pos++;
			Huscore[pos] = pointNames[16];
			return s + 4;
		}
		x=PongPongHu(tmpCard);//碰碰胡
		if(x){
			pos++;
			Huscore[pos]=pointNames[15];
			return s+4;
		} 
		return s==0 ? 1 : s;
	}
	
	//清一色
	private boolean Qingyise(MyVector v) {
		   // Unkonged exposed tiles join the check. Every tile must share the first tile's suit,
		   // and v must not be empty.
		   MyVector tmpCard = v.copy();
		   appendCard(tmpCard, PongCard);
		   int suit=((Card)tmpCard.elementAt(0)).suit;
		   Card c;
		   for(int i=0;i<tmpCard.size();i++){
		    c =(Card)tmpCard.elementAt(i);
		    if(suit!=c.suit)
		     return false;
		   }
		   return true;
		  }
	//碰碰胡
	 private boolean PongPongHu(MyVector v) {
		  // Passes the same count test as CheckHu. Then cards[0] to cards[2] must each split into
		  // triplets plus at most the pair.
		  MyVector[] cards = grouping(v); //分组
		  int pairs = 0;
		  int i = 0;
		  do {
		   // Every group size must leave remainder 0, except one group leaving 2 for the pair.
		   // Example: groups of 5, 3 and 6 pass, while 4, 4 and 6 fail.
		   int n = cards[i].size() % 3;//组的牌数除3的余数
		   if (n == 2) {
		    pairs++;
		    if (pairs > 1)
		     return false;
		   } else if (n != 0) {
		    return false;
		   }
		   i++;
		  } while (i < 10);
		  if (pairs != 0) {
		    i = 0;
		    do {
		     if (!checkForPongGroup(cards[i]))
		      return false;
		     i++;
		    } while (i < 3);
		  } else {
		   return false;
		  }		  
		  return true;
		 }	

	public boolean CheckHu(Card c) {
   		MyVector tmpCard = this.myCards.copy();
   		tmpCard.addElement(c);
   		SortCards(tmpCard);
   		// Seven pairs is tested first because it does not fit the pair-plus-sets shape checked
   		// below.
   		if (Check7Dui(tmpCard))
   			return true;
   		MyVector[] cards = grouping(tmpCard); // 分组
   		int pairs = 0;
   		int i = 0;
   		do {
   			int n = cards[i].size() % 3;
   			if (n == 2) {
   				pairs++;
   				if (pairs > 1)
   					return false;
   			} else if (n != 0) {
   				return false;
   			}
   			i++;
   		} while (i < 10);
   		if (pairs != 0) {
   			i = 0;
   			do {
   				if (!checkForGroup(cards[i]))
   					return false;
   				i++;
   			} while (i < 3);
   		} else {
   			return false;
   		}
   		return true;
   	}	
	
	protected static MyVector[] grouping(MyVector cs) {
		// Bucket group-1 receives each tile, so group must lie in 1..10 or the array access
		// throws. Sorted input stays sorted inside each bucket.
		MyVector[] result = new MyVector[10];
		int i = 0;
		do {
			result[i] = new MyVector();
		} while (++i < 10);
		for (i = 0; i < cs.size(); i++) {
			Card tile = (Card) cs.elementAt(i);
			result[tile.group - 1].addElement(tile);
		}
		return result;
	}
	
	protected boolean checkForGroup(MyVector tiles) {
		// A group holding the pair tries removing two tiles of each value from 1 to 9. removePair
		// may take fewer than two, so the size%3 test rejects those tries. Example: 2,2,3,4,5
		// becomes the run 3,4,5 once value 2 is removed.
		if (tiles.size() % 3 == 2) {
			int j = 1;
			do {
				MyVector result = removePair(tiles, j);
				if ((result.size() % 3 == 0) && (checkForTricks(result)))
					return true;
			} while (++j <= 9);
			return false;
		}
		return checkForTricks(tiles);
	}
	//碰碰胡
	protected boolean checkForPongGroup(MyVector tiles) {
		   if (tiles.size() % 3 == 2) {
		    int j = 1;
		    do {
		     MyVector result = removePair(tiles, j);
		     if ((result.size() % 3 == 0) && (checkForTrios(result)))
		      return true;
		    } while (++j <= 9);
		    return false;
		   }
		   return checkForTrios(tiles);
		  
	}
	private static MyVector removePair(MyVector cs, int v) {
		// Removes at most the first two tiles of value v. It matches by value alone, which relies
		// on one group holding one suit.
		MyVector result = new MyVector();
		int taken = 0;
		for (int i = 0; i < cs.size(); i++) {
			Card tile = (Card) cs.elementAt(i);
			if ((taken < 2) && (tile.value == v)) {
				taken++;
			} else
				result.addElement(tile);
		}
		return result;
	}
	//碰碰胡
	protected boolean checkForTrios(MyVector tiles) {
		   // Strips identical tiles from the front each round. A front set shorter than three
		   // leaves a size not divisible by 3, so the answer is false.
		   if (tiles.size() == 0)
		    return true;
		   boolean result = false;
		   MyVector removed = removeFirstTrio(tiles);
		   if (removed.size() % 3 == 0)
		    result = checkForTrios(removed);
		  
		   return result;
		  }
	protected boolean checkForTricks(MyVector tiles) {
		// Backtracks by trying the front triplet first and then the front run. Both assume sorted
		// tiles, so the first tile is the lowest.
		if (tiles.size() == 0)
			return true;
		boolean result = false;
		MyVector removed = removeFirstTrio(tiles);
		if (removed.size() % 3 == 0)
			result = checkForTricks(removed);
		if (!(result)) {
			removed = removeFirstStraight(tiles);
			if (removed.size() % 3 == 0)
				result = checkForTricks(removed);
		}
		return result;
	}

	protected static MyVector removeFirstTrio(MyVector tiles) {
		// Removes the first tile and up to two equivalent tiles that follow it. The caller spots a
		// partial set by the size mod 3, and tiles must not be empty.
		MyVector result = tiles.copy();
		Card first = (Card) result.firstElement();
		result.removeElementAt(0);
		if ((result.size() > 0)
				&& (((Card) result.firstElement()).equivalents(first))) {
			result.removeElementAt(0);
			if ((result.size() > 0)
					&& (((Card) result
							.firstElement()).equivalents(first)))
				result.removeElementAt(0);
		}
		return result;
	}

	protected static MyVector removeFirstStraight(MyVector tiles) {
		// Scans for value+1 and then value+2, removing one of each and skipping duplicates; it
		// stops once a larger value appears. Example: 3,3,4,5 leaves 3.
		MyVector result = tiles.copy();
		Card first = (Card) tiles.firstElement();
		int value = first.value + 1;
		result.removeElementAt(0);
		int sets = 0;

		for (int i = 0; (i < tiles.size()) && (sets < 2); i++) {
			Card t = (Card) tiles.elementAt(i);
			if (t.value == value) {
				value++;
				sets++;
				result.removeElement(t);
			} else if (t.value > value) {
				break;
			}
		}
		return result;
	}

	private void delCard(int i) {//删除已经出的牌或已碰的牌，以便将每人手上的牌均匀排好
		// Removes only the first concealed tile with that imgIndex.
		Card cd;
		for (int p = 0; p < this.myCards.size(); p++) {
			cd = (Card) this.myCards.elementAt(p);
			if (cd.imgIndex == i) {
				this.myCards.removeElementAt(p);
				break;
			}
		}
	}	
	
	public void addSortCard(Card c) {//摸或吃之后要排序
	    if (c != null) {
	      this.myCards.addElement(c);
	      this.Sort();
	    }
	}
	public void addCard(Card c) {//摸牌
	    // Appends without sorting, unlike addSortCard.
	    if (c != null)
	      this.myCards.addElement(c);
	}
	
	//出牌后，将其从myCards中移除
	public Card removeCard() {
		Card c;
		// Select is 1-based, and an out-of-range value picks the last concealed tile. myCards must
		// not be empty.
		int pos = this.Select - 1;
		if ((pos < 0) || (pos > (this.myCards.size() - 1)))
			pos = this.myCards.size() - 1;

		c = (Card) this.myCards.elementAt(pos);
		this.myCards.removeElement(c);
		Sort();
		return c;
	}	
	public boolean OnPong(Card c) {
		// Two concealed copies are removed. c itself is added to PongCard three times, so the
		// exposed pong holds three references to one Card.
		if (findLikeCard(this.myCards, c) >= 2) {//是否能碰
		  delCard(c.imgIndex);
		  delCard(c.imgIndex);
		  c.isShow = true;
		  for (int i = 0; i < 3; i++) {//添加三个相同的，因为出现碰或明杠需要同时显示3个牌
		    this.PongCard.addElement(c);
		  }
		  this.PongNum += 1;
		  return true;
		}
		return false;
	}
	private int findLikeCard(MyVector cards, Card c) {//返回与其相等的所有牌的数量
		int n=0;
		Card cd=null;
		for (int i = 0; i < cards.size(); i++) {
			cd = (Card) cards.elementAt(i);
			if (cd.imgIndex == c.imgIndex)
				n++;
		}
		return n;
	}
	private Card getCardGang(MyVector cards) {
		Card cd;
		// Returns the first tile whose face appears four times in cards and is not yet marked
		// gang.
		for (int i = 0; i < cards.size(); i++) {
			cd = (Card) cards.elementAt(i);
			if ((cd.gang < 1) && (findLikeCard(cards, cd) == 4)) {
				return cd;
			}
		}
		return null;
	}	
	private void appendCard(MyVector v1, MyVector v2) {
		// Skips tiles already marked gang and faces with four entries in v2, so only plain pongs
		// are added.
		Card cd2;
		for (int i = 0; i < v2.size(); i++) {
			cd2 = (Card) v2.elementAt(i);
			if ((cd2.gang < 1) && (findLikeCard(v2, cd2) < 4)) {
				v1.addElement(cd2);
			}//只添加未杠的碰牌
		}
	}
	//杠牌
	public boolean OnGang(Card c) {//先看能否暗杠，后看是否能碰刚摸的牌直接杠或加杠
		// c stays in myCards on success, so delCard can remove it into the kong; on failure it is
		// taken out again.
		if (c != null) {
			this.myCards.addElement(c);
		}
		MyVector cardv = this.myCards.copy();
		appendCard(cardv, this.PongCard);
		SortCards(cardv);
		Card v = getCardGang(cardv);//看是否有暗杠
		if (v != null) {
			Card cd = findcard(this.PongCard, v.suit, v.value);
			// With no matching face in PongCard this is a concealed kong: v is added four times
			// with gang 2. Otherwise one tile joins the existing pong as an added kong with gang
			// 1.
			if (cd == null) {
				for (int i = 0; i < 4; i++) {
					delCard(v.imgIndex);
					v.isShow = true;
					v.gang = 2;
					this.PongCard.addElement(v);
				}
				this.GangNum += 1;
				return true;
			} else {
				delCard(v.imgIndex);
				v.isShow = true;
				v.gang = 1;//加杠
				this.PongCard.addElement(v);
				SortCards(this.PongCard);
				this.GangNum += 1;
				return true;
			}

		}
		if (c != null)
			this.myCards.removeElement(c);
		return false;
	}
	
	
}
