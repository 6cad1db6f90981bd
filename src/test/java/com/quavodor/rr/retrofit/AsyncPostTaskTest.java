package com.quavodor.rr.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.gson.Gson;
import com.quavodor.rr.Example;
import com.quavodor.rr.retrofit.models.LoginData;
import com.quavodor.rr.retrofit.models.ResponseData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncPostTaskTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        Example.startStandIns();
    }

    /** Runs the task as a caller does; returns what reached the listener, or null. */
    private ResponseData run(String type, String email, String pass) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the reply; it stays null when the listener is
        // not called.
        ResponseData[] received = new ResponseData[1];
        AsyncPostTask task = new AsyncPostTask(activity, type, (resp, callType) -> {
            assertEquals(type, callType);
            received[0] = resp;
        }, true, new LoginData(email, pass));
        task.execute();
        // The dialog is fetched straight after execute, so this expects the task to have shown it
        // before execute returns.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissal is checked only after idling, and failing calls go through here too, so they
        // must also close the dialog.
        assertFalse(dialog.isShowing());
        return received[0];
    }

    private static String email(ResponseData resp) {
        // Reads the email by turning the user back into a Gson tree, so the check depends on the
        // JSON key email and not on any getter.
        return new Gson().toJsonTree(resp.getUser()).getAsJsonObject().get("email").getAsString();
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        ResponseData signedUp = run(CallType.SINGUP.toString(), "ann@mail.test", "pw1");
        assertTrue(signedUp.isSuccess());
        assertEquals("ann@mail.test", email(signedUp));
        // The service keeps registered emails for as long as it runs, so a second sign-up with the
        // same email gives success false.
        assertFalse(run(CallType.SINGUP.toString(), "ann@mail.test", "pw1").isSuccess());
        ResponseData loggedIn = run(CallType.LOGIN.toString(), "ann@mail.test", "pw1");
        assertTrue(loggedIn.isSuccess());
        assertEquals("ann@mail.test", email(loggedIn));
        // A wrong password still reaches the listener with success false; run returns null only
        // when no reply is delivered.
        assertFalse(run(CallType.LOGIN.toString(), "ann@mail.test", "wrong").isSuccess());
    }

    @Test
    public void restoreNeedsAKnownAccount() throws Exception {
        run(CallType.SINGUP.toString(), "bob@mail.test", "pw2");
        // pass is null here because restore checks only that the email is known.
        assertTrue(run(CallType.FORGOT.toString(), "bob@mail.test", null).isSuccess());
        assertFalse(run(CallType.FORGOT.toString(), "nobody@mail.test", null).isSuccess());
    }

    @Test
    public void paidCheckAnswersUnpaid() throws Exception {
        // Unpaid is the answer for any email, registered or not.
        assertFalse(run(CallType.ISPAID.toString(), "ann@mail.test", null).isSuccess());
    }

    @Test
    public void failuresGiveNoCallback() throws Exception {
        // A type name that is not a CallType leads to no listener call.
        assertNull(run("REFUND", "ann@mail.test", "pw1"));
        System.setProperty("pxpass", "wrong");
        try {
            assertNull(run(CallType.ISPAID.toString(), "ann@mail.test", null));
        } finally {
            System.setProperty("pxpass", "secret");
        }
    }
}
