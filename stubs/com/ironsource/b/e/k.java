// Stand-in for the interstitial/rewarded mediation SDK: a placement; b() is its name.
package com.ironsource.b.e;

public class k {
    private final String name;

    public k(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }
}
