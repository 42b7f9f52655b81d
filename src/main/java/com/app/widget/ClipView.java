/*
 * Draws a translucent black mask over the whole view except a centred square whose side is the
 * view width minus 50 pixels on each side, then outlines that square with the same paint.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    public static final int BORDERDISTANCE=50;
    private Paint mPaint = null;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        
        // For a 500 by 800 view the side is 400, so the square spans x 50 to 450 and y 200 to 600.
        final int borderlength=width-BORDERDISTANCE*2;
        
        mPaint.setColor(0xaa000000);

        // Top and bottom bands span the full width; the two side strips fill only the square's
        // height, so the four rectangles do not overlap.
        canvas.drawRect(0, 0, width, (height-borderlength)/2, mPaint);
        canvas.drawRect(0, (height+borderlength)/2, width, height, mPaint);
        canvas.drawRect(0, (height-borderlength)/2, BORDERDISTANCE,(height+borderlength)/2, mPaint);
        canvas.drawRect(borderlength + BORDERDISTANCE,(height-borderlength)/2, width, (height+borderlength)/2, mPaint);

        canvas.drawLine(BORDERDISTANCE, (height-borderlength)/2,width-BORDERDISTANCE,(height-borderlength)/2,mPaint);
        canvas.drawLine(BORDERDISTANCE, (height+borderlength)/2,width-BORDERDISTANCE,(height+borderlength)/2,mPaint);
        canvas.drawLine(BORDERDISTANCE, (height-borderlength)/2,BORDERDISTANCE,(height+borderlength)/2,mPaint);
        canvas.drawLine(width-BORDERDISTANCE, (height-borderlength)/2,width-BORDERDISTANCE,(height+borderlength)/2,mPaint);
    } 
}
