// Stands for OkHttp's internal RealConnection.
package connection

class PooledConnection
