/*
 * Names three states for loading data: loaded, still loading, or failed.
 */
package com.valraro.verstappen.ui.news.datasource;

public enum LoadState {
    LOADED,
    LOADING,
    FAILED
}
