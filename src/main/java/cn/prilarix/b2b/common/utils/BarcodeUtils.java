/*
 * Renders Code 128 barcodes as bitmaps by turning the ZXing bit matrix into black and white
 * pixels. When text is wanted, a TextView is drawn into its own bitmap and stacked under the
 * barcode on a new canvas. A failed encode or a null bitmap makes the result null.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeUtils {
	public static Bitmap createBarcode(Context context, String text, int width, int height, boolean isShowText){
		BarcodeFormat format = BarcodeFormat.CODE_128;
		if(isShowText){
			// The text bitmap is 40 px wider than the requested barcode width and sits at y =
			// height, directly under the barcode: width 300 and height 80 give text 340 px wide
			// starting at y 80.
			Bitmap codeBmp = encodeBitmap(text, format, width, height);
			Bitmap bmp = createTextBitmap(text, width + 40, height, context);
			PointF offset = new PointF(0, height);
			Bitmap out = combineBitmaps(codeBmp, bmp, offset);
			return out;
		}else{
			return encodeBitmap(text, format, width, height);
		}
	}
	
	protected static Bitmap combineBitmaps(Bitmap bmp, Bitmap txt, PointF offset)
	{
		// A null here also covers a failed encode, so createBarcode passes that null on to its
		// caller.
		if(null==bmp || null==txt || null==offset) return null;
		
		// The width is the larger of the barcode width plus 20 and the text width. For example,
		// a 300 px barcode and 340 px text give 340 px. The height is the sum of both heights.
		int width = Math.max(bmp.getWidth() + 20, txt.getWidth());
		int height = bmp.getHeight() + txt.getHeight();
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(out);
	    // The barcode is inset 20 px from the left, which is why 20 is added to its width above.
	    canvas.drawBitmap(bmp, 20, 0f, null);
	    canvas.drawBitmap(txt, offset.x, offset.y, null);
	    canvas.save(Canvas.ALL_SAVE_FLAG);
	    canvas.restore();
		return out;
	}
	
	protected static Bitmap createTextBitmap(String text, int width, int height, Context context){
	    // The TextView is never attached to a window, so it is measured and laid out by hand below
	    // before its drawing cache is built and read.
	    TextView txtView = new TextView(context);
	    
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	    	LinearLayout.LayoutParams.MATCH_PARENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT );
	    
	    txtView.setLayoutParams( layoutParams );
	    txtView.setText( text );
	    txtView.setHeight(height);
	    txtView.setGravity(Gravity.CENTER_HORIZONTAL);
	    txtView.setWidth(width);
	    
	    txtView.setDrawingCacheEnabled(true);
	    txtView.setTextColor( Color.BLACK );
	    txtView.measure(
	        View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ),
	        View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ));   
	    txtView.layout( 0, 0, txtView.getMeasuredWidth(), txtView.getMeasuredHeight() );
	    txtView.buildDrawingCache();
	    
	    Bitmap bitmap = txtView.getDrawingCache();
	    return bitmap;
	}
	
    protected static Bitmap encodeBitmap(String contents, BarcodeFormat format,
                                    int desiredWidth, int desiredHeight) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            // Null hints leave the encoder at its default settings.
            result = writer.encode(contents, format, desiredWidth,
                    desiredHeight, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: in a matrix 300 wide, module (5, 2) lands at index 2 *
            // 300 + 5 = 605.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK: Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
