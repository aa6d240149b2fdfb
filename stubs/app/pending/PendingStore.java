// Stands for an unidentified library's pending-record store (MultiTaskRunnable kind 12).
package app.pending;

import app.data.DataRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingStore {
    public final Object lock = new Object();
    public final Map<Object, DataRecord> byKey = new HashMap<>();
    public final List<DataRecord> pending = new ArrayList<>();
    public Repository repository;
    public Notifier notifier;

    public static class Repository {
        public Cache cache;
    }

    public interface Cache {
        DataRecord find(String key);
    }

    public interface Notifier {
        void publish(List<DataRecord> records);
    }
}
