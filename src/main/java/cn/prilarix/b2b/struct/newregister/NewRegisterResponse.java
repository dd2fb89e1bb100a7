/*
 * Empty type with no fields, so it carries no data from its reply.
 */
package cn.prilarix.b2b.struct.newregister;

public class NewRegisterResponse {
}
