/*
 * Scales its drawable so it covers the view in both directions while keeping its aspect ratio. The
 * scale is anchored at the top-left corner, so any excess is cropped at the bottom or right. Every
 * constructor sets the matrix scale type, which lets setFrame apply its own scale on each layout.
 */
package co.selrania.proximusevms.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.selrania.android.ui.widget.NoveImageView;

public class TopCropImageView extends NoveImageView {
    public TopCropImageView(Context context) {
        super(context);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            float scale;
            int viewWidth = r - l - getPaddingLeft() - getPaddingRight();
            int viewHeight = b - t - getPaddingTop() - getPaddingBottom();
            int drawableWidth = this.getDrawable().getIntrinsicWidth();
            int drawableHeight = this.getDrawable().getIntrinsicHeight();

            // Let's see how we must scale
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }

            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }
}
