/*
 * Stand-in for the crash-reporting SDK's answers kit (not served by any registry): a kit that
 * Fabric.with is handed and that does nothing.
 */
package com.crashlytics.android.answers;

public class Answers {
}
