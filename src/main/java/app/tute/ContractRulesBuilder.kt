/*
 * Builds ordered, per-suit rule lists for a bot choosing a suit, from the cards and form settings
 * in a BotTableContext. appendRules is the shared core: it appends seventeen priority blocks, and
 * each block adds one SuitCheck rule per given suit whose check joins card, count, ace and
 * form-settings conditions with or. buildCurrentSuitRules runs it over the current suit alone, and
 * buildOtherSuitsFallbackRules runs it over every other suit. buildOtherSuitsRules does the same
 * as the fallback and then appends fifteen more blocks for those suits. Each public builder starts
 * a fresh RuleList with the class logger, and blocks take their priorities in the order they
 * appear.
 */
package app.tute

import app.card.rank.Card
import app.card.rank.Card.CardName as CardConstants
import app.card.rank.Suit
import app.game2.RuleList
import game.bot.BotTableContext
import app.cardcount.CardCountChecks
import cardgame.rules.NecessaryCardsCondition
import conditions.ContainsAllCardsCondition
import app.game.condition.OptionCondition
import game.rules.SuitCheck
import logging.Logger2

class ContractRulesBuilder(val logger: Logger2) {

	/**
	 * Wraps the current suit in a one-element list, so each block of appendRules adds one rule and
	 * the result holds seventeen rules, one per priority.
	 */
	infix fun buildCurrentSuitRules(provider: BotTableContext): RuleList<Suit> {
		val suits = listOf(provider.currentSuit)
		val rules: RuleList<Suit> = RuleList(1, logger)

		return appendRules(rules, provider, suits)
	}

