/*
 * Validates catalog type documents. It checks that code groups, and codes within one group, are
 * unique in the open document. It also refuses to delete a code group or code while stored records
 * still refer to it. Each method reads its data from the current context and throws an exception
 * with a message naming the offending group or code. It returns normally when nothing conflicts.
 * The usage checks query several tables by the catalog type's ID together with the group or code
 * name.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing_AttributCatalog;
import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EQM_InspectionCharacterCatalog;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCata;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetsHead;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class CatalogTypeFormula extends EntityContextAction {
    
	public CatalogTypeFormula(RichDocumentContext context) {
        super(context);
    }

	/**
	 * Compares every pair of code-group rows case-insensitively, so "A1" and "a1" count as
	 * duplicates. Then, for each group, it compares every pair of code rows that belong to that
	 * group, so the same code may appear under different groups. The first duplicate aborts with
	 * an exception, and the work grows quadratically with the row counts.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkCatalogType() throws Throwable {
		RichDocument doc = this.getDocument();
        DataTable codeGroups = doc.getDataTable("EQM_CatalogTypesCodeGroups");
        DataTable codes = doc.getDataTable("EQM_CatalogTypesCodes");
        for(int i = 0; i < codeGroups.size(); i++) {
            String catalogCodeGroup = codeGroups.getString(i, "CatalogCodeGroup");
            for(int j = i + 1; j < codeGroups.size(); j++){
                if(catalogCodeGroup.equalsIgnoreCase(codeGroups.getString(j, "CatalogCodeGroup"))) {
                    throw new Exception("代码组:"+catalogCodeGroup + "不能重复");
                }
            }
            for(int j = 0; j < codes.size(); j++) {
                String catalogCode = codes.getString(j, "CatalogCode");
                for(int k = j + 1; k < codes.size(); k ++) {
                    // A code belongs to a group when its POID equals the group row's OID, and both
                    // codes of the pair must share that POID.
                    if(codes.getLong(j, "POID").equals(codeGroups.getLong(i, "OID")) 
                                && codes.getLong(j, "POID").equals(codes.getLong(k, "POID"))
                                && catalogCode.equalsIgnoreCase(codes.getString(k, "CatalogCode"))) {
                        throw new Exception("代码组:"+catalogCodeGroup + "代码:" + catalogCode+"不能重复");
                    }
                }
            }
        }
    }
    
    /**
     * Blocks deletion of a code group that other records still use. A blank or "null" group name
     * returns at once with no lookups. The catalog-characteristic, routing-catalog and
     * inspection-lot lookups filter by catalog type ID, IsSelectSet 0 and the group name. Routing
     * defect characteristics are queried only when the catalog type code is "9".
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkHasUsedCodeGroup(String catalogCodeGroup) throws Throwable {
        QM_CatalogTypes catalogCodeGroupParseEntity = QM_CatalogTypes.parseEntity(_context);
        if(StringUtil.isBlankOrStrNull(catalogCodeGroup)){
            return;
        }
        List<EQM_InspectionCharacterCatalog> inspectionCharacterCatalogs = EQM_InspectionCharacterCatalog.loader(_context).CatalogTypesID(catalogCodeGroupParseEntity.getID()).IsSelectSet(0).SelectedSetsOrCodeGroup(catalogCodeGroup).loadList();
        List<EPP_Routing_InspCharacter> routingDefectCharacters = null;
        if(catalogCodeGroupParseEntity.getCode().equalsIgnoreCase("9")){
            routingDefectCharacters = EPP_Routing_InspCharacter.loader(_context).DefectCodeGroup(catalogCodeGroup).loadList();
        }
        List<EPP_Routing_AttributCatalog> routingCatalogs = EPP_Routing_AttributCatalog.loader(_context).CatalogTypesID(catalogCodeGroupParseEntity.getID()).IsSelectSet(0).SelectedSetsOrCodeGroup(catalogCodeGroup).loadList();
        // Selected sets are found by catalog ID, and then each set's detail rows are searched for
        // the group. The exception fires for the first set whose detail loader returns a non-null
        // list.
        List<EQM_SelectedSetsHead> eqmSelectedSetsHeads = EQM_SelectedSetsHead.loader(_context).CatalogID(catalogCodeGroupParseEntity.getID()).loadList();
        if(eqmSelectedSetsHeads!=null){
            for(EQM_SelectedSetsHead head:eqmSelectedSetsHeads){
                List<EQM_SelectedSetsDtl> selectedSetsDtl = EQM_SelectedSetsDtl.loader(_context).SOID(head.getOID()).CodeGroup(catalogCodeGroup).loadList();
                if(selectedSetsDtl != null){
                    throw new Exception("代码组已被使用不能删除");
                }
            }
        }
        List<EQM_InspectionLot_AttCata> inspectionLotCatalogs = EQM_InspectionLot_AttCata.loader(_context).CatalogTypesID(catalogCodeGroupParseEntity.getID()).IsSelectSet(0).SelectedSetsOrCodeGroup(catalogCodeGroup).loadList();
        // Throws if any lookup returned a list. routingDefectCharacters stays null whenever the
        // catalog type code is not "9".
        if(inspectionCharacterCatalogs != null || routingDefectCharacters != null || routingCatalogs != null || inspectionLotCatalogs != null){
            throw new Exception("代码组已被使用不能删除");
        }
    }

    /**
     * Applies the same check to a single code within a group, and returns early if either name is
     * blank. It searches selected-set details by group and code and, for catalog type code "9",
     * routing defect characteristics by defect group and defect code. The inspection
     * characteristic, routing catalog and inspection lot tables are not consulted here.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkHasUsedCode(String catalogCodeGroup, String catalogCode) throws Throwable {
        QM_CatalogTypes catalogCodeGroupParseEntity = QM_CatalogTypes.parseEntity(getMidContext());
        if(StringUtil.isBlankOrStrNull(catalogCodeGroup) || StringUtil.isBlankOrStrNull(catalogCode)){
            return;
        }
        List<EPP_Routing_InspCharacter> routingDefectCharacters = null;
        if(catalogCodeGroupParseEntity.getCode().equalsIgnoreCase("9")){
            routingDefectCharacters = EPP_Routing_InspCharacter.loader(_context).DefectCodeGroup(catalogCodeGroup).DefectCode(catalogCode).loadList();
        }
        List<EQM_SelectedSetsHead> eqmSelectedSetsHeads = EQM_SelectedSetsHead.loader(_context).CatalogID(catalogCodeGroupParseEntity.getID()).loadList();
        if(eqmSelectedSetsHeads!=null){
            for(EQM_SelectedSetsHead head:eqmSelectedSetsHeads){
                List<EQM_SelectedSetsDtl> selectedSetsDtl = EQM_SelectedSetsDtl.loader(_context).SOID(head.getOID()).CodeGroup(catalogCodeGroup).Code(catalogCode).loadList();
                if(selectedSetsDtl != null){
                    throw new Exception("代码已被使用不能删除");
                }
            }
        }
        if(routingDefectCharacters != null){
            throw new Exception("代码已被使用不能删除");
        }
    }
}
