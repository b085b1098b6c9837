/*
 * Declares loading with a context, executor and callback, plus a callback-based refresh.
 */
package app.loader

import android.content.Context
import java.util.concurrent.Executor
import loading.LoadResult
import pool.Callback

interface Loader {

    fun load(context: Context, executor: Executor, callback: Callback<LoadResult>)


    fun refresh(callback: Callback<LoadResult>)
}
