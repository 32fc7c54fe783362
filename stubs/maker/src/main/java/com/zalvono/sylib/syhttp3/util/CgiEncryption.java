// Stand-in for the maker's older HTTP library (sylib.syhttp3.util.CgiEncryption): the current
// CgiEncryption stand-in, taking and giving BasicKeyValuePair lists.
package com.zalvono.sylib.syhttp3.util;

import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class CgiEncryption {
    private final com.zalvono.sylibx.syhttp3.util.CgiEncryption cgi = new com.zalvono.sylibx.syhttp3.util.CgiEncryption();

    public void setPublicKeyFromB64PKCS(String b64) {
        cgi.setPublicKeyFromB64PKCS(b64);
    }

    public void setCipherText(String cipherText) {
        cgi.setCipherText(cipherText);
    }

    public void setCipherToken(String cipherToken) {
        cgi.setCipherToken(cipherToken);
    }

    public List<BasicKeyValuePair> encryptFromParamList(List<BasicKeyValuePair> params, long serverTime) {
        List<Pair<String, String>> in = new ArrayList<>();
        for (BasicKeyValuePair p : params) in.add(new Pair<>(p.getFirst(), p.getSecond()));
        List<BasicKeyValuePair> out = new ArrayList<>();
        for (Pair<String, String> p : cgi.encryptFromParamList(in, serverTime)) out.add(new BasicKeyValuePair(p.getFirst(), p.getSecond()));
        return out;
    }
}
