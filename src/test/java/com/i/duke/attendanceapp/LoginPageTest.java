/*
 * Robolectric tests for the login screen. Each test drives Login_Page through its views or the
 * inherited login helpers, then checks toasts, started intents and the "AttendanceAPP" shared
 * preferences. The tests cover four cases: input the screen refuses before any request, a
 * successful login, the server's refusals, and the version check at start-up. Version tests point
 * the app at a OneAnswerServer that reports a newer version and close it afterwards.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.PrefsManger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends AppTestBase {

    /**
     * The preferences file the app writes its login state into; later assertions read keys
     * straight from it.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE);
    }

    @Test
    public void emptyMobileNumberOrAddressIsRefusedBeforeAnyCall() {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) page.findViewById(R.id.enterserverIP)).setText("127.0.0.1:1");
        page.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter Mobile NO.", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.logmobileNo)).setText(USER);
        ((EditText) page.findViewById(R.id.enterserverIP)).setText(" ");
        page.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter Server IP", ShadowToast.getTextOfLatestToast());
        // Neither refusal may store the number, because both checks run before anything is saved.
        assertNull(prefs().getString("MOBILENO", null));
    }

    @Test
    public void approvedDeviceLogsIn() {
        MainActivity main = loginToMain(USER);
        assertNotNull(main.findViewById(R.id.container));

        String base = "http://" + serverAddress() + "/";
        assertEquals(USER, CommonICRMUses.getLoginObj(app).optString("MobileNo"));
        assertEquals("True", prefs().getString("LOGGEDIN", ""));
        assertEquals("False", prefs().getString("IS_AUTOSIGN", ""));
        assertEquals("False", prefs().getString("IS_ALLOWTOURRIGHTS", ""));
        assertEquals(base, prefs().getString("CLIENT_IP_BASEURL", ""));
        // The base URL is also kept under this key; MainActivityTest later points MainActivity at
        // another server by rewriting it.
        assertEquals(base, prefs().getString("", ""));
        assertEquals(USER, prefs().getString("MOBILENO", ""));
        PrefsManger local = new PrefsManger(app);
        assertEquals(USER, local.getMobile());
        // PrefsManger keeps the bare host and port, without the scheme and slash that the base URL
        // carries.
        assertEquals(serverAddress(), local.getIP());
        assertEquals("09:00 AM", local.getFromTime());
        assertEquals("07:00 PM", local.getToTime());
        assertTrue(local.isFirstTime());
    }

    @Test
    public void laterStartGoesStraightToMainScreen() {
        login(USER);
        // With LOGGEDIN already "True", a fresh Login_Page forwards at once, so the next started
        // activity is MainActivity.
        Robolectric.buildActivity(Login_Page.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownNumberIsRefusedWithTheServersMessage() {
        typeLogin("9000000000");
        // The toast must be the server's own message, word for word.
        waitUntil(() -> "Mobile number 9000000000 is not registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(prefs().getString("LOGGEDIN", null));
    }

    @Test
    public void unapprovedDeviceShowsItsApprovalCodeToShare() {
        // Gives this device an id that is not approved, so login stops at the share-code panel.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "new-phone-7");
        Login_Page page = typeLogin(USER);
        waitUntil(() -> page.findViewById(R.id.shareRelative).getVisibility() == View.VISIBLE);
        assertEquals("This device is not approved yet. Please share your approval code with the administrator.",
                ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("LOGGEDIN", null));

        // Sharing goes through a chooser wrapping an ACTION_SEND intent, and its text must carry
        // both the number and the device id.
        page.findViewById(R.id.shareIMEIsave).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(USER) && text.contains("new-phone-7"));
    }

    /**
     * A version answer whose FacetText is "2.0", which Login_Page is expected to treat as newer
     * than the installed app.
     */
    private static final String NEWER_VERSION = "{\"status\":\"200\",\"message\":\"\",\"result\":[{\"FacetText\":\"2.0\"}]}";

    @Test
    public void olderAppIsSentToTheStore() {
        try (OneAnswerServer newer = new OneAnswerServer(NEWER_VERSION)) {
            // The version check reads CLIENT_IP_BASEURL, so this sends it to the one-answer
            // server.
            prefs().edit().putString("CLIENT_IP_BASEURL", newer.base()).commit();
            Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Please download latest version of app".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            // The update dialog cannot be dismissed, so the only way out is the store button,
            // which also finishes the page.
            assertFalse(shadowOf(update).isCancelable());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.i.duke.attendanceapp", store.getDataString());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void versionIsCheckedAfterALogoutAtTheAddressTypedBefore() {
        try (OneAnswerServer newer = new OneAnswerServer(NEWER_VERSION)) {
            new PrefsManger(app).setIP(newer.base().substring("http://".length(), newer.base().length() - 1));
            Robolectric.buildActivity(Login_Page.class).setup();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Please download latest version of app".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        }
    }
}
