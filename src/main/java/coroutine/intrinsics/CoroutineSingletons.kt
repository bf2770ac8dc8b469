/*
 * Declares three singleton marker values for coroutine intrinsics.
 */
package coroutine.intrinsics

public enum class CoroutineSingletons { COROUTINE_SUSPENDED,
    UNDECIDED, RESUMED }
