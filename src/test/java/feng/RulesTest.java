/*
 * Tests PLAY_AI and Card directly, with no emulator. Hands are built with Phone.tiles and then
 * scored, melded or asked for a discard.
 */
package feng;

import static feng.Phone.tiles;
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the jobs rest on: tiles, hands and the computer's discard. */
public class RulesTest {
	static PLAY_AI hand(String s) {
		PLAY_AI p = new PLAY_AI();
		p.myCards = tiles(s);
		return p;
	}

	static Card tile(String s) {
		return (Card) tiles(s).firstElement();
	}

	static void assertTile(int index, int suit, int value, int group, int imgIndex) {
		Card c = new Card(index);
		// All four fields are compared in one array, so a failure shows them together.
		assertArrayEquals(new int[] { suit, value, group, imgIndex }, new int[] { c.suit, c.value, c.group, c.imgIndex });
	}

	@Test
	public void tileIndexGivesSuitValueGroupAndImage() {
		assertTile(1, 1, 1, 1, 0);
		assertTile(36, 1, 9, 1, 8);
		assertTile(37, 2, 1, 2, 9);
		assertTile(108, 3, 9, 3, 26);
		assertTile(109, 4, 1, 4, 27);
		assertTile(136, 4, 7, 10, 33);
		assertTile(137, 5, 1, 5, 34);
		assertTile(144, 5, 4, 5, 41);
	}

	@Test
	public void huOnSetsAndPairOrSevenPairsButNotANearMiss() {
		PLAY_AI sets = hand("1m2m3m4m4m4m5p6p7p9s9s9s1z");
		// 123m 444m 567p 999s, with 1z completing the pair and 2z matching nothing.
		assertTrue(sets.CheckHu(tile("1z")));
		assertFalse(sets.CheckHu(tile("2z")));
		// Six pairs, a 1z pair, and 2z completing the seventh.
		assertTrue(hand("1m1m3m3m5p5p7p7p9s9s1z1z2z").CheckHu(tile("2z")));
	}

	@Test
	public void pongAndGangOffers() {
		PLAY_AI two = hand("5m5m1p2p3p");
		two.CheckCard(tile("5m"));
		assertTrue(two.isPong && !two.isGang);
		PLAY_AI three = hand("5m5m5m1p2p");
		three.CheckCard(tile("5m"));
		assertTrue(three.isPong && three.isGang);
		assertTrue(three.CheckGang(tile("5m"))); // 自摸第四张
	}

	@Test
	public void concealedAndAddedGang() {
		PLAY_AI concealed = hand("5m5m5m5m1p2p3p");
		// With null, the four 5m in hand go into the meld. gang 2 marks this concealed kind, and
		// the added kind below gets 1.
		assertTrue(concealed.OnGang(null));
		assertEquals(4, concealed.PongCount());
		assertEquals(2, concealed.getCard(0).gang);
		// Of the seven tiles, three stay out of the meld.
		assertEquals(3, concealed.CardCount());

		PLAY_AI added = hand("5m5m1p2p3p");
		assertTrue(added.OnPong(tile("5m")));
		// The pong moves two 5m from the hand and the claimed one into the meld. The drawn fourth
		// 5m then joins it at index 3.
		added.addCard(tile("5m"));
		assertTrue(added.OnGang(null));
		assertEquals(4, added.PongCount());
		assertEquals(1, added.getCard(3).gang);
		assertEquals(3, added.CardCount());
		// Three of a kind with no fourth gives no gang.
		assertFalse(hand("5m5m5m1p2p3p").OnGang(null));
	}

	@Test
	public void scoreMultipliersAndItems() {
		PLAY_AI plain = hand("1m2m3m4m5m6m7p8p9p1s1s1s2z2z");
		// A hand of runs with a triple and a pair scores 1, and its first item names the
		// self-draw.
		assertEquals(1, plain.getScore(null, 4));
		assertEquals("自摸三台", plain.getHuName()[0]);
		PLAY_AI pongs = hand("1m1m1m4p4p4p7s7s7s1z1z1z2z");
		// 111m 444p 777s 111z, with a 2z pair.
		assertEquals(4, pongs.getScore(tile("2z"), 0));
		assertEquals("碰碰胡四台", pongs.getHuName()[0]);
	}

	@Test
	public void removeCardWithNoSelectionTakesTheLast() {
		PLAY_AI p = hand("3m1m2m");
		p.Select = 0;
		// With Select 0, the tile taken is the last one in stored order (2m), not the highest one.
		assertEquals(2, p.removeCard().value);
		assertEquals(2, p.CardCount());
	}

	@Test
	public void computerDiscardsALoneHonourFirstThenAnIsolatedTile() {
		// The 1z pair stays, and the lone 3z goes out.
		assertEquals(3, hand("1z1z3z1m2m3m5p6p7p1s2s3s9s").findCardToPlay(null).value);
		// Every tile but 9m sits in a run, so the isolated 9m goes.
		Card discard = hand("1m2m3m9m5p6p7p1s2s3s7s8s9s").findCardToPlay(null);
		assertEquals(1, discard.suit);
		assertEquals(9, discard.value);
	}

	@Test
	public void computerDiscardAfterAPongIsATileStillInHand() {
		PLAY_AI p = hand("2m2m4m5m6m1p2p3p4p5p6p7s8s");
		assertEquals(9, p.findCardToPlay(tile("9p")).value); // 2m 留作万子的候选
		assertTrue(p.OnPong(tile("2m")));
		p.findCardToPlay(null);
		// 13 tiles, minus the two 5m... rather the two 2m in the pong, minus one discard, leaves
		// 10. So findCardToPlay also takes the tile out of the hand.
		assertEquals(10, p.CardCount()); // 打出的是手里还有的牌
		assertEquals(3, p.PongCount());
	}
}
