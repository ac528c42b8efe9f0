/*
 * Exercises three input sanitizers in SecurityUtil and the XML hardening helper. Command lines are
 * either rewritten with single-quoted arguments or reduced to an empty string. Paths lose their
 * parent-directory segments after repeated percent-decoding. Each JDK XML API is passed through
 * withXxeProtection before it reads a document whose external entity points at a temporary file.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class CommandPathXmlTest {

    @Test
    void commandLine() {
        // Double-quoted arguments are re-quoted with single quotes, and plain words such as ls and
        // -l stay bare. A semicolon makes trimCmd return an empty string rather than drop the
        // tail.
        assertEquals("ls -l '/tmp/my file'", SecurityUtil.getSafeCommandLine("ls -l \"/tmp/my file\""));
        assertEquals("", SecurityUtil.trimCmd("ls; rm -rf /"));
    }

    @Test
    void commandLineRules() {
        // Each input holds a separator, redirection, substitution, a dollar sign even inside
        // single quotes, an unclosed quote, a trailing backslash or a NUL, or else is blank or
        // null. All of them yield an empty string.
        for (String s : new String[] {"a & b", "a\nb", "a | b", "a > f", "a < f", "echo `id`", "echo $(id)",
                "echo '$HOME'", "echo 'a", "echo \"a", "echo a\\", "a\0b", " ", null}) {
            assertEquals("", SecurityUtil.trimCmd(s), String.valueOf(s));
        }
        // Arguments holding quotes or globs, or nothing at all, are single-quoted. An embedded
        // single quote becomes close, escaped quote, reopen, so it's turns into 'it'\''s'.
        assertEquals("echo 'it'\\''s' '*.txt' 'a \"b\"' ''", SecurityUtil.trimCmd("echo it\\'s *.txt \"a \\\"b\\\"\" ''"));
    }

    @Test
    void path() {
        // Dot-dot segments are removed rather than resolved, so the result stays under files.
        assertEquals("files/etc/passwd", SecurityUtil.pathFilter("files/../../etc/passwd"));
    }

    @Test
    void pathRules() {
        // Backslashes count as separators too. A trailing .. is removed while the slash before it
        // stays.
        assertEquals("a\\b/", SecurityUtil.pathFilter("a\\..\\b/.."));
        // Decoding repeats, so once- and twice-encoded dots and separators both collapse, and the
        // leading separator left behind is dropped.
        assertEquals("etc", SecurityUtil.pathFilter("%2e%2e%2Fetc"));
        assertEquals("etc", SecurityUtil.pathFilter("%252E.%255cetc"));
        // NULs, encoded or raw, are removed before the dot-dot check, so .%00. still counts as a
        // parent segment. Segments such as a..b or ... are kept.
        assertEquals("etc/passwd", SecurityUtil.pathFilter(".%00./etc/passwd\0"));
        assertEquals("a..b/.../c", SecurityUtil.pathFilter("a..b/.../c"));
    }

    @Test
    void xmlExternalEntityNeverRead(@TempDir Path dir) throws Exception {
        Path secret = Files.writeString(dir.resolve("s.txt"), "TOPSECRET");
        // The document's only text is an external entity naming the temporary file, so any parser
        // that resolved it would put TOPSECRET into its output.
        String dtd = "<?xml version=\"1.0\"?><!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toUri() + "\">]>";
        String doc = dtd + "<r>&x;</r>";
        StringBuilder sb = new StringBuilder();
        DefaultHandler text = new DefaultHandler() {
            @Override
            public void characters(char[] c, int start, int length) {
                sb.append(c, start, length);
            }
        };
        List<Callable<Object>> parses = List.of(
                () -> p(DocumentBuilderFactory.newInstance()).newDocumentBuilder().parse(in(doc))
                        .getDocumentElement().getTextContent(),
                () -> {
                    p(SAXParserFactory.newInstance()).newSAXParser().parse(in(doc), text);
                    return sb;
                },
                () -> {
                    XMLReader r = p(SAXParserFactory.newInstance().newSAXParser().getXMLReader());
                    r.setContentHandler(text);
                    r.parse(in(doc));
                    return sb;
                },
                () -> {
                    XMLStreamReader r = p(XMLInputFactory.newInstance()).createXMLStreamReader(new StringReader(doc));
                    while (r.hasNext()) {
                        r.next();
                        sb.append(r.hasText() ? r.getText() : "");
                    }
                    return sb;
                },
                () -> {
                    StringWriter w = new StringWriter();
                    p(TransformerFactory.newInstance()).newTransformer()
                            .transform(new StreamSource(new StringReader(doc)), new StreamResult(w));
                    return w;
                },
                () -> p(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)).newSchema(new StreamSource(
                        new StringReader(dtd + "<xs:schema xmlns:xs=\"" + XMLConstants.W3C_XML_SCHEMA_NS_URI + "\">&x;</xs:schema>"))));
        // An exception also passes if its text lacks the file content, since refusing the DOCTYPE
        // is an acceptable outcome.
        for (Callable<Object> parse : parses) {
            String seen;
            try {
                seen = String.valueOf(parse.call());
            } catch (Exception e) {
                seen = e.toString();
            }
            assertFalse(seen.contains("TOPSECRET"), seen);
        }
        Object other = new Object();
        assertSame(other, SecurityUtil.withXxeProtection(other));
    }

    /**
     * Asserts that the helper configures and returns the same instance, then hands it on to the
     * parse.
     */
    private static <T> T p(T api) {
        assertSame(api, SecurityUtil.withXxeProtection(api));
        return api;
    }

    private static InputSource in(String s) {
        return new InputSource(new StringReader(s));
    }
}
