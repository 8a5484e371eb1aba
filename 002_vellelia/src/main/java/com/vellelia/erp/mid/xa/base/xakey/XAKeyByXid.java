/*
 * Wraps a javax.transaction.xa.Xid together with a manager name. The constructor fills XAKey's hex
 * fields in lowercase so that equals and hashCode work, while the byte and format getters read the
 * Xid directly. The static helpers produce the same string forms straight from an Xid, without
 * building a key.
 */
package com.vellelia.erp.mid.xa.base.xakey;

import com.vellelia.erp.mid.xa.utils.ConvertUtils;

import javax.transaction.xa.Xid;

/**
 * Xid封装类
 */
public class XAKeyByXid extends XAKey {
	
	private Xid xid = null;

	public XAKeyByXid(Xid xid, String tmUniqueName) {
		super(tmUniqueName);
		this.xid = xid;
		this.formatID = xid.getFormatId();
		// The hex text is lowercased here so that keys made from identical Xid bytes always
		// compare equal.
		this.hexGtrid = ConvertUtils.byteArrayToHexString(xid.getGlobalTransactionId()).toLowerCase();
		this.hexBqual = ConvertUtils.byteArrayToHexString(xid.getBranchQualifier()).toLowerCase();
	}

	@Override
	public int getFormatId() {
		return this.xid.getFormatId();
	}

	@Override
	public byte[] getGlobalTransactionId() {
		return xid.getGlobalTransactionId();
	}

	@Override
	public byte[] getBranchQualifier() {
		return xid.getBranchQualifier();
	}

	public static XAKeyByXid newInstance(Xid xid, String tmUniqueName) {
		return new XAKeyByXid(xid, tmUniqueName);
	}

	/**
	 * 判断xid的branchqualifier是否属于uniqueName
	 */
	public static boolean matchTmUniqueName(Xid xid, String uniqueName) {
		// The bqual is lowercased, so uniqueName is lowercased as well before comparing.
		return XAKeyByXid.getBqualStr(xid).startsWith(uniqueName.toLowerCase());
	}

	public static String getHexGtrid(Xid xid) {
		// Unlike the constructor, this does not lowercase the hex.
		return ConvertUtils.byteArrayToHexString(xid.getGlobalTransactionId());
	}

	public static String getGtridStr(Xid xid) {
		return new String(xid.getGlobalTransactionId()).toLowerCase();
	}

	public static String getBqualStr(Xid xid) {
		return new String(xid.getBranchQualifier()).toLowerCase();
	}

	/**
	 * Same form as getXidStr: gtrid "ab", bqual "c" and format 1 give 'ab','c',1.
	 */
	public static String parseXidStr(Xid xid) {
		StringBuilder sb = new StringBuilder();
		sb.append("'").append(XAKeyByXid.getGtridStr(xid)).append("','").append(XAKeyByXid.getBqualStr(xid))
				.append("',").append(xid.getFormatId());
		return sb.toString();
	}
}
