/*
 * Shows a full-screen splash with a logo and caption over an animated gradient, then opens
 * V2DrawerActivity after 1000 ms.
 */
package com.pelbenor.reinavalera1995.v2.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbenor.reinavalera1995.R;

import gr.net.maroulis.library.EasySplashScreen;

public class V2SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasySplashScreen easySplashScreen = new EasySplashScreen(this).withFullScreen().withTargetActivity(V2DrawerActivity.class)
                .withSplashTimeOut(1000).withBackgroundResource(R.drawable.v2_gradient_list)
                .withAfterLogoText("Acme Apps").withLogo(R.drawable.bible);

        //Here  you can set some customizations
        TextView textView = easySplashScreen.getAfterLogoTextView();
        textView.setTextColor(Color.WHITE);

        // create() builds the splash view from the settings above; it becomes the content view,
        // and its background must be an AnimationDrawable for the cast below to succeed.
        View view = easySplashScreen.create();
        setContentView(view);

        AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();

        // Frames fade in over 300 ms and out over 3000 ms; start() then runs the background
        // animation.
        animationDrawable.setEnterFadeDuration(300);
        animationDrawable.setExitFadeDuration(3000);
        animationDrawable.start();
    }
}
