// Stands for kotlinx.coroutines' completed-continuation state (internal to the library).
package jb

class l_2
