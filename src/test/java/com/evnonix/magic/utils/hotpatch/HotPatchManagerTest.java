package com.evnonix.magic.utils.hotpatch;

import android.os.Looper;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.app.AppInfo;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HotPatchManagerTest extends AppTest {

    @Test
    public void whereHookingIsNotAvailableNoPatchIsFetched() {
        server.setPatch(AppInfo.versionName, "a patch for this version".getBytes(StandardCharsets.UTF_8));
        HotPatchManager.getInstance().loadHotPatch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastBody("/v1/sys/patch"));
    }
}
