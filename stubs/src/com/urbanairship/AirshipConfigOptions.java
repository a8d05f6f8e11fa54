// Stand-in for the Urban Airship push SDK (not served): config options; the builder reads the asset airshipconfig.properties.
package com.urbanairship;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AirshipConfigOptions {
    public final String productionAppKey;
    public final String developmentAppKey;
    public final boolean inProduction;
    public final String gcmSender;

    private AirshipConfigOptions(Builder builder) {
        productionAppKey = builder.productionAppKey;
        developmentAppKey = builder.developmentAppKey;
        inProduction = builder.inProduction;
        gcmSender = builder.gcmSender;
    }

    @Override
    public String toString() {
        return "appKey=" + (inProduction ? productionAppKey : developmentAppKey) + " inProduction=" + inProduction + " gcmSender=" + gcmSender;
    }

    public static class Builder {
        private String productionAppKey;
        private String developmentAppKey;
        private boolean inProduction;
        private String gcmSender;

        /**
         * Only the four keys below are read, whereas Urban Airship's builder also reads the app
         * secrets and its other settings from this file.
         */
        public Builder applyDefaultProperties(Context context) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("airshipconfig.properties")) {
                properties.load(in);
            } catch (IOException e) {
                Log.e("UrbanAirship", "airshipconfig.properties not read", e);
            }
            productionAppKey = properties.getProperty("productionAppKey");
            developmentAppKey = properties.getProperty("developmentAppKey");
            inProduction = Boolean.parseBoolean(properties.getProperty("inProduction"));
            gcmSender = properties.getProperty("gcmSender");
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setGcmSender(String gcmSender) {
            this.gcmSender = gcmSender;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
