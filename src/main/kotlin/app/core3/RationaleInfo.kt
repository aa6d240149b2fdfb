package app.core3

/** Why a permission is asked: the message shown in the rationale dialog. */
class RationaleInfo(@JvmField val messageRes: Int)
