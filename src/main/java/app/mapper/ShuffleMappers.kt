/*
 * Maps random-deal data and dealer strategy names between DTO and model, using one name table for
 * both directions so parsing and naming stay in step.
 */
package app.mapper

import app.dealer.dto.RandomDataDto
import app.random2.RandomData
import app.util.enumKey
import app.util.getOrNull
import dealer.DealerStrategy as Algorithm

/**
 * Missing indexes become an empty list, and a missing provider becomes STANDARD.
 */
fun RandomDataDto.toSeedInfo(): RandomData =
  RandomData(signature, id, indexes ?: emptyList(), provider?.toAlgorithm() ?: Algorithm.STANDARD)

private val algorithmMap = mapOf(
  "STANDARD" to Algorithm.STANDARD,
  "REQUEST_HOST_STANDARD" to Algorithm.REQUEST_HOST_STANDARD,
  "RANDOM_ORG" to Algorithm.RANDOM_ORG,
  "RANDOM_ORG_SIGNED" to Algorithm.RANDOM_ORG_SIGNED,
  "FAKE" to Algorithm.FAKE,
  "EQUAL_HAND_BY_VALUE" to Algorithm.EQUAL_HAND_BY_VALUE,
  "EQUAL_HAND_BY_POINTS" to Algorithm.EQUAL_HAND_BY_POINTS,
  "BASED_ON_PREVIOUS" to Algorithm.BASED_ON_PREVIOUS
)

/**
 * Null lookups fall back to STANDARD.
 */
fun String.toAlgorithm(): Algorithm = this.getOrNull(algorithmMap) ?: Algorithm.STANDARD

fun Algorithm.algorithmName(): String = this.enumKey(algorithmMap)

fun RandomData.toSeedDto() = RandomDataDto(id, signature, indexes, provider.algorithmName())
