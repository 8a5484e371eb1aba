/*
 * Keeps, beside the comma-joined ids held by IdMap, a comma-joined list of entry codes, and
 * changes it in the same append and delete calls. IdMap.putByKey and IdMap.remove reach these
 * overrides, so the id string and the code string always change together.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;

public class DictIdMap<V extends BaseDict> extends IdMap<V> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Created empty on the first getCodes call; codes follow insertion order.
	 */
	private StringBuilder codes;

	public StringBuilder getCodes() {
		if (codes == null)
			codes = new StringBuilder();
		return codes;
	}

	public void setCodes(StringBuilder codes) {
		this.codes = codes;
	}

	@Override
	public void append(DefaultContext context, V value) {
		super.append(context, value);
		String code = value.getCode();
		StringBuilder codes = this.getCodes();
		if(codes.length() > 0) {
			codes.append(",");
		}
		codes.append(code);
	}
	
	@Override
	public void delete(DefaultContext context, V value) {
		super.delete(context, value);
		String code = value.getCode();
		StringBuilder codes = this.getCodes();
		// Works like IdMap.delete: for codes "A,B,C" less "B" the match is at 2, the range widens
		// to 1 to 3, and "A,C" is left.
		int codeIndex = ("," + codes + ",").indexOf("," + code + ",");
		int codeEnd = codeIndex + code.length();
		// Remove the separator together with the code
		if(codeIndex > 0) {
			codeIndex = codeIndex - 1;
		} else if(codeEnd < codes.length()) {
			codeEnd = codeEnd + 1;
		}
		codes.delete(codeIndex, codeEnd);
	}

	public String getCodeSql() {
		return getCodes().toString();
	}
}
