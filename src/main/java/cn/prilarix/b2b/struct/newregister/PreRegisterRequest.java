/*
 * Three string fields for a pre-registration request, all null until set.
 */
package cn.prilarix.b2b.struct.newregister;

public class PreRegisterRequest {
    public String phoneCode;
    public String identifyingcode;
    public String password;
}
