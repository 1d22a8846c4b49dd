/*
 * Interface with no methods; the menu only stores the instance passed to its setter.
 */
package huawei.support.design.widget;

public interface FloatingActionsMenuUpdateListener
{
}
