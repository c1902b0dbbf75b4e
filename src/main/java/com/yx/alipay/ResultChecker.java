/*
 * Splits the pay-result string into the signed text, the signature type and the signature. It then
 * checks the signature with the bundled public key and returns one of three codes. For example,
 * result={partner="p"&success="true"&sign_type="RSA"&sign="abc"} gives the signed text
 * partner="p"&success="true", the type RSA and the signature abc.
 */
package com.yx.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of the Alipay pay result
 * (resultStatus={..};memo={..};result={partner="..."&...&success="true"&sign_type="RSA"&sign="..."})
 * with PartnerConfig.RSA_ALIPAY_PUBLIC.
 */
public class ResultChecker {
    /**
     * The three values checkSign can return. Only RESULT_CHECK_SIGN_SUCCEED means the signature
     * verified.
     */
    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    String mContent;

    public ResultChecker(String content) {
        this.mContent = content;
    }

    /**
     * An empty result (cancel, failure) has nothing to check and gives RESULT_INVALID_PARAM, except
     * with resultStatus 9000: a success must carry a valid signature.
     */
    public int checkSign() {
        try {
            // Takes the text between "result={" and the last "}". For content that ends in
            // result={}, this is the empty string.
            String result = mContent.substring(mContent.indexOf("result={") + "result={".length(), mContent.lastIndexOf("}"));
            if (result.length() == 0) {
                return mContent.contains("resultStatus={9000}") ? RESULT_CHECK_SIGN_FAILED : RESULT_INVALID_PARAM;
            }
            // The signed text is everything in front of "&sign_type=", so the type and the
            // signature are left out of what gets verified.
            String signContent = result.substring(0, result.indexOf("&sign_type="));
            // The type is the quoted value between sign_type=" and "&sign=.
            String signType = result.substring(result.indexOf("sign_type=\"") + "sign_type=\"".length(), result.indexOf("\"&sign="));
            // The signature is the text from &sign=" up to the last quote in the result.
            String sign = result.substring(result.indexOf("&sign=\"") + "&sign=\"".length(), result.lastIndexOf("\""));

            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PartnerConfig.RSA_ALIPAY_PUBLIC, Base64.DEFAULT)));
            // RSA2 chooses SHA-256. Any other type, including RSA, chooses SHA-1.
            Signature signature = Signature.getInstance("RSA2".equals(signType) ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initVerify(publicKey);
            // The signed text is checked as UTF-8 bytes, the same way it is encoded here.
            signature.update(signContent.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_CHECK_SIGN_FAILED;
        }
    }
}
