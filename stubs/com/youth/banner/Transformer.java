// Stand-in for youth banner 1.4.x's Transformer, written for this project. The stand-in banner
// switches pages without animation, so only the default (plain switch) exists.
package com.youth.banner;

public final class Transformer {

    /**
     * Default is this class itself, not a PageTransformer class as in youth banner.
     */
    public static final Class<?> Default = Transformer.class;

    private Transformer() {
    }
}
