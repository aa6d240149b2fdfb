// Stands for a Room insertion adapter of WorkManager's database (WorkDatabase_Impl), made by
// MultiAdapter's (WorkDatabase_Impl) constructor.
package app.data

class DatabaseStatement(val database: Any, val kind: Int)
