package com.mivorio.dev680484.app794624;

/**
 * The app's own view attributes, as declared in res/values/attrs.xml.
 */
public final class ViewAttributes {
    private ViewAttributes() {
    }

    public static final class Styleable {
        /**
         * Indices: 0 adjust flags (width=1, height=2), 1 height ratio, 2 reference view id,
         * 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
