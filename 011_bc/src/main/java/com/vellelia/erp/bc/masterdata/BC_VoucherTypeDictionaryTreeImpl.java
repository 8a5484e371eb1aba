/*
 * Configures the BC_VoucherType dictionary tree for its base class and makes sure its account
 * detail table gets report-item rows. newDic and load both call the base class first and then
 * addFSItemRow: newDic always, load only when the account table is empty. The added rows take
 * dimension, version and account chart from the head fields of the parent document, so a parent
 * document must be present in the context.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

public class BC_VoucherTypeDictionaryTreeImpl extends BCDataDictionaryTreeImpl {
	
	public BC_VoucherTypeDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

    private static volatile BCDataIdentity[] consHierarchyBCDatas = null;

	@Override
	public String getBCDictionaryKey() {
		return "BC_VoucherType";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}

	@Override
	public BCDataIdentity[] getBCDatas() throws Throwable {
		// Built once and shared by all instances. One entry maps HeadVersionID to VE_VersionID;
		// the other maps HeadVersionID and HeadAccountChartID to AC_VersionID and
		// AC_AccountChartID, each with "=".
		if (BC_VoucherTypeDictionaryTreeImpl.consHierarchyBCDatas == null) {
    		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("BC_VoucherType");
    		
    		BC_VoucherTypeDictionaryTreeImpl.consHierarchyBCDatas = new BCDataIdentity[]{
    			new BCDataIdentity(metaForm, new String[]{"HeadVersionID"}, new String[]{"="},
    				new String[]{"VE_VersionID"}),
    			new BCDataIdentity(metaForm, new String[]{"HeadVersionID","HeadAccountChartID"}, new String[]{"=","="},
    				new String[]{"AC_VersionID","AC_AccountChartID"})
    		};
		}
		return BC_VoucherTypeDictionaryTreeImpl.consHierarchyBCDatas;
	}

	/*
	 * 新增时默认添加报表项目行。
	 */
	@Override
	public void newDic() throws Throwable {
		// The base class creates the document first, and the rows are then added to it through
		// getDocument.
		super.newDic();
		this.addFSItemRow();
	}
	
    /**
     * Appends two rows to EBC_VoucherType_Account, one with ClassifyKey LAB and one with LAG. Each
     * is tied to the FSITEM characteristic and keyed to BC_FSItem on both debit and credit sides.
     */
    private void addFSItemRow()throws Throwable{
		EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
    	DataTable dtVchAcc = this.getDocument().getDataTable("EBC_VoucherType_Account");
    	int labrow = this.getDocument().appendDetail("EBC_VoucherType_Account");
    	// Dimension, version and account chart are read from the parent document's head fields and
    	// stored with setObject, so the values keep whatever type those fields hold.
    	dtVchAcc.setObject(labrow, "DimensionID", this.getMidContext().getParentDocument().getHeadFieldValue("HeadDimensionID"));
    	dtVchAcc.setObject(labrow, "VersionID", this.getMidContext().getParentDocument().getHeadFieldValue("HeadVersionID"));
    	dtVchAcc.setObject(labrow, "AccountChartID", this.getMidContext().getParentDocument().getHeadFieldValue("HeadAccountChartID"));
    	dtVchAcc.setString(labrow, "ClassifyKey", "LAB");
    	dtVchAcc.setLong(labrow, "CharacteristicID", fsitem.getOID());
    	dtVchAcc.setString(labrow, "DynDebitValueIDItemKey", "BC_FSItem");
    	dtVchAcc.setString(labrow, "DynCreditValueIDItemKey", "BC_FSItem");
        
    	int lagrow = this.getDocument().appendDetail("EBC_VoucherType_Account");
    	dtVchAcc.setObject(lagrow, "DimensionID", this.getMidContext().getParentDocument().getHeadFieldValue("HeadDimensionID"));
    	dtVchAcc.setObject(lagrow, "VersionID", this.getMidContext().getParentDocument().getHeadFieldValue("HeadVersionID"));
    	dtVchAcc.setObject(lagrow, "AccountChartID", this.getMidContext().getParentDocument().getHeadFieldValue("HeadAccountChartID"));
    	dtVchAcc.setString(lagrow, "ClassifyKey", "LAG");
    	dtVchAcc.setLong(lagrow, "CharacteristicID", fsitem.getOID());
    	dtVchAcc.setString(lagrow, "DynDebitValueIDItemKey", "BC_FSItem");
    	dtVchAcc.setString(lagrow, "DynCreditValueIDItemKey", "BC_FSItem");
    }

	/*
	 * 加载后，如果没有科目明细，则添加报表项目行。
	 */
	@Override
	public void load() throws Throwable {
		super.load();
		DataTable dtVchAcc = this.getDocument().getDataTable("EBC_VoucherType_Account");
		// Rows are added only when the loaded record has no account rows at all; a record with
		// even one row is left as loaded.
		if(dtVchAcc.size() == 0) {
			this.addFSItemRow();
	    	}	
    }
 
	@Override
	public String getMetaFormKey() {
		return "BC_VoucherType";
	}
	
	public String getMetaMainTableKey(){
		return "EBC_VoucherType";//主表
	}
	
	/* 判断明细表是否只有一行
	 */
	@Override
	public boolean BCDataIsOneRow(String tableKey) {
		   // Returns false, ignoring case, for the item type, account and version tables, which
		   // may hold many rows; any other key is treated as a one-row table.
		   if(tableKey.equalsIgnoreCase("EBC_VoucherType_ItemType")
				|| tableKey.equalsIgnoreCase("EBC_VoucherType_Account")
                || tableKey.equalsIgnoreCase("EBC_VoucherType_Version")){
			   return false;
		   }else{                                                                  
		       return true;   
		   }
	}


}
