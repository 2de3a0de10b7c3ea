/*
 * Builds one tile from its 1-based deck index, deriving suit, face value, a group id and an image
 * id. The boolean queries classify the tile by suit and value. equivalents compares tiles by image
 * id, so different copies of the same face match.
 */
package feng;

public class Card implements MJInfo{
	public int index;
	public int suit;
	public int group;
	public int value;
	public boolean isShow;
	public boolean lifted;
	
	public int imgIndex;
	public int gang;
	
	public Card(int index){
		CardIni(index);
	}
	
	public Card(int cardnum,boolean shown){
		CardIni(cardnum);
		if(shown){
			isShow = true;
		}
	}

	public void setisShow(boolean isShow) {
		this.isShow=isShow;
	}
	/**
	 * Each adjacent pair in suitSep bounds a range of indices, exclusive below and inclusive
	 * above, for the suits entry at the same position. An index outside every range leaves suit,
	 * value and group at zero. Example: index 41 falls in 36 < 41 <= 72, so value = (41-36-1)/4+1
	 * = 2.
	 */
	private void CardIni(int index){
		this.isShow = false;
		this.gang = 0;//默认非杠牌
		this.index = index;
		int[] suitSep = { 0, 36, 72, 108 ,MJ_ALLCard,MJ_ALLCard2};
		int[] suits = { MJ_SUIT1, MJ_SUIT2, MJ_SUIT3, MJ_SUITWORD,MJ_SUITFLOWER };
		int i = 0;
		while (i < suits.length) {
			if (index > suitSep[i] && index <= suitSep[i + 1]) {
				this.suit = suits[i];
				// 花牌每个值2张，其余每个值4张
				int copies = 0;
				if (i >= 4) {
					copies = 2;
				} else {
					copies = 4;
				}
				this.value = (index - suitSep[i] - 1) / copies + 1;
				// Word tiles get one group per value, while each numbered suit shares a single
				// group.
				this.group = this.suit;
				if (this.group == MJ_SUITWORD) {
					this.group += this.value - 1;
				}
				break;
			}
			i++;
		}
		// Four copies share one imgIndex here: indices 1 to 4 all give 0, and 5 gives 1.
		if(index<=MJ_ALLCard)
			this.imgIndex = (index-1)/4;//从第1张开始编号
		else
			this.imgIndex = (index-MJ_ALLCard-1)+MJ_DCard;//从第137张开始编号
	}
	
	//相同花色
	public boolean sameSuit(Card c){
		return c.suit==this.suit;
	}
	//万饼索的1或9
	public boolean is19(){
		return this.suit<MJ_SUITWORD && ( this.value==1 || this.value==9 );
	}
	//字牌为4
	public boolean isWord(){
		return this.suit==MJ_SUITWORD ;
	}
	//箭牌
	public boolean isDragon(){
		return this.suit==MJ_SUITWORD && this.value>=5;
	}
	
	public boolean sameGroup(Card c){
		return c.group==this.group;
	}
	//风牌
	public boolean isHonor(){
		return this.suit==MJ_SUITWORD && this.value<5;
	}
	//花牌
	public boolean isFlower(){
		return this.suit==MJ_SUITFLOWER ;
	}

	//相同牌的判断
	public boolean equivalents(Object o) {
		Card other=(Card) o;
		return this.imgIndex==other.imgIndex;
	}
	
}
