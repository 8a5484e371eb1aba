/*
 * Builds XA keys from the text of XA statements such as XA COMMIT X'6162',X'63',1 ONE PHASE. The
 * hex gtrid and bqual are kept exactly as written, and a trailing ONE PHASE is recorded. The
 * static helpers sort statements by prefix and pull out the first hex literal, so callers can
 * match a statement to a gtrid.
 */
package com.vellelia.erp.mid.xa.base.xakey;

import com.vellelia.erp.mid.xa.utils.ConvertUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XAKeyBySql extends XAKey {
	private static final String ONE_PHASE = " ONE PHASE";
	private static final String STR_XA_COMMIT = "XA COMMIT ";
	private static final String STR_XA_START = "XA START ";
	private static final String STR_XA_BEGIN = "XA BEGIN ";
	private boolean isOnePhase = false;

	public XAKeyBySql(String hexGtrid, String hexBtrid, int formatID, String tmUniqueName, boolean isOnePhase) {
		super(tmUniqueName);
		this.hexGtrid = hexGtrid;
		this.hexBqual = hexBtrid;
		this.formatID = formatID;
		this.isOnePhase = isOnePhase;
	}

	public boolean isOnePhase() {
		return this.isOnePhase;
	}

	@Override
	public byte[] getGlobalTransactionId() {
		// Turns the stored hex text back into bytes, which feed getGtridStr and the commit and
		// rollback builders.
		return ConvertUtils.hexToByteArray(this.hexGtrid);
	}

	@Override
	public byte[] getBranchQualifier() {
		return ConvertUtils.hexToByteArray(this.hexBqual);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.hexGtrid).append(",").append(this.hexBqual).append(",").append(this.formatID);
		return sb.toString();
	}

	public static XAKeyBySql newInstance(String sql, String tmUniqueName) {
		String[] idInfos = getIDInfo(sql);
		int formatID = getFormatID(sql);
		boolean isOnePhase = sql.endsWith(ONE_PHASE);
		// Trace for XA COMMIT X'6162',X'63',1 ONE PHASE: the ids are 6162 and 63, the format is 1,
		// and isOnePhase is true.
		return new XAKeyBySql(idInfos[0], idInfos[1], formatID, tmUniqueName, isOnePhase);
	}

	/**
	 * Matches X' followed by letters or digits and a closing quote; the match is case-sensitive on
	 * the leading X.
	 */
	private static Pattern p = Pattern.compile("X'[a-zA-Z0-9]*'");

	private static String[] getIDInfo(String sql) {
		// The ids fill in the order they are found, first gtrid and then bqual. A third literal
		// runs past the two slots, and with fewer than two literals the missing entries stay null.
		String[] ids = new String[2];
		int index = 0;
		Matcher m = p.matcher(sql);
		while (m.find()) {
			ids[index] = pickIDInfo(m.group());
			index++;
		}
		return ids;
	}

	private static String pickIDInfo(String str) {
		if (str != null && str.length() > 3) {
			// Strips X' and the closing quote: X'6162' becomes 6162.
			return str.substring(2, str.length() - 1);
		}
		return str;
	}

	public static int getFormatID(String sql) {
		// Reads the text after the last comma: ",1 ONE PHASE" gives "1" once the suffix is
		// removed. With no comma the result is 0. Any other trailing text makes parseInt throw.
		int index = sql.lastIndexOf(",");
		if (index == -1) {
			return 0;
		}
		String sSub = sql.substring(index + 1);
		String sFormatID = sSub;
		if (sSub.endsWith(ONE_PHASE)) {
			sFormatID = sSub.replace(ONE_PHASE, "");
		}

		return Integer.parseInt(sFormatID);
	}

	public static boolean isXACommit(String info) {
		if (info == null) {
			return false;
		}
		// The prefix test is case-sensitive and needs the trailing space, so lowercase "xa commit"
		// gives false.
		return info.startsWith(STR_XA_COMMIT);
	}

	public static boolean isXAStart(String info) {
		if (info == null) {
			return false;
		}
		if (!(info.startsWith(STR_XA_START) || info.startsWith(STR_XA_BEGIN))) {
			return false;
		}
		return true;
	}

	public static String getHexGtrid(String info) {
		Matcher m = p.matcher(info);
		if (m.find()) {
			return pickIDInfo(m.group());
		}
		// Returns null when the text has no hex literal.
		return null;
	}

	public static boolean matchGtridStr(String info, String matchGtrid) {
		if (matchGtrid == null) {
			return false;
		}
		String gtridInfo = getHexGtrid(info);
		// An exact, case-sensitive string match, so matchGtrid must use the same letter case as
		// the literal in the statement.
		return matchGtrid.equals(gtridInfo);
	}
}
