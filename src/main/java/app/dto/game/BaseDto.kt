/*
 * Root serializable abstract class; ActBaseDto extends it, giving act DTOs a shared supertype.
 */
package app.dto.game

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseDto
