/*
 * Serves as an abstract transaction-id key tagged with its transaction manager's name. Subclasses
 * supply the raw gtrid and bqual bytes. From them this class builds the quoted form
 * '<gtrid>','<bqual>',<format> and the xa commit and xa rollback statements that use hex literals.
 * Equality and hashing read only the protected hexGtrid, hexBqual and formatID fields, so the
 * manager name has no effect on map or set lookups.
 */
package com.vellelia.erp.mid.xa.base.xakey;

import com.vellelia.erp.mid.xa.utils.ConvertUtils;

/**
 * Xid封装类
 */
public abstract class XAKey {
	/**
	 * Subclasses fill these three fields. equals compares the two hex strings exactly, so the same
	 * bytes written once in upper case and once in lower case give unequal keys.
	 */
	protected String hexGtrid = "";
	protected String hexBqual = "";
	protected int formatID = 0;

	private String tmUniqueName;

	public XAKey(String tmUniqueName) {
		this.tmUniqueName = tmUniqueName;
	}

	public String getTmUniqueName() {
		return this.tmUniqueName;
	}

	public String getHexGtrid() {
		return this.hexGtrid;
	}

	public String getHexBqual() {
		return this.hexBqual;
	}

	public int getFormatId() {
		return this.formatID;
	}

	public String getGtridStr() {
		// Decodes the bytes with the platform default charset and then lowercases them: bytes 0x41
		// 0x62 give "ab".
		return new String(this.getGlobalTransactionId()).toLowerCase();
	}

	public String getBqualStr() {
		return new String(this.getBranchQualifier()).toLowerCase();
	}

	public abstract byte[] getGlobalTransactionId();

	public abstract byte[] getBranchQualifier();

	/**
	 * 创建commit SQL
	 * 
	 * @return "xa commit " + <xid> + ";"
	 */
	public String createCommitSQL() {
		return new StringBuilder("xa commit ").append(this.getXidLiteral()).append(";").toString();
	}

	/**
	 * 创建rollback SQL
	 * 
	 * @return "xa rollback " + <xid> + ";"
	 */
	public String createRollbackSQL() {
		return new StringBuilder("xa rollback ").append(this.getXidLiteral()).append(";").toString();
	}

	/**
	 * Built from the raw bytes, encoded as hex. For example, gtrid "ab", bqual "c" and
	 * format 1 give X'6162',X'63',1.
	 */
	private String getXidLiteral() {
		StringBuilder sb = new StringBuilder();
		sb.append("X'").append(ConvertUtils.byteArrayToHexString(this.getGlobalTransactionId())).append("',X'")
				.append(ConvertUtils.byteArrayToHexString(this.getBranchQualifier())).append("',")
				.append(this.getFormatId());
		return sb.toString();
	}

	/**
	 * 将XAKey解析为Xid字符串
	 * 
	 * @return '<gtrid>','<bqual>',<formatId>
	 */
	public String getXidStr() {
		StringBuilder sb = new StringBuilder();
		// Example: gtrid "ab", bqual "c" and format 1 give 'ab','c',1.
		sb.append("'").append(this.getGtridStr()).append("','").append(this.getBqualStr()).append("',")
				.append(this.getFormatId());
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, which keeps the two consistent for hash-based
		// collections.
		result = prime * result + ((hexGtrid == null) ? 0 : hexGtrid.hashCode());
		result = prime * result + ((hexBqual == null) ? 0 : hexBqual.hashCode());
		result = prime * result + formatID;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof XAKey) {
			XAKey other = (XAKey) obj;
			if (!this.hexGtrid.equals(other.hexGtrid))
				return false;
			if (!this.hexBqual.equals(other.hexBqual))
				return false;
			if (this.formatID != other.formatID)
				return false;
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return this.getXidStr();
	}

	/**
	 * Parses the quoted form: "'ab','c',1" splits to "'ab'", the quotes are removed to give "ab",
	 * and its bytes become "6162". The call expects at least one comma-free quoted part first.
	 */
	public static String getHexGtrid(String xidStr) {
		String[] tmpArray = xidStr.split(",");
		String quotedGtrid = tmpArray[0].trim();
		String gtridStr = quotedGtrid.substring(1, quotedGtrid.length() - 1);
		return ConvertUtils.byteArrayToHexString(gtridStr.getBytes()).toLowerCase();
	}
}
