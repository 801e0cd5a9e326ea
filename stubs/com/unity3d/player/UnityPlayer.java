// Stand-in for the Unity engine's UnityPlayer: only the activity it hands to plug-ins.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
