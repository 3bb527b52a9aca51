/*
 * Stand-in for Tencent MSDK's Unity activity (sign-in for the Tencent channel). It is the Unity
 * game activity that MSDK's sign-in hangs on; the sign-in itself is not here.
 */
package com.tencent.msdk.adapter;

import com.unity3d.player.UnityPlayerActivity;

public class MsdkActivity extends UnityPlayerActivity {
}
