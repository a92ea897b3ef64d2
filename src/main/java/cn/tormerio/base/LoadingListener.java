/*
 * Marker interface with no methods, passed to NavigationController.setLoadingListener.
 */
package cn.tormerio.base;

public interface LoadingListener {
}
