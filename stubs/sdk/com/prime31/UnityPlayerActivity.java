/*
 * Stand-in for the prime31 Unity plug-in base activity: it adds nothing to the Unity engine's
 * activity stand-in.
 */
package com.prime31;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
}
