package unnamed

/**
 * A message dialog asking to confirm a choice; its buttons report to the listener like
 * MessageDialogFragment's.
 */
class ConfirmDialogFragment : MessageDialogFragment()
