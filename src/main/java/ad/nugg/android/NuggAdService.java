/*
 * Builds a prediction request URL from a NuggAdPrediction and the stored survey count, sends it as
 * an HTTP GET on an AsyncTask, and reports the outcome to a NuggAdPrediction.Listener. One
 * process-wide instance holds the first Context it was given and a NuggAdCookieStore that is
 * reused by every request. Before each request, cookies are loaded from the store, and they are
 * saved back only after a 200 response has been read. The background step returns a Response value
 * and leaves the parsed body or error text in fields, which onPostExecute reads on the main thread
 * to choose which listener callback to call.
 */
package ad.nugg.android;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class NuggAdService {

  /**
   * Lock taken only while the single instance is being created.
   */
  private static final Object mLock = new Object();
  /**
   * Created on the first getInstance call; later calls ignore their context argument and return
   * this same instance.
   */
  private static NuggAdService sInstance = null;
  private Context mContext;
  private NuggAdCookieStore mCookieStore;

  /*******************************************************
   * Singleton
   */

  public static NuggAdService getInstance(Context context) {
    // The outer check avoids locking once the instance exists; the inner check, made under the
    // lock, stops a second thread that also passed the outer check from constructing another
    // instance.
    if (sInstance == null) {
      synchronized (mLock) {
        if (sInstance == null) {
          sInstance = new NuggAdService(context);
        }
      }
    }
    return sInstance;
  }

  private NuggAdService(Context context) {
    mContext = context;
    mCookieStore = new NuggAdCookieStore(mContext);
  }

  /*******************************************************
   * Public
   */

  void execute(final NuggAdPrediction prediction, String referrer, final NuggAdPrediction.Listener listener) {

    String url = String.format("%s?nuggn=%s&nuggsid=%s&fc=%d", prediction.getNuggDomain(), prediction.getNuggNetworkId(), prediction.getNuggAppId(), CommonStorage.getSurveyCount(mContext));

    // nuggtg is added only when the referrer is non-empty, and it is appended URL-encoded.
    if (!TextUtils.isEmpty(referrer)) {
      url += "&nuggtg=" + Uri.encode(referrer);
    }

    Logger.d(url);

    // The fields below are written by doInBackground on a worker thread and read by onPostExecute
    // on the main thread after it finishes.
    new AsyncTask<String, Void, Response>() {

      // Set only on the SUCCESS path, which is the only path where onPostExecute dereferences it.
      private JSONObject result;
      // Error text passed to onError; when it is still null, onError receives "Error" instead.
      private String message;

      @Override
      protected Response doInBackground(String... params) {
        // The opt-out check comes first, so an opted-out user causes no cookie load and no network
        // call, and the listener gets onPermissionDenied.
        if(Util.isLimitAdTrackingEnabled(mContext)) {
          return Response.DENIED;
        }
        // A null result is handled by onPostExecute in the same way as ERROR.
        if (params == null || params.length == 0) {
          return null;
        }
        String url = params[0];

        // Loading must come before the client uses the store, so cookies from earlier sessions are
        // sent with this request.
        mCookieStore.load();

        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.setCookieStore(mCookieStore);

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Cache-Control", "no-cache");
        httpGet.addHeader("User-Agent", getDefaultUserAgent());

        // Only the connect timeout is set, at 600 milliseconds; reading the response has no
        // timeout set here.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 600);
        HttpClientParams.setCookiePolicy(httpGet.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);

        dumpCookies("Cookies pre-request in " + mContext.getPackageName(), httpClient);
        HttpResponse httpResponse;
        try {
          httpResponse = httpClient.execute(httpGet);
          // Any status other than 200 returns ERROR without a message, so the listener receives
          // "Error".
          if (httpResponse.getStatusLine().getStatusCode() == 200) {

            dumpCookies("Cookies post-request in " + mContext.getPackageName(), httpClient);

            HttpEntity entity = httpResponse.getEntity();

            String entityStr = EntityUtils.toString(entity);

            // Cookies are persisted only on this path; non-200 responses and exceptions leave the
            // saved cookies unchanged.
            mCookieStore.save();

            try {
              // The body must be a JSON object; an array or plain text goes to the catch.
              result = new JSONObject(entityStr);
              return Response.SUCCESS;
            } catch (JSONException e) {
              // A non-JSON body that starts with "true" is reported as wrong credentials; any
              // other non-JSON body falls through to "Generic error".
              if (entityStr.startsWith("true")) {
                message = "Wrong credentials";
                return Response.ERROR;
              }
            }

          } else {
            return Response.ERROR;
          }

        } catch (ClientProtocolException ex) {
          message = ex.getMessage();

          return Response.ERROR;
        } catch (IOException ex) {
          message = ex.getMessage();

          return Response.ERROR;
        } finally {
          // Runs on every exit from the try, including the returns inside it, so each request
          // releases its connections.
          httpClient.getConnectionManager().shutdown();
        }

        // Reached only when a 200 body is neither a JSON object nor text starting with "true".
        message = "Generic error";

        return Response.ERROR;
      }

      @Override
      protected void onPostExecute(Response response) {
        if (listener != null) {
          if (response == null || response == Response.ERROR) {
            listener.onError(new Exception(message == null ? "Error" : message));
            Logger.e("Request failed.");
          } else if(response == Response.DENIED) {
            listener.onPermissionDenied();
            Logger.e("Request denied.");
          } else {
            // SUCCESS branch; a non-empty "url" value triggers onShowSurvey before onResponse.
            if (result.has("url") && !result.isNull("url")) {
              String surveyUrl = result.optString("url");
              if (!TextUtils.isEmpty(surveyUrl)) {
                String nuggC = null;
                try {
                  // The value of cookie "d" is URL-encoded as UTF-8; if encoding throws, the raw
                  // value is used instead.
                  nuggC = URLEncoder.encode(mCookieStore.getCookieValueByName("d"), "UTF-8");
                } catch (Exception e) {
                  nuggC = mCookieStore.getCookieValueByName("d");
                }

                // The survey is shown only when a cookie value exists; String.replace swaps every
                // "NUGGCOOK" in the URL for it.
                if (nuggC != null) {
                  surveyUrl = surveyUrl.replace("NUGGCOOK", nuggC);
                  listener.onShowSurvey(surveyUrl);
                }
              }
            }
            // The survey URL is removed from the object that onResponse receives.
            if (result.has("url")) {
              result.remove("url");
            }
            listener.onResponse(result);
          }
        }
      }
    }.execute(url);
  }


  /*******************************************************
   * Helpers
   */

  private static void dumpCookies(String text, DefaultHttpClient httpClient) {
    // The header line is skipped when text is empty, but every cookie is still logged.
    if (!TextUtils.isEmpty(text)) {
      Logger.d(text);
    }
    for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
      Logger.d("Cookie: " + cookie.getName() + " " + cookie.getValue());
    }
  }

  /**
   * Build and return a Dalvik-style user-agent string containing the VM version, the Android release, the device
   * model and the build id.
   */
  static String getDefaultUserAgent() {
    // For example VM version "2.1.0", release "9", codename "REL", model "Pixel" and id "ABC" give
    // "Dalvik/2.1.0 (Linux; U; Android 9; Pixel Build/ABC)".
    StringBuilder result = new StringBuilder(64);
    result.append("Dalvik/");
    result.append(System.getProperty("java.vm.version")); // such as 1.1.0
    result.append(" (Linux; U; Android ");

    String version = Build.VERSION.RELEASE; // "1.0" or "3.4b5"
    result.append(version.length() > 0 ? version : "1.0");

    // The model is added only on release builds; any other codename leaves it out.
    if ("REL".equals(Build.VERSION.CODENAME)) {
      String model = Build.MODEL;
      if (model.length() > 0) {
        result.append("; ");
        result.append(model);
      }
    }
    String id = Build.ID; // "MASTER" or "M4-rc20"
    if (id.length() > 0) {
      result.append(" Build/");
      result.append(id);
    }
    result.append(")");
    return result.toString();
  }

  /*******************************************************
   * Enums
   */

  enum Response {
    /**
     * DENIED means the limit-ad-tracking setting was on, ERROR means the request or parsing
     * failed.
     */
    SUCCESS,
    ERROR,
    DENIED
  }

}
