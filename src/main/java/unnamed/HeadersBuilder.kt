/*
 * Stores headers as one flat list of alternating names and trimmed values, checking them through
 * Headers before adding, and gives that list to Headers as an array on build.
 */
package unnamed

import java.util.ArrayList

class HeadersBuilder {
    val values = ArrayList<String>(20)
    fun add(name: String, value: String): HeadersBuilder {
        Headers.checkName(name)
        Headers.checkValue(value, name)
        this.addUnchecked(name, value)
        return this
    }

    fun addUnchecked(name: String, value: String): HeadersBuilder {
        this.values.add(name)
        this.values.add(value.trim())
        return this
    }

    fun build(): Headers {
        return Headers(this.values.toTypedArray())
    }

    fun removeAll(name: String): HeadersBuilder {
        var i = 0
        while (i < this.values.size) {
            // Names are compared ignoring case, and only even indexes, which hold names, are
            // tested.
            if (name.equals(this.values[i], true)) {
                this.values.removeAt(i)
                this.values.removeAt(i)
                // Stepping back two cancels the increment below, so the pair that shifted into
                // slot i is also checked; removing "a" from [a,1,a,2] removes index 0 twice and
                // then examines the new index 0.
                i -= 2
            }

            i += 2
        }

        return this
    }

    operator fun set(name: String, value: String): HeadersBuilder {
        Headers.checkName(name)
        Headers.checkValue(value, name)
        // Set replaces every existing value for the name.
        this.removeAll(name)
        this.addUnchecked(name, value)
        return this
    }
}
