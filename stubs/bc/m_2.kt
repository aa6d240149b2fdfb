// Stands for Retrofit's ExecutorCallbackCall (not on this build's class path): a call whose
// callbacks run on an executor.
package bc

import java.util.concurrent.Executor

class m_2(val callbackExecutor: Executor, val delegate: x_2) : x_2
