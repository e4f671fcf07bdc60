package lanlafen.mrnox.qr;

/**
 * The text read by the barcode scanner app.
 */
public class IntentResult {

	private final String contents;

	IntentResult(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
