/*
 * Checks the masking rules for each DataType and Scenario, both through SecurityUtil and through a
 * DataMaskingToolImpl. The config() helper turns validation on. That lets the second test show
 * that input failing its format check is masked completely, and that whole-text output depends on
 * the scenario.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aliyun.securitysdk.mask.DataMaskConfiguration;
import com.aliyun.securitysdk.mask.DataMaskingToolImpl;
import com.aliyun.securitysdk.mask.DataType;
import com.aliyun.securitysdk.mask.Scenario;
import com.aliyun.securitysdk.mask.exception.CompleteTextNotAllowedException;
import com.aliyun.securitysdk.mask.exception.ValidationNotSupportedException;
import org.junit.jupiter.api.Test;

class DataMaskingTest {

    private final DataMaskingToolImpl tool = new DataMaskingToolImpl();

    @Test
    void maskDataAndCompleteText() throws Exception {
        // The web form keeps three leading and two trailing digits of the 11. The SMS form keeps
        // four trailing digits. An email keeps the first three letters of the local part and the
        // whole domain.
        assertEquals("138******78", SecurityUtil.maskData(DataType.MobilePhone_Web_Cn, Scenario.Guest, "13812345678"));
        assertEquals("138****5678", SecurityUtil.maskData(DataType.MobilePhone_SMS_Cn, Scenario.Login, "13812345678"));
        assertEquals("ali**@example.com", SecurityUtil.maskData(DataType.Email, Scenario.Auth, "alice@example.com"));
        // Whole text is allowed for Auth and refused for Log, and the refused scenario is carried
        // on the exception.
        assertEquals("13812345678", SecurityUtil.showCompleteText(DataType.Phone, Scenario.Auth, "13812345678"));
        CompleteTextNotAllowedException e = assertThrows(CompleteTextNotAllowedException.class,
                () -> SecurityUtil.showCompleteText(DataType.Phone, Scenario.Log, "13812345678"));
        assertEquals(Scenario.Log, e.getScenario());
    }

    @Test
    void maskWithConfigurationAndValidation() throws Exception {
        DataMaskConfiguration config = config(DataType.IDCardNo, Scenario.Guest);
        // A valid 18-character ID keeps its first and last character. One with a wrong check digit
        // becomes 18 asterisks.
        assertEquals("1****************X", tool.mask("11010519491231002X", config));
        assertEquals("******************", tool.mask("110105194912310021", config), "wrong check digit");
        config.setDataType(DataType.DebitCard);
        // The same applies to a card number that fails Luhn and to an IP with an octet over 255:
        // every character is replaced and the length is kept.
        assertEquals("****************", tool.mask("4111111111111112", config), "fails Luhn");
        config.setDataType(DataType.IP_MAC);
        assertEquals("*********", tool.mask("256.1.1.1", config));
        config.setDataType(DataType.Name);
        // Name has no validator, so asking to validate it throws, with the type recorded on the
        // exception.
        ValidationNotSupportedException v = assertThrows(ValidationNotSupportedException.class,
                () -> tool.mask("张三", config));
        assertEquals(DataType.Name, v.getDatatype());
        DataMaskConfiguration full = config(DataType.Email, Scenario.Login);
        // full asks for the text unmasked, which is refused in Login and granted in Auth.
        full.setFull(true);
        assertThrows(CompleteTextNotAllowedException.class, () -> tool.mask("bob@example.org", full));
        full.setScenario(Scenario.Auth);
        assertEquals("bob@example.org", tool.mask("bob@example.org", full));
    }

    @Test
    void ruleFamilies() {
        // Each family keeps a different part: a card's last four digits, a name's first character,
        // an address's region prefix, all but an IP's last octet (masked digit by digit), and a
        // plate's first two characters.
        assertEquals("************1111", tool.mask(DataType.DebitCard, Scenario.Guest, "4111111111111111"));
        assertEquals("张**", tool.mask(DataType.Name, Scenario.Login, "张三丰"));
        assertEquals("浙江省杭州市***", tool.mask(DataType.Address, Scenario.Login, "浙江省杭州市文三路"));
        assertEquals("1***y", tool.mask(DataType.Address, Scenario.Guest, "1 Way"), "no region");
        assertEquals("192.168.1.**", tool.mask(DataType.IP_MAC, Scenario.Auth, "192.168.1.10"));
        assertEquals("京A*****", tool.mask(DataType.NumberPlate, Scenario.Log, "京A12345"));
        // With no type or scenario, only the first and last characters stay, so 11 characters give
        // 9 asterisks.
        assertEquals("h*********d", tool.mask(null, null, "hello world"));
    }

    @Test
    void lookupByDisplayName() {
        assertEquals(DataType.IP_MAC, DataType.getByName("IP_MAC"));
        // Lookup goes by display name, which can differ from the constant's name.
        assertEquals(DataType.MobilePhone_Web_Oversea, DataType.getByName("MobilePhoneOversea"));
    }

    @Test
    void shortAndEmptyText() {
        // A two-digit phone keeps only one digit. A one-character name and a one-letter email
        // local part are fully masked, and a malformed IP becomes all asterisks. Empty and null
        // come back unchanged.
        assertEquals("1*", tool.mask(DataType.MobilePhone_Web_Cn, Scenario.Auth, "12"));
        assertEquals("*", tool.mask(DataType.Name, Scenario.Auth, "张"));
        assertEquals("*@x.com", tool.mask(DataType.Email_Web, Scenario.Auth, "a@x.com"));
        assertEquals("******", tool.mask(DataType.IP_MAC, Scenario.Auth, "1.2.3."), "never returned whole");
        assertEquals("", tool.mask(DataType.Phone, Scenario.Guest, ""));
        assertNull(tool.mask(DataType.Phone, Scenario.Guest, null));
    }

    private static DataMaskConfiguration config(DataType type, Scenario scenario) {
        DataMaskConfiguration config = new DataMaskConfiguration();
        config.setDataType(type);
        config.setScenario(scenario);
        config.setValidate(true);
        return config;
    }
}
