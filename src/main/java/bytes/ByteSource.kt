package bytes

/** A source of bytes to be read into an array. */
interface ByteSource
