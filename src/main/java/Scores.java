/*
 * Keeps the running score and a best-first list of at most five names with their scores, stored as
 * one record in a record store. The constructor reads record 1 if the store has any records.
 * insertScore merges the current score into the list and rewrites that record, and clear empties
 * both the list and the store. The record holds an int count, then a UTF name and an int score for
 * each entry.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The running score and the top five, kept in the phone's record store.
 */
public class Scores {
    private static final String STORE = "scores";
    private static final int TOP = 5;
    private static Scores instance;
    private int score;
    private String[] names = new String[0]; //best first
    private int[] highScores = new int[0];

    private Scores() throws RecordStoreException, IOException {
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        try {
            if (store.getNumRecords() > 0) {
                // Only record 1 is read, in the same layout that insertScore writes.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                names = new String[in.readInt()];
                highScores = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = in.readUTF();
                    highScores[i] = in.readInt();
                }
            }
        } finally {
            store.closeRecordStore();
        }
    }

    /**
     * If opening or reading the store fails, instance stays null and the next call tries again.
     */
    public static Scores getScores() throws RecordStoreException, IOException {
        if (instance == null) {
            instance = new Scores();
        }
        return instance;
    }

    /**
     * Empties the top five and the record store.
     */
    public static void clear() {
        // The store is deleted even when no instance exists yet, so a later getScores starts with
        // an empty list.
        if (instance != null) {
            instance.names = new String[0];
            instance.highScores = new int[0];
        }
        try {
            RecordStore.deleteRecordStore(STORE);
        } catch (RecordStoreException e) {
            //nothing stored yet
        }
    }

    /**
     * Puts the current score under the name into the top five and saves them.
     */
    public void insertScore(String name) throws RecordStoreException, IOException {
        // The list grows by one until it holds five; after that the lowest score falls off, which
        // can be the new one.
        int size = Math.min(names.length + 1, TOP);
        String[] newNames = new String[size];
        int[] newScores = new int[size];
        for (int i = 0, j = 0; i < size; i++) {
            // i == j means the new score has not been placed yet. It goes in ahead of the first
            // strictly lower score, so on a tie the older entry stays first: {9,7,5} with a score
            // of 7 gives {9,7,7,5}.
            if (i == j && (j == names.length || score > highScores[j])) {
                newNames[i] = name;
                newScores[i] = score;
            } else {
                newNames[i] = names[j];
                newScores[i] = highScores[j];
                j++;
            }
        }
        names = newNames;
        highScores = newScores;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(names.length);
        for (int i = 0; i < names.length; i++) {
            out.writeUTF(names[i]);
            out.writeInt(highScores[i]);
        }
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        try {
            // The first record added to a new store gets ID 1, so the constructor's getRecord(1)
            // finds it; later saves overwrite that record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }

    public int getScore() {
        return score;
    }

    public void add() {
        score++;
    }

    public void add(int points) {
        score += points;
    }

    /**
     * Only the running score is cleared; the top list and the store stay as they are.
     */
    public void reset() {
        score = 0;
    }

    public boolean isEmpty() {
        return names.length == 0;
    }

    /**
     * This is the live array, not a copy; insertScore and clear replace it rather than change it.
     */
    public String[] getNames() {
        return names;
    }

    public int[] getHighScores() {
        return highScores;
    }
}
