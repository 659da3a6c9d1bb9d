/*
 * Sizes an image view from its drawable's intrinsic aspect ratio, optionally capped by a fraction
 * of an ancestor view's size. The constructor reads a flag set, an ancestor id and two ratios from
 * styled attributes once. onMeasure derives a target content box from the incoming specs minus
 * padding and shrinks it against the matching ancestor if one is configured. It then passes exact
 * specs to ImageView's own measuring, so the scaled drawable plus padding sets the view's size.
 */
package com.mivorio.dev680484.app794624;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView with more control over image shape and size.
 */
public class AspectRatioImageView extends ImageView {

    /**
     * Set when bit 1 of the flag attribute is on, while adjustHeight uses bit 2, so a value of 3
     * turns both on and the image is scaled to fit both target sides.
     */
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Id of the ancestor whose size caps the target box; -1 means no ancestor is used.
     */
    private final int ratioViewId;
    /**
     * Fractions of the ancestor's width and height; when both stay at 1.0 the ancestor search is
     * skipped even if an id is set.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read custom attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttributes.Styleable.AspectRatioImageView, defStyleAttr, 0);
        // Values are read by index into the styleable array: 0 is the flag set, 1 the height
        // ratio, 2 the ancestor id and 3 the width ratio, so these indices must follow that
        // array's order.
        adjustWidth = (typedArray.getInt(0, 0) & 1) == 1;
        adjustHeight = (typedArray.getInt(0, 0) & 2) == 2;
        ratioViewId = typedArray.getResourceId(2, -1);
        widthRatio = typedArray.getFloat(3, 1.0f);
        heightRatio = typedArray.getFloat(1, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The target can go negative when padding exceeds the spec size, which is why the scale
        // factors below take absolute values.
        double targetWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double targetHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // Calculate target dimensions, based on referenced view
        if (ratioViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View targetView;
            ViewParent parent = getParent();
            // Only ancestors are searched, and the loop stops at the first id match or when the
            // parent is no longer a View, leaving the target unchanged in that case.
            while (parent instanceof View) {
                targetView = (View) parent;
                
                // Found target view
                if (targetView.getId() == ratioViewId) {
                    // Found target - calculate ratio-based width and height
                    ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                    if (lp != null) {
                        // A positive layout width is a fixed pixel size and is preferred;
                        // match_parent and wrap_content are negative, so they fall back to the
                        // measured width. Example: measured 1000, widthRatio 0.5 and 20 px padding
                        // give maxWidth 480, so a 700 target shrinks to 480.
                        double referenceWidth = lp.width > 0 ? lp.width : targetView.getMeasuredWidth();
                        double maxWidth = referenceWidth * widthRatio - horizontalPadding;
                        double referenceHeight = lp.height > 0 ? lp.height : targetView.getMeasuredHeight();
                        double maxHeight = referenceHeight * heightRatio - verticalPadding;
                        if (maxWidth > 0 && targetWidth > maxWidth) {
                            targetWidth = maxWidth;
                        }
                        if (maxHeight > 0 && targetHeight > maxHeight) {
                            targetHeight = maxHeight;
                        }
                    }
                    break;
                }

                // Not found - go up the view hierarchy
                parent = targetView.getParent();
            }
        }

        // Determine required width and height
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (adjustWidth && adjustHeight) {
                // Resize to target height/width (respecting aspect ratio of underlying image)
                double w = drawable.getIntrinsicWidth();
                double h = drawable.getIntrinsicHeight();
                if (w > 0 && h > 0) {
                    // Does the drawable have an intrinsic size?
                    double factorW = Math.abs(targetWidth / w);
                    double factorH = Math.abs(targetHeight / h);
                    // The smaller factor keeps the whole image inside the box. Example: a 200x100
                    // drawable in a 480x300 box gives factors 2.4 and 3, so 2.4 yields 480x240
                    // before padding is added back.
                    double factor =  Math.min(factorW, factorH);
                    // Adding 0.5 before the int cast rounds to the nearest pixel, and EXACTLY
                    // makes the superclass keep this size.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int)(w * factor + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(h * factor + 0.5) + verticalPadding  , MeasureSpec.EXACTLY));
                } else {
                    // No intrinsic size = use defaults
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustWidth) {
                // Resize to target width (respecting aspect ratio of underlying image)
                double w = drawable.getIntrinsicWidth();
                if (w > 0) {
                    // Only the height is derived and the width spec passes through. Example: a
                    // 200x100 drawable with a 480 target width gets height 240 plus vertical
                    // padding.
                    double h = drawable.getIntrinsicHeight() * targetWidth / w;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(h + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    // No intrinsic width = use defaults
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustHeight) {
                // Resize to target height (respecting aspect ratio of underlying image)
                double h = drawable.getIntrinsicHeight();
                if (h > 0) {
                    // This mirrors the width case: the intrinsic width is scaled by targetHeight
                    // over the intrinsic height, and the height spec passes through.
                    double w = drawable.getIntrinsicWidth() * targetHeight / h;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(w + 0.5) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    // No intrinsic height = use defaults
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // No resize = use defaults
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // No image = use defaults
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
