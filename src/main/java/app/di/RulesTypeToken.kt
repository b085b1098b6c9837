/*
 * Captures the type PlayersSceneContract as a Kodein TypeReference for lookups.
 */
package app.di

import app.scene.PlayersSceneContract
import org.kodein.type.TypeReference

internal class RulesTypeToken : TypeReference<PlayersSceneContract>()
