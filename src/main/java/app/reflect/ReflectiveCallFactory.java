package app.reflect;

/**
 * <p>
 * this is a simple factory class(single instance) that provide some basic
 * object
 * </p>
 */
public class ReflectiveCallFactory {

	/**
	 * Shared instance; create is static and does not go through it.
	 */
	public static ReflectiveCallFactory instance = new ReflectiveCallFactory();

	/**
	 * create a {@link ReflectiveCall} for the given target and method name
	 */
	public static ReflectiveCall create(Object target, String methodName) {
		return new ReflectiveCall(target, methodName);
	}
}
