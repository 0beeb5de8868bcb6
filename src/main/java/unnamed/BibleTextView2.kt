/*
 * Shows rendered Bible text inside a ViewSwitcher that flips between a loading panel and a
 * scrolling TextView. Text arrives as a BatchQueue, is turned into a Spannable by the current
 * TextRenderer, and verse selection lives in the isSelected flag of the SelectionSpan objects
 * inside that text, so reading, saving and restoring selection all go through those spans. Style
 * changes, renderer swaps and marker-width changes each re-run setBibleText on the stored
 * textData. Vertical scrolling shows or hides the browse buttons after 16dp of movement in one
 * direction. Reading position is kept as a character offset and restored with a delayed scroll
 * task.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.util.Log
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import kotlin.math.abs
import org.syretra.app.teloz.R
import org.syretra.teloz.read.BrowseButtonsView

abstract class BibleTextView2(context: Context, attrs: AttributeSet) : ViewSwitcher(context, attrs), NestedScrollView.OnScrollChangeListener {
	@JvmField var viewBindings: ViewBindings
	public val scrollView get() = viewBindings.scrollView as NestedScrollView
	/**
	 * Maps the current scrollY to the text line at that height and returns that line's first
	 * character index; returns 0 while the TextView has no layout yet, for example before its
	 * first measure pass.
	 */
	private val firstVisibleCharacterOffset: Int
		get() {
			val layout = (viewBindings.text as TextView).layout
			if (layout == null) {
				Log.w(BibleTextLog.TAG, "Failed to obtain first visible character offset because text layout is null.")
				return 0
			}
			return layout.getLineStart(layout.getLineForVertical((viewBindings.scrollView as NestedScrollView).scrollY))
		}

	/**
	 * Keys selected verses by each span's selection end, so several spans of one verse collapse to
	 * a single key; applySelection reads the same key back.
	 */
	private val selection: SparseBooleanArray
		get() {
			val selectedVerses = SparseBooleanArray()
			val text = (viewBindings.text as TextView).text as Spannable
			val length = text.length
			for (selectionSpan in text.getSpans(0, length, SelectionSpan::class.java)) {
				if (selectionSpan.isSelected) {
					selectedVerses.append(selectionSpan.result.selection.end, true)
				}
			}
			return selectedVerses
		}

	lateinit var textStyle: TextStyle
	lateinit var textRenderer: TextRenderer
	/**
	 * Raised around programmatic scrolls so onScrollChange does not count them as user movement.
	 */
	@JvmField var ignoreScroll = false
	/**
	 * Signed distance scrolled in the current direction: positive while scrolling down, negative
	 * while scrolling up, restarted whenever the direction flips.
	 */
	var scrollAccumulator = 0
	/**
	 * Makes the buttons toggle once per run in one direction instead of on every scroll event past
	 * the threshold.
	 */
	var scrollThresholdReached = false
	/**
	 * Threshold in pixels; on a density of 2.0 this is 32px.
	 */
	val sixteenDp = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP,
		16f,
		resources.displayMetrics
	)
	val layoutListener = LayoutListener(this)
	var scrollListener: ScrollListener? = null
	var onBibleVerseClickListener: VerseClickListener? = null
	var onTextChangeListener: TextChangeListener? = null
	var translationInfoClickListener: TranslationInfoClickListener? = null
	var currentLocation: BibleLocationVerseRange? = null
	var textData = BatchQueue()
	/**
	 * Kept so a newer scrollToOffset or a re-render can cancel a scroll that has not run yet.
	 */
	var pendingScrollRunnable: ScrollToOffsetTask? = null
	var translationInfoButtonEnabled = false
		set(enabled) {
			field = enabled
			updateTranslationButton()
		}

	private fun setSelection(selection: SparseBooleanArray) {
		val text = (viewBindings.text as TextView).text as Spannable
		applySelection(text, selection)
		(viewBindings.text as TextView).invalidate()
	}

	/**
	 * Example at density 2.0 (threshold 32px): accumulator is 10 and the user scrolls up 5, so it
	 * restarts at -5 and the flag clears; a further 30px up gives -35, so the buttons are hidden
	 * once. Scrolling down the same way shows them.
	 */
	override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
		if (ignoreScroll) return

		// At the origin the run is restarted, but the diff below is still processed, so scrolling
		// back to 0 can count toward the upward threshold.
		if (scrollY == 0 && scrollX == 0) {
			scrollAccumulator = 0
			scrollThresholdReached = false
		}
		val diff = scrollY - oldScrollY
		if (diff > 0) {
			if (scrollAccumulator < 0) {
				scrollThresholdReached = false
				scrollAccumulator = diff
			} else {
				scrollAccumulator += diff
			}
			if (abs(scrollAccumulator) >= sixteenDp && !scrollThresholdReached) {
				scrollThresholdReached = true
				// The listener must be a ReaderScrollListener, otherwise this cast throws.
				scrollListener?.let {
					BrowseButtonsView.setButtonsShown((it as ReaderScrollListener).owner.browseButtonsView, true)
				}
			}
		} else if (diff < 0) {
			if (scrollAccumulator > 0) {
				scrollThresholdReached = false
				scrollAccumulator = diff
			} else {
				scrollAccumulator += diff
			}
			if (abs(scrollAccumulator) >= sixteenDp && !scrollThresholdReached) {
				scrollThresholdReached = true
				scrollListener?.let {
					BrowseButtonsView.setButtonsShown((it as ReaderScrollListener).owner.browseButtonsView, false)
				}
			}
		}
		// Once the content cannot scroll further down, the buttons are shown regardless of the
		// accumulator.
		if (!v.canScrollVertically(1)) {
			scrollListener?.let {
				BrowseButtonsView.setButtonsShown((it as ReaderScrollListener).owner.browseButtonsView, true)
			}
		}
	}

	fun deselectAll() {
		val text = (viewBindings.text as TextView).text as Spannable
		for (span in text.getSpans(0, text.length, SelectionSpan::class.java)) {
			span.isSelected = false
		}
		(viewBindings.text as TextView).invalidate()
	}

	/**
	 * Walks the text in span-transition steps and collects the spans of each step, so a span that
	 * crosses several transitions is collected more than once; the lastFound check drops an entry
	 * only when its selection equals that of the previously added one.
	 */
	fun getSelectedVerses(): List<SearchResult?> {
		val selectedResults: MutableList<SearchResult?> = ArrayList()
		val text = (viewBindings.text as TextView).text as Spannable
		val textLength = text.length
		val offset = text.length
		val selectionSpans: MutableList<SelectionSpan> = ArrayList()
		var currentOffset = 0
		while (currentOffset < offset) {
			val nextTransition =
				text.nextSpanTransition(currentOffset, textLength, SelectionSpan::class.java)
			val spans = text.getSpans(currentOffset, nextTransition, SelectionSpan::class.java)
			selectionSpans.addAll(spans.asList())
			currentOffset = nextTransition
		}
		var lastFound: SearchResult? = null
		for (span in selectionSpans.toTypedArray()) {
			if (span.isSelected) {
				if (lastFound == null || lastFound.selection != span.result.selection) {
					lastFound = span.result
					selectedResults.add(lastFound)
				}
			}
		}
		return selectedResults
	}

	fun updateTranslationButton() {
		val translation = textData.target
		if (translation?.copyright != null && translationInfoButtonEnabled) {
			(viewBindings.copyrightButton as Button).visibility = View.VISIBLE
		} else (viewBindings.copyrightButton as Button).visibility = View.GONE
	}

	/**
	 * Finds the first span whose selection end equals verseIndex and scrolls to its start after
	 * 200ms, then posts a second task after 250ms; with no matching span nothing happens.
	 */
	fun scrollToVerse(verseIndex: Int) {
		val text = (viewBindings.text as TextView).text as SpannableString
		var targetSpan: SelectionSpan? = null
		for (span in text.getSpans(0, text.length, SelectionSpan::class.java)) {
			if (span.result.selection.end == verseIndex) {
				targetSpan = span
				break
			}
		}
		if (targetSpan != null) {
			scrollToOffset(text.getSpanStart(targetSpan))
			(viewBindings.scrollView as NestedScrollView).postDelayed(
				DelayedScrollTask(targetSpan, this, 6),
				250L
			)
		}
	}

	/**
	 * Offset 0 is ignored because it is already the top. Any earlier pending task is cancelled, so
	 * only the latest requested offset is applied.
	 */
	fun scrollToOffset(offset: Int) {
		if (offset == 0) return
		pendingScrollRunnable?.let { (viewBindings.scrollView as NestedScrollView).removeCallbacks(it) }
		val task = ScrollToOffsetTask(this, offset)
		pendingScrollRunnable = task
		(viewBindings.scrollView as NestedScrollView).postDelayed(task, 200L)
	}

	/**
	 * ignoreScroll wraps the jump to the top so that jump is not counted as user scrolling by
	 * onScrollChange.
	 */
	fun setTextDataAndResetScroll(data: BatchQueue) {
		setBibleText(data)
		ignoreScroll = true
		(viewBindings.scrollView as NestedScrollView).scrollTo(0, 0)
		ignoreScroll = false
	}

	/**
	 * Returns the selection of the first span found between the first visible character and the
	 * end of the text, or null when there is none.
	 */
	val firstVisibleLocation: RangeSelection?
		get() {
			val text = (viewBindings.text as TextView).text as Spannable
			val spans = text.getSpans(
				firstVisibleCharacterOffset, text.length,
				SelectionSpan::class.java
			)
			val first = spans.firstOrNull()
			return if (first != null) first.result.selection else null
		}

	init {
		LayoutInflater.from(context).inflate(R.layout.view_bibletext, this)

		// Each required child is looked up after inflation; a missing one throws with its resource
		// name.
		val copyrightButton: Button =
			ViewLookup.findChildViewById(this, R.id.copyright_button) as Button?
				?: resourceNotFound(R.id.copyright_button)
		val loading: FrameLayout =
			ViewLookup.findChildViewById(this, R.id.loading) as FrameLayout?
				?: resourceNotFound(R.id.loading)
		val scrollViewContent: LinearLayout =
			ViewLookup.findChildViewById(this, R.id.scrollViewContent) as LinearLayout?
				?: resourceNotFound(R.id.scrollViewContent)
		val scrollView: NestedScrollView =
			ViewLookup.findChildViewById(this, R.id.scrollview) as NestedScrollView?
				?: resourceNotFound(R.id.scrollview)
		val text: TextView =
			ViewLookup.findChildViewById(this, R.id.text) as TextView?
				?: resourceNotFound(R.id.text)

		viewBindings = ViewBindings(
			this,
			copyrightButton,
			loading,
			scrollViewContent,
			scrollView,
			text,
			3
		)

		scrollView.setOnScrollChangeListener(this)
		scrollView.isNestedScrollingEnabled = true
		copyrightButton.visibility = INVISIBLE
		text.isSaveEnabled = false
		text.highlightColor = Color.TRANSPARENT
		// One MovementHelper is created lazily and shared by every instance.
		if (MovementHelper.instance == null) {
			MovementHelper.instance = MovementHelper()
		}
		text.movementMethod = MovementHelper.instance
		copyrightButton.setOnClickListener(ClickHandler(this, 2))
		val verseColorLight = ContextCompat.getColor(context, R.color.verseColorLight)
		ContextCompat.getColor(context, R.color.verseColorDark)
		val textColorLight = ContextCompat.getColor(context, R.color.primary_text_default_light)
		ContextCompat.getColor(context, R.color.primary_text_default_dark)
		val backgroundColorLight = ContextCompat.getColor(context, R.color.windowBackground)
		ContextCompat.getColor(context, R.color.windowBackgroundDark)
		val selectedTextLight = ContextCompat.getColor(context, R.color.secondary_text_default_light)
		ContextCompat.getColor(context, R.color.secondary_text_default_dark)
		val fallbackTypeface = TypefaceLoader.loadTypeface(context, "sans-serif-light")
		val defaultStyle = TextStyle(
			textColorLight,
			selectedTextLight,
			textColorLight,
			verseColorLight,
			selectedTextLight,
			backgroundColorLight,
			Color.LTGRAY,
			16,
			fallbackTypeface,
			"sans-serif-light",
			1.2f
		)
		textStyle = defaultStyle
		// setBibleText renders only while the renderer has a listener, so attaching layoutListener
		// here is what enables rendering.
		textRenderer = PlainTextRenderer(text, null, defaultStyle).also {
			it.listener = layoutListener
		}
		setInAnimation(context, R.anim.fade_in)
		setOutAnimation(context, R.anim.fade_out)
		// The loading panel is shown until setTextState receives text with a config.
		showLoadingView()
		applyTextStyle()
		// Padding given to this view is forwarded to both children by the overridden setPadding,
		// then super.setPadding clears the switcher's own padding so it is not applied twice.
		val paddingLeft = paddingLeft
		val paddingTop = paddingTop
		val paddingRight = paddingRight
		val paddingBottom = paddingBottom
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
		super.setPadding(0, 0, 0, 0)
	}

	/**
	 * Return type Nothing lets the elvis branches above satisfy non-null types.
	 */
	private fun resourceNotFound(id: Int): Nothing =
		throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

	/**
	 * Spans whose key is absent from the map become unselected, so this replaces the whole
	 * selection rather than adding to it.
	 */
	fun applySelection(text: Spannable, selection: SparseBooleanArray) {
		for (span in text.getSpans(0, text.length, SelectionSpan::class.java)) {
			span.isSelected = selection[span.result.selection.end, false]
		}
	}

	/**
	 * showNext flips to the other child, which relies on the switcher holding exactly the loading
	 * panel and the scroll view.
	 */
	fun showLoadingView() {
		if (currentView.id != R.id.loading) showNext()
	}

	fun showContentView() {
		if (currentView.id != R.id.scrollview) showNext()
	}

	/**
	 * Text size is applied in dp. The OpenDyslexic font gets 0.8 times the line spacing, e.g. 1.2
	 * becomes 0.96. Complete text is re-rendered so spans pick up the new style.
	 */
	fun applyTextStyle() {
		val text: TextView = viewBindings.text as TextView
		val style = textStyle
		val textSize = style.textSize
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
		if ("fonts/OpenDyslexic3-Regular.ttf" == style.fontFamily) {
			text.setLineSpacing(0f, style.lineSpacing * 0.8f)
		} else {
			text.setLineSpacing(0f, style.lineSpacing)
		}
		text.setTextColor(style.textColor)
		val scrollView = viewBindings.scrollView as NestedScrollView
		val backgroundColor = style.background
		scrollView.setBackgroundColor(backgroundColor)
		text.setTypeface(style.typeface)
		if (!textData.isIncomplete) {
			setBibleText(textData)
		}
	}

	/**
	 * The renderer type is restored through setJustify, which re-renders with whatever textData is
	 * present.
	 */
	override fun onRestoreInstanceState(state: Parcelable?) {
		if (state is ViewSavedState) {
			super.onRestoreInstanceState(state.superState)
			setJustify(state.flag)
			currentLocation = state.state
		} else {
			super.onRestoreInstanceState(state)
		}
	}

	/**
	 * Only the renderer type and location are saved; the text itself is not.
	 */
	override fun onSaveInstanceState(): Parcelable? {
		val state = ViewSavedState(super.onSaveInstanceState())
		state.flag = textRenderer is JustifiedTextRenderer
		state.state = currentLocation
		return state
	}

	/**
	 * Incomplete data is ignored entirely. Selection survives only when the same BatchQueue
	 * instance is re-rendered, as after a style or renderer change; new data starts with nothing
	 * selected.
	 */
	fun setBibleText(results: BatchQueue) {
		if (results.isIncomplete) {
			return
		}
		// The selection is read from the old text before it is replaced.
		val selection = if (textData === results) selection else null
		currentLocation = results.config
		textData = results
		if (textRenderer.listener != null) {
			// A pending scroll is cancelled because its offset refers to the old text.
			pendingScrollRunnable?.let { (viewBindings.scrollView as NestedScrollView).removeCallbacks(it) }
			val text = textRenderer.render(results)
			if (selection != null) {
				applySelection(text, selection)
			}
			(viewBindings.text as TextView).setText(text, TextView.BufferType.SPANNABLE)
		}
		// Location, button and text-change listener are updated even when rendering was skipped.
		updateTranslationButton()
		val textChangeListener = onTextChangeListener
		if (textChangeListener != null) {
			textChangeListener.onTextChanged()
		}
	}

	/**
	 * Swaps the renderer only when its type differs, carrying over the listener and marker width,
	 * then re-renders; asking for the current type does nothing.
	 */
	fun setJustify(useJustifiedRenderer: Boolean) {
		var textRendererReference = textRenderer
		if (useJustifiedRenderer && textRendererReference !is JustifiedTextRenderer) {
			val markerWidth = textRendererReference.markerWidth
			textRendererReference = JustifiedTextRenderer(
				viewBindings.text as TextView,
				textRendererReference.listener,
				textStyle
			)
			textRendererReference.markerWidth = markerWidth
			textRenderer = textRendererReference
			setBibleText(textData)
		}
		if (!useJustifiedRenderer && textRendererReference !is PlainTextRenderer) {
			val markerWidth = textRendererReference.markerWidth
			textRendererReference = PlainTextRenderer(
				viewBindings.text as TextView,
				textRendererReference.listener,
				textStyle
			)
			textRendererReference.markerWidth = markerWidth
			textRenderer = textRendererReference
			setBibleText(textData)
		}
	}

	/**
	 * Both children get the same padding so the loading panel and content line up.
	 */
	override fun setPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
		(viewBindings.scrollView as NestedScrollView).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
		(viewBindings.loading as FrameLayout).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
	}

	override fun setPaddingRelative(startPadding: Int, top: Int, endPadding: Int, bottom: Int) {
		(viewBindings.scrollView as NestedScrollView).setPaddingRelative(startPadding, top, endPadding, bottom)
		(viewBindings.loading as FrameLayout).setPaddingRelative(startPadding, top, endPadding, bottom)
	}

	fun setStyle(factory: StyleFactory) {
		val context: Context = (viewBindings.text as TextView).context
		val newStyle = factory.create(context)
		textStyle = newStyle
		textRenderer.style = newStyle
		applyTextStyle()
	}

	/**
	 * The bottom padding is split between the TextView and the content container; 100 gives 50 and
	 * 50, while 101 also gives 50 and 50 because of integer division.
	 */
	fun setTextPaddingBottom(paddingBottom: Int) {
		val text = viewBindings.text as TextView
		text.setPadding(
			text.paddingLeft, text.paddingTop,
			text.paddingRight, paddingBottom / 2
		)
		(viewBindings.scrollViewContent as LinearLayout).setPadding(0, 0, 0, paddingBottom / 2)
	}

	/**
	 * Text is set before the selection so the selection lands on the new spans; setBibleText still
	 * skips incomplete data. The scroll itself runs later from the posted task.
	 */
	fun setTextState(value: TextState) {
		val textState = value.textData
		if (textState.config != null) {
			setBibleText(textState)
			scrollToOffset(value.offset)
			setSelection(value.selection)
			showContentView()
		} else showLoadingView()
	}

	/**
	 * Changes the marker width and re-renders only when it actually differs from the requested
	 * width.
	 */
	fun setThinMarkers(useThinMarkers: Boolean) {
		if (useThinMarkers && textRenderer.markerWidth != TextDefaults.thinMarkerWidth) {
			textRenderer.markerWidth = TextDefaults.thinMarkerWidth
			setBibleText(textData)
		}
		if (!useThinMarkers && textRenderer.markerWidth != TextDefaults.defaultMarkerWidth) {
			textRenderer.markerWidth = TextDefaults.defaultMarkerWidth
			setBibleText(textData)
		}
	}

	/**
	 * Snapshot of text, first visible offset and selection, in the form setTextState consumes.
	 */
	fun getTextState(): TextState {
		return TextState(textData, firstVisibleCharacterOffset, selection)
	}

	override fun setNestedScrollingEnabled(enabled: Boolean) {
		(viewBindings.scrollView as NestedScrollView).isNestedScrollingEnabled = enabled
	}

	/**
	 * Replacing the listener also detaches this view's own onScrollChange, which stops the
	 * browse-button logic.
	 */
	fun setOnScrollChangeListener(scrollChangeListener: NestedScrollView.OnScrollChangeListener?) {
		(viewBindings.scrollView as NestedScrollView).setOnScrollChangeListener(scrollChangeListener)
	}

	fun setTextPaddingLeft(paddingLeft: Int) {
		val text = viewBindings.text as TextView
		text.setPadding(
			paddingLeft, text.paddingTop,
			text.paddingRight, text.paddingBottom
		)
	}

	fun setTextPaddingRight(paddingRight: Int) {
		val text = viewBindings.text as TextView
		val paddingTop = text.paddingTop
		val paddingBottom = text.paddingBottom
		val paddingLeft = text.paddingLeft
		text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
	}

	fun setTextPaddingTop(paddingTop: Int) {
		val textView = viewBindings.text as TextView
		textView.setPadding(
			textView.paddingLeft, paddingTop,
			textView.paddingRight, textView.paddingBottom
		)
	}

	companion object {
		const val DEFAULT_POSITION = 0
	}
}
