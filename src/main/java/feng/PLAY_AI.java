package feng;

/**
 * Chooses a card to discard. Per group 0..2, can holds the best card to drop, va the group's
 * score, vb the score gain from dropping can, and chang whether the group must be rescored.
 */
public class PLAY_AI extends MJCards implements MJInfo{
    private MyVector tmpGroup1;
    private MyVector tmpGroup2;
    private Card[] can;
    private int[] va;
    private int[] vb;
    private boolean[] chang;

    public PLAY_AI() {
        can = new Card[3];
        vb = new int[3];
        chang = new boolean[3];
    }

    /**
     * True when exactly one card in cards has card's imgIndex, so card, if it is in cards, has no
     * copy.
     */
    private boolean findLikeCard(MyVector cards, Card card) {
	Card c = null;
	int cnt = 0;
	for (int i = 0; i < cards.size(); i++) {
	    c = (Card) cards.elementAt(i);
	    if (c.imgIndex == card.imgIndex) {
		cnt++;
	    }
	}
	if (cnt == 1) {
	    return true;
	}
	return false;
    }

    private Card setCards(MyVector cards, Card card) {
	cards.removeElement(card);
	return card;
    }

    /**
     * Removes and returns the first card with suit above 3 that has no copy in cards, else null.
     */
    private Card Playsui4(MyVector cards) {
	Card card = null;
	for (int i = 0; i < cards.size(); i++) {
	    card = (Card) cards.elementAt(i);
	    if (card.suit > 3) {
		if (findLikeCard(cards, card)) {
		    return setCards(cards, card);
		}
	    }
	}
	return null;
    }

    private int getCardNum(MyVector cards, int value) {
	Card c = null;
	int num = 0;
	for (int i = 0; i < cards.size(); i++) {
	    c = (Card) cards.elementAt(i);
	    if (c.value == value) {
		num++;
	    }
	}
	return num;
    }

    /**
     * True when this value occurs once and no card lies within two values of it. At 1 and 9 only
     * the inner side is checked.
     */
    private boolean CheckCard(MyVector cards, Card card) {
	if (getCardNum(cards, card.value) == 1) {
	    if (card.value == 1) {
		if (getCardNum(cards, card.value + 1) == 0
			&& getCardNum(cards, card.value + 2) == 0) {
		    return true;
		}
	    } else if (card.value == 9) {
		if (getCardNum(cards, card.value - 1) == 0
			&& getCardNum(cards, card.value - 2) == 0) {
		    return true;
		}
	    } else {
		if (getCardNum(cards, card.value + 1) == 0
			&& getCardNum(cards, card.value + 2) == 0
			&& getCardNum(cards, card.value - 1) == 0
			&& getCardNum(cards, card.value - 2) == 0) {
		    return true;
		}
	    }
	}
	return false;
    }

    private Card Checkgroup(MyVector cards) {
	Card c = null;
	for (int i = 0; i < cards.size(); i++) {
	    c = (Card) cards.elementAt(i);
	    if (CheckCard(cards, c)) {
		return c;
	    }
	}
	return null;
    }

    /**
     * A group among the first three holding a single card is played before any isolated card
     * inside a larger group.
     */
    private Card Playsui(MyVector cards) {
	MyVector[] vcs = grouping(cards);
	Card c = null;
	for (int i = 0; i < 3; i++) {
	    if (vcs[i].size() == 1) {
		c = (Card) vcs[i].firstElement();
		return setCards(cards, c);
	    }
	}
	for (int i = 0; i < 3; i++) {
	    if ((c = Checkgroup(vcs[i])) != null) {
		return setCards(cards, c);
	    }
	}
	return null;
    }

    /**
     * Order: a lone card of suit above 3, then a lone or isolated card of groups 0..2. If neither
     * exists, card is returned and cards is left as it was.
     */
    public Card PlayTOCard(Card card) {
	MyVector cards = getCheckCards(card);
	Card tcard = Playsui4(cards);
	if (tcard != null) {
	    return tcard;
	}
	tcard = Playsui(cards);
	if (tcard != null) {
	    return tcard;
	}
	return card;
    }

