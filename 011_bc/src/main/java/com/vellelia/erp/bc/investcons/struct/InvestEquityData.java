/*
 * Holds one owner's-equity balance for a combination of controlling unit, financial statement
 * item, sub-item category and sub-item, with no invested unit, and pairs each ID with its code. It
 * is built either from IDs, with codes read from dictionaries through the document context, or
 * from IDs and codes supplied directly. Equality, hashing and getGroupKey rest on the four IDs
 * only. The local and group amounts are therefore carried values that never separate entries in
 * hashed collections.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class InvestEquityData {
    /**
     * 主被控对象
     */
    private Long conUnitID;
    private String conUnitUseCode;

    /**
     * 会计科目ID
     */
    private Long fsItemID;
    private String fsItemUseCode;


    /**
     * 核算项目类别
     */
    private Long subItemCtgID;
    private String subItemCtgCode;

    /**
     * 核算项目ID
     */
    private Long subItemID;
    private String subItemCode;

    /**
     * 所有者权益金额
     */
    private BigDecimal sumEquityLocalMoney;// 本币
    /**
     * 所有者权益金额
     */
    private BigDecimal sumEquityGroupMoney;// 集团币
    
    /**
     * Reads UseCode for the unit and the statement item, and Code for the category and sub-item,
     * from their dictionaries. The amounts remain null until they are set.
     */
    public InvestEquityData(RichDocumentContext _context,Long conUnitID, Long fsItemID, Long subItemCtgID, Long subItemID) throws Throwable {
		this.conUnitID = conUnitID;
		this.fsItemID = fsItemID;
		this.subItemCtgID = subItemCtgID;
		this.subItemID = subItemID;
		this.conUnitUseCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_ConsUnit", conUnitID, "UseCode"));
		this.fsItemUseCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_FSItem", fsItemID, "UseCode"));
		this.subItemCtgCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_SubItemCategory", subItemCtgID, "Code"));
		this.subItemCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_SubItem", subItemID, "Code"));
	}
    /**
     * Stores the codes as passed without checking them against the IDs, so the caller keeps each
     * pair consistent.
     */
    public InvestEquityData(Long conUnitID, String conUnitUseCode,
			 Long fsItemID, String fsItemUseCode, Long subItemCtgID, String subItemCtgCode,
			Long subItemID, String subItemCode) {
		super();
		this.conUnitID = conUnitID;
		this.fsItemID = fsItemID;
		this.subItemCtgID = subItemCtgID;
		this.subItemID = subItemID;
		this.conUnitUseCode = conUnitUseCode;
		this.fsItemUseCode = fsItemUseCode;
		this.subItemCtgCode = subItemCtgCode;
		this.subItemCode = subItemCode;
	}

	/**
	 * Each ID setter changes the group key and so the hash. Avoid calling them while the instance
	 * sits in a hashed set or serves as a map key.
	 */
	public void setConUnitID(Long conUnitID) {
        this.conUnitID = conUnitID;
    }

    public Long getConUnitID() {
        return this.conUnitID;
    }

    public String getConUnitUseCode() {
		return conUnitUseCode;
	}
	public void setConUnitUseCode(String conUnitUseCode) {
		this.conUnitUseCode = conUnitUseCode;
	}
	public Long getFsItemID() {
        return fsItemID;
    }

    public void setFsItemID(Long fsItemID) {
        this.fsItemID = fsItemID;
    }

    public String getFsItemUseCode() {
		return fsItemUseCode;
	}
	public void setFsItemUseCode(String fsItemUseCode) {
		this.fsItemUseCode = fsItemUseCode;
	}
	public Long getSubItemCtgID() {
        return subItemCtgID;
    }

    public void setSubItemCtgID(Long subItemCtgID) {
        this.subItemCtgID = subItemCtgID;
    }

    public String getSubItemCtgCode() {
		return subItemCtgCode;
	}
	public void setSubItemCtgCode(String subItemCtgCode) {
		this.subItemCtgCode = subItemCtgCode;
	}
	public Long getSubItemID() {
        return subItemID;
    }

    public void setSubItemID(Long subItemID) {
        this.subItemID = subItemID;
    }

    public String getSubItemCode() {
		return subItemCode;
	}
	public void setSubItemCode(String subItemCode) {
		this.subItemCode = subItemCode;
	}
	
	public BigDecimal getSumEquityLocalMoney() {
		return sumEquityLocalMoney;
	}
	public void setSumEquityLocalMoney(BigDecimal sumEquityLocalMoney) {
		this.sumEquityLocalMoney = sumEquityLocalMoney;
	}
	public BigDecimal getSumEquityGroupMoney() {
		return sumEquityGroupMoney;
	}
	public void setSumEquityGroupMoney(BigDecimal sumEquityGroupMoney) {
		this.sumEquityGroupMoney = sumEquityGroupMoney;
	}
	
	/**
	 * Compares group keys only, so equal instances may hold different amounts and codes. A null or
	 * foreign-type argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
        if (!(obj instanceof InvestEquityData))
            return false;
        InvestEquityData data = (InvestEquityData) obj;
        return this.getGroupKey().equals(data.getGroupKey());
	}
	@Override
	public int hashCode() { 
        return this.getGroupKey().hashCode();
	}
	
	/**
	 * Joins the four IDs with underscores, so 7, 8, 9, 10 give "7_8_9_10". A null ID becomes the
	 * text null.
	 */
	public String getGroupKey() {
        return this.conUnitID +"_" +
            this.fsItemID +"_" + this.subItemCtgID+ "_" + this.subItemID ;
    }
	
	/**
	 * Lists the codes and the group-currency amount; the local amount is left out.
	 */
	@Override
	public String toString() {
	     return new StringBuilder().append(conUnitUseCode).append("_").append(fsItemUseCode).append("_").append(subItemCtgCode).append("_").append(subItemCode).append("_").append(sumEquityGroupMoney).toString();
	}
}
