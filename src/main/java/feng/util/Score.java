/*
 * Keeps a fixed number of name, score and num rows in a record store. Each record holds one row
 * joined with CN, and record ID index+1 holds array row index. The constructor loads all rows into
 * the public arrays and closes the store. Each write method updates the arrays, then reopens the
 * store, writes and closes it.
 */
package feng.util;

public class Score {
    private RecordDB db = new RecordDB();

    private String storeName;

    private int count;

    private int defaultNum = 0;

    public String[] playerName;

    public int[] playerScore;
    public int[] Num;

    public static final String CN = "#@";

    /**
     * defScore becomes the score of new rows. defNum rows are created only when the store is
     * empty; otherwise count comes from the existing records.
     */
    public Score(String storeName, int defNum, int defScore) {
	this.storeName = storeName;
	db.open(storeName);
	defaultNum = defScore;
	count = db.getNumRecords();
	if (count <= 0) {
	    initRecords(defNum);
	}
	loadRecords();
	db.close();
    }

    private void initRecords(int num) {
	count = num;
	for (int index = 0; index < num; index++) {
	    db.addRecord("XXX" + CN + String.valueOf(defaultNum) + CN + "0");
	}
    }

    public boolean getmute() {
	return false;
    }

    private void loadRecords() {
	playerName = new String[count];
	playerScore = new int[count];
	Num = new int[count];
	String record = null;
	for (int index = 0; index < count; index++) {
	    record = db.getRecord(index + 1);
	    playerName[index] = db.getField(record, 1, CN);
	    playerScore[index] = Integer.valueOf(db.getField(record, 2, CN))
		    .intValue();
	    Num[index] = Integer.valueOf(db.getField(record, 3, CN)).intValue();
	}
    }

    public boolean isHighScore(int score) {
	for (int index = 0; index < count; index++) {
	    if (playerScore[index] < score) {
		return true;
	    }
	}
	return false;
    }

    public boolean setRecord(String name, int score, int num) {
	for (int index = 0; index < count; index++) {
	    if (playerName[index].equals(name)) {
		playerScore[index] = score;
		Num[index] = num;
		db.open(storeName);
		db.setRecord(index + 1, playerName[index] + CN
			+ playerScore[index] + CN + Num[index]);
		db.close();
		return true;
	    }
	}
	return false;
    }

    public boolean setRecord(int row, String name) {
	// Only a row still named XXX can be claimed, and its score is set to 10000.
	if (row >= 0 && row < count && playerName[row].equals("XXX")) {
	    playerName[row] = name;
	    playerScore[row] = 10000;
	    db.open(storeName);
	    db.setRecord(row + 1, playerName[row] + CN + playerScore[row] + CN
		    + Num[row]);
	    db.close();
	    return true;
	}
	return false;
    }

    /**
     * Places the new row before the first lower score, shifting later rows down and dropping the
     * last one; scores 900, 500, 100 with 600 give 900, 600, 500. All rows are rewritten even when
     * nothing moved.
     */
    public void insert(String name, int score, int num) {
	boolean success = false;
	for (int index = 0; index < count && !success; index++) {
	    if (playerScore[index] < score) {
		for (int k = count - 1; k > index; k--) {
		    playerName[k] = playerName[k - 1];
		    playerScore[k] = playerScore[k - 1];
		    Num[k] = Num[k - 1];
		}
		playerName[index] = name;
		playerScore[index] = score;
		Num[index] = num;
		success = true;
	    }
	}
	db.open(storeName);
	for (int row = 0; row < count; row++) {
	    db.setRecord(row + 1, playerName[row] + CN + playerScore[row] + CN
		    + Num[row]);
	}
	db.close();
    }

    public int getTopX() {
	return count;
    }
}
