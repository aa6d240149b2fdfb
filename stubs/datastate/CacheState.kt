// Stands for DataStore's internal State (the cached data's state and version).
package datastate

abstract class CacheState(val version: Int)
