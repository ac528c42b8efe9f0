package com.aliyun.securitysdk.sandbox;

public class Sandbox {
    private ThreadLocal<Long> sandboxId = new ThreadLocal<>();
    private SandboxConfiguration conf;

    public Sandbox() {
    }

    public Sandbox(SandboxConfiguration conf) {
        this.conf = conf;
    }

    /**
     * The id is held per thread, so one Sandbox can run on several threads at once; a nested call
     * restores the outer id when it returns. Entry sits outside the try, so if enterSandbox throws,
     * exitSandbox is never called.
     */
    public <T> T execute(SandboxCallable<T> callable) throws Exception {
        Long outerId = sandboxId.get();
        sandboxId.set(SandboxInterface.enterSandbox(conf));
        try {
            return callable.call();
        } finally {
            SandboxInterface.exitSandbox(sandboxId.get());
            sandboxId.set(outerId);
        }
    }

    public SandboxConfiguration getConf() {
        return conf;
    }

    public void setConf(SandboxConfiguration conf) {
        this.conf = conf;
    }
}
