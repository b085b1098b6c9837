/*
 * Builds, on each call, a fresh RuleList of CardPlayCheck rules for the bot described by a
 * BotPlayerContext. Each rule names one card, or one rank with no suit, that the bot may play, and
 * often a condition that must hold for it. Rules are appended with addRuleWithNextPriority, so the
 * order of the calls in a builder sets that builder's ranking. The builders differ in where they
 * take the suit from (getTrumpSuit or getSuit), which ranks they list and in what order, and which
 * conditions on hand, table, partner and card counts gate each card. Most public methods are
 * one-line aliases that return another builder's list, and sevenRoundOptions appends the whole
 * baseOptions list after its own rules.
 */
package app.tute

import game.bot.BotPlayerContext
import game.bot.getRules
import app.card.rank.Card
import app.cardcount.CardCountRule
import app.lorsara.NeededCardsRule
import app.lorsara.OtherPlayersRule
import app.lorsara.OwnedOrReleasedRule
import app.lorsara.UnnecessaryCardsRule
import app.game.condition.PartnerCardCondition
import app.game2.RuleList
import logging.Logger2
import conditions.ContainsAllCardsCondition
import conditions.ContainsNoCardsCondition
import conditions.PartnerCondition
import game.condition.AllCardsOnTable
import game.condition.NoCardsOnTable
import game.players.CombinationChecker
import game.rules.CardPlayCheck

/**
 * Keeps no state but the logger, which every builder passes to the RuleList it creates, together
 * with a number of its own. Suit, own-hand and table values that a builder stores in locals are
 * read from the provider when that builder runs, so each call produces a new list rather than
 * returning a shared one.
 */
