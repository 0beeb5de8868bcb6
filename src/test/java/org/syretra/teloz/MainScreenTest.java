/*
 * Starts MainActivity under AppTestRunner, which clears the static state first, at a fixed phone
 * size with native graphics so drawing produces real pixels. It asserts the bottom tabs, which tab
 * page is visible and which options items show. It then dumps the visible texts, tab titles and
 * visible menu titles to standard output and renders the decor view into a PNG. collectTexts walks
 * the view tree for the dump.
 */
package org.syretra.teloz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;

/**
 * Starts the app as Android does (App, then the launcher MainActivity) and checks the main screen:
 * the toolbar, the four tabs and the options menu. Prints what the screen shows and saves it as
 * target/main-screen.png (README's start command runs this test).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainScreenTest {

    @Test
    public void startsOnTheReadTabWithFourTabsAndTheMenu() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // setup() drives create, start, resume and visible, so the views are attached and laid
        // out; idling the main looper then runs posted work such as fragment transactions.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        BottomNavigationView tabs = activity.findViewById(R.id.tabs);
        Menu tabMenu = tabs.getMenu();
        assertEquals(4, tabMenu.size());
        assertEquals(R.id.tab_read, tabs.getSelectedItemId());
        // Tab pages are found by tag: the read tab is page-0 and the notes tab is page-2, as the
        // checks below show. isVisible is false for a page that is hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("page-0").isVisible());

        // onCreateOptionsMenu is called directly on a RoboMenu, so each item's visibility can be
        // read without opening the toolbar's overflow.
        Menu options = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        assertTrue(options.findItem(R.id.menu_item_preferences).isVisible());
        assertTrue(options.findItem(R.id.menu_item_about).isVisible());
        assertFalse(options.findItem(R.id.menu_item_glossary).isVisible());
        assertFalse(options.findItem(R.id.menu_item_story_select).isVisible());

        // Switching tabs shows the page of that tab.
        tabs.setSelectedItemId(R.id.tab_notes);
        // Idling lets the tab switch's fragment transaction commit before the visibility checks.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("page-2").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("page-0").isVisible());
        // Goes back to the read tab so the text dump and the screenshot show the starting screen.
        tabs.setSelectedItemId(R.id.tab_read);
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        for (int i = 0; i < tabMenu.size(); i++) {
            shown.append("[tab] ").append(tabMenu.getItem(i).getTitle()).append('\n');
        }
        for (int i = 0; i < options.size(); i++) {
            if (options.getItem(i).isVisible()) {
                shown.append("[menu] ").append(options.getItem(i).getTitle()).append('\n');
            }
        }
        System.out.println("Main screen:\n" + shown);
        System.out.println("Finishing (the signature check): " + activity.isFinishing());

        // The bitmap takes the decor view's laid-out size, which the qualifiers fix: 411 dp and
        // 891 dp at xxhdpi (3x) give about 1233 by 2673 pixels. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target directory must already exist
        // or FileOutputStream throws FileNotFoundException.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Appends the text of each visible, non-empty TextView, depth first in child order. A view
     * that is not VISIBLE is skipped along with all its children, so hidden tab pages add nothing.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses match here too, so their labels appear in the
        // dump.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
