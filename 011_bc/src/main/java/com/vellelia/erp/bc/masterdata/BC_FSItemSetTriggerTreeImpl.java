/*
 * Backs the form that sets up report-item expressions for an offset-units method setting. newDic
 * builds a new BC_OUMethodSetting document and makes it the context's current document. It then
 * adds one default row to each of four detail tables, each tied to the characteristic with code
 * FSITEM and keyed to BC_FSItem. checkOffsetMethod and checkFSItemSets validate the current
 * document and stop through MessageFacade.throwException when a rule fails. In checkFSItemSets,
 * two flags on the offset method that the setting points to decide which tables are checked and
 * what counts as valid.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_OUMethodSetting;
import com.vellelia.erp.billentity.BC_OffsetUnitsMethod;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble1;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble2;
import com.vellelia.erp.billentity.EBC_OUMethodCryDiff;
import com.vellelia.erp.billentity.EBC_OffsetUnitsMethod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * 	维度-赋值方案表达式选择窗体的触发器
 *
 */
public class BC_FSItemSetTriggerTreeImpl extends EntityContextAction {
    
	
	public BC_FSItemSetTriggerTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

    /**
      * 新建单据，并为各明细表默认添加报表项目行
      */
    public void newDic() throws Throwable {
		//create document
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "BC_OUMethodSetting");
    	// This must run before any getDocument call below, so the rows go into the new document
    	// and not the one the context held before.
    	this.getMidContext().setDocument(newDoc);
		//set default value for main table
    	EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
    	
    	// 债权债务的汇总关联
    	DataTable dtMethodAssemble1 = this.getDocument().getDataTable("EBC_OUMethodAssemble1");
    	// appendDetail returns the index of the new row, and that index addresses the row in the
    	// DataTable fetched just before.
    	int appendMethodAssemble1Detail = this.getDocument().appendDetail("EBC_OUMethodAssemble1");
    	dtMethodAssemble1.setLong(appendMethodAssemble1Detail, "CharacteristicID",fsitem.getOID());
    	dtMethodAssemble1.setString(appendMethodAssemble1Detail, "DynValueIDItemKey","BC_FSItem");
    	
    	// 债权债务的单项方式关联
    	DataTable dtMethodAssemble2 = this.getDocument().getDataTable("EBC_OUMethodAssemble2");
    	int appendMethodAssemble2Detail = this.getDocument().appendDetail("EBC_OUMethodAssemble2");
    	dtMethodAssemble2.setLong(appendMethodAssemble2Detail, "CharacteristicID",fsitem.getOID());
    	dtMethodAssemble2.setString(appendMethodAssemble2Detail, "DynValueIDItemKey","BC_FSItem");
    	
    	// 其他差额
    	DataTable dtSetOther = this.getDocument().getDataTable("EBC_OUMethodOtherDiff");
    	int appendSetOtherDetail = this.getDocument().appendDetail("EBC_OUMethodOtherDiff");
    	dtSetOther.setLong(appendSetOtherDetail, "CharacteristicID", fsitem.getOID());
    	// The debit and credit sides of this row are both keyed to BC_FSItem and enabled with flag
    	// 1; the exchange-rate row below is set up the same way.
    	dtSetOther.setString(appendSetOtherDetail, "DynDebitValueIDItemKey", "BC_FSItem");
    	dtSetOther.setInt(appendSetOtherDetail, "IsDynDebitValueIDEnable",1);
    	dtSetOther.setString(appendSetOtherDetail, "DynCreditValueIDItemKey", "BC_FSItem");
    	dtSetOther.setInt(appendSetOtherDetail, "IsDynCreditValueIDEnable",1);
    	
