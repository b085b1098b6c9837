package app.scene

/**
 * Marks the scene facade that the partner play goes through; it declares no members of its own.
 */
interface PartnerScene
