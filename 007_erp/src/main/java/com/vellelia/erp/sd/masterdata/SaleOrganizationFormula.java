/*
 * Runs when a sales organization, distribution channel or division is saved, and rewrites the Code
 * and Name of each sales area that references it. The code treats a sales-area Code as
 * slash-separated parts and a Name as comma-separated parts, in organization, channel, division
 * order. Only the part that belongs to the saved form is replaced. Nothing is loaded or saved
 * unless the main row's Code or Name differs from its original value.
 */
package com.vellelia.erp.sd.masterdata;

import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * 销售组织、分销渠道、产品组保存时，同步相关销售范围实体的Code，Name
 */
public class SaleOrganizationFormula extends EntityContextAction {

	public SaleOrganizationFormula(RichDocumentContext context) {
		super(context);
	}

	public void syncSaleAreaCodeName() throws Throwable {
		List<ESD_SaleArea> esd_saleareas = null;
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable(doc.getMetaForm().getDataSource().getDataObject().getMainTableKey());
		// 状态为1时无需同步
		if (dt.getState() == 1) {
			return;
		}
		
		Long oid = doc.getOID();
		boolean isChangeCode = false;
		boolean isChangeName = false;
		
		// The comparison ignores case, so changing only the letter case of Code or Name starts no
		// sync.
		String ori_Code = TypeConvertor.toString(dt.getOriginalObject("Code"));
		String cur_Code = dt.getString("Code");
		if (!ori_Code.equalsIgnoreCase(cur_Code)) {
			isChangeCode = true;	
		}
		
		String ori_Name = TypeConvertor.toString(dt.getOriginalObject("Name"));
		String cur_Name = dt.getString("Name");
		if (!ori_Name.equalsIgnoreCase(cur_Name)) {
			isChangeName = true;
		}
		if (!isChangeCode && !isChangeName ) {
			return;
		}
		
		// The form key decides which reference field the sales areas are loaded by and which part
		// is replaced.
		if (doc.getMetaForm().getKey().equalsIgnoreCase("V_SaleOrganization")) {
			esd_saleareas = ESD_SaleArea.loader(this.getMidContext()).SaleOrganizationID(oid).loadList();
			if (esd_saleareas == null) {
				return;
			}
			
			for (ESD_SaleArea esd_SaleArea : esd_saleareas) {
				//替换第一段
				if (isChangeCode) {
					String code = esd_SaleArea.getCode();
					// Keeps everything from the first slash on: Code 1000/10/00 with new code 2000
					// gives 2000/10/00.
					esd_SaleArea.setCode(cur_Code + code.substring(code.indexOf("/"),code.length()));
				}
				if (isChangeName) {
					String name = esd_SaleArea.getName();
					esd_SaleArea.setName(cur_Name + name.substring(name.indexOf(","), name.length()));
				}
			}
		} else if (doc.getMetaForm().getKey().equalsIgnoreCase("V_DistributionChannel")) {
			esd_saleareas = ESD_SaleArea.loader(this.getMidContext()).DistributionChannelID(oid).loadList();
			if (esd_saleareas == null) {
				return;
			}
			
			for (ESD_SaleArea esd_SaleArea : esd_saleareas) {
				if (isChangeCode) {
					String code = esd_SaleArea.getCode();
					// Replaces the text between the first and second separator: 1000/10/00 with
					// new channel code 20 becomes 1000/20/00.
					esd_SaleArea.setCode(code.substring(0,code.indexOf("/")+1) 
							+ cur_Code 
							+ code.substring(code.indexOf("/",code.indexOf("/")+1),code.length()));
				}
				if (isChangeName) {
					String name = esd_SaleArea.getName();
					esd_SaleArea.setName(name.substring(0,name.indexOf(",")+1) 
							+ cur_Name
							+ name.substring(name.indexOf(",",name.indexOf(",")+1),name.length()));
				}
			}
		} else if (doc.getMetaForm().getKey().equalsIgnoreCase("V_Division")) {
			esd_saleareas = ESD_SaleArea.loader(this.getMidContext()).DivisionID(oid).loadList();
			if (esd_saleareas == null) {
				return;
			}
			
			for (ESD_SaleArea esd_SaleArea : esd_saleareas) {
				if (isChangeCode) {
					String code = esd_SaleArea.getCode();
					// Keeps everything up to and including the second separator, then appends the
					// new value: 1000/10/00 with new division 01 becomes 1000/10/01.
					esd_SaleArea.setCode(code.substring(0,code.indexOf("/",code.indexOf("/")+1)+1) + cur_Code);
				}
				if (isChangeName) {
					String name = esd_SaleArea.getName();
					esd_SaleArea.setName(name.substring(0,name.indexOf(",",name.indexOf(",")+1)+1) + cur_Name);
				}
			}
		}
		// The list stays null when the form key matches none of the three forms, so nothing is
		// saved.
		if (esd_saleareas != null) {
			this.save(esd_saleareas);
		}		
	}
	
	
}
