// Stand-in for the result type of the outside loader that app/loader/Loader copies (its library is not known and not
// served). Its callers only pass it through a callback and read no member, so it has none.
package loading

interface LoadResult
