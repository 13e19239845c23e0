/*
 * Built once by PatchMain.load or PatchCallback.callAll and read through the getters; nothing
 * changes it afterwards.
 */
package com.evnonix.magic.patch;

/**
 * Outcome of loading a patch: an error code (NO_ERROR when every patch ran), a text and the
 * throwable that caused the failure, if any.
 */
public class PatchResult {
    public static final int NO_ERROR = 0;
    /**
     * Codes 1 to 4 follow the order of the checks in load: missing file, class loading or creation
     * threw, no runnable class, a patch threw while running.
     */
    public static final int FILE_NOT_FOUND = 1;
    public static final int LOAD_PATCH_CLASS_FAILED = 2;
    public static final int NO_PATCH_CLASS = 3;
    public static final int PATCH_FAILED = 4;

    private final int errocode;
    private final String errorInfo;
    private final Throwable throwbale;

    public PatchResult(int errocode, String errorInfo, Throwable throwbale) {
        this.errocode = errocode;
        this.errorInfo = errorInfo;
        this.throwbale = throwbale;
    }

    public int getErrocode() {
        return errocode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Throwable getThrowbale() {
        return throwbale;
    }
}
