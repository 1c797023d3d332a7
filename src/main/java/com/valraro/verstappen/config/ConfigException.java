/*
 * Checked exception that pairs a ConfigStatus with the Config it concerns; its package-private
 * constructor limits creation to the config package.
 */
package com.valraro.verstappen.config;

import com.valraro.verstappen.pojo.Config;

public class ConfigException extends Exception {
    private final ConfigStatus status;
    private final Config config;

    ConfigException(ConfigStatus status, Config config) {
        this.status = status;
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public ConfigStatus getStatus() {
        return status;
    }
}