    public Card findCardToPlay(Card card) {
	Card c = null;
	addSortCard(card);
	// 摸进的牌所在的组要重算
	if (card != null && card.group <= 3) chang[card.group - 1] = true;
	MyVector[] vcs = grouping(myCards);
	// 有孤张的先出
	for (int i = 3; i < 10; i++) {
	    if (vcs[i].size() == 1) {
		return setCards(myCards, (Card) vcs[i].firstElement());
	    }
	}
	
	// First call only: every group is flagged so the loop below scores it.
	if (va == null) {
	    va = new int[3];
		for(int i=0;i<va.length;i++){
		    va[i] = optimizeSuit(vcs[i],true);
		    chang[i] = true;
		}
	}
	// Flagged groups, and groups whose kept can has left the hand (a pong or kong), are
	// rescored; the others keep the va, vb and can of an earlier call. dj is how far the score
	// falls when card j is removed, and the largest fall marks the best discard.
	for(int i=0;i<va.length;i++){
	    if(chang[i] || !myCards.contains(can[i])){
		chang[i] = false;
		va[i] = optimizeSuit(vcs[i],true);
		vb[i] = -10000;
		for(int j=0;j<vcs[i].size();j++){
		    MyVector tmp = vcs[i].clone_2();
		    tmp.removeElementAt(j);
		    int dj =  va[i] - optimizeSuit(tmp, true); 
		    if(dj > vb[i]){
			vb[i] = dj;
			can[i] = (Card)vcs[i].elementAt(j);
		    }
		}
	    }
	}
	// Strict comparison: ties go to the lower group, and an empty group (vb stays -10000) is never
	// picked.
	int max = -10000;
	int index = -1;
	for(int i=0;i<vb.length;i++){
	    if(vb[i] >  max){
		max = vb[i];
		index = i;
	    }
	}
	if(index != -1){
	    c = can[index];
	    can[index] = null;
	    chang[index] = true;
	}
	// Falls back to the last card in hand when no group gives a candidate.
	return (setCards(myCards, c != null ? c :(Card) myCards.lastElement()));
    }

    /**
     * Lower is better: cards left after taking out trios and straights, times 100, minus eval of
     * those cards. For example, leftover 3,4 gives 2*100-120 = 80. Suits above 3 count their size
     * only when under 3 cards, and skip eval.
     */
    private int optimizeSuit(MyVector vv,boolean aibased){
	if(vv.size() == 0){
	    return 0;
	}
	MyVector v = vv.clone_2();
	int score = 0;
	Card c = (Card) v.firstElement();
	if (c.suit <= 3) {
	    // 找出拆掉刻子和顺子后剩余最少的牌
	    tmpGroup1 = null;
	    tmpGroup2 = new MyVector();
	    removeAllTricks(v);
	    if (tmpGroup1 != null) {
		score = tmpGroup1.size();
		v = tmpGroup1.clone_2();
	    }
	} else {
	    if (v.size() < 3) {
		score = v.size();
	    }
	}
	if(aibased)
	return score*100 - (c.suit <= 3 ? eval(v) : 0);
	else
	return score;
    }
    
    /**
     * Backtracking search. At each level the first card is either set aside in tmpGroup2, or a
     * first trio or straight is removed. Under 3 cards, the set-aside cards plus the rest replace
     * tmpGroup1 if smaller. It works through shared fields, so calls must not overlap.
     */
    private void removeAllTricks(MyVector v) {
	if (v.size() < 3) {
	    int index = 0;
	    for (int i = 0; i < v.size(); ++i) {
		index++;
		tmpGroup2.addElement(v.elementAt(i));
	    }
	    if (tmpGroup1 == null) {
		tmpGroup1 = tmpGroup2.clone_2();
	    } else if (tmpGroup2.size() < tmpGroup1.size()) {
		tmpGroup1 = tmpGroup2.clone_2();
	    }
	    for (int i = 0; i < index; ++i) {
		tmpGroup2.removeElement(tmpGroup2.lastElement());
	    }
	    return;
	}
	MyVector tmp = v.clone_2();
	Object obj = tmp.firstElement();
	tmpGroup2.addElement(obj);
	tmp.removeElementAt(0);
	removeAllTricks(tmp);
	tmpGroup2.removeElementAt(tmpGroup2.size() - 1);

	tmp = removeFirstTrio(v);
	// Equal size means exactly three cards were removed; otherwise this branch is skipped.
	if (tmp.size() == v.size() - 3) {
	    removeAllTricks(tmp);
	}
	tmp = removeFirstStraight(v);
	if (tmp.size() == v.size() - 3) {
	    removeAllTricks(tmp);
	}

    }

    /**
     * Each adjacent pair is counted twice, once from each side. A pair whose value falls scores 0.
     */
    private int eval(MyVector v) {
	int num = 0;
	for (int i = 0; i < v.size(); i++) {
	    if (i != 0) {
		num = num
			+ association((Card) v.elementAt(i - 1), (Card) v
				.elementAt(i));
	    }
	    if (i != v.size() - 1) {
		num = num
			+ association((Card) v.elementAt(i), (Card) v
				.elementAt(i + 1));
	    }
	}
	return num;
    }

    /**
     * A gap of two gives 10, equal values give 60, and a run gives 60, or 20 when it touches 1 or
     * 9.
     */
    private int association(Card c1, Card c2) {
	if (c2.value == c1.value + 2) {
	    return 10;
	} else if (c2.value == c1.value + 1) {
	    if (c1.value == 1 || c2.value == 9) {
		return 20;
	    } else {
		return 60;
	    }
	} else if (c2.value == c1.value) {
	    return 60;
	}
	return 0;
    }
}
