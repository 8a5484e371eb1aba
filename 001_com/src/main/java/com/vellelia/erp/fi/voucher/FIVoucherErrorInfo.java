package com.vellelia.erp.fi.voucher;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.mid.base.UserException;

/**
 * 凭证平台在处理过账规则或信息处理时产生的异常
 */
public class FIVoucherErrorInfo extends UserException {

	private static final long serialVersionUID = 3166722412829617873L;

	private int lineNumber;

	private String lineDescribe;

	public FIVoucherErrorInfo(String errorDes) {
		// Uses -1 as the line number, so getMessage returns the description unchanged.
		this(-1, errorDes);
	}

	public FIVoucherErrorInfo(int lineNumber, String errorDes) {
		super(12345, errorDes);
		this.lineNumber = lineNumber;
	}

	public int getLineNumber() {
		return this.lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getLineDescribe() {
		return this.lineDescribe;
	}

	public void setLineDescribe(String lineDescribe) {
		this.lineDescribe = lineDescribe;
	}

	@Override
	public String getMessage() {
		return this.buildMessage();
	}

	/**
	 * Returns the unformatted description, without the line prefix.
	 */
	public String getSuperErrorDes() {
		return super.getMessage();
	}

	private String buildMessage() {
		String errorDes = super.getMessage();
		if (this.lineNumber <= 0) {
			return errorDes;
		} else {
			String lineDes = ERPStringUtil.isBlankOrNull(this.lineDescribe) ? "" : this.lineDescribe;
			if (ERPStringUtil.isBlankOrNull(errorDes)) {
				return "第" + this.lineNumber + "行" + lineDes + "出错，不能过账";
			} else {
				return "第" + this.lineNumber + "行" + lineDes + "出错，不能过账：" + errorDes;
			}
		}
	}

	/**
	 * Walks the cause chain recursively and returns the first instance of this type, or null when
	 * the chain has none.
	 */
	public static FIVoucherErrorInfo getFIVoucherException(Throwable e) {
		if (e instanceof FIVoucherErrorInfo) {
			return (FIVoucherErrorInfo) e;
		} else {
			Throwable cause = e.getCause();
			if (cause == null) {
				return null;
			} else {
				return getFIVoucherException(cause);
			}
		}
	}

}
