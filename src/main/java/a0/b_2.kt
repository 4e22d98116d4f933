package a0

/** A resolution selector; [a] is its resolution strategy. */
class b_2(@JvmField val a: Any?)
