/*
 * Marker interface with no methods, passed to NavigationController.setPageListener.
 */
package cn.tormerio.base;

public interface PageListener {
}
