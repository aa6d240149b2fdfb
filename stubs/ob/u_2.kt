// Stands for kotlinx.coroutines' internal ThreadState (the thread-context elements being updated),
// which SortingFunction 16 passes through unchanged.
package ob

class u_2
