/*
 * Outcomes a configuration load can fail with, carried by ConfigException.
 */
package com.valraro.verstappen.config;

public enum ConfigStatus {
    APP_DISABLED,
    UPDATE_AVAILABLE,
    UPDATE_REQUIRED,
    UNAUTHORIZED,
    UNKNOWN,
}
