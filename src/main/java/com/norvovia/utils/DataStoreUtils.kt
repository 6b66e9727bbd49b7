package com.norvovia.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Declare only once; two DataStores on the same app_prefs file fail.
 */
internal val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")
