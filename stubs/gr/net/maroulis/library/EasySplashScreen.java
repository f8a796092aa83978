// Stand-in for the EasySplashScreen library, which no package registry serves: a full-screen view
// with a background, a logo and a text under it; after the time-out it starts the target activity
// and finishes the splash.
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasySplashScreen {
    private final Activity activity;
    private final LinearLayout layout;
    private final ImageView logo;
    private final TextView afterLogoText;
    private Class<?> targetActivity;
    private int splashTimeOut;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        logo = new ImageView(activity);
        afterLogoText = new TextView(activity);
        afterLogoText.setGravity(Gravity.CENTER);
        layout.addView(logo);
        layout.addView(afterLogoText);
    }

    public EasySplashScreen withFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int milliseconds) {
        this.splashTimeOut = milliseconds;
        return this;
    }

    public EasySplashScreen withBackgroundResource(int resource) {
        layout.setBackgroundResource(resource);
        return this;
    }

    public EasySplashScreen withAfterLogoText(String text) {
        afterLogoText.setText(text);
        return this;
    }

    public EasySplashScreen withLogo(int resource) {
        logo.setImageResource(resource);
        return this;
    }

    public TextView getAfterLogoTextView() {
        return afterLogoText;
    }

    public View create() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, targetActivity));
                activity.finish();
            }
        }, splashTimeOut);
        return layout;
    }
}
