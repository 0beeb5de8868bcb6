package unnamed

import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import org.syretra.library.utilities.widget.ViewAnimatorCompat
import org.syretra.teloz.scripturepicker.ChapterPickerView

/**
 * The views of dialog_bibleselect.
 */
class PickerBinding(
    val root: LinearLayout,
    val chapterPicker: ChapterPickerView,
    val listview: ListView,
    val pickerStage2: ViewAnimatorCompat,
    val stageAnimator: ViewAnimatorCompat,
    val tabs: TabLayout,
    val title: TextView,
    val toolbar: MaterialToolbar,
    val viewswitcher: ViewAnimatorCompat
)
