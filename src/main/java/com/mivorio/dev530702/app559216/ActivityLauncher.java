/*
 * Starts a screen of this app either from a ready Intent or from a class name relative to the
 * app's package. Activities go through LifecycleHelper.prepare() and then LifecycleHelper.launch
 * with an IntentLauncher. Any other named class is created through its no-argument constructor,
 * and its methods named runIntent are invoked with the activity. If that constructor is missing or
 * not accessible, the exception is caught and nothing is run.
 */
package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
    /**
     * prepare() always runs before launch, and the intent goes to LifecycleHelper wrapped in an
     * IntentLauncher bound to the calling activity.
     */
    public static void launchActivity(Activity activity, Intent intent) {
        LifecycleHelper.prepare();
        LifecycleHelper.launch(activity, new IntentLauncher(activity, intent));
    }

    public static void launchByClassName(Activity activity, String className, String label) {
        // The package name is always prefixed, so "Player" in package "a.b" becomes "a.b.Player";
        // an already qualified name would be prefixed twice and not be found.
        className = activity.getPackageName() + "." + className;

        try {
            Class target = Class.forName(className);
            if (Activity.class.isAssignableFrom(target)) {
                Intent intent = new Intent(activity, target);
                intent.addFlags(67108864);
                LifecycleHelper.prepare();
                LifecycleHelper.launch(activity, new IntentLauncher(activity, intent));
            } else {
                // Not an activity: instantiate it and call its runIntent method
                Object instance = target.newInstance();
                // getDeclaredMethods returns only methods declared on the class itself, so an
                // inherited runIntent is never called.
                Method[] methods = target.getDeclaredMethods();
                int count = methods.length;
                int index = 0;

                while (true) {
                    if (index >= count) {
                        break;
                    }

                    Method method = methods[index];
                    // Matching is by name alone, so every overload named runIntent is invoked;
                    // each must take one Activity argument, because the IllegalArgumentException
                    // that invoke throws otherwise is not caught here.
                    if (method.getName().equals("runIntent")) {
                        try {
                            // An exception thrown inside runIntent is swallowed, and the loop goes
                            // on to the next method.
                            method.invoke(instance, activity);
                        } catch (InvocationTargetException ignored) {
                        }
                    }

                    ++index;
                }
            }
        } catch (ClassNotFoundException e) {
            // Only a missing class is logged, and the label identifies which entry asked for it.
            String message = "Unknown class '" + className + "' for '" + label + "' activity.";
            Log.e("ActivityLauncher", message, e);
        } catch (InstantiationException | IllegalAccessException ignored) {
        }

    }
}
