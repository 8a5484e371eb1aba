/*
 * Lists the eight value rows of an asset card; each constant's code is identical to its constant
 * name, and both code and display name are set once in the constructor and only read afterwards.
 */
package com.vellelia.erp.fi.am;

/**
 * 资产价值的种类：资产卡片价值表中的一行；code 作为价值映射的键，name 显示在价值种类列上。
 */
public enum ValueSpecies {
	APCBusinessMoney("APCBusinessMoney", "APC业务"),
	Revaluation("Revaluation", "重估"),
	AcquisitionValue("AcquisitionValue", "购置价值"),
	OrdinaryDepreciation("OrdinaryDepreciation", "普通折旧"),
	SpecialDepreciation("SpecialDepreciation", "特殊折旧"),
	UnplannedDepreciation("UnplannedDepreciation", "计划外折旧"),
	ProportionalMoney("ProportionalMoney", "按比例值"),
	NetbookValue("NetbookValue", "净账面值");

	private final String code;
	private final String name;

	private ValueSpecies(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
