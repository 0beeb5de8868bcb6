package unnamed

/**
 * The entries an export has written so far; each entry gets the next number in its name.
 */
class ZipState {
    var count = 0
}