    	// 汇率差额
    	DataTable dtSetCurrency = this.getDocument().getDataTable("EBC_OUMethodCryDiff");
    	int appendSetCurrencyDetail = this.getDocument().appendDetail("EBC_OUMethodCryDiff");
    	dtSetCurrency.setLong(appendSetCurrencyDetail, "CharacteristicID", fsitem.getOID());
    	dtSetCurrency.setString(appendSetCurrencyDetail, "DynDebitValueIDItemKey", "BC_FSItem");
    	dtSetCurrency.setInt(appendSetCurrencyDetail, "IsDynDebitValueIDEnable",1);
    	dtSetCurrency.setString(appendSetCurrencyDetail, "DynCreditValueIDItemKey", "BC_FSItem");
    	dtSetCurrency.setInt(appendSetCurrencyDetail, "IsDynCreditValueIDEnable",1);
    }
	
	/**
	 * 如果抵销方式按汇率差额分离，则选择汇率指示器是必输的，
	 * 否则弹出提示信息。
	 * @throws Throwable
	 */
	public void checkOffsetMethod() throws Throwable {
		// 创建当前单据内存结构。
		BC_OffsetUnitsMethod offsetUnitsMethod = BC_OffsetUnitsMethod.parseDocument(this.getDocument());
		// A separated exchange-rate difference (flag 1) needs an exchange rate indicator; an ID of
		// zero or below means none is chosen, so message GK520 is raised.
		if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
			if (offsetUnitsMethod.getExchRateIndictorID() <= 0) {
		        MessageFacade.throwException("GK520");
			}
		}
	}
	
	/**
	 * 按抵销方式检查各明细表的报表项目设置
	 * @throws Throwable
	 */
	public void checkFSItemSets() throws Throwable {
		BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.parseDocument(this.getDocument());
		
		Long offUnitMethodID = fsItemSets.getOffsetUnitsMethodID();
		// The flags that drive the checks below come from the stored offset method record loaded
		// by the setting's ID, not from the setting itself.
		EBC_OffsetUnitsMethod offsetUnitsMethod = EBC_OffsetUnitsMethod.load(this.getMidContext(), offUnitMethodID);
		
		// 判断是否按汇率分离。
		if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
			List<EBC_OUMethodCryDiff> methodCryDiffs = fsItemSets.ebc_oUMethodCryDiffs();
			
			// 只有1行明细时，借贷方值至少要设置一个。
			if (methodCryDiffs.size() == 1) {
				EBC_OUMethodCryDiff methodCryDiff = methodCryDiffs.get(0);
				if (methodCryDiff.getDynDebitValueID() <= 0 
						&& methodCryDiff.getDynCreditValueID() <= 0) {
					MessageFacade.throwException("G01463");
				}
			} else if (methodCryDiffs.size() < 1) {
				// 没有明细时提示。
				MessageFacade.throwException("G01463");
			}
		}
		
		// 判断是否按单方配平。
		if (offsetUnitsMethod.getIsUnilateralOffset()==1) {
			List<EBC_OUMethodAssemble1> methodAssemble1s = fsItemSets.ebc_oUMethodAssemble1s();
			// Only the first row whose item key is BC_FSItem is judged, and it fails when neither
			// its value ID nor its set ID is above zero. If no row carries that key the flag stays
			// true, while an empty table fails with G01462.
			boolean debitAssembles = true;
			
			if (methodAssemble1s.size() > 0) {
				for (EBC_OUMethodAssemble1 methodAssemble1 : methodAssemble1s) {
					if (methodAssemble1.getDynValueIDItemKey().equals("BC_FSItem")) {
						if (methodAssemble1.getDynValueID() <= 0
							&& methodAssemble1.getSetID() <= 0) {
							debitAssembles = false;
						}
						break;
					}
				}
			} else {
				debitAssembles = false;
			}
			if (debitAssembles == false) {
				MessageFacade.throwException("G01462", 1);
			}
			
			List<EBC_OUMethodAssemble2> methodAssemble2s = fsItemSets.ebc_oUMethodAssemble2s();
			boolean creditAssembles = true;
			
			// For unilateral offset the credit table may hold at most one row; two or more fail at
			// once with G01555.
			if (methodAssemble2s.size() > 1) {
				MessageFacade.throwException("G01555", 2);
			} else if (methodAssemble2s.size() > 0) {
				// 报表项目行已设置值或集合时提示。
				for (EBC_OUMethodAssemble2 methodAssemble2 : methodAssemble2s) {
					if (methodAssemble2.getDynValueIDItemKey().equals("BC_FSItem")) {
						// The credit rule is the reverse of the debit one: the BC_FSItem row must
						// stay empty, so any value or set ID above zero raises G01555. An empty
						// credit table passes.
						if (methodAssemble2.getDynValueID() > 0
							|| methodAssemble2.getSetID() > 0) {
							creditAssembles = false;
						}
						break;
					}
				}
				if (creditAssembles == false) {
					MessageFacade.throwException("G01555", 2);
				}
			}
		} else {
			// Without unilateral offset the debit table is checked exactly as in the branch above.
			List<EBC_OUMethodAssemble1> methodAssemble1s = fsItemSets.ebc_oUMethodAssemble1s();
			boolean debitAssembles = true;
			
			if (methodAssemble1s.size() > 0) {
				for (EBC_OUMethodAssemble1 methodAssemble1 : methodAssemble1s) {
					if (methodAssemble1.getDynValueIDItemKey().equals("BC_FSItem")) {
						if (methodAssemble1.getDynValueID() <= 0
							&& methodAssemble1.getSetID() <= 0) {
							debitAssembles = false;
						}
						break;
					}
				}
			} else {
				debitAssembles = false;
			}
			if (debitAssembles == false) {
				MessageFacade.throwException("G01462", 1);
			}
			
			List<EBC_OUMethodAssemble2> methodAssemble2s = fsItemSets.ebc_oUMethodAssemble2s();
			boolean creditAssembles = true;
			
			if (methodAssemble2s.size() > 0) {
				for (EBC_OUMethodAssemble2 methodAssemble2 : methodAssemble2s) {
					if (methodAssemble2.getDynValueIDItemKey().equals("BC_FSItem")) {
						// Here the first BC_FSItem credit row must carry a value or a set; if no
						// row has that key the flag stays true and the check passes.
						if (methodAssemble2.getDynValueID() > 0
							|| methodAssemble2.getSetID() > 0) {
							creditAssembles = true;
						} else {
							creditAssembles = false;
						}
						break;
					}
				}
				if (creditAssembles == false) {
					MessageFacade.throwException("G01462", 2);
				}
			} else {
				// An empty credit table is rejected here, unlike in the unilateral case, where it
				// passes.
				MessageFacade.throwException("G01462", 2);
			}
		}
	}
}
