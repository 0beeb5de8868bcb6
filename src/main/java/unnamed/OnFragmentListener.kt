package unnamed

/**
 * The host that ServerUrlDialogFragment hands the entered base URL to.
 */
interface OnFragmentListener
