package com.rallelor.southpark.external;

/**
 * Implementations choose how an ad link opens; AdExternalFactory picks one.
 */
public interface AdExternal {
    /**
     * Opens website with provided link
     *
     * @param link - link to the website
     */
    void openAd(String link);
}
