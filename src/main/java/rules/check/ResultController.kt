/*
 * Mutable result slot of type R that is handed to each Rule.check call.
 */
package rules.check

interface ResultController<R> {
    var result: R
}
