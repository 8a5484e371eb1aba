/*
 * Keys an investment adjustment amount by five ID segments, so entries with the same unit, group,
 * report item, category and subject compare equal and can be merged in hash-based collections.
 */
package com.vellelia.erp.bc.investcons.struct;

import java.math.BigDecimal;

/**
* 该类作为投资调整产生调整数据合并作用
*/
public class InvestAdustItemData {
	/**
	* 属主组织段
	*/
	private Long conUnitID;
	/**
	* 合并组织段
	*/
	private Long consGroupID;
	/**
	* 报表项段
	*/
	private Long fsItemID;
	/**
	* 科目归类
	*/
	private Long subItemCtgID;
	/**
	* 科目
	*/
	private Long subItemID;
	/**
	* 调整金额
	*/
	private BigDecimal sumAdjustMoney;
	
	/**
	 * The adjustment amount is not set here and stays null until setSumAdjustMoney.
	 */
	public InvestAdustItemData(Long conUnitID, Long consGroupID, Long fsItemID,
			Long subItemCtgID, Long subItemID) {
		super();
		this.conUnitID = conUnitID;
		this.consGroupID = consGroupID;
		this.fsItemID = fsItemID;
		this.subItemCtgID = subItemCtgID;
		this.subItemID = subItemID;
	}
	
	public Long getConUnitID() {
		return conUnitID;
	}
	public void setConUnitID(Long conUnitID) {
		this.conUnitID = conUnitID;
	}
	public Long getConsGroupID() {
		return consGroupID;
	}
	public void setConsGroupID(Long consGroupID) {
		this.consGroupID = consGroupID;
	}
	public Long getFsItemID() {
		return fsItemID;
	}
	public void setFsItemID(Long fsItemID) {
		this.fsItemID = fsItemID;
	}
	public Long getSubItemCtgID() {
		return subItemCtgID;
	}
	public void setSubItemCtgID(Long subItemCtgID) {
		this.subItemCtgID = subItemCtgID;
	}
	public Long getSubItemID() {
		return subItemID;
	}
	public void setSubItemID(Long subItemID) {
		this.subItemID = subItemID;
	}
	public BigDecimal getSumAdjustMoney() {
		return sumAdjustMoney;
	}
	public void setSumAdjustMoney(BigDecimal sumAdjustMoney) {
		this.sumAdjustMoney = sumAdjustMoney;
	}

	/**
	 * Compares only the five key segments and ignores the adjustment amount; a null argument fails
	 * the instanceof test and gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof InvestAdustItemData)){
			return false;
		}
		InvestAdustItemData data = (InvestAdustItemData)obj;
		return getGroupKey().equals(data.getGroupKey());
	}

	/**
	 * Derived from the same key as equals, so changing a key segment while the object sits in a
	 * HashMap or HashSet leaves it under the wrong hash.
	 */
	@Override
	public int hashCode() {
		return getGroupKey().hashCode();
	}
	
	public String getGroupKey(){
		// Each null segment becomes the text "null", so the IDs 1, 2, 3, null, 5 give
		// "1_2_3_null_5".
		return conUnitID + "_" + consGroupID + "_" + fsItemID + "_" + subItemCtgID + "_" + subItemID;
	}
}
