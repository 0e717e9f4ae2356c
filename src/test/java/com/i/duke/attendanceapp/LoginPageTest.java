package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Test
    public void emptyMobileNumberIsRefusedBeforeAnyCall() {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) page.findViewById(R.id.enterserverIP)).setText("127.0.0.1:1");
        page.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter Mobile NO.", ShadowToast.getTextOfLatestToast());
    }
}
