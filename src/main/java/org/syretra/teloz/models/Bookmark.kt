package org.syretra.teloz.models

import unnamed.RangeSelection

/**
 * A bookmark on one verse: its location, the verse text shown in the list and its colour (0 for
 * none).
 */
data class Bookmark(
    @JvmField var range: RangeSelection,
    @JvmField val text: String,
    @JvmField val color: Int
)
