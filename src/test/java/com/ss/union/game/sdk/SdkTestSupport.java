package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.util.DanJuanUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Starts the SDK as a game does, in each test's new application: the SDK's static state lives
 * across Robolectric's tests, so the flags that make init run once are cleared first.
 */
public final class SdkTestSupport {
    public static final String LOG_TAG = "LGSDK-2000";

    private SdkTestSupport() {
    }

    /**
     * This also reaches private fields. A missing field or a failed set fails the test with an
     * AssertionError.
     */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the SDK and a game activity on top.
     */
    public static Activity startGame() {
        // These flags are cleared before init, since init reads them; a value left by an earlier
        // test would skip the setup.
        setStatic(GameSdkCoreInit.class, "initialized", false);
        setStatic(DanJuanUtils.class, "runningInDanJuanVirtual", false);
        GameSdkCoreInit.init(RuntimeEnvironment.getApplication());
        // The activity is built after init, so the SDK is ready when the activity starts.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK dialog shown for a screen class, or null when none is showing.
     */
    public static DialogFragment dialog(Activity activity, Class<?> screen) {
        // Pending main-thread work runs first, so a dialog shown from a posted task is found.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(screen.getName());
        // A fragment that is still attached but whose dialog has been dismissed counts as none.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(DialogFragment dialog, String name) {
        // The view is looked up by resource name and the caller picks its type. A wrong type fails
        // with a ClassCastException where the result is used.
        return (T) dialog.getDialog().findViewById(ResourceUtils.getIdByName(name));
    }

    public static void click(DialogFragment dialog, String name) {
        view(dialog, name).performClick();
        // The test idles after the click so that work the click posted has run before anything is
        // checked.
        idle();
    }

    /**
     * Whether the SDK logged an event whose line holds all the given parts.
     */
    public static boolean logged(String... parts) {
        // Only lines under LOG_TAG count. The parts may appear anywhere and in any order, but all
        // of them must be in the same line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LOG_TAG)) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
