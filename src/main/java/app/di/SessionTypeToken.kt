/*
 * Captures the type ExpectantContract as a Kodein TypeReference for lookups.
 */
package app.di

import app.scene.ExpectantContract
import org.kodein.type.TypeReference

internal class SessionTypeToken : TypeReference<ExpectantContract>()
