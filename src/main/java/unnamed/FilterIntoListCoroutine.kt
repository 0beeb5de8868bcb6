package unnamed

class FilterIntoListCoroutine(
    private val source: List<FlowOwner>,
    private val target: MutableList<CollectOwnerLambda>
) {
    // Returns the last collected value, or the initial value when no owner matched.
    suspend fun run(initial: Any?): Any? {
        var result = initial
        for (flowOwner in source) {
            if (flowOwner.matches()) {
                val lambda = CollectOwnerLambda(flowOwner)
                // Every matching owner adds a lambda to target, although only the last collected
                // value is returned.
                target.add(lambda)
                result = flowOwner.collect()
            }
        }
        return result
    }
}
