/*
 * Wraps a list of Combination values as one immutable view model.
 */
package viewmodel

import app.model.Combination

data class CombinationsViewModel(val combinations: List<Combination>)
