/*
 * Host names recognised in link URIs; each one keys a handler in the link activity's table.
 */
package com.rallelor.southpark.deeplinking;

public final class DeepLinkTypes {

    public static final String HOME = "home";

    public static final String EPISODE = "episode";

    public static final String SEASON = "season";

    public static final String SEASONS = "seasons";

    public static final String SETTINGS = "settings";

    public static final String INFO = "info";

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private DeepLinkTypes() {
    }
}
