/*
 * Keeps a small JSON object in one file and reads and updates a survey counter in it. Each public
 * call reads the whole file through read, and incrementSurveyCount writes the updated object back
 * through write. Both public methods lock on the class, so one thread's read, change and write is
 * not interleaved with another call here.
 */
package ad.nugg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values the library keeps across runs, as one JSON object in the common storage file of Util.
 */
public class CommonStorage {

  private static final String KEY_SURVEY_COUNT = "surveyCount";

  private CommonStorage() {
  }

  /**
   * How many survey invitations the user has answered; sent with each prediction request as fc.
   */
  public static synchronized int getSurveyCount(Context context) {
    // A missing file, unreadable content or an absent key all give 0.
    return read(context).optInt(KEY_SURVEY_COUNT, 0);
  }

  public static synchronized void incrementSurveyCount(Context context) {
    JSONObject storage = read(context);
    try {
      // The count is taken from the same object that is written back, so a stored 2 becomes 3; if
      // read fell back to an empty object, the file is rewritten with only a count of 1.
      storage.put(KEY_SURVEY_COUNT, storage.optInt(KEY_SURVEY_COUNT, 0) + 1);
      write(context, storage);
    } catch (JSONException | IOException e) {
      Logger.e("Cannot store survey count: " + e);
    }
  }

  private static JSONObject read(Context context) {
    File file = Util.getNuggCommonStorageFile(context);
    if (file == null || !file.exists()) {
      return new JSONObject();
    }
    try (FileInputStream in = new FileInputStream(file)) {
      // The file length sizes the buffer, and the loop keeps reading until the buffer is full.
      byte[] data = new byte[(int) file.length()];
      int read = 0;
      while (read < data.length) {
        read += in.read(data, read, data.length - read);
      }
      // Invalid JSON goes to the catch below and gives an empty object, the same as a missing
      // file.
      return new JSONObject(new String(data, "UTF-8"));
    } catch (IOException | JSONException e) {
      Logger.e("Cannot read common storage: " + e);
      return new JSONObject();
    }
  }

  private static void write(Context context, JSONObject storage) throws IOException {
    // FileOutputStream truncates the file, so the whole object replaces the old content.
    try (FileOutputStream out = new FileOutputStream(Util.getNuggCommonStorageFile(context))) {
      out.write(storage.toString().getBytes("UTF-8"));
    }
  }
}
