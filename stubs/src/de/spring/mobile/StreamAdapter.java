// Stand-in for the spring (Kantar) streaming sensor SDK (not served): what a measured stream offers to be read.
package de.spring.mobile;

public interface StreamAdapter {
    Meta getMeta();

    int getPosition();

    int getDuration();

    int getWidth();

    int getHeight();

    interface Meta {
        String getPlayerName();

        String getPlayerVersion();

        int getScreenWidth();

        int getScreenHeight();
    }
}
