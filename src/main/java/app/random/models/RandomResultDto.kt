package app.random.models

import kotlinx.serialization.Serializable

/** The "result" member of a random.org JSON-RPC answer. */
sealed interface RandomResultDto {

    /**
     * Answer of generateIntegerSequences and generateSignedIntegerSequences: the sequences in [random], and
     * for the signed method the [signature] of the re-serialized [random] object.
     */
    @Serializable
    data class IntegerSequencesResultDto(
        val random: IntegerSequencesDataDto,
        val signature: String? = null,
    ) : RandomResultDto
}
