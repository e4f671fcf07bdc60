/*
 * Returns the given text as a SpannableString colored over its whole length, from index 0 to
 * text.length().
 */
package lanlafen.mrnox.utils;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class Utils {

	public static SpannableString paintText(String text, int color) {
		SpannableString customText= new SpannableString(text); 
		customText.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0); 
		return customText;
	}

}
