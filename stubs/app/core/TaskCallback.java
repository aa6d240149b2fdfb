// Stands for the monitor an unidentified library hands ExecutorServiceWrapper.
package app.core;

public interface TaskCallback {
}
