/*
 * Holds the values taken from one payment-gateway response, each kept as the raw text found
 * between its tags. Each TEFPAYNuevaRecarga creates one instance and fills it through the setters
 * while scanning the reply, and callers then read it through the getters. All twelve fields are
 * Strings with a plain getter and setter and no validation. Any field whose tag is missing from
 * the response stays null.
 */
package lanlafen.mrnox.tefpay;

public class RespuestaTefPay {
    /**
     * Amounts, codes and dates are all stored as String. No number or date parsing happens here,
     * and the text is kept exactly as extracted, including any surrounding whitespace.
     */
    private String Ds_Message;
    private String Ds_Bank;
    private String Ds_AuthorisationCode;
    private String Ds_Merchant_TransactionType;
    /**
     * Holds the gateway's literal text, i.e. the substring between <Ds_Amount> and </Ds_Amount>,
     * without converting it to a number.
     */
    private String Ds_Amount;
    private String Ds_Code;
    private String Ds_Merchant_Guarantees;
    private String Ds_Merchant_MerchantCode;
    private String Ds_Signature;
    private String Ds_Merchant_MatchingData;
    private String Ds_Date;
    private String Ds_PanMask;

    public String getDs_Message() {
        return Ds_Message;
    }

    public void setDs_Message(String ds_Message) {
        Ds_Message = ds_Message;
    }

    public String getDs_Bank() {
        return Ds_Bank;
    }

    public void setDs_Bank(String ds_Bank) {
        Ds_Bank = ds_Bank;
    }

    public String getDs_AuthorisationCode() {
        return Ds_AuthorisationCode;
    }

    public void setDs_AuthorisationCode(String ds_AuthorisationCode) {
        Ds_AuthorisationCode = ds_AuthorisationCode;
    }

    public String getDs_Merchant_TransactionType() {
        return Ds_Merchant_TransactionType;
    }

    public void setDs_Merchant_TransactionType(
            String ds_Merchant_TransactionType) {
        Ds_Merchant_TransactionType = ds_Merchant_TransactionType;
    }

    public String getDs_Amount() {
        return Ds_Amount;
    }

    public void setDs_Amount(String ds_Amount) {
        Ds_Amount = ds_Amount;
    }

    public String getDs_Code() {
        return Ds_Code;
    }

    public void setDs_Code(String ds_Code) {
        Ds_Code = ds_Code;
    }

    public String getDs_Merchant_Guarantees() {
        return Ds_Merchant_Guarantees;
    }

    public void setDs_Merchant_Guarantees(String ds_Merchant_Guarantees) {
        Ds_Merchant_Guarantees = ds_Merchant_Guarantees;
    }

    public String getDs_Merchant_MerchantCode() {
        return Ds_Merchant_MerchantCode;
    }

    public void setDs_Merchant_MerchantCode(String ds_Merchant_MerchantCode) {
        Ds_Merchant_MerchantCode = ds_Merchant_MerchantCode;
    }

    public String getDs_Signature() {
        return Ds_Signature;
    }

    public void setDs_Signature(String ds_Signature) {
        Ds_Signature = ds_Signature;
    }

    public String getDs_Merchant_MatchingData() {
        return Ds_Merchant_MatchingData;
    }

    public void setDs_Merchant_MatchingData(String ds_Merchant_MatchingData) {
        Ds_Merchant_MatchingData = ds_Merchant_MatchingData;
    }

    public String getDs_Date() {
        return Ds_Date;
    }

    public void setDs_Date(String ds_Date) {
        Ds_Date = ds_Date;
    }

    public String getDs_PanMask() {
        return Ds_PanMask;
    }

    public void setDs_PanMask(String ds_PanMask) {
        Ds_PanMask = ds_PanMask;
    }
}
