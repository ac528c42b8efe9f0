package com.aliyun.securitysdk.mask;

import com.aliyun.securitysdk.mask.exception.CompleteTextNotAllowedException;
import com.aliyun.securitysdk.mask.exception.ValidationNotSupportedException;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masks text by its data type: the part that lets the owner recognise the value stays and every
 * other character becomes {@code *}. {@code Guest} and {@code Log} keep the least, {@code Login}
 * more, {@code Auth} (and only {@code Auth}) the most; a null scenario counts as {@code Guest}, a
 * null data type as {@code Default}. At least one character is always masked, so text too short
 * for its rule keeps fewer characters or none. Null and empty text are returned as they are.
 */
public class DataMaskingToolImpl implements DataMaskingTool {

    /** Keep a head and a tail of the text. */
    private static final int KEEP = 0;

    /** Keep the first characters of the local part and the whole domain; without one, as {@code Default}. */
    private static final int EMAIL = 1;

    /** Keep the leading region units (province, city, district); without any, as {@code Default}. */
    private static final int ADDRESS = 2;

    /** Keep the first groups between {@code .}, {@code :} or {@code -}, as in IP or MAC addresses. */
    private static final int GROUPS = 3;

    private static final String SEPARATORS = ".:-";

    private static final Pattern REGION = Pattern.compile("\\G.{1,9}?([省市区县旗盟]|自治州)");

    /** Each keep table holds head and tail for Guest and Log, then Login, then Auth. */
    private static final Rule DEFAULT = new Rule(KEEP, new int[] {1, 1, 2, 2, 3, 3}, null);

    private static final Map<DataType, Rule> RULES = new EnumMap<>(DataType.class);

    static {
        int[] phone = {3, 2, 3, 4, 4, 4};
        int[] id = {1, 1, 3, 4, 6, 4};
        int[] region = {2, 0, 3, 0, 4, 0};
        String plate = "[A-HJ-NP-Z0-9]";
        String octet = "(25[0-5]|2[0-4]\\d|1?\\d?\\d)";
        put(KEEP, phone, format("1[3-9]\\d{9}"), DataType.MobilePhone_Web_Cn, DataType.MobilePhone_SMS_Cn);
        put(KEEP, phone, format("\\+?\\d{6,15}"), DataType.MobilePhone_Web_Oversea,
                DataType.MobilePhone_SMS_Oversea);
        put(KEEP, phone, format("(0\\d{2,3}-?)?\\d{7,8}"), DataType.Phone);
        put(EMAIL, null, format("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}"),
                DataType.Email_Web, DataType.Email_SMS, DataType.Email);
        put(KEEP, new int[] {0, 4, 4, 4, 6, 4}, format("\\d{12,19}").and(DataMaskingToolImpl::luhn),
                DataType.DebitCard);
        put(KEEP, id, format("\\d{17}[\\dXx]").and(DataMaskingToolImpl::idCheckDigit), DataType.IDCardNo);
        put(KEEP, id, null, DataType.IDCardOversea, DataType.EngineNumber);
        put(KEEP, id, format("\\d{15}").and(DataMaskingToolImpl::luhn), DataType.IMEI);
        put(KEEP, id, format("[A-HJ-NPR-Z0-9]{17}"), DataType.VIN);
        put(KEEP, region, format("\\d{6}"), DataType.Postcode);
        put(KEEP, region, format("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z]"
                + "(" + plate + "{4}[A-HJ-NP-Z0-9挂学警港澳]|" + plate + "{6})"), DataType.NumberPlate);
        put(KEEP, new int[] {1, 0, 1, 0, 1, 1}, null, DataType.Name);
        put(ADDRESS, null, null, DataType.Address);
        put(GROUPS, null, format("(" + octet + "\\.){3}" + octet + "|([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}"),
                DataType.IP_MAC);
    }

