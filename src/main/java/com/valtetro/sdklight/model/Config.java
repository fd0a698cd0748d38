/*
 * Data holder for a configuration that Jackson fills from JSON through its setters, ignoring
 * unknown properties. It groups the activation chance and period, a daily interstitial cap, app
 * rater thresholds, source and tracking partners, a validation block and a list of Activation
 * entries. Nothing here checks or combines the values.
 */
package com.valtetro.sdklight.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {

  private String configurationId;
  /**
   * Jackson leaves fields it doesn't find at their initial values, so this int and the explicitly
   * zeroed ones below all read 0 when the JSON omits them.
   */
  private int activationChance;
  private int dailyInterstitialCap = 0;
  private int initialActivationPeriod = 0;
  private int amplitudeRevenueIncrement = 0;
  private Partner sourcePartner;
  private Partner trackingPartner;
  /**
   * The three app rater settings default to false and 0 when absent, so the rater reads as
   * disabled unless the JSON turns it on.
   */
  private boolean appRaterEnabled;
  private int appRaterDays;
  private int appRaterLaunches;
  /**
   * Null, not an empty list, when the JSON has no activations key.
   */
  private List<Activation> activations;
  private long lastUpdated;
  /**
   * With accessors named isDefault and setDefault, Jackson treats this as the JSON property
   * "default", not "isDefault".
   */
  private boolean isDefault;
  private Validation validation;

  public String getConfigurationId() {
    return configurationId;
  }

  public void setConfigurationId(String configurationId) {
    this.configurationId = configurationId;
  }

  public int getActivationChance() {
    return activationChance;
  }

  public void setActivationChance(int activationChance) {
    this.activationChance = activationChance;
  }

  public Partner getSourcePartner() {
    return sourcePartner;
  }

  public Partner getTrackingPartner() {
    return trackingPartner;
  }

  public int getDailyInterstitialCap() {
    return dailyInterstitialCap;
  }

  public void setDailyInterstitialCap(int dailyInterstitialCap) {
    this.dailyInterstitialCap = dailyInterstitialCap;
  }

  public int getInitialActivationPeriod() {
    return initialActivationPeriod;
  }

  public void setInitialActivationPeriod(int initialActivationPeriod) {
    this.initialActivationPeriod = initialActivationPeriod;
  }

  public int getAmplitudeRevenueIncrement() {
    return amplitudeRevenueIncrement;
  }

  public void setAmplitudeRevenueIncrement(int amplitudeRevenueIncrement) {
    this.amplitudeRevenueIncrement = amplitudeRevenueIncrement;
  }

  public boolean isAppRaterEnabled() {
    return appRaterEnabled;
  }

  public void setAppRaterEnabled(boolean appRaterEnabled) {
    this.appRaterEnabled = appRaterEnabled;
  }

  public int getAppRaterDays() {
    return appRaterDays;
  }

  public void setAppRaterDays(int appRaterDays) {
    this.appRaterDays = appRaterDays;
  }

  public int getAppRaterLaunches() {
    return appRaterLaunches;
  }

  public void setAppRaterLaunches(int appRaterLaunches) {
    this.appRaterLaunches = appRaterLaunches;
  }

  public void setSourcePartner(Partner sourcePartner) {
    this.sourcePartner = sourcePartner;
  }

  public void setTrackingPartner(Partner trackingPartner) {
    this.trackingPartner = trackingPartner;
  }

  public List<Activation> getActivations() {
    return activations;
  }

  public void setActivations(List<Activation> activations) {
    this.activations = activations;
  }

  public long getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(long lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  public Validation getValidation() {
    return validation;
  }

  public void setValidation(Validation validation) {
    this.validation = validation;
  }

}
