/*
 * Detects the soft keyboard opening and closing by comparing the decor view's visible window
 * height on each global layout pass, and reports each change to the web page. The first pass only
 * records a baseline. Later passes treat a drop of more than 200 pixels as the keyboard showing
 * and a rise of more than 200 pixels as it hiding. For either change a JSON object is built and
 * passed to the page's andirodinput function. The call goes through the InputBridge activity's web
 * view, with a show or hide callback.
 */
package com.zenlanor.gameassistant.util;

import assistant.web.view.input.bridge.HideInputCallback;
import assistant.web.view.input.bridge.InputBridge;
import assistant.web.view.input.bridge.ShowInputCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听键盘高度变化，并将键盘高度通知给网页
 */
public class KeyboardHeightWatcher {

    /**
     * Visible height from the last accepted pass; zero means no baseline yet, so the next pass
     * only records one. It changes only on the first pass or on a jump beyond 200 pixels, so
     * smaller shifts build up against the old value.
     */
    public int        lastVisibleHeight;
    /**
     * While null, layout changes still move the baseline but nothing is sent. Both branches cast
     * it to InputBridge, so any other implementation throws ClassCastException.
     */
    public OnKeyboardChangeListener keyboardListener;
    public View       decorView;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // The check below runs on every layout pass of the window once this constructor has
        // registered it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取窗体的可视区域
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int     visibleHeight         = rect.top;
                final int h = rect.bottom;
                // 窗体的可视高度
                int visibleHeightWithoutNavHeight = rect.height();
                // Zero doubles as "not initialised", so a later accepted height of zero makes the
                // next pass a fresh baseline again.
                if (lastVisibleHeight == 0) {
                    // 第一次布局，初始化lastVisibleHeight
                    lastVisibleHeight = visibleHeightWithoutNavHeight;
                    return;
                }

                if (lastVisibleHeight == visibleHeightWithoutNavHeight) {
                    // 高度未变化
                    return;
                }

                // Example: a baseline of 2000 and a new height of 1200 give 800, which is over
                // 200, so the keyboard counts as shown and keyboardHeight is 800. A drop of 150
                // matches neither branch and leaves the baseline unchanged.
                if (lastVisibleHeight - visibleHeightWithoutNavHeight > 200) {
                    // 键盘弹起
                    if (keyboardListener != null) {
                        int keyboardHeight = lastVisibleHeight - visibleHeightWithoutNavHeight;
                        InputBridge bridge = (InputBridge) keyboardListener;
                        int screenHeight = bridge.activity.screenHeight;
                        int fullHeight = bridge.activity.screenHeight;
                        // evaluateJavascript needs API 19, so older versions send nothing, though
                        // the baseline still moves below.
                        if (Build.VERSION.SDK_INT >= 19) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("jpheight", keyboardHeight);
                                // The part of the activity's recorded screenHeight that lies
                                // outside the current visible frame.
                                object.put("spaceheight", bridge.activity.screenHeight - visibleHeightWithoutNavHeight);
                                Context context = bridge.activity;
                                // Converts 255 or 447 dp, chosen by smallWindow, to pixels, adding
                                // 0.5 before truncating to round. At density 2.0, 447 gives 894.
                                object.put("windowheight",
                                        (int) ((bridge.activity.smallWindow ? 255.0F : 447.0F)
                                        * context.getResources().getDisplayMetrics().density + 0.5F));
                                object.put("sty", 1);
                            } catch (JSONException e) {
                                // A failed put only logs; the script is still sent with whatever
                                // keys were added.
                                e.printStackTrace();
                            }
                            // 通知网页键盘已弹起
                            String script = "javascript:andirodinput('" + object.toString() + "')";
                            bridge.activity.webView.evaluateJavascript(script, new ShowInputCallback(bridge));
                        }
                    }
                    // Only accepted jumps move the baseline, so small layout shifts never reset
                    // it.
                    lastVisibleHeight = visibleHeightWithoutNavHeight;
                } else if (visibleHeightWithoutNavHeight - lastVisibleHeight > 200) {
                    // 键盘隐藏
                    if (keyboardListener != null) {
                        InputBridge bridge = (InputBridge) keyboardListener;
                        if (Build.VERSION.SDK_INT >= 19) {
                            JSONObject object = new JSONObject();
                            try {
                                // Hiding sends zero in every field; sty 0 marks hidden, against 1
                                // for shown.
                                object.put("jpheight", 0);
                                object.put("spaceheight", 0);
                                object.put("windowheight", 0);
                                object.put("sty", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 通知网页键盘已隐藏
                            String script = "javascript:andirodinput('" + object.toString() + "')";
                            bridge.activity.webView.evaluateJavascript(script, new HideInputCallback(bridge));
                        }
                    }
                    lastVisibleHeight = visibleHeightWithoutNavHeight;
                }
            }
        });
    }

    /**
     * 接受键盘高度变换的接口
     */
    public interface OnKeyboardChangeListener {
    }
}
