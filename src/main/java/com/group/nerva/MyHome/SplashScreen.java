/*
 * Splash activity that sets a title by language, plays a fading frame animation, and opens
 * MainActivity after a background thread sleeps for 9 seconds. onWindowFocusChanged restarts the
 * animation whenever the window regains focus. onPause finishes the activity, so the splash is
 * removed once MainActivity covers it, and leaving early marks it finishing so the thread skips
 * the launch.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        String title = "My Home";
        // The title is "My Home", or an Arabic title when the app language is Arabic.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            title = "ماي هوم";
        }
        this.setTitle(title);
        ImageView splashImageView = (ImageView) findViewById(R.id.spinning_wheel_image);

        splashImageView.setBackgroundResource(R.drawable.spin_animation);
        // The cast requires spin_animation to be a frame animation drawable.
        AnimationDrawable splashAnimation =
                (AnimationDrawable) splashImageView.getBackground();

        Animation fade_in = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // Frames cross-fade over 1000 ms on entry and exit.
        splashAnimation.setEnterFadeDuration(1000);
        splashAnimation.setExitFadeDuration(1000);
        splashImageView.setAnimation(fade_in);
        splashAnimation.start();
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // 9000 ms is the splash delay; it runs on a separate thread so the UI thread
                    // is never blocked.
                    sleep(9000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent intent = new Intent(
                            SplashScreen.this,
                            MainActivity.class);
                    // isFinishing is true after onPause has called finish, so a splash that was
                    // already left does not start MainActivity.
                    if (!isFinishing())
                        startActivity(intent);
                }
            }
        };
        splashTread.start();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView splashImageView = (ImageView) findViewById(R.id.spinning_wheel_image);

        Animation fade_in = AnimationUtils.loadAnimation(this, R.anim.alpha);

        // Setting the background again gives a fresh drawable, which is started only while the
        // window has focus.
        splashImageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable splashAnimation =
                (AnimationDrawable) splashImageView.getBackground();



        if (hasFocus) {
            splashImageView.setAnimation(fade_in);
            splashAnimation.setEnterFadeDuration(1000);
            splashAnimation.setExitFadeDuration(1000);
            splashAnimation.start();
        }
    }

    /* Activity was paused by the OS? */

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause keeps the splash out of the back stack.
        finish();
    }
}
