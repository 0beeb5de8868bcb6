/*
 * Hosts the parallel reading screen. On first creation it reads a RangeSelection from the
 * launching Intent's extras and passes it, under the argument key "translation", to a newly added
 * ParallelReadingFragment. onCreate and finish pair a slide-in and a slide-out transition.
 */
package org.syretra.teloz.parallelreading.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.syretra.app.teloz.R;

import unnamed.ActivityCompanion;
import unnamed.ParallelReadingFragment;
import unnamed.RangeSelection;
import unnamed.ThemedActivity;

public final class ParallelReadingActivity extends ThemedActivity {
    public static final ActivityCompanion Companion;

    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.nothing, R.anim.slide_end);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Set before super.onCreate so the entering slide applies to this launch.
        this.overridePendingTransition(R.anim.slide_start, R.anim.nothing);
        super.onCreate(bundle);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would stack a second copy.
        if (bundle == null) {
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                RangeSelection place = (RangeSelection)extras.getParcelable("org.syretra.teloz.parallelreading.location");
                Fragment frag = new ParallelReadingFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("translation", place);
                frag.setArguments(arguments);
                this.getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, frag, "parallelreading-fragment")
                        .commit();
                return;
            }

            // Reached only when the Intent has no extras at all; a Bundle that lacks the location
            // key still proceeds with a null place.
            throw new IllegalStateException("Required non-null extras Bundle was not found in this Intent!".toString());
        }
    }

    /**
     * Accepts every Intent unconditionally.
     */
    public final boolean validateIntent(Intent intent) {
        return true;
    }

    public ParallelReadingActivity() {
        super(R.layout.parallelreading_activity);
    }

    static {
        Companion = new ActivityCompanion();
    }
}
