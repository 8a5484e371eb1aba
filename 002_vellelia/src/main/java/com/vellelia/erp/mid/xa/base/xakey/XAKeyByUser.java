/*
 * Builds a key from user-entered text in the form '<gtrid>','<bqual>',<format>, or from those
 * three parts directly. It keeps the plain gtrid and bqual strings and derives their bytes and hex
 * on every call, overriding the getters that XAKey would otherwise answer from its own fields.
 */
package com.vellelia.erp.mid.xa.base.xakey;

import com.vellelia.erp.mid.xa.utils.ConvertUtils;

/**
 * Xid封装类
 */
public class XAKeyByUser extends XAKey {
	
	private String gtridStr;
	private String bqualStr;
	private int formatID;

	public XAKeyByUser(String gtridStr, String bqualStr, int formatID, String tmUniqueName) {
		super(tmUniqueName);
		this.gtridStr = gtridStr;
		this.bqualStr = bqualStr;
		this.formatID = formatID;
	}
	
	public XAKeyByUser(String strXid, String tmUniqueName) {
		super(tmUniqueName);
		// Splits on every comma, so the gtrid and bqual must contain none and the text needs three
		// parts: "'ab','c',1" yields ab, c and 1.
		String[] tmpArray = strXid.split(",");
		String quotedGtrid = tmpArray[0].trim();
		String quotedBqual = tmpArray[1].trim();
		// Drops the first and last character of each part, whatever they are, so the parts are
		// expected to arrive quoted.
		this.gtridStr = quotedGtrid.substring(1, quotedGtrid.length() - 1);
		this.bqualStr = quotedBqual.substring(1, quotedBqual.length() - 1);
		this.formatID = Integer.parseInt(tmpArray[2].trim());
	}

	@Override
	public String getGtridStr() {
		return this.gtridStr;
	}
	
	@Override
	public String getBqualStr() {
		return this.bqualStr;
	}
	
	@Override
	public String getHexGtrid() {
		// Recomputed on each call from getBytes(), which uses the platform default charset.
		return ConvertUtils.byteArrayToHexString(this.getGlobalTransactionId());
	}
	
	@Override
	public String getHexBqual() {
		return ConvertUtils.byteArrayToHexString(this.getBranchQualifier());
	}

	@Override
	public byte[] getGlobalTransactionId() {
		return this.gtridStr.getBytes();
	}

	@Override
	public byte[] getBranchQualifier() {
		return this.bqualStr.getBytes();
	}
	
	@Override
	public int getFormatId() {
		return this.formatID;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Unquoted form: "ab,c,1".
		sb.append(this.gtridStr).append(",").append(this.bqualStr).append(",").append(this.formatID);
		return sb.toString();
	}

	public static XAKeyByUser newInstance(String strXid, String tmUniqueName) {
		return new XAKeyByUser(strXid, tmUniqueName);
	}

}
