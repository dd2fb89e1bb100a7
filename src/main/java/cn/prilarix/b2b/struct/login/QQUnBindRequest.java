/*
 * Holds only an open type string for an unbind request.
 */
package cn.prilarix.b2b.struct.login;

public class QQUnBindRequest {

    public String opentype;

    public QQUnBindRequest() {
    }

    public QQUnBindRequest(String opentype) {
        this.opentype = opentype;
    }
}
