/*
 * Models five process types as int-coded singleton constants, each with a fixed caption. parse
 * turns a stored int back into the shared instance, and toCaption compares instances by reference,
 * so code should use the objects returned by parse or the constants.
 */
package com.vellelia.erp.upgrade;

import com.vellelia.yes.util.AbstractEnum;

public class EProcessType extends AbstractEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so code outside this package can only use the five constants below.
	 */
	EProcessType(int newValue) {
		set(newValue);
	}

	/**
	 * Renders the value, a comma, then the caption; for example, constant 3 gives "3," followed by
	 * its caption.
	 */
	public String toString() {
		return new StringBuilder().append(this.value).append(",").append(this.toCaption()).toString();
	}

	public static final int ebflConst_ProcessType_1 = 1;

	public static final EProcessType ebfl_ProcessType_1 = new EProcessType(ebflConst_ProcessType_1);

	public static final int ebflConst_ProcessType_2 = 2;

	public static final EProcessType ebfl_ProcessType_2 = new EProcessType(ebflConst_ProcessType_2);

	public static final int ebflConst_ProcessType_3 = 3;

	public static final EProcessType ebfl_ProcessType_3 = new EProcessType(ebflConst_ProcessType_3);

	public static final int ebflConst_ProcessType_4 = 4;

	public static final EProcessType ebfl_ProcessType_4 = new EProcessType(ebflConst_ProcessType_4);

	public static final int ebflConst_ProcessType_5 = 5;

	public static final EProcessType ebfl_ProcessType_5 = new EProcessType(ebflConst_ProcessType_5);

	/**
	 * Maps 1 to 5 onto the matching constant; any other value, such as 0 or 6, throws
	 * RuntimeException.
	 */
	public static EProcessType parse(int value) {
		if (value == ebflConst_ProcessType_1) {
			return ebfl_ProcessType_1;
		}
		if (value == ebflConst_ProcessType_2) {
			return ebfl_ProcessType_2;
		}
		if (value == ebflConst_ProcessType_3) {
			return ebfl_ProcessType_3;
		}
		if (value == ebflConst_ProcessType_4) {
			return ebfl_ProcessType_4;
		}
		if (value == ebflConst_ProcessType_5) {
			return ebfl_ProcessType_5;
		}
		throw new RuntimeException("未知类型" + value);
	}

	/**
	 * Compares by identity, so an instance built through the constructor with a valid value but
	 * not one of these constants still throws.
	 */
	public String toCaption() {
		if (this == ebfl_ProcessType_1) {
			return "需要";
		}
		if (this == ebfl_ProcessType_2) {
			return "需要，无数据";
		}
		if (this == ebfl_ProcessType_3) {
			return "不需要";
		}
		if (this == ebfl_ProcessType_4) {
			return "不需要，开发级数据";
		}
		if (this == ebfl_ProcessType_5) {
			return "待定";
		}
		throw new RuntimeException("未知类型");
	}

}
