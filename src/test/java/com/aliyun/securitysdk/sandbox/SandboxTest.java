/*
 * Checks that Sandbox.execute returns the callable's value, works nested, and rethrows the
 * callable's checked exception as the same object.
 */
package com.aliyun.securitysdk.sandbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aliyun.securitysdk.sandbox.host.SandboxHost;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class SandboxTest {

    @Test
    void executeReturnsResultAndPassesExceptionThrough() throws Exception {
        // Must run first so SandboxInterface calls reach the stub host.
        SandboxHost.install();
        Sandbox sandbox = new Sandbox(new SandboxConfiguration().allowCommand(Matcher.of("ls")));
        assertEquals(42, sandbox.execute(() -> 42));
        // The host rejects an inactive id, so a doubled exit fails here.
        assertEquals(7, sandbox.execute(() -> sandbox.execute(() -> 7)), "nested call exits each id once");
        IOException failure = new IOException("boom");
        assertSame(failure, assertThrows(IOException.class, () -> sandbox.execute(() -> {
            throw failure;
        })));
    }
}
