/*
 * Builds predicates that match Combinable items by type or by id, prebuilt type filters for the
 * penalty, group-one and bela sets, list helpers that apply them, and ordering by type priority. A
 * type filter keeps matching items, or drops them when opposite is true. findById needs exactly
 * one match. Sorting uses Combinable.getPriority so that higher priorities come first.
 */
package app.model

import errors.BotException

val typesWithBela = CombinationType.groupOneTypes() + listOf(CombinationType.BELA)
val penaltyTypes = listOf(
    CombinationType.BONUS_FAILED_CONTRACT,
    CombinationType.BONUS_CONTROVERSIAL_CONTRACT,
    CombinationType.FINE_THIRD_FAILED_CONTRACT,
    CombinationType.FINE_NO_BRIBES
)
/**
 * Built from typesWithBela rather than penaltyTypes, so it holds the group-one types, BELA and
 * BONUS_LAST_BRIBE.
 */
val penaltyTypesWithLastBribe = typesWithBela + listOf(CombinationType.BONUS_LAST_BRIBE)
val groupOneFilter = typeMatcher(*CombinationType.groupOneTypes().toTypedArray())
/**
 * Each call makes a new predicate bound to the given id.
 */
val idFilterFactory = { id: String -> idMatcher(id) }

val penaltyFilter = typeMatcher(*penaltyTypes.toTypedArray())
val penaltyLastBribeFilter = typeMatcher(*penaltyTypesWithLastBribe.toTypedArray())
val belaFilter = typeMatcher(*typesWithBela.toTypedArray())

/**
 * Compares only the types. Each comparison builds a new higher-first rank comparator.
 */
val combinationOrder = Comparator<Combinable> { first, second -> rankComparator().compare(first.type, second.type) }

fun idMatcher(id: String): (Combinable) -> Boolean = { it.hasId(id) }
fun Combinable.hasId(id: String): Boolean = this.id == id

fun typeMatcher(vararg types: CombinationType, opposite: Boolean = false): (Combinable) -> Boolean =
    { it.matchesType(opposite, types) }

/**
 * With an empty types array, nothing matches when opposite is false and everything matches when it
 * is true.
 */
fun Combinable.matchesType(opposite: Boolean, types: Array<out CombinationType>) =
    if (opposite) types.none { this.type == it } else types.any { this.type == it }

/*
 * Combinable filter
 */
inline fun <reified T : Combinable> List<T>.filterPenalty(): List<T> = filter(penaltyFilter)

inline fun <reified T : Combinable> List<T>.filterByTypes(
    vararg types: CombinationType,
    opposite: Boolean = false
) = filter(typeMatcher(*types, opposite = opposite))

inline fun <reified T : Combinable> List<T>.filterById(id: String) =
    filter(idFilterFactory(id))

inline fun <reified T : Combinable> List<T>.filterPenaltyLastBribe(): List<T> =
    filter(penaltyLastBribeFilter)

inline fun <reified T : Combinable> List<T>.filterGroupOne(): List<T> = filter(groupOneFilter)
inline fun <reified T : Combinable> List<T>.filterBela(): List<T> = filter(belaFilter)

/**
 * Converts list into found result or throws [BotException]
 * @param id id or reference to combinable to return
 * @return Combination or throws BotException if it is not found exactly once
 */
@Throws(BotException::class)
inline fun <reified T : Combinable> List<T>.findById(id: String): T {
    val found = filterById(id)
    // Throws both when no item has the id and when two or more share it. The message prints the
    // whole list.
    if (found.size != 1)
        throw BotException("Can't find combination by id:$id, in $this")
    return found[0]
}

/**
 * Orders combination types by priority.
 * @param higherFirst if true, the type with the higher priority comes first
 */
fun rankComparator(higherFirst: Boolean = true) =
    Comparator<CombinationType> { r1, r2 -> r1.compareByPriority(r2, higherFirst) }

/**
 * Returns a positive number when this type should sort after r2. For example, this at priority 3
 * and r2 at 5 with higherFirst gives 5 - 3 = 2, so r2 comes first.
 */
fun CombinationType.compareByPriority(r2: CombinationType, higherFirst: Boolean): Int =
    if (higherFirst)
        Combinable.getPriority(r2) - Combinable.getPriority(this)
    else
        Combinable.getPriority(this) - Combinable.getPriority(r2)

fun <T : Combinable> List<T>.sortedByOrder(): List<T> {
    // sortedWith is stable, so items whose types have equal priority keep their input order.
    return this.sortedWith(combinationOrder)
}

/**
 * The array form of [filterByType] that the points mappers (viewmodel, app.scoring) call.
 */
fun List<CombinationDetails>.filterByType(
    types: Array<CombinationState>,
    opposite: Boolean = false,
): List<CombinationDetails> = filterByType(*types, opposite = opposite)
