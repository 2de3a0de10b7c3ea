package feng;

/**
 * Chooses a card to discard. Per group 0..2, candidate holds the best card to drop, groupScore
 * the group's score, bestGain the score gain from dropping candidate, and changed whether the
 * group must be rescored.
 */
public class PLAY_AI extends MJCards implements MJInfo{
    private MyVector fewestLeft;
    private MyVector setAside;
    private Card[] candidate;
    private int[] groupScore;
    private int[] bestGain;
    private boolean[] changed;

    public PLAY_AI() {
        candidate = new Card[3];
        bestGain = new int[3];
        changed = new boolean[3];
    }

    /**
     * True when exactly one card in cards has card's imgIndex, so card, if it is in cards, has no
     * copy.
     */
    private boolean isLoneCard(MyVector cards, Card card) {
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
	    if (card.suit > MJ_SUIT3) {
		if (isLoneCard(cards, card)) {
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
	if (card != null && card.group <= 3) changed[card.group - 1] = true;
	MyVector[] vcs = grouping(myCards);
	// 有孤张的先出
	for (int i = 3; i < 10; i++) {
	    if (vcs[i].size() == 1) {
		return setCards(myCards, (Card) vcs[i].firstElement());
	    }
	}
	
	// First call only: every group is flagged so the loop below scores it.
	if (groupScore == null) {
	    groupScore = new int[3];
		for(int i=0;i<groupScore.length;i++){
		    groupScore[i] = optimizeSuit(vcs[i],true);
		    changed[i] = true;
		}
	}
	// Flagged groups, and groups whose kept candidate has left the hand (a pong or kong), are
	// rescored; the others keep the groupScore, bestGain and candidate of an earlier call. dj is
	// how far the score falls when card j is removed, and the largest fall marks the best discard.
	for(int i=0;i<groupScore.length;i++){
	    if(changed[i] || !myCards.contains(candidate[i])){
		changed[i] = false;
		groupScore[i] = optimizeSuit(vcs[i],true);
		bestGain[i] = -10000;
		for(int j=0;j<vcs[i].size();j++){
		    MyVector tmp = vcs[i].copy();
		    tmp.removeElementAt(j);
		    int dj =  groupScore[i] - optimizeSuit(tmp, true); 
		    if(dj > bestGain[i]){
			bestGain[i] = dj;
			candidate[i] = (Card)vcs[i].elementAt(j);
		    }
		}
	    }
	}
	// Strict comparison: ties go to the lower group, and an empty group (bestGain stays -10000) is
	// never picked.
	int max = -10000;
	int index = -1;
	for(int i=0;i<bestGain.length;i++){
	    if(bestGain[i] >  max){
		max = bestGain[i];
		index = i;
	    }
	}
	if(index != -1){
	    c = candidate[index];
	    candidate[index] = null;
	    changed[index] = true;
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
	MyVector v = vv.copy();
	int score = 0;
	Card c = (Card) v.firstElement();
	if (c.suit <= MJ_SUIT3) {
	    // 找出拆掉刻子和顺子后剩余最少的牌
	    fewestLeft = null;
	    setAside = new MyVector();
	    removeAllTricks(v);
	    if (fewestLeft != null) {
		score = fewestLeft.size();
		v = fewestLeft.copy();
	    }
	} else {
	    if (v.size() < 3) {
		score = v.size();
	    }
	}
	if(aibased)
	return score*100 - (c.suit <= MJ_SUIT3 ? eval(v) : 0);
	else
	return score;
    }
    
    /**
     * Backtracking search. At each level the first card is either set aside in setAside, or a
     * first trio or straight is removed. Under 3 cards, the set-aside cards plus the rest replace
     * fewestLeft if smaller. It works through shared fields, so calls must not overlap.
     */
    private void removeAllTricks(MyVector v) {
	if (v.size() < 3) {
	    int index = 0;
	    for (int i = 0; i < v.size(); ++i) {
		index++;
		setAside.addElement(v.elementAt(i));
	    }
	    if (fewestLeft == null) {
		fewestLeft = setAside.copy();
	    } else if (setAside.size() < fewestLeft.size()) {
		fewestLeft = setAside.copy();
	    }
	    for (int i = 0; i < index; ++i) {
		setAside.removeElement(setAside.lastElement());
	    }
	    return;
	}
	MyVector tmp = v.copy();
	Object obj = tmp.firstElement();
	setAside.addElement(obj);
	tmp.removeElementAt(0);
	removeAllTricks(tmp);
	setAside.removeElementAt(setAside.size() - 1);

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
