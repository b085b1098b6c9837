/*
 * Sealed base for typed response values, serialized polymorphically with subclasses such as "int".
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.plugin.data.models.serializable.ResponseTypeDto")
sealed class ResponseTypeDto()
