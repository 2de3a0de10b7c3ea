/*
 * Stores strings in a MIDP RecordStore, each record holding one writeUTF-encoded string, and
 * splits delimited strings into 1-based fields. open must run first, since it sets store. Most
 * failures are caught and printed or ignored, so callers see 0, null or no change instead of an
 * exception.
 */
package feng.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordDB {
    private RecordStore store;

    private String storeName;

    public static void deleteStore(String storeName) {
	try {
	    RecordStore.deleteRecordStore(storeName);
	} catch (Exception e) {
	    System.out.println(storeName + " - " + e.getMessage());
	}
    }

    public void open(String storeName) {
	this.storeName = storeName;
	try {
	    // Passing true creates the store if it does not exist yet.
	    store = RecordStore.openRecordStore(this.storeName, true);
	} catch (RecordStoreException ex) {
	    System.out.println("open " + this.storeName + " error:"
		    + ex.getMessage());
	}
    }

    public void close() {
	try {
	    store.closeRecordStore();
	} catch (RecordStoreNotOpenException e) {
	} catch (RecordStoreException ex) {
	    System.out.println("close " + storeName + " error:"
		    + ex.getMessage());
	}
    }

    public int getNumRecords() {
	int value = 0;
	try {
	    value = store.getNumRecords();
	} catch (RecordStoreNotOpenException ex) {
	    System.out.println("getNumRecord error:" + ex.getMessage());
	}
	return value;
    }

    /**
     * Returns the new record ID, or 0 if writing failed; RMS record IDs start at 1.
     */
    public int addRecord(String str) {
	int id = 0;
	ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	DataOutputStream stream = new DataOutputStream(byteStream);
	try {
	    stream.writeUTF(str);
	    byte[] data = byteStream.toByteArray();
	    id = store.addRecord(data, 0, data.length);
	} catch (Exception e) {
	    System.out.println("Engine Error:addRecord");
	}
	return id;
    }

    /**
     * Returns null if the record is missing or cannot be read.
     */
    public String getRecord(int id) {
	String str = null;
	try {
	    byte[] data = store.getRecord(id);
	    ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
	    DataInputStream stream = new DataInputStream(byteStream);
	    str = stream.readUTF();
	} catch (Exception e) {
	    System.out.println("Engine Error:getRecord");
	}
	return str;
    }

    public void setRecord(int id, String str) {
	ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	DataOutputStream stream = new DataOutputStream(byteStream);
	try {
	    stream.writeUTF(str);
	    byte[] data = byteStream.toByteArray();
	    store.setRecord(id, data, 0, data.length);
	} catch (Exception e) {
	}
    }

    public void deleteRecord(int id) {
	try {
	    store.deleteRecord(id);
	} catch (Exception e) {
	}
    }

    public String getField(String rec_value, int pos, String delim) {
	return getFieldValue(rec_value, pos, delim);
    }

    public static String getFieldValue(String rec_value, int pos, String delim) {
	int beginIndex = beginIndexOfField(rec_value, pos, delim);
	if (beginIndex == -1) {
	    return rec_value;
	}
	return rec_value.substring(beginIndex, endIndexOfField(rec_value, pos,
		delim));
    }

    /**
     * Field pos starts just after the (pos-1)th delimiter; the method returns -1 if there are
     * fewer delimiters than that.
     */
    public static int beginIndexOfField(String rec_value, int pos, String delim) {
	int index = 0;
	int num = 1;
	if (pos < 1) {
	    return (-1);
	}
	if (pos == 1) {
	    return 0;
	}
	while (true) {
	    index = rec_value.indexOf(delim, index);
	    num++;
	    if (index == -1) {
		return (-1);
	    }
	    index += delim.length();
	    if (num == pos) {
		return index;
	    }
	}
    }

    /**
     * Field pos ends at the pos-th delimiter, or at the end of the string for the last field.
     */
    public static int endIndexOfField(String rec_value, int pos, String delim) {
	int index = 0;
	int num = 0;
	if (pos < 1) {
	    return (-1);
	}
	while (true) {
	    index = rec_value.indexOf(delim, index);
	    num++;
	    if (index == -1) {
		return rec_value.length();
	    }
	    if (num == pos) {
		return index;
	    }
	    index += delim.length();
	}
    }
}
