/*
 * Identifies a user by an id, along with a name.
 */
package app.carddeck

data class UserInfoData(
    val id: String,
    val name: String
)
