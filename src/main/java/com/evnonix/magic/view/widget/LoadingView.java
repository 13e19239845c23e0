/*
 * Shows a spinner image turned by the rotate animation from resources. The animation field is
 * package-visible so ProgressDialogView can start and cancel it.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnonix.magic.R;

public class LoadingView extends RelativeLayout {


    ImageView loadingImage;
    Animation rotateAnimation;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate360);
        // Replaces any interpolator set in the resource so the spin runs at a constant speed.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Attaches the animation without calling start here.
        loadingImage.setAnimation(rotateAnimation);
    }

}
