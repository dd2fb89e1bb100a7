/*
 * Reply with a string code and message plus an optional Response that holds only the tn value.
 * Both classes offer a no-argument constructor and one that sets every field.
 */
package cn.prilarix.b2b.struct.pay;

public class UnionPayResponse {
	public String code;//是,人0表示成功,1表示失败
	public String msg;//是,成功
	public Response response;//否,tn表示流水号

	public UnionPayResponse() {
	}

	public UnionPayResponse(String code, String msg, Response response) {
		this.code = code;
		this.msg = msg;
		this.response = response;
	}

	static public class Response{
		public String tn;
		public Response() {
		}

			public Response(String tn) {
				this.tn = tn;

			}


	}
}
