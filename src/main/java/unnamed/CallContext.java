/*
 * Keeps one renderer and the last items set. setItems renders the items into the TextView, and
 * applyStyle builds a fresh TextStyle from the factory, gives it to both the renderer and the
 * TextView, and renders again only if items were already set.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.syretra.app.teloz.R;

/**
 * The preview of TextSettingsDialog: a small text drawn with the settings being edited.
 */
public final class CallContext {

    public final TextView preview;
    public final TextRenderer renderer;
    public BatchQueue items;

    public CallContext(View view, StyleFactory settings) {
        this.preview = view.findViewById(R.id.preview);
        this.renderer = new PlainTextRenderer(preview, null, settings.create(view.getContext()));
        // This call runs before any items are set, so it only styles the TextView; the style
        // passed to the renderer's constructor is replaced here.
        applyStyle(settings);
    }

    public void setItems(BatchQueue items) {
        this.items = items;
        preview.setText(renderer.render(items));
    }

    public void applyStyle(StyleFactory settings) {
        TextStyle style = settings.create(preview.getContext());
        renderer.style = style;
        preview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);
        preview.setLineSpacing(0f, style.lineSpacing);
        preview.setTextColor(style.textColor);
        preview.setBackgroundColor(style.background);
        preview.setTypeface(style.typeface);
        // Items stay null until setItems, and then there is nothing to render.
        if (items != null) {
            preview.setText(renderer.render(items));
        }
    }
}
