/*
 * Checks that the file exists, loads every class its dex lists, wraps each concrete IPatch in a
 * PatchCallback, then runs them all with one PatchParam that carries the context and the content
 * map. Each stage that fails returns its own PatchResult code instead of throwing.
 */
package com.evnonix.magic.patch;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

/**
 * Loads a patch apk: every class in it that implements {@link IPatch} is created and run.
 */
public class PatchMain {

    public static PatchResult load(Context context, String apkPath, HashMap<String, Object> contentMap) {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return new PatchResult(PatchResult.FILE_NOT_FOUND, "patch file not found: " + apkPath, null);
        }
        ReadWriteSet<PatchCallback> callbacks = new ReadWriteSet<PatchCallback>();
        try {
            File optimizedDir = context.getDir("patch_opt", Context.MODE_PRIVATE);
            // With the app's loader as parent, IPatch resolves to the app's own class, so the
            // isAssignableFrom check below compares against the same type.
            DexClassLoader classLoader = new DexClassLoader(apkPath, optimizedDir.getAbsolutePath(), null,
                    context.getClassLoader());
            // DexFile only lists the class names; the classes themselves come from classLoader.
            DexFile dexFile = DexFile.loadDex(apkPath,
                    new File(optimizedDir, apkFile.getName() + ".dex").getAbsolutePath(), 0);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                Class<?> cls = classLoader.loadClass(entries.nextElement());
                if (IPatch.class.isAssignableFrom(cls) && !cls.isInterface()
                        && !Modifier.isAbstract(cls.getModifiers())) {
                    // newInstance needs an accessible no-argument constructor; if any class fails
                    // that, the catch below returns LOAD_PATCH_CLASS_FAILED and none of the
                    // patches run.
                    callbacks.add(new PatchCallback((IPatch) cls.newInstance()));
                }
            }
            dexFile.close();
        } catch (Throwable t) {
            return new PatchResult(PatchResult.LOAD_PATCH_CLASS_FAILED, "cannot load patch classes of " + apkPath, t);
        }
        if (callbacks.getSize() == 0) {
            return new PatchResult(PatchResult.NO_PATCH_CLASS, "no IPatch class in " + apkPath, null);
        }
        PatchParam param = new PatchParam(callbacks);
        param.context = context;
        param.contentMap = contentMap;
        return PatchCallback.callAll(param);
    }
}
