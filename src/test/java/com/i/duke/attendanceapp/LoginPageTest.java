package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends AppTestBase {

    @Test
    public void emptyMobileNumberIsRefusedBeforeAnyCall() {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) page.findViewById(R.id.enterserverIP)).setText("127.0.0.1:1");
        page.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter Mobile NO.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvedDeviceLogsIn() {
        MainActivity main = loginToMain(USER);
        assertNotNull(main.findViewById(R.id.container));
    }
}
