package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * The device's OpenGL ES 1 binding for the tests, in place of Android's, whose native half
 * Robolectric lacks. EGL's constants make one; nothing draws with it.
 */
public class GLImpl implements GL {
}
