package events

import dto.ErrorSubscriptionResponseDto
import dto.EventSubscriptionResponseDto
import dto.ResponseTypeDto
import dto.SubscriptionErrorDto
import dto.SuccessSubscriptionResponseDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Wraps each value of the stream at [path] in a "success" envelope. A failure of the stream ends it
 * with one "error" envelope that holds the message and the stack trace.
 */
fun Flow<ResponseTypeDto?>.eventFlow(path: String): Flow<EventSubscriptionResponseDto> =
    map<ResponseTypeDto?, EventSubscriptionResponseDto> { SuccessSubscriptionResponseDto(path, it) }
        .catch { error ->
            emit(ErrorSubscriptionResponseDto(path, SubscriptionErrorDto(error.message, error.stackTraceToString())))
        }
