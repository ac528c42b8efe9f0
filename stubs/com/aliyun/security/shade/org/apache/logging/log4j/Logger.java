/*
 * Stand-in for the maker's shaded logger, which is not on any registry. It has only the members
 * this project calls and hands each line on to SLF4J, which fills the {} placeholders and prints a
 * trailing Throwable.
 */
package com.aliyun.security.shade.org.apache.logging.log4j;

public class Logger {

    private final org.slf4j.Logger delegate;

    public Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public void info(String message, Object... params) {
        delegate.info(message, params);
    }

    public void warn(String message, Object... params) {
        delegate.warn(message, params);
    }
}
