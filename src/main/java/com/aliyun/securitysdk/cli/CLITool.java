package com.aliyun.securitysdk.cli;

/**
 * Callers must treat an empty result as rejection rather than as an empty command.
 */
public interface CLITool {
  /**
   * A filter is given an input string, either the whole command line or a single parameter
   * of the command line and return the escaped string.
   * If the input is evil string or not a command string, it will return an empty string
   * @param s command line to scan
   * @return The whole command line or a single argument. Evil string or other input will result
   * in empty string
   */
  String filter(String s);
}
