package lanlafen.mrnox.circulo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to the largest centred circle.
 */
public class RoundedImageView extends ImageView {

	private Path circulo = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hardware-accelerated canvases before API 18 throw on clipPath.
		if (Build.VERSION.SDK_INT < 18)
			setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circulo.reset();
		circulo.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circulo);
		super.onDraw(canvas);
	}
}
