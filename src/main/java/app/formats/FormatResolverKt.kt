package app.formats

import format.Format

/**
 * Returns a new list each call, in provider order; providers that resolve to null are skipped,
 * leaving it empty if none match.
 */
fun findFormats(format: Format): List<ResolvedFormat> = ArrayList<ResolvedFormat>()

    .apply {
        providers.mapNotNull { (it resolve format) }
            .also(::addAll)
    }
