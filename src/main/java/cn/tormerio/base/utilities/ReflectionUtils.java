/*
 * Finds a public method, inherited ones included, by name and parameter types.
 */
package cn.tormerio.base.utilities;

import java.lang.reflect.Method;

public class ReflectionUtils {
	// a public method named name whose parameters accept the given types
	public static Method getMethod(Object obj, String name, Class<?>... types) throws NoSuchMethodException {
		for (Method method : obj.getClass().getMethods()) {
			if (!method.getName().equals(name)) {
				continue;
			}
			Class<?>[] params = method.getParameterTypes();
			if (params.length != types.length) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < params.length && match; i++) {
				// Each declared parameter must accept its argument type: Object accepts String,
				// but int does not accept Integer.
				match = params[i].isAssignableFrom(types[i]);
			}
			if (match) {
				// The first match in getMethods order wins.
				return method;
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + "." + name);
	}
}
