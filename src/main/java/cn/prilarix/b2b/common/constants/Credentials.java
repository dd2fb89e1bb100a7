package cn.prilarix.b2b.common.constants;

/**
 * The key HttpRequest.postSigned signs bodies with; a setting (system property shop.sign.key) the
 * shop server replacement reads too.
 */
public class Credentials {
    public static final String key = System.getProperty("shop.sign.key", "local-sign-key");
}
