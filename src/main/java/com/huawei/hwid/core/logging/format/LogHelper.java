/*
 * Declares an empty package-private final class in the format package.
 */
package com.huawei.hwid.core.logging.format;

final class LogHelper {
    
}
