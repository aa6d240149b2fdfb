// Stands for ConstraintLayout's solver variable (androidx.constraintlayout.core.SolverVariable),
// whose fields are internal to the library.
package e1

open class d_2
