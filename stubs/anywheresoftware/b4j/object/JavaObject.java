// Stands in for the app framework's reflection library: calls methods and reads fields of any object or class.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls public methods and reads public fields by reflection, on the wrapped object or, after
 * InitializeStatic, on a class; the first public method whose name and argument types fit is the
 * one invoked.
 */
public class JavaObject extends AbsObjectWrapper<Object> {
	/** From now on the calls go to the static members of that class. */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(Class.forName(className));
		return this;
	}

	private Class<?> target() {
		return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
	}

	private Object instance(int modifiers) {
		return Modifier.isStatic(modifiers) ? null : getObject();
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		for (Method m : target().getMethods())
			if (m.getName().equals(name) && fits(m.getParameterTypes(), a))
				return m.invoke(instance(m.getModifiers()), a);
		throw new NoSuchMethodException(target().getName() + "." + name);
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i].isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0).getClass() : types[i];
			if (args[i] != null && !t.isInstance(args[i]))
				return false;
		}
		return true;
	}

	public Object GetField(String name) throws Exception {
		Field f = target().getField(name);
		return f.get(instance(f.getModifiers()));
	}

	public JavaObject GetFieldJO(String name) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(GetField(name));
		return jo;
	}
}
