package game.flow

/**
 * Data that a scene or act transition hands to the act it opens (CombinationActPayload for a
 * COMBINATION act).
 */
interface ActPayload
