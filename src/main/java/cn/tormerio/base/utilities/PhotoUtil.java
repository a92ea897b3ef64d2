/*
 * Holds one static, mutable photoPath string shared by all callers.
 */
package cn.tormerio.base.utilities;

public class PhotoUtil {
	public static String photoPath;
}
