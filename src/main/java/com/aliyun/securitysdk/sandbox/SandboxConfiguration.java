/*
 * Collects a sandbox policy as paired allow and disallow lists of Matcher, one pair each for
 * commands, file reads, writes and deletes, IPv4 and IPv6 addresses, domains and reflection. The
 * allow and disallow methods append their arguments to the matching list and return this, so a
 * policy is built by chaining calls; getters and setters expose and replace the lists directly.
 * Sandbox hands the finished object to SandboxInterface.enterSandbox when a callable runs.
 */
package com.aliyun.securitysdk.sandbox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SandboxConfiguration {

    /**
     * Every list starts as an empty ArrayList so the appending methods can call addAll at once;
     * entries keep call order and duplicates are kept, so allowing the same Matcher twice stores
     * it twice.
     */
    private List<Matcher> allowedCommand = new ArrayList<>();
    private List<Matcher> disallowedCommand = new ArrayList<>();

    /**
     * File access is split into read, write and delete so each operation can carry its own rules;
     * allowFileOperation and disallowFileOperation fill all three lists of one side in a single
     * call.
     */
    private List<Matcher> allowedFileRead = new ArrayList<>();
    private List<Matcher> disallowedFileRead = new ArrayList<>();
    private List<Matcher> allowedFileWrite = new ArrayList<>();
    private List<Matcher> disallowedFileWrite = new ArrayList<>();
    private List<Matcher> allowedFileDelete = new ArrayList<>();
    private List<Matcher> disallowedFileDelete = new ArrayList<>();

    /**
     * Network targets get separate lists by kind: a matcher passed to allowIpv4 lands only in
     * allowedIpv4, never in the IPv6 or domain lists.
     */
    private List<Matcher> allowedIpv4 = new ArrayList<>();
    private List<Matcher> disallowedIpv4 = new ArrayList<>();
    private List<Matcher> allowedIpv6 = new ArrayList<>();
    private List<Matcher> disallowedIpv6 = new ArrayList<>();
    private List<Matcher> allowedDomain = new ArrayList<>();
    private List<Matcher> disallowedDomain = new ArrayList<>();

    private List<Matcher> allowedReflection = new ArrayList<>();
    private List<Matcher> disallowedReflection = new ArrayList<>();

    /**
     * Arrays.asList wraps the varargs array and addAll copies its element references in, so the
     * caller's array is not kept; a call with no arguments adds nothing, and a null element is
     * stored as given.
     */
    public SandboxConfiguration allowCommand(Matcher... matchers) {
        allowedCommand.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowCommand(Matcher... matchers) {
        disallowedCommand.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * Adds the same Matcher objects to all three allowed file lists; Matcher has only final
     * fields, so one shared instance cannot differ between lists. Example: allowFileOperation(a)
     * then allowFileRead(b) leaves allowedFileRead as [a, b] and the write and delete lists as
     * [a].
     */
    public SandboxConfiguration allowFileOperation(Matcher... matchers) {
        List<Matcher> matchersList = Arrays.asList(matchers);
        allowedFileRead.addAll(matchersList);
        allowedFileWrite.addAll(matchersList);
        allowedFileDelete.addAll(matchersList);
        return this;
    }

    /**
     * Mirror of allowFileOperation for the disallowed side; the asList view is built once and
     * reused for the three addAll calls.
     */
    public SandboxConfiguration disallowFileOperation(Matcher... matchers) {
        List<Matcher> matchersList = Arrays.asList(matchers);
        disallowedFileRead.addAll(matchersList);
        disallowedFileWrite.addAll(matchersList);
        disallowedFileDelete.addAll(matchersList);
        return this;
    }

    /**
     * The per-operation methods add to the same lists the combined file methods fill, so both
     * kinds of call can be mixed on one configuration.
     */
    public SandboxConfiguration allowFileRead(Matcher... matchers) {
        allowedFileRead.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowFileRead(Matcher... matchers) {
        disallowedFileRead.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration allowFileWrite(Matcher... matchers) {
        allowedFileWrite.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowFileWrite(Matcher... matchers) {
        disallowedFileWrite.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration allowFileDelete(Matcher... matchers) {
        allowedFileDelete.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowFileDelete(Matcher... matchers) {
        disallowedFileDelete.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration allowIpv4(Matcher... matchers) {
        allowedIpv4.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowIpv4(Matcher... matchers) {
        disallowedIpv4.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration allowIpv6(Matcher... matchers) {
        allowedIpv6.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowIpv6(Matcher... matchers) {
        disallowedIpv6.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration allowDomain(Matcher... matchers) {
        allowedDomain.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowDomain(Matcher... matchers) {
        disallowedDomain.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration allowReflection(Matcher... matchers) {
        allowedReflection.addAll(Arrays.asList(matchers));
        return this;
    }

    public SandboxConfiguration disallowReflection(Matcher... matchers) {
        disallowedReflection.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * Returns the live list rather than a copy, so an add or remove through the result changes
     * this configuration.
     */
    public List<Matcher> getAllowedCommand() {
        return allowedCommand;
    }

    public List<Matcher> getDisallowedCommand() {
        return disallowedCommand;
    }

    public List<Matcher> getAllowedFileRead() {
        return allowedFileRead;
    }

    public List<Matcher> getDisallowedFileRead() {
        return disallowedFileRead;
    }

    public List<Matcher> getAllowedFileWrite() {
        return allowedFileWrite;
    }

    public List<Matcher> getDisallowedFileWrite() {
        return disallowedFileWrite;
    }

    public List<Matcher> getAllowedFileDelete() {
        return allowedFileDelete;
    }

    public List<Matcher> getDisallowedFileDelete() {
        return disallowedFileDelete;
    }

    public List<Matcher> getAllowedIpv4() {
        return allowedIpv4;
    }

    public List<Matcher> getDisallowedIpv4() {
        return disallowedIpv4;
    }

    public List<Matcher> getAllowedIpv6() {
        return allowedIpv6;
    }

    public List<Matcher> getDisallowedIpv6() {
        return disallowedIpv6;
    }

    public List<Matcher> getAllowedDomain() {
        return allowedDomain;
    }

    public List<Matcher> getDisallowedDomain() {
        return disallowedDomain;
    }

    public List<Matcher> getAllowedReflection() {
        return allowedReflection;
    }

    public List<Matcher> getDisallowedReflection() {
        return disallowedReflection;
    }

    /**
     * Keeps the caller's list by reference, and a later allowCommand appends into that same list:
     * if it is null that append throws NullPointerException, and if it is fixed-size, such as an
     * Arrays.asList result, appending matchers throws UnsupportedOperationException.
     */
    public void setAllowedCommand(List<Matcher> allowedCommand) {
        this.allowedCommand = allowedCommand;
    }

    public void setDisallowedCommand(List<Matcher> disallowedCommand) {
        this.disallowedCommand = disallowedCommand;
    }

    public void setAllowedFileRead(List<Matcher> allowedFileRead) {
        this.allowedFileRead = allowedFileRead;
    }

    public void setDisallowedFileRead(List<Matcher> disallowedFileRead) {
        this.disallowedFileRead = disallowedFileRead;
    }

    public void setAllowedFileWrite(List<Matcher> allowedFileWrite) {
        this.allowedFileWrite = allowedFileWrite;
    }

    public void setDisallowedFileWrite(List<Matcher> disallowedFileWrite) {
        this.disallowedFileWrite = disallowedFileWrite;
    }

    public void setAllowedFileDelete(List<Matcher> allowedFileDelete) {
        this.allowedFileDelete = allowedFileDelete;
    }

    public void setDisallowedFileDelete(List<Matcher> disallowedFileDelete) {
        this.disallowedFileDelete = disallowedFileDelete;
    }

    public void setAllowedIpv4(List<Matcher> allowedIpv4) {
        this.allowedIpv4 = allowedIpv4;
    }

    public void setDisallowedIpv4(List<Matcher> disallowedIpv4) {
        this.disallowedIpv4 = disallowedIpv4;
    }

    public void setAllowedIpv6(List<Matcher> allowedIpv6) {
        this.allowedIpv6 = allowedIpv6;
    }

    public void setDisallowedIpv6(List<Matcher> disallowedIpv6) {
        this.disallowedIpv6 = disallowedIpv6;
    }

    public void setAllowedDomain(List<Matcher> allowedDomain) {
        this.allowedDomain = allowedDomain;
    }

    public void setDisallowedDomain(List<Matcher> disallowedDomain) {
        this.disallowedDomain = disallowedDomain;
    }

    public void setAllowedReflection(List<Matcher> allowedReflection) {
        this.allowedReflection = allowedReflection;
    }

    /**
     * Same by-reference rule as the other setters; replacing the list drops every matcher added
     * earlier through disallowReflection.
     */
    public void setDisallowedReflection(List<Matcher> disallowedReflection) {
        this.disallowedReflection = disallowedReflection;
    }
}
