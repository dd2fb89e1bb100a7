/*
 * Pairs a title id with its text id; both are public ints that default to 0.
 */
package cn.prilarix.b2b.struct.commodity;

/**
 * 商品图文说明
 */
public class InstructionInfo {

	public int		titleId;
	
	public int		textId;		// 说明文本图文id
	
}
