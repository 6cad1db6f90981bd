package com.quavodor.rr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.quavodor.rr.retrofit.AsyncPostTask;
import com.quavodor.rr.retrofit.CallType;
import com.quavodor.rr.retrofit.models.LoginData;
import com.quavodor.rr.stubs.AccountService;
import com.quavodor.rr.stubs.AuthProxy;
import com.quavodor.rr.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The README's example: signs up, logs in, restores and checks payment for one account through the
 * two stand-ins, and keeps the session with PrefsManager. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Starts the account-service and proxy stand-ins and points the proxy settings at them. */
    public static void startStandIns() throws Exception {
        // The service's ephemeral port goes to the proxy as its tunnel target, and the proxy's own
        // ephemeral port is what the settings below hand out, so the numbers differ on every run.
        int proxyPort = new AuthProxy("user", "secret", new AccountService().start()).start();
        System.setProperty("px1", "127.0.0.1");
        System.setProperty("px1port", String.valueOf(proxyPort));
        System.setProperty("pxlgn", "user");
        System.setProperty("pxpass", "secret");
    }

    @Test
    public void run() throws Exception {
        startStandIns();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String email = "ann@mail.test";
        for (CallType type : CallType.values()) {
            AsyncPostTask task = new AsyncPostTask(activity, type.toString(), (resp, callType) -> {
                System.out.println(callType + ": " + new Gson().toJson(resp));
                // callType arrives as the string passed to the constructor, so it is compared with
                // the enum's toString rather than with the enum itself.
                if (callType.equals(CallType.LOGIN.toString())) {
                    // The stored flag reflects this login reply alone, so a failed login stores
                    // false.
                    PrefsManager.setLoginSucess(activity, resp.isSuccess());
                    PrefsManager.setUserEmail(activity, email);
                } else if (callType.equals(CallType.ISPAID.toString())) {
                    PrefsManager.setIsPaid(activity, resp.isSuccess());
                }
            }, true, new LoginData(email, "pw1"));
            // execute starts the call and get waits up to 30 seconds for it; idling the main
            // looper afterwards runs what the task posted back, including this listener.
            task.execute();
            task.get(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("kept: login " + PrefsManager.isLoginSucess(activity) + ", email "
                + PrefsManager.getUserEmail(activity) + ", paid " + PrefsManager.getIsPaid(activity));
    }
}
