/*
 * Shows a dialog for editing text style: font, size, line spacing and colored verse numbers.
 * onCreate loads the saved settings and builds the spacing format, and onCreateDialog needs both
 * to fill the controls and a preview of a sample title and verse. Each control listener changes
 * the shared settings object and reapplies it to the preview adapter. The apply button writes the
 * four values to shared preferences, then notifies the parent fragment, or else the activity, if
 * it implements OnTextSettingsAppliedListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.syretra.app.teloz.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;

public final class TextSettingsDialog extends BaseDialogFragment implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, DialogInterface.OnClickListener {
	
	/**
	 * Loaded in onCreate and changed in place by the listeners; written out only when the positive
	 * button is pressed.
	 */
	public StyleFactory settings;

	public CallContext previewAdapter;
	public DecimalFormat lineSpacingFormat;
	public TextView lineSpacingLabel;
	public SeekBar lineSpacingBar;
	public SeekBar fontSizeBar;
	public TextView fontSizeLabel;

	/**
	 * Indexed by spinner position in onItemSelected, so its order and length must match the
	 * fonts_name array shown in the spinner.
	 */
	public String[] fontValues;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialAlertDialogBuilder d = new MaterialAlertDialogBuilder(requireActivity());

		View view = LayoutInflater.from(d.getContext()).inflate(R.layout.dialog_text_settings, null);
		previewAdapter = new CallContext(view, settings);


		// Font Selector
		fontValues = requireContext().getResources().getStringArray(R.array.fonts_real);
		Spinner fontSpinner = (Spinner) view.findViewById(R.id.fonts);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(d.getContext(), R.array.fonts_name, R.layout.ui_material_one_line_item);
		adapter.setDropDownViewResource(R.layout.ui_material_one_line_item);
		fontSpinner.setAdapter(adapter);
		fontSpinner.setOnItemSelectedListener(this);

		// Looks for the saved font; if it is absent, value stays -1 and the spinner keeps its
		// default position.
		String[] fontArray = fontValues;
		String fontValue = settings.font;
		int value = -1;
		for (int i = 0; i < fontArray.length; i++) {
			if (fontArray[i].equals(fontValue)) {
				value = i;
				break;
			}
		}
		if (value != -1)
			fontSpinner.setSelection(value);

		//Font Size
		fontSizeLabel = (TextView) view.findViewById(R.id.textsize);
		fontSizeLabel.setText(buildLabel(R.string.dialog_text_settings_fontsize, String.valueOf(settings.textSize)));
		fontSizeBar = (SeekBar) view.findViewById(R.id.textsize_bar);
		fontSizeBar.setMax(17); // sizes from 12 to 46 in steps of 2
		fontSizeBar.setOnSeekBarChangeListener(this);
		// Inverse of the mapping in onProgressChanged: size 18 gives progress 3, and integer
		// division sends an odd size down, so 19 also gives 3.
		fontSizeBar.setProgress((settings.textSize - 12) / 2);

		// Line Spacing
		lineSpacingLabel = (TextView) view.findViewById(R.id.tvLineSpacing);
		lineSpacingLabel.setText(buildLabel(R.string.dialog_text_settings_linespacing, lineSpacingFormat.format(settings.lineSpacing)));
		lineSpacingBar = (SeekBar) view.findViewById(R.id.sbLineSpacing);
		// Ten steps of 0.1 cover spacing from 1.0 to 2.0.
		lineSpacingBar.setMax(10);
		lineSpacingBar.setOnSeekBarChangeListener(this);
		// Rounded, so 1.5 maps to step 5, and a float just below a step (1.4f gives 3.9999998)
		// lands on that step.
		lineSpacingBar.setProgress(Math.round((settings.lineSpacing - 1.0f) * 10.0f));

		// Colored Numbers
		CheckBox coloredNumbers = (CheckBox) view.findViewById(R.id.coloredVerseNumbers);
		coloredNumbers.setChecked(settings.coloredNumbers);
		coloredNumbers.setOnCheckedChangeListener(this);

		// Initializes the preview 
		Context context = requireContext();
		// The title and verse go into pending, and ready holds, in order, a section block built
		// from the title with 3, a P paragraph marker, then a verse marker spanning the verse
		// text's full length.
		BatchQueue document = new BatchQueue();
		SectionHeader title = new SectionHeader(context.getString(R.string.text_preferences_dummy_title));
		SearchResult verse = new SearchResult(new RangeSelection(Abbreviation.DEFAULT, BibleBook.GENISIS, 1, 1), "1",
				context.getString(R.string.text_preferences_dummy_verse));
		document.pending.add(title);
		document.ready.add(new SectionBlock(title, 3));
		document.ready.add(ParagraphKind.P);
		document.pending.add(verse);
		document.ready.add(new VerseMarkerBlock(verse, verse.text.length(), Collections.emptyList()));
		previewAdapter.setItems(document);

		d.setView(view);
		// Both buttons call onClick, which acts only on the positive one; the close button just
		// dismisses.
		d.setPositiveButton(R.string.dialog_apply, this);
		d.setNegativeButton(R.string.dialog_close, this);

		d.setCancelable(true);
		return d.create();
	}

	/**
	 * Appends a space and the value after the label, then gives the value a NORMAL style span; for
	 * value "18" the span covers only those two characters.
	 */
	public CharSequence buildLabel(int stringId, String value) {
		CharSequence label = getResources().getText(stringId);
		SpannableStringBuilder ssb = new SpannableStringBuilder(label);
		ssb.append(" ");
		int pos = ssb.length();
		ssb.append(value);
		StyleSpan span = new StyleSpan(Typeface.NORMAL);
		ssb.setSpan(span, pos, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextPreferences pref = new TextPreferences(requireActivity());
		settings = pref.load();
		// Prints one or two decimals with the current locale's separator, so 1.5 shows as "1.5" or
		// "1,5" and 1.0 as "1.0".
		lineSpacingFormat = new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(LocaleUtils.getCurrentLocale(requireContext())));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		// Only the colored numbers box changes settings, but the preview is refreshed for any box.
		if (id == R.id.coloredVerseNumbers) {
			settings.coloredNumbers = isChecked;
		}

		previewAdapter.applyStyle(settings);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Context context = requireContext();
				context.getApplicationContext();
				ContextCompat.getColor(context, R.color.verseColorLight);
				ContextCompat.getColor(context, R.color.verseColorDark);
				ContextCompat.getColor(context, R.color.primary_text_default_light);
				ContextCompat.getColor(context, R.color.primary_text_default_dark);
				ContextCompat.getColor(context, R.color.windowBackground);
				ContextCompat.getColor(context, R.color.windowBackgroundDark);
				ContextCompat.getColor(context, R.color.secondary_text_default_light);
				ContextCompat.getColor(context, R.color.secondary_text_default_dark);

				// Mode 0 is MODE_PRIVATE; each value goes through its own editor and asynchronous
				// apply.
				SharedPreferences preferences = context.getSharedPreferences(PreferencesName.get(context), 0);
				preferences.edit().putInt("text_size", settings.textSize).apply();
				preferences.edit().putString("text_font", settings.font).apply();
				preferences.edit().putFloat("text_line_spacing", settings.lineSpacing).apply();
				preferences.edit().putBoolean("text_colored_numbers", settings.coloredNumbers).apply();

				// The parent fragment takes precedence; the activity is told only when the parent
				// is not a listener, and nothing is told when neither is.
				if (getParentFragment() instanceof OnTextSettingsAppliedListener) {
					((OnTextSettingsAppliedListener) getParentFragment()).applyTextPreferences();
				} else if (requireActivity() instanceof OnTextSettingsAppliedListener) {
					final OnTextSettingsAppliedListener r = (OnTextSettingsAppliedListener) requireActivity();
					r.applyTextPreferences();
				}
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
		// Maps the position to the stored font value rather than the display name.
		settings.font = fontValues[position];
		previewAdapter.applyStyle(settings);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Skips programmatic changes, so the setProgress calls in onCreateDialog don't overwrite
		// loaded values; a saved size of 19 would otherwise become 18.
		if (!fromUser) return;

		if (seekBar.equals(fontSizeBar)) {
			// Progress 5 gives size 22; the full range 0 to 17 gives 12 to 46.
			settings.textSize = 12 + progress * 2;
			previewAdapter.applyStyle(settings);
			fontSizeLabel.setText(buildLabel(R.string.dialog_text_settings_fontsize, String.valueOf(settings.textSize)));
		} else if (seekBar.equals(lineSpacingBar)) {
			// Progress 5 gives 1.5, and progress 10 gives 2.0.
			settings.lineSpacing = 1.0f + (float) progress / 10.0f;
			previewAdapter.applyStyle(settings);
			lineSpacingLabel.setText(buildLabel(R.string.dialog_text_settings_linespacing, lineSpacingFormat.format(settings.lineSpacing)));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
