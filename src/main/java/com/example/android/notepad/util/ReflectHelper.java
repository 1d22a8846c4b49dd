/*
 * Reflection helpers that create an object, call a method or read a field by name, forcing access
 * with setAccessible. Each returns null when its input is null or empty or when one of the caught
 * reflection exceptions occurs, logging which one.
 */
package com.example.android.notepad.util;

import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflect object's member helper.
 *
 */
public final class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    /**
     * Create new instance by class name.
     *
     * @param className full class name
     * @param args parameter value array
     * @return new instance of class
     */
    public static Object newInstance(String className, Object ... args) {
        Object obj = null;
        if (!TextUtils.isEmpty(className)) {
            Constructor<?> constructor = null;
            try {
                Class<?> simpleClass = Class.forName(className);
                // Takes the first entry of getDeclaredConstructors, whose order Java leaves
                // unspecified, so args must suit whichever constructor that is in both count and
                // type.
                constructor = simpleClass.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                // An exception thrown by the constructor itself arrives wrapped as
                // InvocationTargetException and is only logged, so the method returns null.
                obj = constructor.newInstance(args);
            } catch (ClassNotFoundException exp) {
                AppLog.d(TAG, "ClassNotFoundException when get class object");
            } catch (IllegalAccessException exp) {
                AppLog.d(TAG, "IllegalAccessException when get class object");
            } catch (InstantiationException exp) {
                AppLog.d(TAG, "InstantiationException when get class object");
            } catch (InvocationTargetException exp) {
                AppLog.d(TAG, "InvocationTargetException when get class object");
            }
        }
        return obj;
    }

    /**
     * Invoke object's method.
     *
     * @param object invoke object
     * @param methodName method name
     * @param parameterTypes parameter types
     * @param parameterValues parameter values
     * @return Object method's invoke reuslt
     */
    public static Object invokeMethod(Object object, String methodName, Class[] parameterTypes,
                    Object[] parameterValues) {
        Object result = null;
        if ((object != null) && !TextUtils.isEmpty(methodName)) {
            Class<?> objClass = object.getClass();
            Method method = null;
            try {
                // getDeclaredMethod looks only at methods declared by the object's runtime class,
                // not inherited ones, and parameterTypes must match the declaration exactly, for
                // example int.class rather than Integer.class for an int parameter.
                method = objClass.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                // A null result can mean a void method, a method that returned null, or a failure;
                // primitive results come back boxed.
                result = method.invoke(object, parameterValues);
            } catch (NoSuchMethodException exp) {
                AppLog.d(TAG, "NoSuchMethodException when call reflect method");
            } catch (IllegalAccessException exp) {
                AppLog.d(TAG, "IllegalAccessException when call reflect method");
            } catch (InvocationTargetException exp) {
                AppLog.d(TAG, "InvocationTargetException when call reflect method");
            }
        }
        return result;
    }

    /**
     * get field value from object.
     *
     * @param object object
     * @param fieldName field name
     * @return obj
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Object obj = null;
        if ((object != null) && !TextUtils.isEmpty(fieldName)) {
            Field field = null;
            Class<?> clz = object.getClass();
            try {
                // The field is searched only in the direct superclass of the object's runtime
                // class, not in the class itself or further ancestors. Example: for an object of
                // class B extends A, only fields declared in A are found.
                field = clz.getSuperclass().getDeclaredField(fieldName);
                field.setAccessible(true);
                obj = field.get(object);
            } catch (NoSuchFieldException exp) {
                AppLog.d(TAG, "NoSuchFieldException");
            } catch (IllegalAccessException exp) {
                AppLog.d(TAG, "IllegalAccessException");
            }
        }
        return obj;
    }

}
