/*
 * Declares the parameter keys of the single_BC scope as string constants, each tagged by
 * @ParaDefine with the data type its value is meant to carry: Long, Integer, Varchar or Boolean.
 * Every constant's string equals its own field name, so code that passes the constant and code
 * that spells the literal name use the same key. The class holds no state and no methods. The
 * class-level @ParaScopeDefine applies to all the fields, so a new parameter joins this scope by
 * being added as another annotated public static final String.
 */
package com.vellelia.erp.bc.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

/**
 * The scope is set once for the whole class; no field carries a scope of its own, so every key
 * below belongs to single_BC.
 */
@ParaScopeDefine(scope = ParaScope.single_BC)
public class ParaDefines_BC implements IParaDefine
{
    /**
     * Changing a string value changes the key the parameter travels under. Callers that use the
     * constant still compile unchanged, but callers that spell the old literal would no longer
     * match.
     */
    @ParaDefine(type = "Long")
    public static final String ConsGroupID = "ConsGroupID";
    @ParaDefine(type = "Long")
    public static final String ConsOrgID = "ConsOrgID";
    @ParaDefine(type = "Long")
    public static final String ActivityID = "ActivityID";
    /**
     * ClassifyKey, TaskTypeCode and TaskTypeCode_OR are three distinct keys, so a value stored
     * under one is not seen under another.
     */
    @ParaDefine(type = "Varchar")
    public static final String ClassifyKey = "ClassifyKey";
    @ParaDefine(type = "Varchar")
    public static final String TaskTypeCode = "TaskTypeCode";
    @ParaDefine(type = "Varchar")
    public static final String TaskTypeCode_OR = "TaskTypeCode_OR";
    /**
     * The value keeps the lower-case first letter exactly, so the key is setCode. It is unrelated
     * to SetID, declared further down.
     */
    @ParaDefine(type = "Varchar")
    public static final String setCode = "setCode";
    @ParaDefine(type = "Varchar")
    public static final String LiveUpdate = "LiveUpdate";
    @ParaDefine(type = "Long")
    public static final String VoucherID = "VoucherID";
    @ParaDefine(type = "Long")
    public static final String MethodID = "MethodID";
    @ParaDefine(type = "Varchar")
    public static final String CreateItemKey = "CreateItemKey";
    /**
     * Declared Long even though the name begins with get; the key is the literal
     * getItemHierarchyID.
     */
    @ParaDefine(type = "Long")
    public static final String getItemHierarchyID = "getItemHierarchyID";
    @ParaDefine(type = "Long")
    public static final String CheckCodeID = "CheckCodeID";
    @ParaDefine(type = "Integer")
    public static final String ConsOrgType = "ConsOrgType";
    /**
     * The US_ entries are separate keys from the unprefixed DimensionID and VersionID-style
     * parameters declared elsewhere in this class. They exist side by side and are not aliases.
     */
    @ParaDefine(type = "Long")
    public static final String US_DimensionID = "US_DimensionID";
    @ParaDefine(type = "Long")
    public static final String US_VersionID = "US_VersionID";
    @ParaDefine(type = "Long")
    public static final String US_AccountChartID = "US_AccountChartID";
    /**
     * Year and period are passed as two separate Integer parameters rather than one combined
     * number. The From and To pairs below follow the same split.
     */
    @ParaDefine(type = "Integer")
    public static final String US_ConsYear = "US_ConsYear";
    @ParaDefine(type = "Integer")
    public static final String US_ConsPeriod = "US_ConsPeriod";
    /**
     * IsTransCryMoney, IsLocalCryMoney, IsGroupCryMoney and the other Is flags are declared
     * Integer, not Boolean, so they carry a number rather than true or false. Only HasParent and
     * isQueryDetailReport use the Boolean type.
     */
    @ParaDefine(type = "Integer")
    public static final String IsTransCryMoney = "IsTransCryMoney";
    @ParaDefine(type = "Integer")
    public static final String IsLocalCryMoney = "IsLocalCryMoney";
    @ParaDefine(type = "Integer")
    public static final String IsGroupCryMoney = "IsGroupCryMoney";
    /**
     * From and To keys come in pairs, and each end of a pair is its own key. A caller wanting both
     * bounds supplies both keys.
     */
    @ParaDefine(type = "Integer")
    public static final String FromConsYear = "FromConsYear";
    @ParaDefine(type = "Integer")
    public static final String FromConsPeriod = "FromConsPeriod";
    @ParaDefine(type = "Integer")
    public static final String ToConsYear = "ToConsYear";
    @ParaDefine(type = "Integer")
    public static final String ToConsPeriod = "ToConsPeriod";
    @ParaDefine(type = "Long")
    public static final String FSItemID = "FSItemID";
    @ParaDefine(type = "Varchar")
    public static final String PostLevel = "PostLevel";
    @ParaDefine(type = "Long")
    public static final String SubItemCategoryID = "SubItemCategoryID";
    @ParaDefine(type = "Long")
    public static final String SubItemID = "SubItemID";
    @ParaDefine(type = "Long")
    public static final String PartnerUnitID = "PartnerUnitID";
    @ParaDefine(type = "Long")
    public static final String CashFlowItemID = "CashFlowItemID";
    @ParaDefine(type = "Long")
    public static final String FunctionalAreaID = "FunctionalAreaID";
    @ParaDefine(type = "Long")
    public static final String ConsolidationTypeID = "ConsolidationTypeID";
    @ParaDefine(type = "Long")
    public static final String ProductGroupID = "ProductGroupID";
    @ParaDefine(type = "Varchar")
    public static final String BCVoucherCreateType = "BCVoucherCreateType";
    @ParaDefine(type = "Integer")
    public static final String DataType = "DataType";
    @ParaDefine(type = "Integer")
    public static final String IsConsGroup = "IsConsGroup";
    @ParaDefine(type = "Integer")
    public static final String CurrencyType = "CurrencyType";
    @ParaDefine(type = "Varchar")
    public static final String ConsOrg = "ConsOrg";
    @ParaDefine(type = "Boolean")
    public static final String HasParent = "HasParent";
    @ParaDefine(type = "Long")
    public static final String DimensionID = "DimensionID";
    @ParaDefine(type = "Long")
    public static final String FromConsUnitID = "FromConsUnitID";
    @ParaDefine(type = "Long")
    public static final String ToConsUnitID = "ToConsUnitID";
    @ParaDefine(type = "Long")
    public static final String InvestUnitID = "InvestUnitID";  
    @ParaDefine(type = "Long")
    public static final String InvesteeUnitID = "InvesteeUnitID";  
    @ParaDefine(type = "Long")
    public static final String SupplierConsUnitID = "SupplierConsUnitID";
    @ParaDefine(type = "Long")
    public static final String InventoryConsUnitID = "InventoryConsUnitID";
    @ParaDefine(type = "Long")
    public static final String ConsUnit1ID = "ConsUnit1ID";
    @ParaDefine(type = "Long")
    public static final String ConsUnit2ID = "ConsUnit2ID";
    @ParaDefine(type = "Long")
    public static final String OffsetUnitsMethodID = "OffsetUnitsMethodID";
    
