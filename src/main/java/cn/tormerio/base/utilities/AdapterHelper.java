/*
 * Declares no fields or methods.
 */
package cn.tormerio.base.utilities;

public class AdapterHelper {
}
