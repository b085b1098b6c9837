/*
 * Kodein type token capturing Logger2 for type-keyed binding or retrieval.
 */
package app.di.types2

import logging.Logger2
import org.kodein.type.TypeReference

class TypeToken22 : TypeReference<Logger2>()
