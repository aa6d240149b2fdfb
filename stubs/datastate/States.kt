// Stand for DataStore's internal states: not read yet, read, failed to read, closed.
package datastate

class Uninitialized private constructor() : CacheState(-1) {
    companion object {
        @JvmField
        val INSTANCE = Uninitialized()
    }
}

class LoadedData(val value: Any?, version: Int) : CacheState(version)

class ReadFailure(val error: Throwable, version: Int) : CacheState(version)

class FinalState(val error: Throwable) : CacheState(Int.MAX_VALUE)
