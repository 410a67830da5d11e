package com.d6.lib.fragments;

/**
 * A page that narrows its list to the given criteria; null or empty restores the full list.
 */
public interface Searchable {

    void search(String searchCriteria);
}
