/*
 * Empty final class that declares no fields, methods or nested types.
 */
package huawei.support.attr;

public final class Attrs
{
}
