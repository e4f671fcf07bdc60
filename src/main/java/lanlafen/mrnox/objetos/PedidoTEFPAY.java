package lanlafen.mrnox.objetos;

/**
 * Every value, Ds_Merchant_Amount included, is kept as a String, so the amount's format is
 * whatever the caller puts in. No field has a default, and each reads null until set.
 */
public class PedidoTEFPAY {

	/**
	 * The fields start with a capital letter and the accessor names are built from them, so
	 * renaming a field means renaming its getter and setter as well.
	 */
	private String Ds_Merchant_PanMask;
	private String Ds_Cvv;
	private String Ds_Expiry;
	private String Ds_Merchant_Amount;
	private String Ds_Merchant_MatchingData;
	private String Ds_Merchant_MerchantSignature;

	/**
	 * @return el ds_Merchant_PanMask
	 */
	public String getDs_Merchant_PanMask() {
		return Ds_Merchant_PanMask;
	}

	/**
	 * @param ds_Merchant_PanMask
	 *            el ds_Merchant_PanMask a establecer
	 */
	public void setDs_Merchant_PanMask(String ds_Merchant_PanMask) {
		// No this. is needed here: the parameter starts lowercase and the field uppercase, so the
		// names do not clash.
		Ds_Merchant_PanMask = ds_Merchant_PanMask;
	}

	/**
	 * @return el ds_Cvv
	 */
	public String getDs_Cvv() {
		return Ds_Cvv;
	}

	/**
	 * @param ds_Cvv
	 *            el ds_Cvv a establecer
	 */
	public void setDs_Cvv(String ds_Cvv) {
		Ds_Cvv = ds_Cvv;
	}

	/**
	 * @return el ds_Expiry
	 */
	public String getDs_Expiry() {
		return Ds_Expiry;
	}

	/**
	 * @param ds_Expiry
	 *            el ds_Expiry a establecer
	 */
	public void setDs_Expiry(String ds_Expiry) {
		Ds_Expiry = ds_Expiry;
	}

	/**
	 * @return el ds_Merchant_Amount
	 */
	public String getDs_Merchant_Amount() {
		return Ds_Merchant_Amount;
	}

	/**
	 * @param ds_Merchant_Amount
	 *            el ds_Merchant_Amount a establecer
	 */
	public void setDs_Merchant_Amount(String ds_Merchant_Amount) {
		Ds_Merchant_Amount = ds_Merchant_Amount;
	}

	/**
	 * @return el ds_Merchant_MatchingData
	 */
	public String getDs_Merchant_MatchingData() {
		return Ds_Merchant_MatchingData;
	}

	/**
	 * @param ds_Merchant_MatchingData
	 *            el ds_Merchant_MatchingData a establecer
	 */
	public void setDs_Merchant_MatchingData(String ds_Merchant_MatchingData) {
		Ds_Merchant_MatchingData = ds_Merchant_MatchingData;
	}

	/**
	 * @return el ds_Merchant_MerchantSignature
	 */
	public String getDs_Merchant_MerchantSignature() {
		return Ds_Merchant_MerchantSignature;
	}

	/**
	 * @param ds_Merchant_MerchantSignature
	 *            el ds_Merchant_MerchantSignature a establecer
	 */
	public void setDs_Merchant_MerchantSignature(
			String ds_Merchant_MerchantSignature) {
		Ds_Merchant_MerchantSignature = ds_Merchant_MerchantSignature;
	}

}
