// Stands for Retrofit's ExecutorCallbackCall (package-private in Retrofit): a call whose
// callbacks run on an executor.
package bc

import java.util.concurrent.Executor

class m_2(val callbackExecutor: Executor, val delegate: retrofit2.Call<*>)
