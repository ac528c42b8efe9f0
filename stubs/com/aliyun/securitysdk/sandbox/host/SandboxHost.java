/*
 * Stand-in for the sandbox host: the runtime agent that fills the bodies of SandboxInterface is a
 * host program that is not here. Once installed in the running JVM, enterSandbox returns a new id
 * for the configuration and exitSandbox releases it, refusing an id that is not active. It
 * enforces nothing.
 */
package com.aliyun.securitysdk.sandbox.host;

import com.aliyun.securitysdk.sandbox.SandboxConfiguration;
import com.aliyun.securitysdk.sandbox.SandboxInterface;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.dynamic.loading.ClassReloadingStrategy;
import net.bytebuddy.implementation.MethodDelegation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static net.bytebuddy.matcher.ElementMatchers.named;

public class SandboxHost {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private static final Map<Long, SandboxConfiguration> ACTIVE = new ConcurrentHashMap<>();

    /**
     * Attaches an agent to this JVM and redefines SandboxInterface's two methods to call this host.
     */
    public static void install() {
        ByteBuddyAgent.install();
        new ByteBuddy().redefine(SandboxInterface.class)
                .method(named("enterSandbox")).intercept(MethodDelegation.to(Enter.class))
                .method(named("exitSandbox")).intercept(MethodDelegation.to(Exit.class))
                .make()
                .load(SandboxInterface.class.getClassLoader(), ClassReloadingStrategy.fromInstalledAgent());
    }

    public static class Enter {
        public static long enterSandbox(SandboxConfiguration conf) {
            long id = NEXT_ID.incrementAndGet();
            ACTIVE.put(id, conf == null ? new SandboxConfiguration() : conf);
            return id;
        }
    }

    public static class Exit {
        public static void exitSandbox(long id) {
            if (ACTIVE.remove(id) == null) {
                throw new SecurityException("no active sandbox " + id);
            }
        }
    }
}