	/**
	 * Adds to the given list in place and returns that same list, so a caller can keep appending
	 * blocks afterwards; an empty suits list adds no rules.
	 */
	fun appendRules(rules: RuleList<Suit>, provider: BotTableContext, suits: List<Suit>): RuleList<Suit> {
		// The cards are read once here and handed to every condition built below.
		val cards = provider.cards

		// each block adds one rule per suit, all sharing one new priority
		rules.nextPriority.let { priority ->
			suits.forEach {
				// The first block asks only for the count check with 5 on the suit and names no
				// cards.
				rules.addRule(priority, SuitCheck.factory.create(cards, it)
					.withCheckRule(CardCountChecks.countCheck(provider, it, 5)))
			}
		}

		rules.nextPriority.let { priority ->
			suits.forEach {
				// The jack and nine of the suit together, or the same count check with 5, which
				// lets a suit pass without those cards.
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK), Card.Standard.create(it, CardConstants.NINE)) or
							CardCountChecks.countCheck(provider, it, 5)
				))
			}
		}

		// Needs only the jack, fewer named cards than the block before, with the count alternative
		// still at 5.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK)) or
							CardCountChecks.countCheck(provider, it, 5)
				))
			}
		}

		// The same jack-and-nine demand as the second block, but the count alternative drops to 4.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK), Card.Standard.create(it, CardConstants.NINE)) or
							CardCountChecks.countCheck(provider, it, 4)
				))
			}
		}

		// NecessaryCardsCondition is given the cards but no suit, so the ace condition with 2
		// gives the same answer for every suit in this block.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK), Card.Standard.create(it, CardConstants.NINE)) or
							NecessaryCardsCondition(cards, NecessaryCardsCondition.NecessaryCardType(2, CardConstants.ACE))
				))
			}
		}

		// The jack, king and dame of the suit, or the count check with 4.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK), Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							CardCountChecks.countCheck(provider, it, 4)
				))
			}
		}

		// The nine and ace of the suit, or the count check with 4.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE), Card.Standard.create(it, CardConstants.ACE)) or
							CardCountChecks.countCheck(provider, it, 4)
				))
			}
		}

		// The nine, king and dame of the suit, or the suit-independent ace condition with 2.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE), Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							NecessaryCardsCondition(cards, NecessaryCardsCondition.NecessaryCardType(2, CardConstants.ACE))
				))
			}
		}

		// The first block with three alternatives: nine, king and dame, the count check with 4, or
		// the ace condition with 1, which is not tied to the suit.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE), Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							CardCountChecks.countCheck(provider, it, 4) or
							NecessaryCardsCondition(cards, NecessaryCardsCondition.NecessaryCardType(1, CardConstants.ACE))
				))
			}
		}

		// Nine, king and dame again, this time paired with the count check at 5.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE), Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							CardCountChecks.countCheck(provider, it, 5)
				))
			}
		}

		// The same conditions as the third block, with the count check lowered from 5 to 4.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK)) or
							CardCountChecks.countCheck(provider, it, 4)
				))
			}
		}

		// From here on every shared block adds FormSettingsCondition to its or; it reads only
		// provider.formSettings, so when it is met, every suit passes the block regardless of the
		// cards.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE), Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							CardCountChecks.countCheck(provider, it, 4) or
							FormSettingsCondition(provider.formSettings)
				))
			}
		}

		// The jack and nine of the suit, or the form settings, with no count alternative.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK), Card.Standard.create(it, CardConstants.NINE)) or
							FormSettingsCondition(provider.formSettings)
				))
			}
		}

		// sota, rei, dama
		rules.nextPriority.let { priority ->
			suits.forEach {
				// Only the three named cards or the form settings; there is no count alternative
				// here.
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK), Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							FormSettingsCondition(provider.formSettings)
				))
			}
		}

		// The nine alone, the count check with 4, or the form settings.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE)) or
							CardCountChecks.countCheck(provider, it, 4) or
							FormSettingsCondition(provider.formSettings)
				))
			}
		}

		// The widest jack block: the jack, the count check with 2, the ace condition with 2, or
		// the form settings.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK)) or
							CardCountChecks.countCheck(provider, it, 2) or
							NecessaryCardsCondition(cards, NecessaryCardsCondition.NecessaryCardType(2, CardConstants.ACE)) or
							FormSettingsCondition(provider.formSettings)
				))
			}
		}

		// The last shared block uses the ace condition with 3 instead of 2, alongside the jack and
		// form-settings alternatives.
		rules.nextPriority.let { priority ->
			suits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.JACK)) or
							NecessaryCardsCondition(cards, NecessaryCardsCondition.NecessaryCardType(3, CardConstants.ACE)) or
							FormSettingsCondition(provider.formSettings)
				))
			}
		}

		return rules
	}

	/**
	 * Keeps enum declaration order and builds a new list on each call; the current suit is
	 * dropped, so the list is one shorter than Suit.values().
	 */
	fun getOtherSuits(currentSuit: Suit) = Suit.values().filter { it != currentSuit }

	/**
	 * Runs appendRules over the other suits first, so the seventeen shared blocks take the earlier
	 * priorities, then appends fifteen blocks found only here.
	 */
	infix fun buildOtherSuitsRules(provider: BotTableContext): RuleList<Suit> {
		val cards = provider.cards
		val otherSuits = getOtherSuits(provider.currentSuit)

		val rules = appendRules(RuleList(3, logger), provider, otherSuits)

		// Unlike the shared blocks, this one has no alternative: the suit's nine, king and dame
		// must all be held.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it)
					.withCheckRule(
						ContainsAllCardsCondition(
							cards,
							Card.Standard.create(it, CardConstants.NINE),
							Card.Standard.create(it, CardConstants.KING),
							Card.Standard.create(it, CardConstants.DAME)
						)
					))
			}
		}

		// The nine of the suit alone, or the ace condition with 2.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.NINE)) or
							NecessaryCardsCondition(
								cards,
								NecessaryCardsCondition.NecessaryCardType(
									2,
									CardConstants.ACE
								)
							)
				))
			}
		}

		// The ace of this suit, or the ace condition with 2; only the first side depends on the
		// suit.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.ACE)) or
							NecessaryCardsCondition(
								cards,
								NecessaryCardsCondition.NecessaryCardType(
									2,
									CardConstants.ACE
								)
							)
				))
			}
		}

		// Ace, king and dame of the suit together, again with no fallback.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(
						cards,
						Card.Standard.create(it, CardConstants.ACE),
						Card.Standard.create(it, CardConstants.KING),
						Card.Standard.create(it, CardConstants.DAME)
					)
				))
			}
		}

		// King and dame of the suit, or the count check with 4.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							CardCountChecks.countCheck(provider, it, 4)
				))
			}
		}

		// The count check with 4 on its own.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it)
					.withCheckRule(CardCountChecks.countCheck(provider, it, 4)))
			}
		}

		// The same king-and-dame pair as two blocks up, with the count lowered to 3.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					ContainsAllCardsCondition(cards, Card.Standard.create(it, CardConstants.KING), Card.Standard.create(it, CardConstants.DAME)) or
							CardCountChecks.countCheck(provider, it, 3)
				))
			}
		}

		// From here the blocks alternate between an ace condition with an optional count and a
		// lone count, with counts 2, 3, 1, 2, 1 in order of appearance.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					NecessaryCardsCondition(
						cards,
						NecessaryCardsCondition.NecessaryCardType(2, CardConstants.ACE)
					) or CardCountChecks.countCheck(provider, it, 2)
				))
			}
		}

		// The count check with 3 on its own.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it)
					.withCheckRule(CardCountChecks.countCheck(provider, it, 3)))
			}
		}

		// The ace condition with 2, or the count check with 1.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					NecessaryCardsCondition(
						cards,
						NecessaryCardsCondition.NecessaryCardType(2, CardConstants.ACE)
					) or CardCountChecks.countCheck(provider, it, 1)
				))
			}
		}

		// The count check with 2 on its own.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it)
					.withCheckRule(CardCountChecks.countCheck(provider, it, 2)))
			}
		}

		// Uses the one-argument NecessaryCardType instead of the explicit count used elsewhere,
		// next to the count check with 1.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					NecessaryCardsCondition(
						cards,
						NecessaryCardsCondition.NecessaryCardType(CardConstants.ACE)
					) or CardCountChecks.countCheck(provider, it, 1)
				))
			}
		}

		// Only the ace condition with 2, which takes no suit, so this block gives the same result
		// for each other suit.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					NecessaryCardsCondition(
						cards,
						NecessaryCardsCondition.NecessaryCardType(2, CardConstants.ACE)
					)
				))
			}
		}

		// The count check with 1 on its own.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(CardCountChecks.countCheck(provider, it, 1)))
			}
		}

		// The final block holds only the one-argument ace condition, which does not depend on the
		// suit either.
		rules.nextPriority.let { priority ->
			otherSuits.forEach {
				rules.addRule(priority, SuitCheck.factory.create(cards, it).withCheckRule(
					NecessaryCardsCondition(
						cards,
						NecessaryCardsCondition.NecessaryCardType(CardConstants.ACE)
					)
				))
			}
		}

		return rules
	}

	/**
	 * Adds the same seventeen shared blocks that buildOtherSuitsRules starts with, over the same
	 * suits, but without its fifteen extra blocks and with 2 instead of 3 passed to RuleList.
	 */
	fun buildOtherSuitsFallbackRules(provider: BotTableContext): RuleList<Suit> {
		val currentSuit = provider.currentSuit

		return appendRules(RuleList(2, logger), provider, getOtherSuits(currentSuit))
	}
}

/**
 * The name this builder gives the condition on the player's form settings.
 */
private typealias FormSettingsCondition = OptionCondition
