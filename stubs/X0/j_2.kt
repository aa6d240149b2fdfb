// Stands for Compose's TextDecoration (`a` its mask: 1 underline, 2 line-through) as StyledTextPaint reads it.
package X0

data class j_2(@JvmField val a: Int)
