package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * The device's EGL for the tests, in place of Android's, whose native half Robolectric lacks: one
 * OpenGL ES 2 configuration, enough for libGDX's Android backend to make its view. No frame is
 * drawn.
 */
public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) {
					((int[]) args[4])[0] = 1;
				}
				return method.getReturnType() == boolean.class ? true : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

}
