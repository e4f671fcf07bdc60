package lanlafen.mrnox.circulo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: a short bar turning over a full rim while spin() is on.
 */
public class ProgressWheel extends View {

	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF circulo = new RectF();
	private int angulo = 0;
	private boolean girando = false;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float grosor = 4 * getResources().getDisplayMetrics().density;
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(grosor);
		barPaint.setColor(0xAA000000);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(grosor);
		rimPaint.setColor(0xAADDDDDD);
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		postInvalidate();
	}

	public void setRimColor(int color) {
		rimPaint.setColor(color);
		postInvalidate();
	}

	public void spin() {
		girando = true;
		postInvalidate();
	}

	public void stopSpinning() {
		girando = false;
		angulo = 0;
		postInvalidate();
	}

	/**
	 * Draws in the largest centred square; while spinning each frame moves the bar on and asks
	 * for the next one.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float grosor = barPaint.getStrokeWidth();
		float lado = Math.min(getWidth(), getHeight()) - 2 * grosor;
		float x = (getWidth() - lado) / 2, y = (getHeight() - lado) / 2;
		circulo.set(x, y, x + lado, y + lado);
		canvas.drawArc(circulo, 0, 360, false, rimPaint);
		if (girando) {
			canvas.drawArc(circulo, angulo - 90, 60, false, barPaint);
			angulo = (angulo + 8) % 360;
			invalidate();
		}
	}
}
