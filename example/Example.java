import com.aliyun.securitysdk.SecurityUtil;
import com.aliyun.securitysdk.jdbc.JdbcURLException;
import com.aliyun.securitysdk.mask.DataType;
import com.aliyun.securitysdk.mask.Scenario;

/**
 * A caller of the library: checks a URL, masks a phone number, filters JDBC URLs and checks
 * passwords, printing each result.
 */
public class Example {

    public static void main(String[] args) {
        System.out.println("http://127.0.0.1/admin safe: "
                + SecurityUtil.checkSSRFWithoutConnection("http://127.0.0.1/admin"));
        System.out.println("http://example.com/ safe: "
                + SecurityUtil.checkSSRFWithoutConnection("http://example.com/"));
        System.out.println("masked phone: "
                + SecurityUtil.maskData(DataType.MobilePhone_Web_Cn, Scenario.Guest, "13812345678"));
        for (String url : new String[] {"jdbc:mysql://db.example.com:3306/shop?useSSL=true",
                "jdbc:mysql://db.example.com:3306/shop?autoDeserialize=true"}) {
            try {
                System.out.println("jdbc url accepted: " + SecurityUtil.filterJdbcConnectionSource(url));
            } catch (JdbcURLException e) {
                System.out.println("jdbc url refused: " + url + " (" + e.getClass().getSimpleName() + ")");
            }
        }
        System.out.println("password 123456 strong: " + SecurityUtil.checkPasswordStrength("123456"));
        System.out.println("password Xk9#mQ2$vL strong: " + SecurityUtil.checkPasswordStrength("Xk9#mQ2$vL"));
    }
}
