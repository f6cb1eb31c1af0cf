package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * SupervisorJob keeps one failed child from cancelling the others, and nothing here cancels the
 * scope.
 */
private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * The scope of work that lives as long as the app process, on the main thread.
 */
fun applicationScope(): CoroutineScope = scope
