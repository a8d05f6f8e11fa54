package de.peltezo.lib.utils;

/**
 * Reads what the survey page reports back.
 */
public class DataValidator {

  private static final String SURVEY_COMPLETE_TAG = "irq:surveycomplete";

  private DataValidator() {
  }

  /**
   * True when the (lower-cased) page content names the survey-complete element.
   */
  public static boolean canBrowserClosed(String html) {
    return html != null && html.contains(SURVEY_COMPLETE_TAG);
  }
}
