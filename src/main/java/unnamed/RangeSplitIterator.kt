/*
 * Iterates the index ranges between the separator matches that input.finder reports, much like a
 * string split. hasNext computes one item ahead, and next hands that item out and clears the
 * state.
 */
package unnamed

class RangeSplitIterator(val input: RangeSearchInput) : Iterator<IntRange> {
    var nextState = -1 // -1 for unknown, 0 for done, 1 for continue
    var nextItem: IntRange? = null
    var currentStartIndex: Int = input.startIndex.coerceIn(0..(input.input.length))
    var nextSearchIndex = currentStartIndex
    var counter = 0

    private fun computeNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
        } else {
            // With a positive limit, the remainder becomes the last range once limit items are
            // reached, so limit 2 on "a,b,c" gives 0..0 and then 2..4.
            if (input.limit > 0 && ++counter >= input.limit || nextSearchIndex > input.input.length) {
                nextItem = currentStartIndex..input.input.lastIndex
                nextSearchIndex = -1
            } else {
                val idx = input.finder(input.input, nextSearchIndex)
                if(idx == null) {
                    nextItem = currentStartIndex..input.input.lastIndex
                    nextSearchIndex = -1
                } else {
                    // For "a,b" with a comma finder, the first range is 0..0 and the next search
                    // starts at 2; the null match that follows yields 2..2.
                    val (index, matchLength) = idx
                    nextItem = currentStartIndex until index
                    currentStartIndex = index + matchLength
                    // reading empty match will cause infinite loop, skip 1 char
                    nextSearchIndex = currentStartIndex + if (matchLength == 0) 1 else 0
                }
            }
            nextState = 1
        }
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            computeNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            computeNext()
        if (nextState == 0)
            throw NoSuchElementException()
        val answer = nextItem as IntRange
        nextItem = null
        nextState = -1
        return answer
    }
}
