package ic

/**
 * Thrown from a branch that the surrounding checks should make impossible.
 */
class UnreachableException : IllegalStateException()
