/*
 * Static helpers for sharing text. One opens the system chooser for a plain-text send intent, and
 * the other appends the app's marketing string to a message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.syretra.app.teloz.R;

abstract public class ShareUtils {

    public static final Pattern TRIM_PATTERN = Pattern.compile("(^[ \\t\\xA0\\u1680\\u180e\\u2000-\\u200a\\u202f\\u205f\\u3000]*)|([ \\t\\xA0\\u1680\\u180e\\u2000-\\u200a\\u202f\\u205f\\u3000]*$)");

    static {
        new AtomicInteger(1);
    }

    public static void shareText(Activity activity, String text, String title) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser always shows the chooser, using title as its heading, even when the user
        // has picked a default app.
        activity.startActivity(Intent.createChooser(sendIntent, title));
    }

    /**
     * No separator is added, so the resource has to carry any leading space or newline it needs;
     * "Hi" plus " Get it" gives "Hi Get it".
     */
    public static String getShareMessage(Context context, String text) {

        // Append the marketing line to the shared text
        return new StringBuilder(text)
            .append(context.getString(R.string.share_marketing))
            .toString();
    }
}
