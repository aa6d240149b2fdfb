// Stands for an unidentified library's record writer (MultiTaskRunnable kind 10).
package app.writer;

import app.data.DataRecord;

public class DataWriter {
    public static int version;
    public Sink sink;

    public interface Sink {
        void accept(DataRecord record);
    }
}
