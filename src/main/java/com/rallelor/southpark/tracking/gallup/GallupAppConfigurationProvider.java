/*
 * Supplies the Gallup configuration that applies to a given country code.
 */
package com.rallelor.southpark.tracking.gallup;

public interface GallupAppConfigurationProvider {
    GallupAppConfiguration getConfiguration(String countryCode);
}
