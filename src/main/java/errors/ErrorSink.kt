package errors

// Takes the failed result of a Pigeon call, as its generated callback would.
object ErrorSink {
    /**
     * Wraps error in a failed Result and never throws it.
     */
    fun report(error: Throwable): Any = Result.failure<Unit>(error)
}