    @ParaDefine(type = "Long")
    public static final String MethodSetID = "MethodSetID";
    @ParaDefine(type = "Long")
    public static final String FromFSItemID = "FromFSItemID"; 
    @ParaDefine(type = "Long")
    public static final String ToFSItemID = "ToFSItemID"; 
    @ParaDefine(type = "Long")
    public static final String FromCompanyCodeID = "FromCompanyCodeID"; 
    @ParaDefine(type = "Long")
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    @ParaDefine(type = "Long")
    public static final String FromVoucherTypeID = "FromVoucherTypeID"; 
    @ParaDefine(type = "Long")
    public static final String ToVoucherTypeID = "ToVoucherTypeID";
    @ParaDefine(type = "Varchar")
    public static final String FromDocumentNumber = "FromDocumentNumber";
    @ParaDefine(type = "Varchar")
    public static final String ToDocumentNumber = "ToDocumentNumber";
    @ParaDefine(type = "Long")
    public static final String SetID = "SetID";
    @ParaDefine(type = "Long")
    public static final String FSStructID = "FSStructID";
    @ParaDefine(type = "Integer")
    public static final String IsShowDiff = "IsShowDiff";
    @ParaDefine(type = "Integer")
    public static final String IsOnlyShowDiff = "IsOnlyShowDiff";
    /**
     * The posting-date bounds are declared with the Long type, like the ID parameters, and not
     * with a date type.
     */
    @ParaDefine(type = "Long")
    public static final String FromPostingDate = "FromPostingDate";
    @ParaDefine(type = "Long")
    public static final String ToPostingDate = "ToPostingDate";
    @ParaDefine(type = "Long")
    public static final String ContainerOID = "ContainerOID";
    @ParaDefine(type = "Long")
    public static final String TreeOID = "TreeOID";
    /**
     * CreatDicID and CreatDicCode are spelled with Creat in both the field name and the key
     * string, so lookups must use that exact spelling.
     */
    @ParaDefine(type = "Long")
    public static final String CreatDicID = "CreatDicID";
    @ParaDefine(type = "Long")
    public static final String SrcDicID = "SrcDicID";
    @ParaDefine(type = "Varchar")
    public static final String UseIndicator = "UseIndicator";
    @ParaDefine(type = "Integer")
    public static final String ItemType = "ItemType";
    @ParaDefine(type = "Varchar")
    public static final String DataObjectKey = "DataObjectKey";
    @ParaDefine(type = "Varchar")
    public static final String CreatDicCode = "CreatDicCode";    
    @ParaDefine(type = "Varchar")
    public static final String SrcDicItemKey = "SrcDicItemKey";
    @ParaDefine(type = "Varchar")
    public static final String BCMenuKey = "BCMenuKey";
    @ParaDefine(type = "Varchar")
    public static final String ShowType = "ShowType";
    /**
     * Declared Varchar although the name is plural, so whatever is passed under this key is one
     * text value. FSItemID, by contrast, is a Long.
     */
    @ParaDefine(type = "Varchar")
    public static final String FSItemIDs = "FSItemIDs";
    /**
     * This key starts with a lower-case letter, and the string matches that spelling exactly.
     */
    @ParaDefine(type = "Boolean")
    public static final String isQueryDetailReport = "isQueryDetailReport";
    @ParaDefine(type = "Varchar")
    public static final String AssignDicTreeItemKey = "AssignDicTreeItemKey";
    @ParaDefine(type = "Long")
    public static final String AssignDicTreeSOID = "AssignDicTreeSOID";
    @ParaDefine(type = "Long")
    public static final String FSConstructSOID = "FSConstructSOID";
    //当前表单Key
    @ParaDefine(type = "Varchar")
    public static final String CurItemKey = "CurItemKey";     
    //单位处置方式设置ID
    @ParaDefine(type = "Long")
    public static final String OUMethodSettingID = "OUMethodSettingID";   
  
    /**
     * InvestConsUnitID and InvesteeConsUnitID are separate keys from InvestUnitID and
     * InvesteeUnitID. The two pairs differ only by the Cons part, so the exact constant must be
     * chosen.
     */
    @ParaDefine(type = "Long")
    public static final String InvestConsUnitID = "InvestConsUnitID";  
    @ParaDefine(type = "Long")
    public static final String InvesteeConsUnitID = "InvesteeConsUnitID";   
}
