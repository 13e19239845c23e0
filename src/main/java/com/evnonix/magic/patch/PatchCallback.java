/*
 * Holds one patch; callAll runs every held patch with the same param and turns the run into a
 * PatchResult.
 */
package com.evnonix.magic.patch;

/**
 * Wraps one {@link IPatch} found in a patch file, so the patches can be kept in a
 * {@link ReadWriteSet} and run one after another.
 */
class PatchCallback {
    private final IPatch patch;

    PatchCallback(IPatch patch) {
        this.patch = patch;
    }

    /**
     * Runs every patch of the param's snapshot in order; the first one that throws stops the run.
     */
    static PatchResult callAll(PatchParam param) {
        for (Object callback : param.callbacks) {
            PatchCallback patchCallback = (PatchCallback) callback;
            try {
                patchCallback.patch.handlePatch(param);
            } catch (Throwable t) {
                // Throwable also catches Errors; with patches A, B and C where B throws, A's
                // effects stay, C never runs and the message names B's class.
                return new PatchResult(PatchResult.PATCH_FAILED,
                        patchCallback.patch.getClass().getName() + " failed", t);
            }
        }
        return new PatchResult(PatchResult.NO_ERROR, null, null);
    }
}
