// Stand-in for the Unity engine's player (the host program, not rebuilt here): prints each message
// that the game object would receive, one line each.
package com.unity3d.player;

public final class UnityPlayer {
    private UnityPlayer() {
    }

    /**
     * Only prints here, while Unity delivers it to that game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnityPlayer <- " + gameObject + "." + method + " " + message);
    }
}
