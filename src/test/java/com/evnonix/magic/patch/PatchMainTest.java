/*
 * Exercises PatchMain.load on a path with no file and on a file holding plain text, then runs
 * PatchCallback.callAll over a ReadWriteSet of three callbacks. callAll is shown to stop at the
 * first callback that throws, returning PATCH_FAILED with that very exception object. With the
 * thrower removed, it runs every remaining callback in the order they were added.
 */
package com.evnonix.magic.patch;

import android.content.Context;

import com.evnonix.magic.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class PatchMainTest extends AppTest {

    @Test
    public void loaderReportsAMissingFileAFileWithoutPatchesAndTheFirstFailingPatch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The patch folder is never created by the test, so this path names no file.
        PatchResult missing = PatchMain.load(app, new File(app.getFilesDir(), "patch/none.apatch").getPath(), null);
        assertEquals(PatchResult.FILE_NOT_FOUND, missing.getErrocode());

        File broken = new File(app.getFilesDir(), "broken.apatch");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a patch".getBytes(StandardCharsets.UTF_8));
        }
        PatchResult notLoaded = PatchMain.load(app, broken.getPath(), null);
        // Any error code other than NO_ERROR passes here, as long as the result also carries error
        // info.
        assertNotEquals(PatchResult.NO_ERROR, notLoaded.getErrocode());
        assertNotNull(notLoaded.getErrorInfo());

        List<String> ran = new ArrayList<>();
        RuntimeException failure = new RuntimeException("patch failed");
        ReadWriteSet<PatchCallback> patches = new ReadWriteSet<>();
        patches.add(new PatchCallback(param -> ran.add("first")));
        PatchCallback failing = new PatchCallback(param -> {
            throw failure;
        });
        patches.add(failing);
        patches.add(new PatchCallback(param -> ran.add("third")));
        PatchResult result = PatchCallback.callAll(new PatchParam(patches));
        assertEquals(PatchResult.PATCH_FAILED, result.getErrocode());
        assertSame(failure, result.getThrowbale());
        // Only "first" ran: the third callback is never reached once the second throws.
        assertEquals(Arrays.asList("first"), ran);

        patches.remove(failing);
        assertEquals(PatchResult.NO_ERROR, PatchCallback.callAll(new PatchParam(patches)).getErrocode());
        // The list keeps the earlier "first", so the second run appends "first" and "third" after
        // it, showing the removed callback is skipped and the others keep their order.
        assertEquals(Arrays.asList("first", "first", "third"), ran);
    }
}
