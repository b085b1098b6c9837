/*
 * Kodein type token capturing the nullable IdGenerator type for lookups.
 */
package app.di.types2

import app.concurrency.IdGenerator
import org.kodein.type.TypeReference

class TypeToken24 : TypeReference<IdGenerator?>()
