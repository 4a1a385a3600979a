/*
 * Writes SharedPreferences edits asynchronously with Editor.apply, looked up once by reflection
 * when the class loads, and falls back to the synchronous commit when the lookup failed or the
 * reflective call throws.
 */
package com.vallelia.news.splashlibrary.cache;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class SpEditorCompat {

    private static Method applyMethod;

    static {
        try {
            // An empty parameter list selects the no-argument apply.
            Class[] clsArray = new Class[0];
            applyMethod = SharedPreferences.Editor.class.getMethod("apply", clsArray);
        } catch (NoSuchMethodException e) {
            // don't support apply, will use commit.
            applyMethod = null;
        }

        try {
            Class[] clsArray = new Class[]{String.class, Set.class};
            SharedPreferences.class.getMethod("getStringSet", clsArray);
            SharedPreferences.Editor.class.getMethod("putStringSet", clsArray);
        } catch (NoSuchMethodException e) {
            // ignore
        }
    }

    public static void apply(SharedPreferences.Editor editor) {
        boolean isCommit = false;
        if (applyMethod != null) {
            try {
                // When this succeeds nothing else runs; the edits are not committed a second time.
                applyMethod.invoke(editor);
            } catch (IllegalAccessException e) {
                isCommit = true;
            } catch (InvocationTargetException e) {
                isCommit = true;
            }
        } else {
            isCommit = true;
        }

        // commit writes to disk on the calling thread.
        if (isCommit) {
            editor.commit();
        }
    }
}
