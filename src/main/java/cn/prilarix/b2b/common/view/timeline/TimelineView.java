/*
 * Draws one timeline node: a square marker, either centred or pinned to the top-left padding
 * corner, with a line drawable running from it toward each edge of the view, vertically or
 * horizontally. Styled attributes set the drawables and sizes at construction. updateLayout turns
 * the current view size, padding and settings into drawable bounds, and onDraw paints whatever
 * bounds were last set. Measuring, resizing and every setter go through updateLayout, so the
 * bounds follow the latest values. getPositionType lets a list adapter tell which end of the
 * timeline a row sits at.
 */
package cn.prilarix.b2b.common.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ScreenUtils;

public class TimelineView extends View {

    /**
     * Classifies a row among count rows: 3 for a lone row, 1 for the first, 2 for the last and 0
     * for any row in between; for example position 4 of count 5 gives 2, while count 1 gives 3
     * whatever the position.
     */
    public static int getPositionType(int position, int count) {
        int type = 0;
        if (count == 1) {
            type = 3;
        } else if (position == 0) {
            type = 1;
        } else if (position == count - 1) {
            type = 2;
        }
        return type;
    }

    private Context context;

    private Drawable marker;
    private Drawable startLine;
    private Drawable endLine;

    private Rect markerBounds;

    /**
     * Upper bound in pixels on the marker's side; the drawn size can shrink to fit the padded
     * inner width or height.
     */
    private int markerSize;
    /**
     * Thickness in pixels shared by both lines.
     */
    private int lineSize;

    /**
     * When true the marker is centred in the view; when false it sits at the top-left padding
     * corner.
     */
    private boolean keepRatio;

    /**
     * A LinearLayout orientation constant; any value other than HORIZONTAL lays the lines out
     * vertically.
     */
    private int orientation;

    /**
     * Gap in pixels left between the marker's edge and the near end of each line.
     */
    private int linePadding;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    private void updateLayout() {
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        int width = getWidth();
        int height = getHeight();

        int internalWidth = width - leftPadding - rightPadding;
        int internalHeight = height - topPadding - bottomPadding;

        // The marker stays square and is capped by the space inside the padding, e.g. markerSize
        // 20, width 30, height 100 and zero padding give size 20.
        int size = Math.min(markerSize, Math.min(internalWidth, internalHeight));

        int cx = width / 2;
        int cy = height / 2;

        if (keepRatio) {
            if (marker != null) {
                // Continuing that example, cx 15 and cy 50 give bounds (5, 40, 25, 60); an odd
                // size loses one pixel to integer halving.
                marker.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

                markerBounds = marker.getBounds();
            }
        } else {
            if (marker != null) {
                marker.setBounds(leftPadding, topPadding, leftPadding + size, topPadding + size);

                markerBounds = marker.getBounds();
            }
        }

        // Centres the vertical line on the marker: centerX 15 with lineSize 2 gives a strip from x
        // 14 to 16.
        int lineLeft = markerBounds.centerX() - (lineSize >> 1);
        if (orientation == LinearLayout.HORIZONTAL) {
            // Horizontal lines run from the left edge to the marker and from the marker to the
            // right edge, each reaching lineSize pixels down from the marker's centre row.
            if (startLine != null) {
                // linePadding 线与点之间距离
                startLine.setBounds(0, markerBounds.centerY(),
                        markerBounds.left - linePadding,
                        markerBounds.centerY() + lineSize);
            }
            if (endLine != null) {
                endLine.setBounds(markerBounds.right + linePadding,
                        markerBounds.centerY(), width,
                        markerBounds.centerY() + lineSize);
            }
        } else {
            // The start line runs from the top edge to linePadding above the marker, and the end
            // line from linePadding below it to the bottom edge.
            if (startLine != null) {
                startLine.setBounds(lineLeft, 0, lineLeft + lineSize,
                        markerBounds.top - linePadding);
            }
            if (endLine != null) {
                endLine.setBounds(lineLeft, markerBounds.bottom + linePadding, lineLeft + lineSize,
                        height);
            }
        }
    }

    /**
     * Asks for one marker plus padding in each direction, lets resolveSizeAndState fit that to the
     * parent's spec, then refreshes the bounds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));

        updateLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (marker != null) {
            marker.draw(canvas);
        }
        if (startLine != null) {
            startLine.draw(canvas);
        }
        if (endLine != null) {
            endLine.draw(canvas);
        }
    }

    /**
     * Reads styled attributes by their position within R.styleable.timeline_style, so these index
     * numbers must match the order of that array.
     */
    private void readAttributes(AttributeSet attributeSet) {

        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.timeline_style);

        marker = attributes.getDrawable(0);
        startLine = attributes.getDrawable(1);
        endLine = attributes.getDrawable(1);

        // Defaults: a 20dp marker, 2dp lines, vertical orientation, no line padding and a centred
        // marker.
        markerSize = attributes.getDimensionPixelSize(2,
                ScreenUtils.dpToPx(context, 20.0F));
        lineSize = attributes.getDimensionPixelSize(3,
                ScreenUtils.dpToPx(context, 2.0F));
        orientation = attributes.getInt(4,
                LinearLayout.VERTICAL);
        linePadding = attributes.getDimensionPixelSize(5, 0);

        keepRatio = attributes.getBoolean(6, true);

        // All values are copied out before recycling, because the TypedArray must not be used
        // after recycle.
        attributes.recycle();

        // Falls back to the app's spot drawable when no marker was styled.
        if (marker == null) {
            marker = ContextCompat.getDrawable(context, R.drawable.ic_spot);
        }

        // The gray lines are supplied only when neither line came from the attributes.
        if (startLine == null && endLine == null) {
            startLine = new ColorDrawable(context.getResources().getColor(
                    android.R.color.darker_gray));
            endLine = new ColorDrawable(context.getResources()
                    .getColor(android.R.color.darker_gray));
        }
    }

    /**
     * 设置线与点之间距离
     */
    public void setLinePadding(int linePadding) {
        // Like the other setters, this only recomputes bounds, and the change shows on the next
        // draw.
        this.linePadding = linePadding;
        updateLayout();
    }

    private void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        updateLayout();
    }

    private void setStartLine(Drawable startLine) {
        this.startLine = startLine;
        updateLayout();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        updateLayout();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        updateLayout();
    }

    public void setMarkerColor(int color) {
        // Applies color through a PorterDuff SRC filter, so the given color replaces the marker's
        // own colours.
        marker.setColorFilter(color, PorterDuff.Mode.SRC);
        updateLayout();
    }

    public void setMarkerSize(int markerSize) {
        // The new size feeds both the desired size in onMeasure and the cap used in updateLayout.
        this.markerSize = markerSize;
        updateLayout();
    }

}
