/*
 * Gathers constant string keys in one place so that code writing and code reading values uses
 * identical spellings. Changing a string stops lookups of anything already saved under the old
 * one.
 */
package com.norvovia.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class DataStoreKey {
    public static final int $stable = 0;
    private DataStoreKey() {
    }

    @NotNull
    public static final DataStoreKey INSTANCE = new DataStoreKey();

    /**
     * 版本名称
     *
     */
    @NotNull
    public static final String KEY_VERSION_NAME = "home_version_name";

    @NotNull
    public static final String KEY_NATIVE_USER_INFO = "home_native_user_info";

    @NotNull
    public static final String KEY_FOLLOW_INFO = "home_follow_info";

    /**
     * This key and the next lack the home_ prefix shared by the other keys, so a prefix-based
     * lookup would miss them.
     */
    @NotNull
    public static final String KEY_INUSE_TEMPLATE = "inuse_template_bean";

    @NotNull
    public static final String KEY_INDEX_TEMPLATE_DATA = "index_template_data";

    @NotNull
    public static final String KEY_STORE_IS_PROTECTED = "home_store_is_protected";
    @NotNull
    public static final String KEY_HOME_TEMP_JSON_LIST = "home_temp_json_list";
}
