package Y5

/** A source of bytes to be read into an array. */
interface b_2
