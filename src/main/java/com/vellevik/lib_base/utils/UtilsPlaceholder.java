/*
 * Declares an empty final class that has no members.
 */
package com.vellevik.lib_base.utils;

public final class UtilsPlaceholder {

}
