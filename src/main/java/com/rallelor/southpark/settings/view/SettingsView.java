/*
 * Empty view contract that types SettingsPresenter's view; it declares no methods.
 */
package com.rallelor.southpark.settings.view;

public interface SettingsView {
}
