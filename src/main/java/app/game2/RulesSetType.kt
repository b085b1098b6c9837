package app.game2

import kotlinx.serialization.Serializable

/** Preset rule sets; [custom] stands for rules set by hand (and for any unknown key). */
@Suppress("EnumEntryName")
@Serializable
enum class RulesSetType {
    belot,
    klabor,
    debertzCommon,
    debertzKharkiv,
    debertzSaltivka,
    custom;

    /** Only custom rules are not known from the preset's name alone, so they travel in full. */
    val isTrickyRules: Boolean
        get() = this == custom
}
