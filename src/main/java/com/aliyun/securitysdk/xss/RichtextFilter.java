/*
 * Declares rich-text HTML filtering built on XppScanner instances, which come from a built-in
 * RichtextPolicy, a custom policy file name or a no-argument default.
 */
package com.aliyun.securitysdk.xss;

import com.aliyun.securitysdk.xss.richtext.RichtextPolicy;
import com.aliyun.securitysdk.xss.richtext.XppScanner;

public interface RichtextFilter {
    XppScanner getXppScannerInstanceByInternalDefinePolicy(final RichtextPolicy thePolicy);

    XppScanner getXppScannerInstanceByCustomPolicy(final String policyFileName);

    XppScanner getXppScannerInstance();

    String richtext(String html);

    String fastRichtext(String html);

    /**
     * Lets the caller pass in a scanner it already holds instead of the one the single-argument
     * form uses.
     */
    String fastRichtext(XppScanner scanner, String html);
}
