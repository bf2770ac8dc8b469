/*
 * Exposes the COROUTINE_SUSPENDED marker as a top-level property.
 */
package coroutine.intrinsics

val COROUTINE_SUSPENDED: Any get() = CoroutineSingletons.COROUTINE_SUSPENDED
