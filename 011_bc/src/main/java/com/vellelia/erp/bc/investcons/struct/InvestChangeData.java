/*
 * Holds one owner's-equity change amount for a combination of controlling unit, invested unit,
 * financial statement item, sub-item category and sub-item, and pairs each ID with its code.
 * Instances are built in one of two ways: from IDs alone, with the codes looked up through the
 * document context, or from IDs and codes given directly. Equality and hashing both go through
 * getGroupKey, which uses only the five IDs. The local and group amounts are therefore carried
 * values and never split entries that share a key in hashed collections.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class InvestChangeData {
    /**
     * 主被控对象
     */
    private Long conUnitID;
    private String conUnitUseCode;

    /**
     * 从被控对象
     */
    private Long investUnitID;
    private String investUnitUseCode;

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
     * 所有者权益变动金额
     */
    private BigDecimal sumChangeLocalMoney;// 本币
    /**
     * 所有者权益变动金额
     */
    private BigDecimal sumChangeGroupMoney;// 集团币
    
    /**
     * Needs a live context, because each code is read from the matching dictionary by ID: UseCode
     * for the units and the statement item, and Code for the category and sub-item. Both amounts
     * stay null until their setters run.
     */
    public InvestChangeData(RichDocumentContext _context,Long conUnitID, Long investUnitID, Long fsItemID, Long subItemCtgID, Long subItemID) throws Throwable {
		this.conUnitID = conUnitID;
		this.investUnitID = investUnitID;
		this.fsItemID = fsItemID;
		this.subItemCtgID = subItemCtgID;
		this.subItemID = subItemID;
		this.conUnitUseCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_ConsUnit", conUnitID, "UseCode"));
		this.investUnitUseCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_ConsUnit", investUnitID, "UseCode"));
		this.fsItemUseCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_FSItem", fsItemID, "UseCode"));
		this.subItemCtgCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_SubItemCategory", subItemCtgID, "Code"));
		this.subItemCode = TypeConvertor.toString(MidContextTool.getDicValue(_context, "BC_SubItem", subItemID, "Code"));
	}
    /**
     * Stores the codes as given with no lookup, so the caller must keep each code matched to its
     * ID; the amounts start null here too.
     */
    public InvestChangeData(Long conUnitID, String conUnitUseCode, Long investUnitID,
			String investUnitUseCode, Long fsItemID, String fsItemUseCode, Long subItemCtgID, String subItemCtgCode,
			Long subItemID, String subItemCode) {
		super();
		this.conUnitID = conUnitID;
		this.investUnitID = investUnitID;
		this.fsItemID = fsItemID;
		this.subItemCtgID = subItemCtgID;
		this.subItemID = subItemID;
		this.conUnitUseCode = conUnitUseCode;
		this.investUnitUseCode = investUnitUseCode;
		this.fsItemUseCode = fsItemUseCode;
		this.subItemCtgCode = subItemCtgCode;
		this.subItemCode = subItemCode;
	}

	/**
	 * Changing any of the five IDs changes getGroupKey and so hashCode. Call these setters only
	 * while the instance is not held in a hashed set or used as a map key.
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
	public Long getInvestUnitID() {
        return investUnitID;
    }

    public void setInvestUnitID(Long investUnitID) {
        this.investUnitID = investUnitID;
    }

    public String getInvestUnitUseCode() {
		return investUnitUseCode;
	}
	public void setInvestUnitUseCode(String investUnitUseCode) {
		this.investUnitUseCode = investUnitUseCode;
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
	
	public BigDecimal getSumChangeLocalMoney() {
		return sumChangeLocalMoney;
	}
	public void setSumChangeLocalMoney(BigDecimal sumChangeLocalMoney) {
		this.sumChangeLocalMoney = sumChangeLocalMoney;
	}
	public BigDecimal getSumChangeGroupMoney() {
		return sumChangeGroupMoney;
	}
	public void setSumChangeGroupMoney(BigDecimal sumChangeGroupMoney) {
		this.sumChangeGroupMoney = sumChangeGroupMoney;
	}
	
	/**
	 * Two instances are equal when their group keys match, whatever their amounts or codes. A null
	 * or other-type argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
        if (!(obj instanceof InvestChangeData))
            return false;
        InvestChangeData data = (InvestChangeData) obj;
        return this.getGroupKey().equals(data.getGroupKey());
	}
	@Override
	public int hashCode() { 
        return this.getGroupKey().hashCode();
	}
	
	/**
	 * Joins the IDs in fixed order with underscores, so IDs 1, 2, 3, 4, 5 give "1_2_3_4_5". A null
	 * ID appears as the text null, so records with the same missing IDs still fall into one group.
	 */
	public String getGroupKey() {
        return this.conUnitID +"_" + this.investUnitID + "_"+
            this.fsItemID +"_" + this.subItemCtgID+ "_" + this.subItemID ;
    }
	
	/**
	 * Shows codes rather than IDs and only the group-currency amount, so the local amount never
	 * appears here.
	 */
	@Override
	public String toString() {
	     return new StringBuilder().append(conUnitUseCode).append("_").append(investUnitUseCode).append("_").append(fsItemUseCode).append("_").append(subItemCtgCode).append("_").append(subItemCode).append("_").append(sumChangeGroupMoney).toString();
	}
}
