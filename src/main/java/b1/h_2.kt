package b1

/** A result known before anything is launched; [b] is its value. */
class h_2(@JvmField val b: Any?)
