/*
 * Checks that the marker annotations and the doAuthAtHere call compile, and that the
 * runtime-visible ones can be read back by reflection.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.aliyun.securitysdk.annotation.AuthRequired;
import com.aliyun.securitysdk.annotation.api.AliasFor;
import com.aliyun.securitysdk.annotation.api.InnerAPI;
import com.aliyun.securitysdk.authorization.AliyunSecurityAuthTag;
import org.junit.jupiter.api.Test;

class MarkerApiTest {

    @InnerAPI("reads an order")
    @AuthRequired(objectId = "order", subjectId = "user")
    void annotated() {
        AliyunSecurityAuthTag.doAuthAtHere("order", "user", "checked");
    }

    @Test
    void markersCompileAndRuntimeOnesAreReadable() throws Exception {
        annotated();
        // Reading AuthRequired here requires runtime retention. A single objectId comes back as a
        // one-element array.
        AuthRequired auth = getClass().getDeclaredMethod("annotated").getAnnotation(AuthRequired.class);
        assertArrayEquals(new String[] {"order"}, auth.objectId());
        // InnerAPI's value attribute is tied to summary through AliasFor.
        assertEquals("summary", InnerAPI.class.getMethod("value").getAnnotation(AliasFor.class).value());
    }
}
