/*
 * Declares an empty public class with no fields or methods.
 */
package io.flutter.plugins;

public class BlueToolsUtils {
}