    @Override
    public String mask(DataType dataType, Scenario scenario, String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        Rule rule = RULES.getOrDefault(dataType, DEFAULT);
        int level = scenario == Scenario.Auth ? 2 : scenario == Scenario.Login ? 1 : 0;
        int[] k = rule.keep != null ? rule.keep : DEFAULT.keep;
        int at = text.lastIndexOf('@');
        int region = rule.kind == ADDRESS ? regionLength(text, level + 1) : 0;
        String masked;
        if (rule.kind == EMAIL && at > 0) {
            masked = keep(text.substring(0, at), level + 1, 0) + text.substring(at);
        } else if (rule.kind == GROUPS) {
            masked = groups(text, level + 1);
        } else if (region > 0) {
            masked = keep(text, region, 0);
        } else {
            masked = keep(text, k[2 * level], k[2 * level + 1]);
        }
        return masked.equals(text) ? keep(text, 0, 0) : masked;
    }

    /**
     * With {@code canFull} the text is returned unmasked in the {@code Auth} scenario and refused
     * in every other one.
     */
    @Override
    public String mask(DataType dataType, Scenario scenario, String text, boolean canFull)
            throws CompleteTextNotAllowedException {
        if (!canFull) {
            return mask(dataType, scenario, text);
        }
        if (scenario != Scenario.Auth) {
            throw new CompleteTextNotAllowedException(scenario);
        }
        return text;
    }

    /**
     * With {@code doValidate()} the text is first checked against its type's format (check digits
     * included); text that fails comes back wholly masked, one {@code *} per character, whatever
     * the scenario and {@code canFull()}. Otherwise as {@link #mask(DataType, Scenario, String, boolean)}.
     */
    @Override
    public String mask(String text, DataMaskConfiguration config)
            throws CompleteTextNotAllowedException, ValidationNotSupportedException {
        if (config.doValidate()) {
            Predicate<String> format = RULES.getOrDefault(config.getDataType(), DEFAULT).format;
            if (format == null) {
                throw new ValidationNotSupportedException(config.getScenario(), config.getDataType());
            }
            if (text != null && !format.test(text)) {
                return keep(text, 0, 0);
            }
        }
        return mask(config.getDataType(), config.getScenario(), text, config.canFull());
    }

    /** Keeps {@code head} leading and {@code tail} trailing characters, but never all of them. */
    private static String keep(String s, int head, int tail) {
        int[] cp = s.codePoints().toArray();
        int n = cp.length;
        head = Math.min(head, n - 1);
        tail = Math.min(tail, n - 1 - head);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            if (i < head || i >= n - tail) {
                b.appendCodePoint(cp[i]);
            } else {
                b.append('*');
            }
        }
        return b.toString();
    }

    /** Counts the characters of the first {@code units} region units of a Chinese address. */
    private static int regionLength(String s, int units) {
        Matcher m = REGION.matcher(s);
        int end = 0;
        while (units-- > 0 && m.find()) {
            end = m.end();
        }
        return s.codePointCount(0, end);
    }

    /** Keeps the separators and the first {@code count} groups, fewer when the text has fewer. */
    private static String groups(String s, int count) {
        int separators = 0;
        for (char c : s.toCharArray()) {
            separators += SEPARATORS.indexOf(c) >= 0 ? 1 : 0;
        }
        int left = Math.min(count, separators);
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            boolean separator = SEPARATORS.indexOf(c) >= 0;
            b.append(separator || left > 0 ? c : '*');
            left -= separator ? 1 : 0;
        }
        return b.toString();
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, odd = 0; i >= 0; i--, odd ^= 1) {
            int d = (digits.charAt(i) - '0') << odd;
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }

    /** Mainland ID card: ISO 7064 MOD 11-2 over the first 17 digits. */
    private static boolean idCheckDigit(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Predicate<String> format(String regex) {
        Pattern p = Pattern.compile(regex);
        return s -> p.matcher(s).matches();
    }

    private static void put(int kind, int[] keep, Predicate<String> format, DataType... types) {
        for (DataType type : types) {
            RULES.put(type, new Rule(kind, keep, format));
        }
    }

    private static final class Rule {
        final int kind;
        final int[] keep;
        final Predicate<String> format;

        Rule(int kind, int[] keep, Predicate<String> format) {
            this.kind = kind;
            this.keep = keep;
            this.format = format;
        }
    }
}
