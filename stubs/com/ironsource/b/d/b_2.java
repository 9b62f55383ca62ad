// Stand-in for the interstitial/rewarded mediation SDK: an error of that SDK; b() is its message.
package com.ironsource.b.d;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
