package com.evnonix.magic.patch;

/**
 * Handler that applies a patch with the given parameters and may throw any Throwable.
 */
public interface IPatch {
	public void handlePatch(PatchParam param) throws Throwable;
}
