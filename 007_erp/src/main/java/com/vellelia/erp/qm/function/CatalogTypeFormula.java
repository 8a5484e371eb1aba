/*
 * Validates catalog-type documents. One check rejects duplicate code groups, and duplicate codes
 * within a group, in the document's own tables. Two others block removing a code group or code
 * that other records still refer to. Every rejection goes through MessageFacade.throwException
 * with a CATALOGTYPEFORMULA key, so each method either returns normally or throws. The usage
 * checks take the current catalog type from the context and search characteristic tables and
 * selected sets, plus routing defect fields when the catalog type code is 9.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EQM_SelectedSetDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetHead;
import com.vellelia.erp.billentity.QM_CatalogType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * 目录类型公式
 *
 */
public class CatalogTypeFormula extends EntityContextAction {

	public CatalogTypeFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Duplicates are found by pairwise, case-insensitive comparison of each row with the later
	 * rows only. For n rows this takes about n²/2 comparisons, and the first duplicate found
	 * throws.
	 */
	public void checkCatalogType() throws Throwable {

		RichDocument doc = this.getDocument();
		// 目录类型-目录代码组
		DataTable EQM_CatalogTypeCodeGroup_Table = doc.getDataTable("EQM_CatalogTypeCodeGroup");
		DataTable dt2 = doc.getDataTable("EQM_CatalogTypeCode");
		for (int i = 0; i < EQM_CatalogTypeCodeGroup_Table.size(); i++) {
			// 代码组
			String CatalogCodeGroup_Main = EQM_CatalogTypeCodeGroup_Table.getString(i, "CatalogCodeGroup");
			for (int j = i + 1; j < EQM_CatalogTypeCodeGroup_Table.size(); j++) {
				String CatalogCodeGroup = EQM_CatalogTypeCodeGroup_Table.getString(j, "CatalogCodeGroup");
				if (CatalogCodeGroup_Main.equalsIgnoreCase(CatalogCodeGroup)) {
					MessageFacade.throwException("CATALOGTYPEFORMULA001", CatalogCodeGroup_Main);
				}

			}
			// 代码
			for (int k = 0; k < dt2.size(); k++) {
				String CatalogCode = dt2.getString(k, "CatalogCode");

				for (int l = k + 1; l < dt2.size(); l++) {
					String CatalogCode_right = dt2.getString(l, "CatalogCode");

					if (dt2.getLong(k, "POID").equals(EQM_CatalogTypeCodeGroup_Table.getLong(i, "OID"))) {

						if ((dt2.getLong(k, "POID").equals(dt2.getLong(l, "POID")))) {

							if (CatalogCode.equalsIgnoreCase(CatalogCode_right)) {
								MessageFacade.throwException("CATALOGTYPEFORMULA002", CatalogCodeGroup_Main, CatalogCode);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * 判断目录类型代码组是否已经使用 则不能够删除
	 */

	public void checkHasUsedCodeGroup(String CatalogCodeGroup) throws Throwable {
		QM_CatalogType qmCatalogType = QM_CatalogType.parseEntity(this._context);

		// A blank group returns before any query, so the defect lookup is skipped as well.
		if (StringUtil.isBlankOrStrNull(CatalogCodeGroup)) {
			return;
		}

		// The catalog type's SOID is the CatalogTypeID parameter in every branch of the query
		// below.
		Long CatalogTypeID = qmCatalogType.getSOID();

		SqlString s1 = new SqlString();
		// One count is taken over a UNION ALL of sixteen SELECTs. There are five slots each in the
		// inspection characteristic, routing inspection characteristic and inspection-lot
		// characteristic tables. Slot n matches CatalogTypenID, IsSelectSetn = 0 and the group;
		// the routing table uses the CatalogTypesnID and SelectedSetsOrCodeGroupn names. The last
		// SELECT covers selected-set details joined to their head for this catalog type. Every
		// value is bound through appendPara.
		s1.append("Select count(*) count from (");
		s1.append("Select SOID from ", "EQM_InspectionCharacter", " where ",
				"CatalogType1ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet1", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup1", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionCharacter", " where ",
				"CatalogType2ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet2", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup2", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionCharacter", " where ",
				"CatalogType3ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet3", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup3", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionCharacter", " where ",
				"CatalogType4ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet4", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup4", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionCharacter", " where ",
				"CatalogType5ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet5", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup5", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EPP_Routing_InspCharacter", " where ",
				"CatalogTypes1ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet1", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetsOrCodeGroup1", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EPP_Routing_InspCharacter", " where ",
				"CatalogTypes2ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet2", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetsOrCodeGroup2", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EPP_Routing_InspCharacter", " where ",
				"CatalogTypes3ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet3", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetsOrCodeGroup3", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EPP_Routing_InspCharacter", " where ",
				"CatalogTypes4ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet4", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetsOrCodeGroup4", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EPP_Routing_InspCharacter", " where ",
				"CatalogTypes5ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet5", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetsOrCodeGroup5", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionLot_InspChar", " where ",
				"CatalogType1ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet1", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup1", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionLot_InspChar", " where ",
				"CatalogType2ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet2", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup2", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionLot_InspChar", " where ",
				"CatalogType3ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet3", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup3", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionLot_InspChar", " where ",
				"CatalogType4ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet4", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup4", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		s1.append("Select SOID from ", "EQM_InspectionLot_InspChar", " where ",
				"CatalogType5ID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "IsSelectSet5", "=");
		s1.appendPara(0);
		s1.append(" and ", "SelectedSetOrCodeGroup5", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(" union all ");
		// 目录类型-选项集所用到的代码组
		s1.append("Select h.SOID from ", "EQM_SelectedSetHead", " h join ",
				"EQM_SelectedSetDtl", " d on d.SOID=h.SOID where ", "CatalogTypeID", "=");
		s1.appendPara(CatalogTypeID);
		s1.append(" and ", "SelectedCodeGroup", "=");
		s1.appendPara(CatalogCodeGroup);
		s1.append(") t");
		// A match in any branch makes count positive and throws 003. UNION ALL keeps repeats, so
		// count is a number of hits, not of distinct records.
		int count = getResultSet(s1).getInt(0, "count");
		// 异常退出
		if (count > 0) {
			MessageFacade.throwException("CATALOGTYPEFORMULA003");
		}
		// 目录类型是缺陷
		String ccoode = qmCatalogType.getCode();
		List<EPP_Routing_InspCharacter> EPP_Routing_InspCharacter_List = null;
		// Only for catalog type code 9 is the routing defect code group loaded; for any other code
		// the list stays null and the next test does not throw.
		if (ccoode.equalsIgnoreCase("9")) {
			EPP_Routing_InspCharacter_List = EPP_Routing_InspCharacter.loader(_context)
					.DefectCodeGroup(CatalogCodeGroup).loadList();
		}
		if (EPP_Routing_InspCharacter_List != null) {
			MessageFacade.throwException("CATALOGTYPEFORMULA003");
		}

	}

	/**
	 * Applies the same usage rule at code level, using entity loaders instead of one SQL
	 * statement. It checks routing defect fields (code 9 only) and the detail rows under every
	 * selected-set head of this catalog type. Either blank argument returns early.
	 */
	public void checkHasUsedCode(String CatalogCodeGroup,String CatalogCode) throws Throwable {
		QM_CatalogType qmCatalogType = QM_CatalogType.parseEntity(this.getMidContext());

		// 1.代码组为空直接返回
		if (StringUtil.isBlankOrStrNull(CatalogCodeGroup)) {
			return;
		}
		if (StringUtil.isBlankOrStrNull(CatalogCode)) {
			return;
		}
		List<EPP_Routing_InspCharacter> EPP_Routing_InspCharacter_List = null;
		String ccoode = qmCatalogType.getCode();
		if (ccoode.equalsIgnoreCase("9")) {
			EPP_Routing_InspCharacter_List = EPP_Routing_InspCharacter.loader(_context)
					.DefectCodeGroup(CatalogCodeGroup)
					.DefectCode(CatalogCode)
					.loadList();
		}
		
		List<EQM_SelectedSetDtl> EQM_SelectedSetDtl_Dtl = null ;
		// Details are loaded once per head, filtered by head OID, group and code. A non-null
		// result throws 003 before later heads are loaded, so the routing check below runs only
		// after all heads.
		List<EQM_SelectedSetHead>	EQM_SelectedSetHead_list = EQM_SelectedSetHead.loader(_context).CatalogTypeID(qmCatalogType.getSOID()).loadList();
		if (EQM_SelectedSetHead_list!=null) {
			for (EQM_SelectedSetHead EQM_SelectedSetHead : EQM_SelectedSetHead_list) {
				 EQM_SelectedSetDtl_Dtl = EQM_SelectedSetDtl.loader(_context).SOID(EQM_SelectedSetHead.getOID()).SelectedCodeGroup(CatalogCodeGroup).SelectedCode(CatalogCode).loadList();
				 if (EQM_SelectedSetDtl_Dtl!=null) {
						MessageFacade.throwException("CATALOGTYPEFORMULA003");
					}
			}
		}
		if (EPP_Routing_InspCharacter_List!=null) {
			MessageFacade.throwException("CATALOGTYPEFORMULA003");
		}
	}

}
