/*
 * Shows a full-screen splash that cycles through numbered logo drawables, after first handling a
 * push-notification launch and the user agreement. onCreate sets the cutout mode and immersive
 * flags, builds the logo view, passes any push payload to the push plugin, finishes early on a
 * repeat launcher start, then asks GameHub for agreement consent. Only on consent does playLogo
 * start. Each logo fades in and out, and onAnimationEnd advances mLogoIndex until no drawable is
 * found, at which point the subclass's stopSplash is called. Rejecting the agreement finishes the
 * activity and kills the app processes.
 */
package com.u17173.gamehub.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.u17173.easy.common.EasyMainThread;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.notifier.AgreementAuthNotifier;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.plugin.PushPlugin;
import com.u17173.og173.util.ProcessUtil;
import com.u17173.gamehub.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SplashActivity
 *
 */
public abstract class GameHubSplashActivity extends Activity {

  /**
   * Index of the logo being shown. It starts at 0, so the resource names run splash_logo_0,
   * splash_logo_1, and so on.
   */
  private int mLogoIndex;
  private ImageView mIvLogo;

  private void addLogoView() {
    FrameLayout contentView = new FrameLayout(this);
    contentView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    contentView.setBackgroundColor(getBackgroundColor());

    mIvLogo = new ImageView(this);
    mIvLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    mIvLogo.setLayoutParams(lp);

    contentView.addView(mIvLogo);
    setContentView(contentView);
  }

  /**
   * Builds one 2000 ms cycle: fade in over 0–500 ms, stay fully visible until 1500 ms, then fade
   * out over 1500–2000 ms. Passing false to AnimationSet lets each child keep its own decelerate
   * interpolator.
   */
  private Animation createAnimation() {
    // fade in
    AlphaAnimation animation1 = new AlphaAnimation(0, 1);
    animation1.setInterpolator(new DecelerateInterpolator());
    animation1.setDuration(500);

    // fade out
    AlphaAnimation animation2 = new AlphaAnimation(1, 0);
    animation2.setInterpolator(new DecelerateInterpolator());
    animation2.setDuration(500);
    animation2.setStartOffset(1500);

    AnimationSet set = new AnimationSet(false);
    set.addAnimation(animation1);
    set.addAnimation(animation2);
    return set;
  }

  public int getBackgroundColor() {
    return Color.BLACK;
  }

  private Drawable getSplashLogo(int index) {
    return ResUtil.getDrawable(this, "splash_logo_" + index);
  }

  /**
   * Called once the logo sequence ends, including when splash_logo_0 is absent; subclasses decide
   * what follows.
   */
  public abstract void stopSplash();

  private void playLogo() {
    Drawable drawable = getSplashLogo(mLogoIndex);
    // A null drawable means there is no logo at this index, so the sequence ends without
    // animating.
    if (drawable == null) {
      stopSplash();
      return;
    }

    mIvLogo.setImageDrawable(drawable);

    Animation animation = createAnimation();
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        mLogoIndex++;

        // Looks one index ahead so that the last logo ends the splash instead of playing an empty
        // cycle. Setting alpha to 0 keeps the image hidden, because the view returns to full
        // opacity once the animation ends.
        if (getSplashLogo(mLogoIndex) == null) {
          mIvLogo.setAlpha(0f);
          stopSplash();
          return;
        }

        // Recurses to show the next logo. With logos 0 and 1 present, the splash lasts two cycles,
        // 4000 ms, before stopSplash.
        playLogo();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    mIvLogo.startAnimation(animation);
  }

  private void setFullScreen() {
    // 沉浸式全屏
    int flags = View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN;
    getWindow().getDecorView().setSystemUiVisibility(flags);
  }

  private void setNotchScreen() {
    //刘海屏全屏显示FLAG
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      //激活刘海屏
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setNotchScreen();
    setFullScreen();
    addLogoView();

    GameHub.getInstance().setShowSplash(true);

    // 适配 push 插件
    Bundle bundle = getIntent().getExtras();

    // 收到 push 时，打开了闪屏，优先响应 push 点击事件
    if (bundle != null && bundle.containsKey("google.message_id")) {
      // The launch intent carries a google.message_id extra when it was opened from a push
      // notification. Every extra is flattened to its toString form and passed to the push
      // listener before the splash continues.
      Map<String, String> dataMap = new HashMap<>();
      for (String key : bundle.keySet()) {
        dataMap.put(key, bundle.get(key).toString());
      }

      PushPlugin push = PluginManager.getInstance().getPushPlugin();
      if (push != null && push.getPushMessageListener() != null) {
        push.getPushMessageListener().onMessage(dataMap);
      }
    }

    // A launcher start while this activity is not the task root means the app task already exists,
    // so this instance finishes instead of running the splash again. The push payload above has
    // already been sent by then.
    if (!isTaskRoot()
        && getIntent() != null
        && Intent.ACTION_MAIN.equals(getIntent().getAction())
        && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
      GameHubLogger.getInstance().d("GameHubSplashActivity", "finish");
      finish();
      return;
    }

    GameHub.getInstance().authAgreement(this, new AgreementAuthNotifier() {
      @Override
      public void onAgree() {
        // Logos start playing and onAgreeInit runs 64 ms after consent, posted through
        // EasyMainThread rather than run inline.
        EasyMainThread.getInstance().postDelay(new Runnable() {
          @Override
          public void run() {
            playLogo();
            GameHub.getInstance().onAgreeInit();
          }
        }, 64);
      }

      @Override
      public void onReject() {
        finish();
        ProcessUtil.killAllProcess(GameHubSplashActivity.this);
      }
    });
  }
}
