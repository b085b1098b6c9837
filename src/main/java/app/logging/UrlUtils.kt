/*
 * Reads query values from URL strings. For "host?gameId=42&x=1", getQueryParameter("gameId") gives
 * "42" and parseGameUrl gives ("host", "42"). Without a "?", both give a null id.
 */
package app.logging

fun String.getQueryParameter(queryName: String): String? {
    return split("?")
        .takeIf { it.size > 1 }
        ?.let { it[1].split("&") }
        ?.filter { it.startsWith("$queryName=") }
        ?.map { it.replace("$queryName=", "") }
        ?.firstOrNull()
}

fun String.parseGameUrl(): Pair<String, String?> {

    val info = split("?")
    return if (info.size > 1) {

        val url = info[0]
        val id = getQueryParameter("gameId")

        url to id
    } else {

        this to null
    }
}
