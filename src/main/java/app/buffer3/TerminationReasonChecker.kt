/*
 * Decides from the reason and the table whether a finishing or error action may pass. Error,
 * processing and waiting reasons pass at once with the true flag, as do player reasons about the
 * first source player. StatusResult and reasons about other players fall through to the final
 * check.
 */
package app.buffer3

import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.client.jass.JassTable
import game.client.util.firstOfSource
import game.reason.ErrorResult
import game.reason.GameReason
import game.reason.PlayerExitReason
import game.reason.PlayerLostConnectionReason
import game.reason.PlayerReason
import game.reason.PlayerTimeoutReason
import game.reason.ProcessingReason
import game.reason.StatusResult
import game.reason.WaitingForConnectionReason
import ic.UnreachableException

internal fun terminationResult(
    table: JassTable?,
    isGameFinished: Boolean,
    reason: GameReason, debugLabel: String,
): UseCaseResult {
    when {
        // This case is checked first so the branches below can read table as non-null.
        table == null -> {
            return AvoidBuffer(debugLabel, true)
        }
        reason is StatusResult -> {
            // ok
        }
        reason is PlayerExitReason
                || reason is PlayerLostConnectionReason
                || reason is PlayerTimeoutReason -> {
            // The cast assumes that each of these three reason types is a PlayerReason.
            if ((reason as PlayerReason).playerId == table.firstOfSource().playerId) {
                return AvoidBuffer(debugLabel, true)
            }
        }
        reason is ErrorResult
                || reason is ProcessingReason
                || reason is WaitingForConnectionReason -> {
            return AvoidBuffer(debugLabel, true)
        }
        else -> {
            throw UnreachableException()
        }
    }

    // Example: a PlayerExitReason for "b" while firstOfSource is "a", with isGameFinished true and
    // a non-final scene, gives PutInBuffer. In the final scene it gives AvoidBuffer.
    return if (isGameFinished && !table.sceneInfo.isFinalScene) {
        PutInBuffer(debugLabel)
    } else {
        AvoidBuffer(debugLabel)
    }
}