class MoveGenerator(
    @JvmField val logger: Logger2
) {
    // Generates move suggestions using prioritized card-play rules for each decision context.

    fun altBaseOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Returns a newly built baseOptions list: the trump suit in the order SEVEN, EIGHT, DAME,
        // KING, TEN, ACE, NINE, JACK, with no conditions.
        return baseOptions(provider)
    }

    fun fallbackBaseOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Another entry point to baseOptions, as are altBaseOptions, thirdBaseOptions,
        // repeatBaseOptions, baseOptionsB and baseOptionsC, so any change to baseOptions changes
        // what all six return.
        return baseOptions(provider)
    }

    fun pointsHandOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Eight ungated checks on the trump suit, one for each rank. With no conditions attached,
        // the order of these calls alone decides how the ranks are ranked against each other.
        val rules = RuleList<List<Card>>(35, logger)
        // The trump suit is read once, and every card below is built from this value.
        val trump = provider.getTrumpSuit()

        // ACE and TEN come first, then KING and DAME, then SEVEN, EIGHT and NINE, with JACK last.
        // baseOptions uses the same eight trumps but starts with SEVEN and ends with NINE and
        // JACK.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.ACE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.TEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.KING))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.DAME))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.SEVEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.EIGHT))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.NINE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.JACK))
        )

        return rules
    }

    fun thirdBaseOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to baseOptions, like the other base aliases.
        return baseOptions(provider)
    }

    fun dealtOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to wonOptions, whose checks are built from a rank alone through forCardName,
        // with no suit passed.
        return wonOptions(provider)
    }

    fun summedOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to summedDeckOptions, as summedAltOptions and summedDeckAlias also do.
        return summedDeckOptions(provider)
    }

    fun rankedOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to rankedDeckOptions, whose rank-only checks carry preferSuitCount.
        return rankedDeckOptions(provider)
    }

    fun fourRankOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Eight ungated checks on the suit from getSuit, ordered ACE, TEN, KING, DAME, JACK, NINE,
        // EIGHT, SEVEN. This is the exact reverse of sevenHandOptions over the same suit, and
        // altHandOptions and lateHandOptions both return this list.
        val rules = RuleList<List<Card>>(4, logger)
        // The suit comes from getSuit, not getTrumpSuit, so these checks name cards of that suit
        // and may name non-trump cards.
        val suit = provider.getSuit()

        // ACE heads the list and SEVEN closes it; the order of the eight calls is the only thing
        // that separates the cards here.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.ACE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.TEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.KING))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.DAME))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.JACK))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.NINE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.EIGHT))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.SEVEN))
        )

        return rules
    }

    fun summedAltOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to summedDeckOptions.
        return summedDeckOptions(provider)
    }

    fun altHandOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to fourRankOptions: ACE first and SEVEN last on the getSuit suit.
        return fourRankOptions(provider)
    }

    fun pairOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to twoCardOptions, whose TEN appears twice, first gated and then ungated at
        // the end.
        return twoCardOptions(provider)
    }

    fun sevenHandOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // The same eight cards of the getSuit suit as fourRankOptions, in reverse: SEVEN, EIGHT,
        // NINE, JACK, DAME, KING, TEN, ACE, all ungated. sevenFallbackOptions returns this list.
        val rules = RuleList<List<Card>>(7, logger)
        // The suit is read once from getSuit; every card below is built from it.
        val suit = provider.getSuit()

        // SEVEN is ranked first and ACE last, so the lowest card in this sequence gets the highest
        // priority.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.SEVEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.EIGHT))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.NINE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.JACK))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.DAME))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.KING))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.TEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.ACE))
        )

        return rules
    }

    fun lateHandOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to fourRankOptions, exactly as altHandOptions does.
        return fourRankOptions(provider)
    }

    fun sevenFallbackOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to sevenHandOptions.
        return sevenHandOptions(provider)
    }

    fun leadOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // The longest builder. It runs through several passes over the trump suit: partner-gated
        // low and face trumps, then a run of trumps gated by needed cards, suit count or other
        // players, then rank-only checks of any suit with avoidSuitCount or preferRealisedCount,
        // and finally plain trumps. Several trump ranks are listed more than once, each time with
        // a looser gate than the time before, so an earlier entry applies only when its condition
        // holds.
        val rules = RuleList<List<Card>>(1, logger)
        // The bot's own cards are read once here. Only the first JACK rule uses them, through
        // ContainsAllCardsCondition.
        val ownCards = provider.getPlayerCards()
        // The trump suit is read once. Every check() call builds a card of this suit, while the
        // withTrump calls below fetch the trump suit from the provider again.
        val trump = provider.getTrumpSuit()

        // Local helper that builds a CardPlayCheck for a trump card of the given rank. The
        // forCardName rules further down do not use it, because they pass a rank without a suit.
        fun check(cardName: Card.CardName) =
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, cardName))

        // First pass: SEVEN, EIGHT, DAME and KING of trump, each gated by a PartnerCondition.
        // getPartner is called separately for each of the four rules.
        rules.addRuleWithNextPriority(
            check(Card.CardName.SEVEN)
                .withCheckRule(PartnerCondition(provider.getPartner()))
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.EIGHT)
                .withCheckRule(PartnerCondition(provider.getPartner()))
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.DAME)
                .withCheckRule(PartnerCondition(provider.getPartner()))
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.KING)
                .withCheckRule(PartnerCondition(provider.getPartner()))
        )
        // JACK is gated by two alternatives: the bot's own cards contain trump NINE, or
        // OtherPlayersRule built from the provider holds.
        rules.addRuleWithNextPriority(
            check(Card.CardName.JACK)
                .withCheckRule(
                    ContainsAllCardsCondition(
                        ownCards,
                        Card.Standard.create(trump, Card.CardName.NINE)
                    ).or(OtherPlayersRule.from(provider))
                )
        )
        // From here to the DAME rule, the NeededCardsRule list grows by one card each step, adding
        // the card gated just before it. NINE lists [JACK], ACE lists [JACK, NINE], TEN lists
        // [JACK, NINE, ACE], KING lists four cards and DAME lists five. Each of these rules also
        // accepts CardCountRule.ofSuit with trump and 3.
        rules.addRuleWithNextPriority(
            check(Card.CardName.NINE)
                .withCheckRule(
                    NeededCardsRule.forCards(provider, Card.Standard.create(trump, Card.CardName.JACK))
                        .or(CardCountRule.ofSuit(provider, trump, 3))
                        .or(OtherPlayersRule.from(provider))
                )
        )
        // A second JACK rule. It drops the own-hand NINE test and passes on the trump suit count
        // rule or OtherPlayersRule, so JACK can still be offered when the first JACK rule did not
        // apply.
        rules.addRuleWithNextPriority(
            check(Card.CardName.JACK)
                .withCheckRule(
                    CardCountRule.ofSuit(provider, trump, 3)
                        .or(OtherPlayersRule.from(provider))
                )
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.ACE)
                .withCheckRule(
                    NeededCardsRule.forCards(
                        provider,
                        Card.Standard.create(trump, Card.CardName.JACK),
                        Card.Standard.create(trump, Card.CardName.NINE)
                    )
                        .or(CardCountRule.ofSuit(provider, trump, 3))
                        .or(OtherPlayersRule.from(provider))
                )
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.TEN)
                .withCheckRule(
                    NeededCardsRule.forCards(
                        provider,
                        Card.Standard.create(trump, Card.CardName.JACK),
                        Card.Standard.create(trump, Card.CardName.NINE),
                        Card.Standard.create(trump, Card.CardName.ACE)
                    )
                        .or(CardCountRule.ofSuit(provider, trump, 3))
                        .or(OtherPlayersRule.from(provider))
                )
        )
        // KING and DAME drop the OtherPlayersRule alternative that NINE, ACE and TEN carry. They
        // pass only on their needed-card list or the trump suit count rule.
        rules.addRuleWithNextPriority(
            check(Card.CardName.KING)
                .withCheckRule(
                    NeededCardsRule.forCards(
                        provider,
                        Card.Standard.create(trump, Card.CardName.JACK),
                        Card.Standard.create(trump, Card.CardName.NINE),
                        Card.Standard.create(trump, Card.CardName.ACE),
                        Card.Standard.create(trump, Card.CardName.TEN)
                    )
                        .or(CardCountRule.ofSuit(provider, trump, 3))
                )
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.DAME)
                .withCheckRule(
                    NeededCardsRule.forCards(
                        provider,
                        Card.Standard.create(trump, Card.CardName.JACK),
                        Card.Standard.create(trump, Card.CardName.NINE),
                        Card.Standard.create(trump, Card.CardName.ACE),
                        Card.Standard.create(trump, Card.CardName.TEN),
                        Card.Standard.create(trump, Card.CardName.KING)
                    )
                        .or(CardCountRule.ofSuit(provider, trump, 3))
                )
        )
        // Rank-only checks begin here: forCardName passes a rank and no suit, avoidSuitCount and
        // withTrump adjust the check, and their effect is decided inside CardPlayCheck.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.ACE)
                .avoidSuitCount()
                .withTrump(provider.getTrumpSuit())
        )
        // TEN by rank is gated by OwnedOrReleasedRule over all eight trump ranks, or by
        // NeededCardsRule.forCardNames on ACE. The second alternative names a rank without a suit,
        // unlike the forCards calls above.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.TEN)
                .avoidSuitCount()
                .withTrump(provider.getTrumpSuit())
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        Card.Standard.create(trump, Card.CardName.ACE),
                        Card.Standard.create(trump, Card.CardName.KING),
                        Card.Standard.create(trump, Card.CardName.DAME),
                        Card.Standard.create(trump, Card.CardName.JACK),
                        Card.Standard.create(trump, Card.CardName.TEN),
                        Card.Standard.create(trump, Card.CardName.NINE),
                        Card.Standard.create(trump, Card.CardName.EIGHT),
                        Card.Standard.create(trump, Card.CardName.SEVEN)
                    )
                        .or(NeededCardsRule.forCardNames(provider, Card.CardName.ACE))
                )
        )
        // Six rank-only checks, SEVEN through KING, each with preferRealisedCount and withTrump.
        // ACE and TEN by rank are not in this run because they were handled just above.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.SEVEN)
                .preferRealisedCount()
                .withTrump(provider.getTrumpSuit())
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.EIGHT)
                .preferRealisedCount()
                .withTrump(provider.getTrumpSuit())
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.NINE)
                .preferRealisedCount()
                .withTrump(provider.getTrumpSuit())
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.JACK)
                .preferRealisedCount()
                .withTrump(provider.getTrumpSuit())
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.DAME)
                .preferRealisedCount()
                .withTrump(provider.getTrumpSuit())
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.KING)
                .preferRealisedCount()
                .withTrump(provider.getTrumpSuit())
        )
        // Trump JACK gated by CardCountRule.ofSuit with trump and 2. It is built with the factory
        // directly, but it yields the same card as check(JACK).
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.JACK))
                .withCheckRule(CardCountRule.ofSuit(provider, trump, 2))
        )
        // Plain trump checks begin here: SEVEN, EIGHT, DAME, KING and JACK have no gate at all.
        rules.addRuleWithNextPriority(
            check(Card.CardName.SEVEN)
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.EIGHT)
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.DAME)
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.KING)
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.JACK)
        )
        // NINE is still gated by NeededCardsRule on trump JACK. The ungated NINE added two rules
        // later ranks below both this rule and TEN.
        rules.addRuleWithNextPriority(
            check(Card.CardName.NINE)
                .withCheckRule(
                    NeededCardsRule.forCards(
                        provider,
                        Card.Standard.create(trump, Card.CardName.JACK)
                    )
                )
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.TEN)
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.NINE)
        )
        // TEN by rank with withTrump, then ungated trump ACE last. ACE is the final trump card
        // this list offers.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.TEN)
                .withTrump(provider.getTrumpSuit())
        )
        rules.addRuleWithNextPriority(
            check(Card.CardName.ACE)
        )

        return rules
    }

    fun baseOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // The trump sequence SEVEN, EIGHT, DAME, KING, TEN, ACE, NINE, JACK, with no conditions.
        // It is the sequence the roundOptions notes refer to, it is returned by six aliases, and
        // sevenRoundOptions appends all of it after its own rules.
        val rules = RuleList<List<Card>>(10, logger)
        // Despite the local name, this is the trump suit from getTrumpSuit, not getSuit.
        val suit = provider.getTrumpSuit()

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.SEVEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.EIGHT))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.DAME))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.KING))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.TEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.ACE))
        )
        // NINE and JACK close the sequence. In roundOptions, extendedOptions and deckOptions,
        // NoCardsOnTable lists for lower cards always end with these two.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.NINE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.JACK))
        )

        return rules
    }

    fun repeatBaseOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to baseOptions.
        return baseOptions(provider)
    }

    /**
     * Three tiers over the trump sequence SEVEN, EIGHT, DAME, KING, TEN, ACE, NINE, JACK. For each
     * card, every NoCardsOnTable and OwnedOrReleasedRule list names exactly the cards that follow
     * it in that sequence. If the sequence changes, every list in this method must change with it.
     * roundOptionsAlias and roundRankAltOptions return this list.
     */
    fun roundOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // The table cards are read once and handed to every NoCardsOnTable below. The lists are
        // built from the sequence in the notes above, so they are worked out from the card's place
        // in that sequence and are not checked at runtime.
        val rules = RuleList<List<Card>>(12, logger)
        val trump = provider.getTrumpSuit()
        val tableCards = provider.getCardsOnTable()

        // Local helper that builds a trump card of the given rank; every rule in this method is a
        // trump card.
        fun card(name: Card.CardName): Card = Card.Standard.create(trump, name)

        // First tier: each card passes if the NoCardsOnTable check over the cards after it holds,
        // or if CardCountRule.ofTotal with 1 holds. For example, trump TEN appears only in the
        // SEVEN, EIGHT, DAME and KING lists. A TEN on the table therefore affects those four rules
        // but not the TEN, ACE and NINE rules, whose lists start after it.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        // EIGHT's list is SEVEN's list without EIGHT. Every later rule in the tier drops its own
        // card the same way.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        // NINE's list is JACK alone. JACK has no rule in this tier because no card follows it in
        // the sequence.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        // Second tier: the same card lists feed OwnedOrReleasedRule, with an alternative in which
        // the NoCardsOnTable check over those cards is joined by and to a PartnerCardCondition.
        // Both parts of that alternative must hold. getPartnerCard is called anew for each rule.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.EIGHT),
                            card(Card.CardName.DAME),
                            card(Card.CardName.KING),
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        // EIGHT through NINE repeat the SEVEN pattern, each with the list that follows it in the
        // sequence. The OwnedOrReleasedRule list and the NoCardsOnTable list in each rule must
        // stay the same as each other.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.DAME),
                            card(Card.CardName.KING),
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.KING),
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        // NINE's second-tier gate names only JACK, both in OwnedOrReleasedRule and in the table
        // check.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.JACK)
                        ).and(
                            PartnerCardCondition(provider.getPartnerCard())
                        )
                    )
                )
        )

        // JACK is ungated and is the only rule in this method without a condition. It sits between
        // the second tier and the third.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.JACK))
        )

        // Third tier: the same NoCardsOnTable lists as the first tier, but with no CardCountRule
        // alternative and no partner condition.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        // The last rule. After it, the list holds no unconditional entry for any trump other than
        // JACK.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK)
                    )
                )
        )

        // The returned list holds 22 rules: seven in each gated tier plus the single JACK.
        return rules
    }

    fun extendedOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Follows roundOptions for the first, second and third tiers, with two changes. The second
        // tier's table alternative has no PartnerCardCondition, and a fourth tier of ungated
        // trumps is added after the third tier. extendedAlias returns this list.
        val rules = RuleList<List<Card>>(13, logger)
        val trump = provider.getTrumpSuit()
        // The table cards are read once and shared by every NoCardsOnTable in this method.
        val tableCards = provider.getCardsOnTable()

        fun card(name: Card.CardName): Card = Card.Standard.create(trump, name)

        // First tier, identical to roundOptions: each card's list is the cards after it in the
        // trump sequence, or CardCountRule.ofTotal with 1.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK)
                    ).or(CardCountRule.ofTotal(provider, 1))
                )
        )

        // Second tier: OwnedOrReleasedRule over the following cards, or NoCardsOnTable over the
        // same cards on its own. Unlike roundOptions, no partner-card test is joined to the table
        // check, so the two methods share the card lists but not this gate.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.EIGHT),
                            card(Card.CardName.DAME),
                            card(Card.CardName.KING),
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.DAME),
                            card(Card.CardName.KING),
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.KING),
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.TEN),
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.ACE),
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.NINE),
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        // NINE's second-tier gate names only JACK. Unlike roundOptions, no ungated JACK follows
        // the second tier here; JACK first appears in the fourth tier.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.JACK)
                    ).or(
                        NoCardsOnTable(
                            tableCards,
                            card(Card.CardName.JACK)
                        )
                    )
                )
        )

        // Third tier: bare NoCardsOnTable with the same lists as the first tier.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK)
                    )
                )
        )

        // Fourth tier: JACK, then all eight trumps in baseOptions order with no gates, so JACK
        // opens and closes this run.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.JACK))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.JACK))
        )

        // The returned list holds 30 rules: seven in each of the three gated tiers plus nine
        // ungated ones.
        return rules
    }

    fun fullDeckOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to roundRankOptions, as fullDeckAltOptions, deckAlias and deckOptionsAlias
        // also do.
        return roundRankOptions(provider)
    }

    /**
     * roundRankAlias and rankOptionsLead (through roundRankAlias) return this
     * list, not roundRankOptions. The NINE, ACE and TEN rules come first, then DAME and KING gated
     * by combinations, then the table tier, then JACK and SEVEN.
     */
    fun deckOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // The own cards and table cards are read once and shared by the alternatives below.
        val rules = RuleList<List<Card>>(16, logger)
        val trumpSuit = provider.getTrumpSuit()
        val ownCards = provider.getPlayerCards()
        val tableCards = provider.getCardsOnTable()

        fun card(name: Card.CardName): Card = Card.Standard.create(trumpSuit, name)

        // NINE passes on any of three alternatives: JACK is not on the table list, JACK is not
        // among the own cards, or UnnecessaryCardsRule on JACK holds. The next two rules keep this
        // pattern and add the card just checked: ACE lists JACK and NINE, TEN lists JACK, NINE and
        // ACE. All three alternatives in a rule use the same list.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    NoCardsOnTable(tableCards, card(Card.CardName.JACK))
                        .or(ContainsNoCardsCondition(ownCards, card(Card.CardName.JACK)))
                        .or(UnnecessaryCardsRule(provider, card(Card.CardName.JACK)))
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK),
                        card(Card.CardName.NINE)
                    )
                        .or(
                            ContainsNoCardsCondition(
                                ownCards,
                                card(Card.CardName.JACK),
                                card(Card.CardName.NINE)
                            )
                        )
                        .or(
                            UnnecessaryCardsRule(
                                provider,
                                card(Card.CardName.JACK),
                                card(Card.CardName.NINE)
                            )
                        )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK),
                        card(Card.CardName.NINE),
                        card(Card.CardName.ACE)
                    )
                        .or(
                            ContainsNoCardsCondition(
                                ownCards,
                                card(Card.CardName.JACK),
                                card(Card.CardName.NINE),
                                card(Card.CardName.ACE)
                            )
                        )
                        .or(
                            UnnecessaryCardsRule(
                                provider,
                                card(Card.CardName.JACK),
                                card(Card.CardName.NINE),
                                card(Card.CardName.ACE)
                            )
                        )
                )
        )

        // DAME and KING are each gated by a new CombinationChecker built from the player, the
        // game's rules through the imported getRules extension, and the combination provider.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    CombinationChecker(
                        provider.getPlayer(),
                        provider.getGame().getRules(),
                        provider.getCombinationProvider()
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    CombinationChecker(
                        provider.getPlayer(),
                        provider.getGame().getRules(),
                        provider.getCombinationProvider()
                    )
                )
        )

        // Table tier: the same NoCardsOnTable lists as the third tier in roundOptions, from SEVEN
        // down to NINE.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.JACK)
                    )
                )
        )

        // Only JACK and SEVEN are offered without a gate. EIGHT, DAME, KING, TEN, ACE and NINE
        // appear in this method only under the gates above, unlike roundRankOptions, which ends
        // with all eight trumps ungated.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.JACK))
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
        )

        return rules
    }

    fun roundRankOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Shares its first five rules with deckOptions: NINE, ACE and TEN gated on JACK, NINE and
        // ACE, then DAME and KING gated by combinations. It then lists all eight trumps ungated in
        // baseOptions order. The cards are written out in full instead of through a local helper.
        val ruleResolver = RuleList<List<Card>>(14, logger)
        // Own cards and table cards are read once; only the first three rules use them.
        val ownCards = provider.getPlayerCards()
        val trumpSuit = provider.getTrumpSuit()
        val tableCards = provider.getCardsOnTable()

        // NINE passes if JACK is not on the table, JACK is not in the bot's own cards, or
        // UnnecessaryCardsRule on JACK holds.
        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(
                provider,
                Card.Standard.create(trumpSuit, Card.CardName.NINE)
            ).withCheckRule(
                NoCardsOnTable(tableCards, Card.Standard.create(trumpSuit, Card.CardName.JACK))
                    .or(ContainsNoCardsCondition(ownCards, Card.Standard.create(trumpSuit, Card.CardName.JACK)))
                    .or(
                        UnnecessaryCardsRule(
                            provider,
                            Card.Standard.create(trumpSuit, Card.CardName.JACK)
                        )
                    )
            )
        )

        // ACE uses the list JACK, NINE in all three alternatives, and the TEN rule that follows
        // adds ACE.
        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(
                provider,
                Card.Standard.create(trumpSuit, Card.CardName.ACE)
            ).withCheckRule(
                NoCardsOnTable(
                    tableCards,
                    Card.Standard.create(trumpSuit, Card.CardName.JACK),
                    Card.Standard.create(trumpSuit, Card.CardName.NINE)
                )
                    .or(
                        ContainsNoCardsCondition(
                            ownCards,
                            Card.Standard.create(trumpSuit, Card.CardName.JACK),
                            Card.Standard.create(trumpSuit, Card.CardName.NINE)
                        )
                    )
                    .or(
                        UnnecessaryCardsRule(
                            provider,
                            Card.Standard.create(trumpSuit, Card.CardName.JACK),
                            Card.Standard.create(trumpSuit, Card.CardName.NINE)
                        )
                    )
            )
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(
                provider,
                Card.Standard.create(trumpSuit, Card.CardName.TEN)
            ).withCheckRule(
                NoCardsOnTable(
                    tableCards,
                    Card.Standard.create(trumpSuit, Card.CardName.JACK),
                    Card.Standard.create(trumpSuit, Card.CardName.NINE),
                    Card.Standard.create(trumpSuit, Card.CardName.ACE)
                )
                    .or(
                        ContainsNoCardsCondition(
                            ownCards,
                            Card.Standard.create(trumpSuit, Card.CardName.JACK),
                            Card.Standard.create(trumpSuit, Card.CardName.NINE),
                            Card.Standard.create(trumpSuit, Card.CardName.ACE)
                        )
                    )
                    .or(
                        UnnecessaryCardsRule(
                            provider,
                            Card.Standard.create(trumpSuit, Card.CardName.JACK),
                            Card.Standard.create(trumpSuit, Card.CardName.NINE),
                            Card.Standard.create(trumpSuit, Card.CardName.ACE)
                        )
                    )
            )
        )

        // Each combination-gated rule gets its own CombinationChecker instance, built from the
        // same three provider values.
        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(
                provider,
                Card.Standard.create(trumpSuit, Card.CardName.DAME)
            ).withCheckRule(
                CombinationChecker(
                    provider.getPlayer(),
                    provider.getGame().getRules(),
                    provider.getCombinationProvider()
                )
            )
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.KING))
                .withCheckRule(
                    CombinationChecker(
                        provider.getPlayer(),
                        provider.getGame().getRules(),
                        provider.getCombinationProvider()
                    )
                )
        )

        // Ungated tail: SEVEN, EIGHT, DAME, KING, TEN, ACE, NINE, JACK. This repeats DAME, KING,
        // TEN, ACE and NINE without the gates they carry above.
        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.SEVEN))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.EIGHT))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.DAME))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.KING))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.TEN))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.ACE))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.NINE))
        )

        ruleResolver.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trumpSuit, Card.CardName.JACK))
        )

        return ruleResolver
    }

    fun roundRankAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Despite its name, returns deckOptions, not roundRankOptions. rankOptionsLead reaches the
        // same list through this method.
        return deckOptions(provider)
    }

    fun baseOptionsB(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to baseOptions.
        return baseOptions(provider)
    }

    fun fullDeckAltOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to roundRankOptions.
        return roundRankOptions(provider)
    }

    fun twoCardOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Works on the suit from getSuit. ACE comes first, TEN is gated, then KING down to SEVEN
        // follow ungated, and TEN is repeated last with no gate.
        val rules = RuleList<List<Card>>(2, logger)
        val suit = provider.getSuit()

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.ACE))
        )
        // TEN here needs both conditions, because they are joined by and: ACE of this suit must be
        // in the table cards, fetched inline, and NeededCardsRule on that ACE must hold.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.TEN))
                .withCheckRule(
                    AllCardsOnTable(
                        provider.getCardsOnTable(),
                        Card.Standard.create(suit, Card.CardName.ACE)
                    ).and(
                        NeededCardsRule.forCards(
                            provider,
                            Card.Standard.create(suit, Card.CardName.ACE)
                        )
                    )
                )
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.KING))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.DAME))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.JACK))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.NINE))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.EIGHT))
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.SEVEN))
        )
        // The ungated TEN ranks below SEVEN. TEN therefore ranks second only while both gates
        // above pass, and otherwise it ranks last.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(suit, Card.CardName.TEN))
        )

        return rules
    }

    fun baseOptionsC(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to baseOptions.
        return baseOptions(provider)
    }

    fun wonOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Eight rank-only checks with no suit, no modifiers and no conditions: TEN, KING, DAME,
        // JACK, NINE, EIGHT, SEVEN, ACE. dealtOptions returns this list.
        val rules = RuleList<List<Card>>(21, logger)

        // This rank order matches rankedDeckOptions, which adds preferSuitCount to each check.
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.TEN))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.KING))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.DAME))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.JACK))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.NINE))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.EIGHT))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.SEVEN))
        rules.addRuleWithNextPriority(CardPlayCheck.factory.forCardName(provider, Card.CardName.ACE))

        return rules
    }

    fun summedDeckOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Rank-only checks, each with avoidSuitCount, in the order SEVEN, EIGHT, NINE, JACK, DAME,
        // KING, TEN, ACE. This is the same rank order as sevenHandOptions, but without a fixed
        // suit.
        val rules = RuleList<List<Card>>(22, logger)

        // avoidSuitCount is the only modifier here; how it filters or weighs candidates is decided
        // inside CardPlayCheck.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.SEVEN).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.EIGHT).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.NINE).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.JACK).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.DAME).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.KING).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.TEN).avoidSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.ACE).avoidSuitCount()
        )

        return rules
    }

    fun rankedDeckOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Rank-only checks, each with preferSuitCount, in wonOptions order: TEN first, ACE last.
        // rankedOptions returns this list.
        val rules = RuleList<List<Card>>(23, logger)

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.TEN).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.KING).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.DAME).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.JACK).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.NINE).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.EIGHT).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.SEVEN).preferSuitCount()
        )
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCardName(provider, Card.CardName.ACE).preferSuitCount()
        )

        return rules
    }

    fun summedDeckAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to summedDeckOptions.
        return summedDeckOptions(provider)
    }

    fun sevenRoundOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Builds eight trump rules of its own, then takes every baseOptions rule into the same
        // list through addAll. Every trump rank thus gets an ungated entry after the gated ones.
        val rules = RuleList<List<Card>>(25, logger)
        val trump = provider.getTrumpSuit()
        // The table cards are read once for the table tier below.
        val tableCards = provider.getCardsOnTable()

        fun card(name: Card.CardName): Card = Card.Standard.create(trump, name)

        // TEN, ACE and NINE are gated only by OwnedOrReleasedRule over the trumps that follow them
        // in the sequence. There is no table alternative, unlike the second tier of roundOptions.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.ACE))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        // NINE's gate names JACK alone, the only card after it in the sequence.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.NINE))
                .withCheckRule(
                    OwnedOrReleasedRule.of(
                        provider,
                        card(Card.CardName.JACK)
                    )
                )
        )

        // Table tier from SEVEN down to TEN, using the same lists as roundOptions. ACE and NINE
        // have no table rule here; they rely on the gates above and on the appended baseOptions
        // entries.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.SEVEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.EIGHT),
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.EIGHT))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.DAME),
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.DAME))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.KING),
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.KING))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.TEN),
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, card(Card.CardName.TEN))
                .withCheckRule(
                    NoCardsOnTable(
                        tableCards,
                        card(Card.CardName.ACE),
                        card(Card.CardName.NINE),
                        card(Card.CardName.JACK)
                    )
                )
        )

        // Falls back to the base ordering for anything not matched above
        rules.addAll(baseOptions(provider))

        // The returned list is the eight rules above followed by the eight ungated baseOptions
        // rules, which start again with SEVEN.
        return rules
    }

    fun sevenRoundAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to sevenRoundOptions.
        return sevenRoundOptions(provider)
    }

    fun roundOptionsAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to roundOptions, as its notes state.
        return roundOptions(provider)
    }

    fun extendedAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to extendedOptions.
        return extendedOptions(provider)
    }

    fun deckAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Despite its name, returns roundRankOptions, not deckOptions.
        return roundRankOptions(provider)
    }

    fun trumpOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        // Works on the suit from getSuit; the local named trump holds that value. Ungated ACE
        // comes first, then TEN gated by NeededCardsRule on ACE, then SEVEN, EIGHT, NINE, JACK,
        // DAME, KING, and finally TEN with no gate.
        val rules = RuleList<List<Card>>(3, logger)
        val trump = provider.getSuit()

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.ACE))
        )

        // Unlike twoCardOptions, TEN here needs only the needed-card test on ACE; it does not
        // require ACE to be among the table cards.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.TEN))
                .withCheckRule(
                    NeededCardsRule.forCards(
                        provider,
                        Card.Standard.create(trump, Card.CardName.ACE)
                    )
                )
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.SEVEN))
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.EIGHT))
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.NINE))
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.JACK))
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.DAME))
        )

        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.KING))
        )

        // The ungated TEN ranks last, below KING, so TEN ranks second only when the gate above
        // passes.
        rules.addRuleWithNextPriority(
            CardPlayCheck.factory.forCard(provider, Card.Standard.create(trump, Card.CardName.TEN))
        )

        return rules
    }

    fun deckOptionsAlias(provider: BotPlayerContext): RuleList<List<Card>> {
        // Delegates to roundRankOptions.
        return roundRankOptions(provider)
    }

    /**
     * The last step after a trump lead when a higher trump must be put: only trumps that beat the
     * table, as in the middle of the trick (deckOptions would also offer its trump SEVEN).
     */
    fun roundRankAltOptions(provider: BotPlayerContext): RuleList<List<Card>> {
        return roundOptions(provider)
    }

    fun rankOptionsLead(provider: BotPlayerContext): RuleList<List<Card>> {
        // Reaches deckOptions in two steps, through roundRankAlias, so redirecting roundRankAlias
        // also changes what this returns.
        return roundRankAlias(provider)
    }
}
