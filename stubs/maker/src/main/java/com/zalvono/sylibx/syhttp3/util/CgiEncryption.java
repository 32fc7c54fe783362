// Stand-in for the maker's HTTP library (sylibx.syhttp3.util.CgiEncryption): encrypts the login
// form fields with the server's RSA public key (Base64 DER, X.509 SubjectPublicKeyInfo). The
// fields, plus the server time under the name cipherToken, are URL-encoded into one block,
// encrypted with RSA/ECB/PKCS1Padding and sent Base64-encoded under the name cipherText. The
// routing fields api/method/version stay in clear so the server can dispatch the request.
package com.zalvono.sylibx.syhttp3.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import kotlin.Pair;

public class CgiEncryption {
    private static final List<String> CLEAR_FIELDS = Arrays.asList("api", "method", "version");

    private PublicKey publicKey;
    private String cipherText = "";
    private String cipherToken = "";

    public void setPublicKeyFromB64PKCS(String b64) {
        try {
            String der = b64.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(der, Base64.DEFAULT)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid public key", e);
        }
    }

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText == null ? "" : cipherText;
    }

    public String getCipherToken() {
        return cipherToken;
    }

    public void setCipherToken(String cipherToken) {
        this.cipherToken = cipherToken == null ? "" : cipherToken;
    }

    /** Pairs with a null value are left out. Without a cipherText name the fields go as they are. */
    public List<Pair<String, String>> encryptFromParamList(List<Pair<String, String>> params, long serverTime) {
        List<Pair<String, String>> result = new ArrayList<>();
        StringBuilder block = new StringBuilder();
        for (Pair<String, String> p : params) {
            if (p.getSecond() == null) continue;
            if (cipherText.isEmpty() || CLEAR_FIELDS.contains(p.getFirst())) {
                result.add(new Pair<>(p.getFirst(), p.getSecond()));
            } else {
                append(block, p.getFirst(), p.getSecond());
            }
        }
        if (cipherText.isEmpty()) return result;
        if (publicKey == null) throw new IllegalStateException("no public key");
        if (!cipherToken.isEmpty()) append(block, cipherToken, String.valueOf(serverTime));
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] sealed = cipher.doFinal(block.toString().getBytes(StandardCharsets.UTF_8));
            result.add(new Pair<>(cipherText, Base64.encodeToString(sealed, Base64.NO_WRAP)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot encrypt the login fields", e);
        }
        return result;
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) sb.append('&');
        try {
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
