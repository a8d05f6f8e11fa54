package de.peltezo.lib.model;

import java.io.Serializable;

/**
 * The survey a session invites to; handed to SurveyActivity as the intent extra
 * "sampleConfiguration".
 */
public class SampleConfiguration implements Serializable {

  private final String surveyUrl;

  public SampleConfiguration(String surveyUrl) {
    this.surveyUrl = surveyUrl;
  }

  public String getSurveyUrl() {
    return surveyUrl;
  }
}
