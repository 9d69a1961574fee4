package com.peltarel.house.houseProtect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.peltarel.house.StandInsRule;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the user and the system do in the job tests: type, click, wait, open what the app started. */
public final class Steps {

    /** Waits for the app to start an activity, checks it is cls, and opens it from that intent as the system would. */
    public static <T extends Activity> T open(Class<T> cls, long ms) throws Exception {
        return Robolectric.buildActivity(cls, started(cls, ms)).setup().get();
    }

    /** The next activity intent the app starts within ms; it must be for cls. */
    public static Intent started(Class<?> cls, long ms) throws Exception {
        StandInsRule.idleUntil(ms, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a field (it gets the focus) and types text into it. */
    public static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** Asserts that the last tip shown within ms is text. */
    public static void tip(String text, long ms) throws Exception {
        StandInsRule.idleUntil(ms, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The SMS code last sent (the SMS stand-in logs it). */
    public static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        assertTrue("no code sent", !logs.isEmpty());
        String line = logs.get(logs.size() - 1).msg;
        return line.substring(line.lastIndexOf(' ') + 1);
    }
}
