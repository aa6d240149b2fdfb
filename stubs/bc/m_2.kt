// Stands for Retrofit's ExecutorCallbackCall (package-private in Retrofit): it holds a call and the
// executor its callbacks run on.
package bc

import java.util.concurrent.Executor

class m_2(val callbackExecutor: Executor, val delegate: retrofit2.Call<*>)
