/*
 * Robolectric tests of the billing dialog activity's network-error frame in portrait and
 * landscape, and with no dialog type given. Each test starts the game activity offline, opens the
 * dialog from an intent and walks its whole view tree. It checks the title, the message text,
 * three drawn images and one visible OK button, then clicks OK. The process kill is checked on
 * both sides of teardown: OK only finishes the activity, and the kill is recorded once the dialog
 * is destroyed.
 */
package cn.telvebex.gamebilling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Callalin.DunfightENGF.ItarosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDialogActivityTest {
    private static final String MESSAGE = "Network error: Dunfight could not reach the billing service. Please check your connection and try again.";

    @Before
    public void startGame() {
        // With no active network the game's onCreate sends no install request, but it still sets
        // the shared resource context and wrapper activity before the dialog opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ItarosActivity.class).setup();
    }

    /**
     * Depth-first walk that adds the view and then every descendant, so buttons, images and texts
     * nested at any depth are seen.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Shows the network-error dialog, checks its frame and closes it with OK.
     */
    private void showAndConfirm(Intent intent, String expectedText) {
        ActivityController<GameDialogActivity> controller = Robolectric.buildActivity(GameDialogActivity.class, intent).setup();
        GameDialogActivity dialog = controller.get();
        assertEquals("Game Billing", dialog.getTitle().toString());
        List<View> views = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), views);
        Button ok = null;
        int images = 0;
        boolean textShown = false;
        for (View view : views) {
            // Button extends TextView, so it is tested first; the null check makes a second
            // visible button fail the test.
            if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
                assertEquals(null, ok);
                ok = (Button) view;
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                images++;
            } else if (view instanceof TextView && expectedText.equals(((TextView) view).getText().toString())) {
                // With the empty expected text of the last test, any TextView showing nothing
                // satisfies this match.
                textShown = true;
            }
        }
        assertTrue(textShown);
        assertEquals(3, images);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // OK only finishes the dialog; the process kill is recorded later, when destroy runs.
        assertTrue(dialog.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void networkErrorDialogInPortrait() {
        showAndConfirm(new Intent().putExtra(GameDialogActivity.KEY_DIALOG_TYPE, GameDialogActivity.VAL_NETWORK_ERROR), MESSAGE);
    }

    @Test
    @Config(qualifiers = "land")
    public void networkErrorDialogInLandscape() {
        showAndConfirm(new Intent().putExtra(GameDialogActivity.KEY_DIALOG_TYPE, GameDialogActivity.VAL_NETWORK_ERROR), MESSAGE);
    }

    @Test
    public void withoutTheExtraTheFrameHasNoText() {
        // With no dialog type extra, the same frame, images and OK button still appear, and the
        // message is empty.
        showAndConfirm(new Intent(), "");
    }
}
