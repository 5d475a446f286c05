/*
 * Static helpers for hashing, reading the app's signing certificate and URL encoding. encodeMD5
 * produces the request signature that HttpUtils.sig stores, after a fixed suffix is appended to
 * the input. The signature helpers ask PackageManager for GET_SIGNATURES data, and parseSignature
 * turns raw signature bytes into an X.509 certificate whose fields it prints to standard output.
 * The URL helpers wrap URLEncoder and URLDecoder with UTF-8 and turn some failures into an empty
 * string.
 */
package io.bhex.baselib.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class Encode {



    /**
     * 生成 MD5
     *
     * @param data
     * @return
     */
    public synchronized static String encodeMD5(String data, Context context) {


        // The fixed suffix is part of the hashed text, so hashing the same data without it gives a
        // different result; the context argument is not used.
        data = data + "exchange.example";

        // MD5 yields 16 bytes, which Hex.encodeHex renders as 32 lowercase hex characters.
        return new String(Hex.encodeHex(DigestUtils.md5(data)));
    }






    /**
     * 获取签名数组
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static Signature[] getRawSignature(Context context, String pkgName) {
        // Null or empty names, unknown packages and a null PackageInfo all give null rather than
        // an exception.
        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }
        PackageManager pgkMgr = context.getPackageManager();
        PackageInfo pgkinfo;
        try {
            pgkinfo = pgkMgr.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (pgkinfo == null) {
            return null;
        }
        return pgkinfo.signatures;
    }


    public static String getSign(Context context) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed package with signatures and compares names one by one; the first
        // entry matching this app's package supplies the result, and null comes back when none
        // matches.
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : apps) {
            String pkname = info.packageName;

            if (pkname.equals(context.getPackageName())) {
                // toCharsString renders the first signature's bytes as hex text.
                return info.signatures[0].toCharsString();
            }
        }
        return null;
    }




    public static void getSingInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signature is parsed; any failure, including an empty array, is caught
            // and printed.
            Signature sign = signs[0];
            parseSignature(sign.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析出签名的调试信息
     *
     * @param signature
     */

    public static void parseSignature(byte[] signature) {
        try {
            // Reads the signature bytes as an X.509 certificate; bytes that are not one raise
            // CertificateException, which is printed instead.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            System.out.println("signName:" + cert.getSigAlgName());
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
            System.out.println("subjectDN:" + cert.getSubjectDN().toString());
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }

    /**
     * urlDecode
     *
     * @param url
     * @return
     */
    public static String urlDecode(String url) {
        String result = "";
        try {
            // Returns "" only when UTF-8 is unsupported; a null url or a malformed escape such as
            // "%zz" throws from URLDecoder.
            result = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * urlEncode
     *
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        String result = "";
        try {
            // Spaces become "+", so "a b&c" encodes to "a+b%26c"; any exception, including one
            // from a null url, yields "".
            result = URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
        }
        return result;
    }

}
