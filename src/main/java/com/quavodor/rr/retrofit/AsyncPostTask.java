/*
 * Runs one of four account requests off the main thread and passes the parsed reply to a listener.
 * The constructor stores the call type, listener and payload. onPreExecute can show a blocking
 * dialog. doInBackground builds a proxied Retrofit client from remote-config values and executes
 * the call whose name matches the type. onPostExecute dismisses the dialog and calls the listener,
 * but only when a non-null body came back.
 */
package com.quavodor.rr.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.rr.retrofit.models.LoginData;
import com.quavodor.rr.retrofit.models.ResponseData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AsyncPostTask extends AsyncTask<String, Void, ResponseData> {

    private String mType;
    private AsyncCompleteListener completeListener;
    private boolean mShallShowProgress;
    /**
     * Every handled call type casts this to LoginData, so it must be one.
     */
    private Object objectTosend;
    private Context mContext;
    /**
     * Created only when progress is requested and otherwise stays null, which onPostExecute
     * checks.
     */
    private ProgressDialog pd;
    String reference;

    public AsyncPostTask(Context context, String sType,
                  AsyncCompleteListener asyncListener, boolean shallShowProgress,
                  Object object) {
        this.mContext = context;
        completeListener = asyncListener;
        mType = sType;
        mShallShowProgress = shallShowProgress;
        objectTosend = object;
    }

    private static final String LOG_TAG = AsyncPostTask.class.getName();

    @Override
    protected void onPreExecute() {
        if (mShallShowProgress) {
            pd = new ProgressDialog(mContext);
            pd.setMessage("Loading...");
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }
        super.onPreExecute();
    }

    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    @Override
    protected ResponseData doInBackground(String... data) {
        retrofit2.Response<ResponseData> response = null;
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Proxy settings are read on every run, so changed remote-config values apply to the
            // next task.
            int prxport = (int) firebaseRemoteConfig.getLong("px1port");
            String prxhost = firebaseRemoteConfig.getString("px1");
            final String prxlogin = firebaseRemoteConfig.getString("pxlgn");
            final String prxpass = firebaseRemoteConfig.getString("pxpass");

            // OkHttp calls this when the proxy challenges the request, and the request is retried
            // with Basic credentials built from the remote-config login and password.
            Authenticator proxyAuthenticator = new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    String credential = Credentials.basic(prxlogin, prxpass);
                    return response.request().newBuilder()
                            .header("Proxy-Authorization", credential)
                            .build();
                }
            };
            // Connect, write and read share the same 60-second limit, and every request goes
            // through the HTTP proxy.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(prxhost, prxport)))
                    .proxyAuthenticator(proxyAuthenticator)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Common.URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetroFitManager service = retrofit.create(RetroFitManager.class);
            // The type is matched by enum name, so LOGIN requires the string "LOGIN". An unmatched
            // type leaves response null, and the task returns null.
            if (mType.equals(CallType.SINGUP.toString())) {
                LoginData loginData = (LoginData) objectTosend;
                // execute() blocks, which is acceptable because doInBackground already runs off
                // the main thread.
                response = service.signup(loginData.getEmail(), loginData.getPass()).execute();
            }
            if (mType.equals(CallType.LOGIN.toString())) {
                LoginData loginData = (LoginData) objectTosend;
                response = service.login(loginData.getEmail(), loginData.getPass()).execute();
            }
            if (mType.equals(CallType.FORGOT.toString())) {
                LoginData loginData = (LoginData) objectTosend;
                response = service.forgotCall(loginData.getEmail()).execute();
            }
            if (mType.equals(CallType.ISPAID.toString())) {
                LoginData loginData = (LoginData) objectTosend;
                response = service.isPaid(loginData.getEmail()).execute();
            }
        } catch (IOException e) {
            // An I/O failure is only printed, so response stays null and the task returns null.
            e.printStackTrace();
        }
        // Retrofit gives a null body for a non-2xx reply, so HTTP errors also arrive as null.
        return response == null ? null : response.body();
    }

    @Override
    protected void onPostExecute(ResponseData responseData) {
        try {
            if (pd != null) {
                pd.dismiss();
            }

            // A null result is dropped without notifying the listener, and anything the listener
            // throws is caught and printed.
            if (responseData != null) {
                completeListener.onAsyncCompleteListener(responseData,
                        mType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
