/*
 * Stand-in for the missing framework class ReflectionHelper: reads and writes fields and calls
 * methods by name, private ones included, looking through the superclasses.
 */
package fr.belmerix.gind.commons.utils.lang.reflect;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {

	public static Object getPrivateFieldValue(Class<?> c, Object o, String field) {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (f.getName().equals(field)) {
					f.setAccessible(true);
					try {
						return f.get(o);
					} catch (IllegalAccessException e) {
						throw new UncheckedException(e.getMessage(), e);
					}
				}
			}
		}
		throw new UncheckedException("No field " + field + " in " + c.getName());
	}

	public static void setFieldValue(Object o, Field f, Object v) {
		f.setAccessible(true);
		try {
			f.set(o, v);
		} catch (IllegalAccessException e) {
			throw new UncheckedException(e.getMessage(), e);
		}
	}

	public static Method getPublicMethod(Class<?> c, String name, Class<?>[] params) {
		try {
			return c.getMethod(name, params);
		} catch (NoSuchMethodException e) {
			throw new UncheckedException("No public method " + name + " in " + c.getName(), e);
		}
	}

	public static Object invokePrivateMethod(Object o, String name, Object[] params) throws InvocationTargetException {
		int count = params == null ? 0 : params.length;
		for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == count) {
					m.setAccessible(true);
					try {
						return m.invoke(o, params);
					} catch (IllegalAccessException e) {
						throw new UncheckedException(e.getMessage(), e);
					}
				}
			}
		}
		throw new UncheckedException("No method " + name + " with " + count + " arguments in " + o.getClass().getName());
	}
}
