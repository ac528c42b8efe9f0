/*
 * Turns off external entity and external DTD loading on whichever JAXP or SAX object it is given,
 * then returns that same object. Each type gets the settings it supports, applied through apply.
 * apply runs each setting on its own, so one unsupported setting does not stop the rest. It is
 * meant to run before the factory makes its parsers.
 */
package com.aliyun.securitysdk.xxe;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import org.xml.sax.XMLReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.validation.SchemaFactory;

/**
 * Sets up a {@link DocumentBuilderFactory}, {@link SAXParserFactory}, {@link XMLInputFactory},
 * {@link TransformerFactory}, {@link SchemaFactory} or {@link XMLReader} so that external entities
 * and external DTDs are neither read nor fetched: they are left unresolved, or refused with a parse
 * error. The same object is returned. A setting its implementation does not know is logged and
 * skipped. Any other object, and null, is returned unchanged, with a warning.
 */
public class XxeToolImpl implements XxeTool {

    private static final Logger logger = SecurityLogManager.getLogger(XxeToolImpl.class);

    /**
     * SAX feature for external general entities; false stops them from being read.
     */
    private static final String GENERAL = "http://xml.org/sax/features/external-general-entities";

    /**
     * SAX feature for external parameter entities, including those in the DTD; false stops them
     * from being read.
     */
    private static final String PARAMETER = "http://xml.org/sax/features/external-parameter-entities";

    /**
     * Xerces feature that, when false, stops a non-validating parse from fetching the external
     * DTD.
     */
    private static final String LOAD_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";

    /**
     * Set to an empty string, this property allows no protocol for external DTD access, so an
     * external DTD reference fails with an error.
     */
    private static final String DTD = XMLConstants.ACCESS_EXTERNAL_DTD;

    /**
     * One setter call that may throw, so that apply can catch each call's failure separately.
     */
    private interface Setting {
        void apply() throws Exception;
    }

    @Override
    public <T> T withXxeProtection(T xxeApi) {
        if (xxeApi instanceof DocumentBuilderFactory) {
            DocumentBuilderFactory f = (DocumentBuilderFactory) xxeApi;
            // The DTD attribute is tried last; an implementation that rejects one setting still
            // gets the others.
            apply(f, () -> f.setFeature(GENERAL, false), () -> f.setFeature(PARAMETER, false),
                    () -> f.setFeature(LOAD_DTD, false), () -> f.setAttribute(DTD, ""));
        } else if (xxeApi instanceof SAXParserFactory) {
            SAXParserFactory f = (SAXParserFactory) xxeApi;
            apply(f, () -> f.setFeature(GENERAL, false), () -> f.setFeature(PARAMETER, false),
                    () -> f.setFeature(LOAD_DTD, false));
        } else if (xxeApi instanceof XMLReader) {
            XMLReader r = (XMLReader) xxeApi;
            apply(r, () -> r.setFeature(GENERAL, false), () -> r.setFeature(PARAMETER, false),
                    () -> r.setFeature(LOAD_DTD, false), () -> r.setProperty(DTD, ""));
        } else if (xxeApi instanceof XMLInputFactory) {
            XMLInputFactory f = (XMLInputFactory) xxeApi;
            // StAX uses its own property for external entities; SUPPORT_DTD is left unchanged.
            apply(f, () -> f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false),
                    () -> f.setProperty(DTD, ""));
        } else if (xxeApi instanceof TransformerFactory) {
            TransformerFactory f = (TransformerFactory) xxeApi;
            // Transformers and schema factories get only the external DTD limit; no entity feature
            // is set on them.
            apply(f, () -> f.setAttribute(DTD, ""));
        } else if (xxeApi instanceof SchemaFactory) {
            SchemaFactory f = (SchemaFactory) xxeApi;
            apply(f, () -> f.setProperty(DTD, ""));
        } else {
            // A null argument is logged as null rather than failing.
            logger.warn("no XXE protection for {}", xxeApi == null ? null : xxeApi.getClass().getName());
        }
        return xxeApi;
    }

    private static void apply(Object api, Setting... settings) {
        for (Setting setting : settings) {
            try {
                setting.apply();
            } catch (Exception e) {
                // The exception is the last argument, so the logger keeps its stack trace, and the
                // remaining settings are still tried.
                logger.warn("XXE setting not supported by {}", api.getClass().getName(), e);
            }
        }
    }
}
