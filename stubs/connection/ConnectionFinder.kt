// Stands for OkHttp 5's internal ConnectionFinder (finds a connection for a call).
package connection

interface ConnectionFinder {
    fun execute(): PooledConnection

    fun getDelegate(): RoutePlanner
}
