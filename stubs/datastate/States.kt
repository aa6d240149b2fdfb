// Stand for DataStore's internal states: not read yet, read, failed to read, closed.
package datastate

class Uninitialized private constructor() : CacheState(-1) {
    companion object {
        @JvmField
        val INSTANCE = Uninitialized()
    }
}

class LoadedData(version: Int) : CacheState(version)

class ReadFailure(version: Int) : CacheState(version)

class FinalState : CacheState(Int.MAX_VALUE)
