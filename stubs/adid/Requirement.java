// Stands for an unidentified ad SDK's item that RequiredFirstComparator sorts (required first).
package adid;

public interface Requirement {
    boolean isRequired();
}
