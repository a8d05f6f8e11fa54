/*
 * Keeps HTTP cookies in an in-memory BasicCookieStore and mirrors them to a folder, one JSON file
 * per cookie, named after the cookie. load replaces what is in memory with the unexpired cookies
 * found on disk. save deletes every file in the folder before writing the current cookies, so disk
 * matches memory only right after save. The CookieStore methods forward to the inner store, and
 * every method locks on this object so that disk and memory updates do not interleave.
 */
package ad.nugg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store of the prediction requests, kept on disk between runs: one JSON file per cookie in
 * the cookies folder of Util.
 */
class NuggAdCookieStore implements CookieStore {

  private final Context mContext;
  /**
   * Holds the live cookies; disk is touched only by load and save.
   */
  private final BasicCookieStore mStore = new BasicCookieStore();

  NuggAdCookieStore(Context context) {
    mContext = context;
  }

  /**
   * Replaces the cookies in memory with the unexpired ones on disk.
   */
  synchronized void load() {
    mStore.clear();
    // listFiles returns null when the path is not a readable folder, and the store then stays
    // empty.
    File[] files = Util.getNuggCookiesDir(mContext).listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      try (FileInputStream in = new FileInputStream(file)) {
        byte[] data = new byte[(int) file.length()];
        int read = 0;
        while (read < data.length) {
          read += in.read(data, read, data.length - read);
        }
        JSONObject json = new JSONObject(new String(data, "UTF-8"));
        // name is required, so a file without it throws and is skipped with a log line; value,
        // domain and path may be absent and become null.
        BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
        cookie.setDomain(json.optString("domain", null));
        cookie.setPath(json.optString("path", null));
        if (json.has("expiry")) {
          cookie.setExpiryDate(new Date(json.getLong("expiry")));
        }
        // Cookies already expired at load time are dropped, and cookies without an expiry are
        // kept.
        if (!cookie.isExpired(new Date())) {
          mStore.addCookie(cookie);
        }
      } catch (IOException | JSONException e) {
        Logger.e("Cannot read cookie " + file.getName() + ": " + e);
      }
    }
  }

  /**
   * Writes the cookies in memory to disk, replacing the stored ones.
   */
  synchronized void save() {
    File dir = Util.getNuggCookiesDir(mContext);
    File[] old = dir.listFiles();
    if (old != null) {
      for (File file : old) {
        // Old files are removed first so that cookies no longer in memory do not come back on the
        // next load.
        file.delete();
      }
    }
    for (Cookie cookie : mStore.getCookies()) {
      // Files are named by cookie name, so two cookies with the same name on different domains or
      // paths share one file, and the one written later overwrites the earlier.
      try (FileOutputStream out = new FileOutputStream(new File(dir, cookie.getName()))) {
        JSONObject json = new JSONObject();
        json.put("name", cookie.getName());
        json.put("value", cookie.getValue());
        json.put("domain", cookie.getDomain());
        json.put("path", cookie.getPath());
        if (cookie.getExpiryDate() != null) {
          json.put("expiry", cookie.getExpiryDate().getTime());
        }
        out.write(json.toString().getBytes("UTF-8"));
      } catch (IOException | JSONException e) {
        Logger.e("Cannot save cookie " + cookie.getName() + ": " + e);
      }
    }
  }

  /**
   * Value of the first cookie with that name, or null.
   */
  synchronized String getCookieValueByName(String name) {
    for (Cookie cookie : mStore.getCookies()) {
      // Matches on name only, ignoring domain and path, and takes the first one in the order the
      // inner store lists them.
      if (cookie.getName().equals(name)) {
        return cookie.getValue();
      }
    }
    return null;
  }

  @Override
  public synchronized void addCookie(Cookie cookie) {
    mStore.addCookie(cookie);
  }

  @Override
  public synchronized List<Cookie> getCookies() {
    return mStore.getCookies();
  }

  @Override
  public synchronized boolean clearExpired(Date date) {
    return mStore.clearExpired(date);
  }

  @Override
  public synchronized void clear() {
    mStore.clear();
  }
}
