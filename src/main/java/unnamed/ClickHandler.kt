package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.syretra.app.teloz.R

class ClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
            // A target whose type does not match its kind makes the cast throw ClassCastException.
            when (kind) {
                0 -> {
                    val dialog = target as VerseDetailsDialogFragment
                    dialog.showFootnotes(false)
                }
                1 -> {
                    val fragment = target as SearchFragment
                    fragment.menuIcon?.expandActionView()
                }
                2 -> {
                    val textView = target as BibleTextView2
                    val translationInformation = textView.textData.target
                    // The dialog opens only when translation data and a click listener both exist;
                    // that listener must be a TranslationInfoDialogLauncher, whose fragment's
                    // child manager shows it.
                    if (translationInformation != null && textView.translationInfoClickListener != null) {
                        (textView.translationInfoClickListener!! as TranslationInfoDialogLauncher).apply {
                            val bundle = Bundle()
                            val name: CharSequence = translationInformation.name
                            bundle.putCharSequence("title", name)
                            val copyright = translationInformation.copyright
                            bundle.putCharSequence("message", copyright)
                            bundle.putBundle("positiveButtonClickArguments", null)
                            bundle.putInt("positiveButton", R.string.dialog_confirm)
                            bundle.putBoolean("cancelable", true)
                            val dialog =
                                MessageDialogFragment()
                            dialog.arguments = bundle
                            dialog.show(
                                fragment.childFragmentManager,
                                "dialog-translation-information"
                            )
                        }
                    }
                }
                3 -> {
                    val adapter = target as MultiItemAdapter
                    // The row's position comes from its RecyclerView layout params; -1 means no
                    // position, so the listener is skipped rather than calling getItem with it.
                    val position = (v.layoutParams as RecyclerView.LayoutParams).absoluteAdapterPosition
                    adapter.itemClickListener?.run {
                        if (position != -1) invoke(position, adapter.getItem(position))
                    }
                }
                else -> {
                    val picker = target as ScripturePickerDialog
                    when (picker.stage) {
                        // Stage 3 steps back to stage 2. Any other stage closes the picker.
                        3 -> picker.setStage(2,null)
                        else -> picker.dismiss()
                    }
                }
            }
        }

}
