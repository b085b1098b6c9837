/*
 * Marker interface that adds no members of its own and only extends NextTurnPlayers.
 */
package game.mechanics

interface ActionMarker : NextTurnPlayers
