/*
 * Handles choices from a selection widget by translating positions 1 to 16 into a level number and
 * writing it into the shared MainActivity. When the activity's creditsEnabled flag is on, a pick
 * succeeds only if credits is above zero; it deducts 10 and notifies the activity, and otherwise
 * calls onCreditsExhausted instead. After the position checks, it calls prepareSelection,
 * applySelection, then refreshLevel, in that order. It never stores state of its own: every read
 * and write goes to fields on the activity.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.prirorio.partialfraction.MainActivity;

public class ItemSelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * All level and credit state is read and written through this reference, so the listener and
     * the activity share one set of values.
     */
    public final MainActivity activity;

    public ItemSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Runs before any branch, including for position 0 and unmapped positions, so it precedes
        // every change to selectedLevel and credits.
        activity.prepareSelection();
        // With credits enabled, every selection spends 10 credits while any are left
        if (position == 1) {

            if (!activity.creditsEnabled) {
                activity.selectedLevel = 1;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 1;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                // With credits used up, selectedLevel keeps whatever value it already had, yet the
                // steps after the chain still run with that value.
                activity.onCreditsExhausted();
            }
        }

        // Levels rise with position but by uneven steps: 1, 3, 5, 8, 9, 12, 13, 16, 16, 18, 19,
        // 20, 24, 26, 30, 35.
        if (position == 2) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 3;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 3;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }

        if (position == 3) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 5;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 5;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }

        if (position == 4) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 8;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 8;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 5) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 9;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 9;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 6) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 12;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 12;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 7) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 13;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 13;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 8) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 16;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 16;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        // Positions 8 and 9 both give level 16, so either one spends credits for the same result.
        if (position == 9) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 16;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 16;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 10) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 18;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 18;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 11) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 19;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 19;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 12) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 20;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 20;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 13) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 24;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 24;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 14) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 26;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 26;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 15) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 30;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 30;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        if (position == 16) {
            if (!activity.creditsEnabled) {
                activity.selectedLevel = 35;
            } else if (activity.credits > 0) {
                activity.selectedLevel = 35;
                activity.credits -= 10;
                activity.onCreditsSpent();
            } else {
                activity.onCreditsExhausted();
            }
        }
        // Position 0 and any position above 16 match no branch, so no credits change and
        // selectedLevel keeps its prior value. At this call currentLevel still holds the level
        // from before this selection, because the copy comes on the next line.
        MainActivity.applySelection(activity);
        activity.currentLevel = activity.selectedLevel;

        // Runs last, once currentLevel and selectedLevel agree.
        activity.refreshLevel();
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
