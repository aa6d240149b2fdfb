// Stands for an unidentified library record (MultiTaskRunnable kinds 10 and 12).
package app.data;

public class DataRecord {
    public boolean isValid() {
        return false;
    }
}
