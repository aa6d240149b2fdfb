// Stands for androidx.core's handler executor (CallbackWithHandler posts its callbacks with it).
package bc

import java.util.concurrent.Executor

abstract class a_2 : Executor
