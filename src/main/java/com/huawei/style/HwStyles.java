/*
 * Declares an empty final class with no members or behavior.
 */
package com.huawei.style;

public final class HwStyles {
}
