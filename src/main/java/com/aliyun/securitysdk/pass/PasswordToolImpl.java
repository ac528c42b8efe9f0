package com.aliyun.securitysdk.pass;

/**
 * A password is strong when it has at least {@link #MIN_LENGTH} characters, mixes at least three
 * of the four character classes (lower case, upper case, digits, others) and is not mostly
 * repetition: the share of neighbouring pairs that repeat a character or continue a run such as
 * {@code 1234} or {@code abcd} (letter case ignored) stays below the threshold, which is stricter
 * with {@code strict}.
 */
public class PasswordToolImpl implements PasswordTool {

    static final int MIN_LENGTH = 8;

    private static final int MIN_CHARACTER_CLASSES = 3;

    private static final double REPETITION_THRESHOLD = 0.5;

    private static final double STRICT_REPETITION_THRESHOLD = 0.3;

    @Override
    public boolean checkPasswordStrength(String s) {
        return checkPasswordStrength(s, false);
    }

    @Override
    public boolean checkPasswordStrength(String s, boolean strict) {
        if (s == null || s.length() < MIN_LENGTH || characterClasses(s) < MIN_CHARACTER_CLASSES) {
            return false;
        }
        double threshold = strict ? STRICT_REPETITION_THRESHOLD : REPETITION_THRESHOLD;
        return repetitionRatio(s) < threshold;
    }

    private static int characterClasses(String s) {
        boolean lower = false, upper = false, digit = false, other = false;
        for (char c : s.toCharArray()) {
            if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                other = true;
            }
        }
        return (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
    }

    /**
     * Share of neighbouring pairs where the second character equals the first or is next to it.
     */
    private static double repetitionRatio(String s) {
        String lower = s.toLowerCase();
        int repeated = 0;
        for (int i = 1; i < lower.length(); i++) {
            int step = lower.charAt(i) - lower.charAt(i - 1);
            boolean run = Math.abs(step) == 1 && Character.isLetterOrDigit(lower.charAt(i))
                    && Character.isLetterOrDigit(lower.charAt(i - 1));
            if (step == 0 || run) {
                repeated++;
            }
        }
        return (double) repeated / (lower.length() - 1);
    }
}
