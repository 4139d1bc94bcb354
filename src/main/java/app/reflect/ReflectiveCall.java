package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * this class is used to reflectively call a instance's method
 * </p>
 * <p>
 * fill {@link #paramTypes} and {@link #args}, then call {@link #invoke()} to
 * get back the result.
 * </p>
 */
public class ReflectiveCall {

	public Class<?> targetClass;
	public final String methodName;

	/**
	 * Must match args in length and order; types are compared exactly, so int.class differs from
	 * Integer.class.
	 */
	public List<Class<?>> paramTypes;
	public List<Object> args;
	public final Object target;
	// when set, the method is invoked without a receiver
	public boolean staticCall;

	public ReflectiveCall(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
		paramTypes = new ArrayList<Class<?>>();
		args = new ArrayList<Object>();
		// With a null target, invoke finds nothing unless targetClass is set.
		targetClass = target != null ? target.getClass() : null;
	}

	public Object invoke() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?>[] cls = new Class[paramTypes.size()];
		cls = paramTypes.toArray(cls);

		Class<?> parentCls = targetClass;
		// Searches targetClass, then each superclass in turn; the first declaring class wins.
		while (parentCls != null) {
			try {
				Method m = parentCls.getDeclaredMethod(methodName, cls);
				m.setAccessible(true);
				Object result = null;
				Object[] argus = args.toArray();
				if (staticCall) {
					result = m.invoke(null, argus);
				} else {
					result = m.invoke(target, argus);
				}
				return result;
			} catch (NoSuchMethodException e) {
				parentCls = parentCls.getSuperclass();
			}
		}

		throw new NoSuchMethodException();
	}

}
