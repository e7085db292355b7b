/*
 * Stand-in for xUtils 2's BitmapUtils (not served by any registry): the app only declares a field
 * of this type and never creates or calls it, so the class has no members.
 */
package com.lidroid.xutils;

public class BitmapUtils {
}
