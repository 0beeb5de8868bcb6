package unnamed

/**
 * One second of CountdownDialogFragment's countdown: the positive button shows the seconds left
 * after its text, and once they run out it shows its own text again and is enabled. [kind] is the
 * number of this branch among the runnables R8 had merged (22); this class has no other.
 */
class TickRunnable(private val fragment: CountdownDialogFragment, val kind: Int) : Runnable {

    override fun run() {
        fragment.apply {
            if (secondsLeft > 0) {
                positiveButton.text = "$positiveButtonText ($secondsLeft)"
                secondsLeft--
                handler.postDelayed(this@TickRunnable, 1000)
            } else {
                positiveButton.text = positiveButtonText
                positiveButton.isEnabled = true
            }
        }
    }
}
