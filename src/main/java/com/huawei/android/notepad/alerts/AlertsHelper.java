package com.huawei.android.notepad.alerts;

/**
 * AlertsHelper
 *
 */
public final class AlertsHelper {
}
