// Stands for OkHttp 5's internal RealRoutePlanner and its plans.
package connection

abstract class ConnectionPlanner : RoutePlanner {
    abstract val call: okhttp3.Call

    /** Plans that a failed attempt left to try first. */
    val deferredPlans = ArrayDeque<Plan>()

    abstract fun plan(): Plan

    abstract fun hasNext(failedConnection: PooledConnection?): Boolean

    interface Plan {
        fun isReady(): Boolean

        fun connectTcp(): ConnectResult

        fun connectTlsEtc(): ConnectResult

        fun handleSuccess(): PooledConnection
    }

    class ConnectResult(val plan: Plan, val nextPlan: Plan? = null, val throwable: Throwable? = null)
}
