/*
 * Routes the position picker's four buttons by view id. Confirming returns the selected Location
 * to the caller and closes the screen, back delegates to goBack, the search text opens the search
 * screen, and the locate icon starts a fresh location fix.
 */
package com.evnonix.magic.page.position.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evnonix.magic.R;
import com.evnonix.magic.model.Location;
import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.ToastUtils;

final class ButtonClickListener implements View.OnClickListener {

    private final PositionSelActivity activity;

    private ButtonClickListener(PositionSelActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PositionSelActivity activity) {
        return new ButtonClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok: {
                // With nothing selected the screen stays open; this is the state after a reverse
                // geocode that found no places.
                if (Location.isNull(activity.selectedLocation)) {
                    ToastUtils.showToast(activity, "请选择地址！");
                    return;
                }
                Location location = activity.selectedLocation;
                Intent data = new Intent();
                // The result carries the same Location twice: once as the object extra and once as
                // a Gson JSON string.
                data.putExtra("bean", location);
                data.putExtra("result", JsonUtils.gson.toJson(location));
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            }
            case R.id.btn_return: activity.goBack(); break;
            case R.id.tv_search: PositionSearchActivity.start(activity); break;
            case R.id.iv_location: activity.startLocating(); break;
        }
    }
}
