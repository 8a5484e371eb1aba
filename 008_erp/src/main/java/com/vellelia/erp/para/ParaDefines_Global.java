/*
 * Declares a catalogue of parameter keys for the global scope. Each public static final String
 * holds exactly its own field name, and each carries a @ParaDefine annotation whose only
 * attribute, type, names the value kind: Varchar, Boolean, Object, Long, Integer, Numeric,
 * SqlString or Date. The class has no methods, no instance state and no required call order. Every
 * field is a compile-time constant initialised from a literal, so Java inlines the string into any
 * class that references it. Changing a value therefore reaches users only after they are
 * recompiled.
 */
package com.vellelia.erp.para;

@ParaScopeDefine(scope = ParaScope.global)
public class ParaDefines_Global implements IParaDefine {

	/**
	 * These four authority keys are all declared Varchar, including AuthorityFieldOIDValue. That
	 * differs from the standalone OID key further down, which is declared Long. A caller has to
	 * treat the OID value under this key as text to match the declared type.
	 */
	@ParaDefine(type = "Varchar")
	public final static String AuthorityFieldItemKey = "AuthorityFieldItemKey";
	@ParaDefine(type = "Varchar")
	public final static String AuthorityFieldValue = "AuthorityFieldValue";

	@ParaDefine(type = "Varchar")
	public final static String AuthorityFieldOIDValue = "AuthorityFieldOIDValue";

	@ParaDefine(type = "Varchar")
	public final static String AuthorityFieldType = "AuthorityFieldType";

	/**
	 * This Boolean flag stands alone. Other flags in the class use Integer (IsFromDictList,
	 * IsDelete), Varchar (HasCurrency, IsInboundDelivery) or Object (IsTest), so the declared type
	 * must be checked key by key rather than inferred from an "Is" prefix.
	 */
	@ParaDefine(type = "Boolean")
	public final static String IsFormShowing = "IsFormShowing";
	
	/**
	 * EntryKey, EntryPath and QuerEntryPath are separate Varchar keys. The third is spelled
	 * exactly as written. Keys are plain case-sensitive strings, so a lookup under any other
	 * spelling is a different key.
	 */
	@ParaDefine(type = "Varchar")
	public final static String EntryKey = "EntryKey";
	
	@ParaDefine(type = "Varchar")
	public final static String EntryPath = "EntryPath";
	
	@ParaDefine(type = "Varchar")
	public final static String QuerEntryPath = "QuerEntryPath";
	
	/**
	 * These three keys are declared Object, a type that fixes no shape for the stored value.
	 * metaFilters starts with a lower-case letter and matches only that exact casing.
	 */
	@ParaDefine(type = "Object")
	public final static String FieldsAdvancedQueryJson = "FieldsAdvancedQueryJson";
	
	@ParaDefine(type = "Object")
	public final static String AdvancedQueryValue = "AdvancedQueryValue";
	
	@ParaDefine(type = "Object")
	public final static String metaFilters = "metaFilters";
	
	/**
	 * clientOS is declared Varchar and, like every key here, its value is identical to its field
	 * name. Referencing the constant rather than retyping the literal keeps the spelling and
	 * casing in step.
	 */
	@ParaDefine(type = "Varchar")
	public final static String clientOS = "clientOS";
	
	/**
	 * The double underscore is part of the key string itself. __DataCopyRelationMid_referenceDoc
	 * and __DataCopyRelationMid_newDoc further down use the same prefix, but they are declared
	 * Object, not Long.
	 */
	@ParaDefine(type = "Long")
	public final static String __DicCopyReferenceID = "__DicCopyReferenceID";
	/**
	 * IsFromDictList is an Integer flag, not a Boolean. NewCaption and FormKey that follow are
	 * Varchar, and FormKey is a separate key from _FormKey, _CurFormKey, PFormKey, SrcFormKey,
	 * tgtFormKey and selectedFormKey declared later.
	 */
	@ParaDefine(type = "Integer")
	public final static String IsFromDictList = "IsFromDictList";
	@ParaDefine(type = "Varchar")
	public final static String NewCaption = "NewCaption";
	@ParaDefine(type = "Varchar")
	public final static String FormKey = "FormKey";
	@ParaDefine(type = "Boolean")
	public final static String IsNoneDefaultValue = "IsNoneDefaultValue";
	/**
	 * BaseLineDate is declared Long, and the Boolean IsClearBaseLineDate sits directly after it.
	 * Most date-like keys in this class are Long; BeginTime and EndTime near the end are declared
	 * Date instead.
	 */
	@ParaDefine(type = "Long")
	public final static String BaseLineDate = "BaseLineDate";
	@ParaDefine(type = "Boolean")
	public final static String IsClearBaseLineDate = "IsClearBaseLineDate";
	/**
	 * IOOPERATOR is an upper-case Object key. SelectFromCond is a Boolean and DictOID a Long,
	 * which matches most of the ID- and OID-named keys.
	 */
	@ParaDefine(type = "Object")
	public final static String IOOPERATOR = "IOOPERATOR";
	@ParaDefine(type = "Boolean")
	public final static String SelectFromCond = "SelectFromCond";
	@ParaDefine(type = "Long")
	public final static String DictOID = "DictOID";
	/**
	 * FiscalYear and FiscalPeriod are Integer. The many period-range keys declared later are all
	 * separate entries: FiscalPeriodFrom/FiscalPeriodTo, FromFiscalPeriod/ToFiscalPeriod,
	 * FromPeriod/ToPeriod and FromFiscalYearPeriod/ToFiscalYearPeriod. Each one matches only its
	 * own string.
	 */
	@ParaDefine(type = "Integer")
	public final static String FiscalYear = "FiscalYear";
	@ParaDefine(type = "Integer")
	public final static String FiscalPeriod = "FiscalPeriod";
	@ParaDefine(type = "Long")
	public final static String CompanyCodeID = "CompanyCodeID";
	@ParaDefine(type = "Varchar")
	public final static String CompanyName = "CompanyName";
	/**
	 * QueryDate, FromDate and EndDate are declared Long. QueryStartDate and QueryEndDate later in
	 * the class are Long as well but are distinct keys.
	 */
	@ParaDefine(type = "Long")
	public final static String QueryDate = "QueryDate";
	@ParaDefine(type = "Long")
	public final static String FromDate = "FromDate";
	@ParaDefine(type = "Long")
	public final static String EndDate = "EndDate";
	/**
	 * BillID is declared Object, unlike the Long ID keys around it. The code fixes no number type
	 * for values stored under it.
	 */
	@ParaDefine(type = "Object")
	public final static String BillID = "BillID";
	/**
	 * Model is Varchar, OID is Long, and DocumentNumber and LastDocumentNumber are Varchar.
	 * DocumentNumber_Para and DocumentNumberFieldKey declared later are separate keys that share
	 * only a prefix with these.
	 */
	@ParaDefine(type = "Varchar")
	public final static String Model = "Model";
	@ParaDefine(type = "Long")
	public final static String OID = "OID";
	@ParaDefine(type = "Varchar")
	public final static String DocumentNumber = "DocumentNumber";
	@ParaDefine(type = "Varchar")
	public final static String LastDocumentNumber = "LastDocumentNumber";
	/**
	 * ValuationLevelIsPlant is declared Integer even though its name reads like a flag.
	 */
	@ParaDefine(type = "Integer")
	public final static String ValuationLevelIsPlant = "ValuationLevelIsPlant";
	/**
	 * These three keys share the _NODB4Other suffix and are Varchar. Namefilter has a lower-case f
	 * while CodeFilter and StatusFilter do not, and a lookup must use that exact casing.
	 * HeadPlantID_NODB4Other, declared later with the same suffix, is a Long.
	 */
	@ParaDefine(type = "Varchar")
	public final static String CodeFilter_NODB4Other = "CodeFilter_NODB4Other";
	@ParaDefine(type = "Varchar")	
	public final static String StatusFilter_NODB4Other = "StatusFilter_NODB4Other";
	@ParaDefine(type = "Varchar")
	public final static String Namefilter_NODB4Other = "Namefilter_NODB4Other";
	/**
	 * AddNew is Varchar and CopiedVoucherID is Long. IsTest, which follows, is declared Object
	 * even though most keys named as flags here are Boolean or Integer.
	 */
	@ParaDefine(type = "Varchar")
	public final static String AddNew = "AddNew";
	@ParaDefine(type = "Long")
	public final static String CopiedVoucherID = "CopiedVoucherID";
	@ParaDefine(type = "Object")
	public final static String IsTest = "IsTest";
	/**
	 * AllCondHasValue is Boolean. DictItemKey, FuzzyValue and fuzzyFields are Varchar. FuzzyValue
	 * and fuzzyFields differ in the case of their first letter as well as in their words.
	 */
	@ParaDefine(type = "Boolean")
	public final static String AllCondHasValue = "AllCondHasValue";
	@ParaDefine(type = "Varchar")
	public final static String DictItemKey = "DictItemKey";
	@ParaDefine(type = "Varchar")
	public final static String FuzzyValue = "FuzzyValue";
	@ParaDefine(type = "Varchar")
	public final static String fuzzyFields = "fuzzyFields";
	/**
	 * ReturnDicTreeID and DicTreeReturnID, declared a few lines apart, hold the same words in a
	 * different order. Both are Long and they are distinct keys.
	 */
	@ParaDefine(type = "Long")
	public final static String ReturnDicTreeID = "ReturnDicTreeID";
	/**
	 * VendorID is Long. venderID, spelled with an e, and DLVendorID, declared Varchar, appear
	 * later as separate keys.
	 */
	@ParaDefine(type = "Long")
	public final static String VendorID = "VendorID";
	/**
	 * EditButton is declared Integer. PlantID, FromMaterialID and ToMaterialID that follow are
	 * Long.
	 */
	@ParaDefine(type = "Integer")
	public final static String EditButton = "EditButton";
	@ParaDefine(type = "Long")
	public final static String PlantID = "PlantID";
	@ParaDefine(type = "Long")
	public final static String FromMaterialID = "FromMaterialID";
	@ParaDefine(type = "Long")
	public final static String ToMaterialID = "ToMaterialID";
	/**
	 * EntryCaption and Info are Varchar. EntryCaption is separate from NewCaption, FormCaption and
	 * FormTitle declared elsewhere.
	 */
	@ParaDefine(type = "Varchar")
	public final static String EntryCaption = "EntryCaption";
	@ParaDefine(type = "Varchar")
	public final static String Info = "Info";
	@ParaDefine(type = "Long")
	public final static String DicTreeReturnID = "DicTreeReturnID";
	/**
	 * IsOnLoad is Boolean. fieldKeyLabel begins lower-case and is separate from fieldKey declared
	 * much later.
	 */
	@ParaDefine(type = "Boolean")
	public final static String IsOnLoad = "IsOnLoad";
	@ParaDefine(type = "Varchar")
	public final static String fieldKeyLabel = "fieldKeyLabel";
	/**
	 * DicFilter is Varchar while ItemFilter just below is Object. These two filter keys share no
	 * declared type.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DicFilter = "DicFilter";
	@ParaDefine(type = "Object")
	public final static String ItemFilter = "ItemFilter";
	/**
	 * ControllingAreaID is Long. LastControllingAreaID, Valid_ControllingAreaID and
	 * ItemControllingAreaID are also Long. LastHeadControllingAreaID is declared Varchar, so the
	 * area ID is not typed the same way across these keys.
	 */
	@ParaDefine(type = "Long")
	public final static String ControllingAreaID = "ControllingAreaID";
	/**
	 * OptType is Varchar. It is separate from OptKey, OptName, OptDesc, opt and _Opt declared
	 * later, whose types vary between Varchar and Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String OptType = "OptType";
	/**
	 * CurrencyID, AccountID, HeadAccountChartID and LedgerID are Long. AccountChartID further down
	 * is a separate Long key without the Head prefix.
	 */
	@ParaDefine(type = "Long")
	public final static String CurrencyID = "CurrencyID";
	@ParaDefine(type = "Long")
	public final static String AccountID = "AccountID";
	@ParaDefine(type = "Long")
	public final static String HeadAccountChartID = "HeadAccountChartID";
	@ParaDefine(type = "Varchar")
	public final static String RoutingGroup = "RoutingGroup";
	/**
	 * Balance is declared Numeric, a type also used here for quantities and amounts such as
	 * _Quantity, DemandQuantity, LotSizeFrom, LotSizeTo and Money_Init.
	 */
	@ParaDefine(type = "Numeric")
	public final static String Balance = "Balance";
	@ParaDefine(type = "Long")
	public final static String LedgerID = "LedgerID";
	@ParaDefine(type = "Long")
	public final static String WBSElementID = "WBSElementID";
	/**
	 * This key carries the _NODB4Other suffix like the filter keys above, but it is declared Long
	 * rather than Varchar. HeadPlantID_View later is another Long key with the same head.
	 */
	@ParaDefine(type = "Long")
	public final static String HeadPlantID_NODB4Other = "HeadPlantID_NODB4Other";
	@ParaDefine(type = "Long")
	public final static String ProjectID = "ProjectID";
	/**
	 * TCode is Varchar. It is separate from TransactionCode declared near the end.
	 */
	@ParaDefine(type = "Varchar")
	public final static String TCode = "TCode";
	/**
	 * ProductOrderTypeID is Long and is written without spaces around the equals sign. Its value
	 * still equals its field name like every other key.
	 */
	@ParaDefine(type = "Long")
	public final static String ProductOrderTypeID="ProductOrderTypeID";
	@ParaDefine(type = "Boolean")
	public final static String IsReport = "IsReport";
	@ParaDefine(type = "Long")
	public final static String MaterialID = "MaterialID";
	@ParaDefine(type = "Long")
	public final static String PlanVersion = "PlanVersion";
	/**
	 * CostCenterFilter and Table are declared Object. TmpTable and Table0 near the end are
	 * Varchar, so the "Table" keys do not share a type.
	 */
	@ParaDefine(type = "Object")
	public final static String CostCenterFilter = "CostCenterFilter";
	@ParaDefine(type = "Object")
	public final static String Table = "Table";
	/**
	 * Isresult is Integer, with a lower-case r. _MidSave is Boolean, with the leading underscore
	 * part of the key.
	 */
	@ParaDefine(type = "Integer")
	public final static String Isresult = "Isresult";
	@ParaDefine(type = "Boolean")
	public final static String _MidSave = "_MidSave";
	/**
	 * Para is a Varchar key whose string is just "Para". It is separate from every key that merely
	 * contains that word, such as DocumentNumber_Para.
	 */
	@ParaDefine(type = "Varchar")
	public final static String Para = "Para";
	/**
	 * MRP3_PlanCharacteristicID and MRP3CharacteristicID differ only by the underscore and the
	 * word Plan. Both are Long. CharacteristicID and _CharacteristicID later are further distinct
	 * Long keys.
	 */
	@ParaDefine(type = "Long")
	public final static String MRP3_PlanCharacteristicID = "MRP3_PlanCharacteristicID";
	@ParaDefine(type = "Long")
	public final static String MRP3CharacteristicID = "MRP3CharacteristicID";
	/**
	 * These four keys end in Key and are Varchar, while _Quantity, _StoragePointID and
	 * _StorageLocationID later are Numeric or Long. Each Key-suffixed entry is its own string,
	 * separate from the same name without the suffix.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _QuantityKey = "_QuantityKey";
	@ParaDefine(type = "Varchar")
	public final static String _StoragePointIDKey = "_StoragePointIDKey";
	@ParaDefine(type = "Varchar")
	public final static String _StorageLocationIDKey = "_StorageLocationIDKey";
	@ParaDefine(type = "Varchar")
	public final static String _KeyPrefix = "_KeyPrefix";
	/**
	 * _HeadFilter is Object. AllowedValue is Varchar and _Refresh is Boolean. _Refersh, declared
	 * later, is spelled differently, is also Boolean, and is a separate key.
	 */
	@ParaDefine(type = "Object")
	public final static String _HeadFilter = "_HeadFilter";
	@ParaDefine(type = "Varchar")
	public final static String AllowedValue = "AllowedValue";
	@ParaDefine(type = "Boolean")
	public final static String _Refresh = "_Refresh";
	/**
	 * GridIndex is declared Varchar even though the name suggests a number.
	 */
	@ParaDefine(type = "Varchar")
	public final static String GridIndex = "GridIndex";
	/**
	 * ConfirmType is Object. SaleOrderItem is Long. _WarmMsg is Varchar and is spelled exactly as
	 * written.
	 */
	@ParaDefine(type = "Object")
	public final static String ConfirmType = "ConfirmType";
	@ParaDefine(type = "Long")
	public final static String SaleOrderItem = "SaleOrderItem";
	@ParaDefine(type = "Varchar")
	public final static String _WarmMsg = "_WarmMsg";
	/**
	 * DocumentNumber_Para is Varchar and IsConvert is Integer. _ParameterFormula is Varchar, while
	 * _GetFilter is Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DocumentNumber_Para = "DocumentNumber_Para";
	@ParaDefine(type = "Integer")
	public final static String IsConvert = "IsConvert";
	@ParaDefine(type = "Varchar")
	public final static String _ParameterFormula = "_ParameterFormula";
	@ParaDefine(type = "Object")
	public final static String _GetFilter = "_GetFilter";
	/**
	 * _BillDtlIDs is Varchar. _BillIDs, declared later, is Object, so the two plural ID keys do
	 * not share a type.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _BillDtlIDs = "_BillDtlIDs";
	/**
	 * CurLevelItemKey is Varchar and EquipmentID is Long. FormType is Varchar and
	 * MaterialBillDtlID is Long. The lower-case materialBillDtlID below is a separate Long key.
	 */
	@ParaDefine(type = "Varchar")
	public final static String CurLevelItemKey = "CurLevelItemKey";
	@ParaDefine(type = "Long")
	public final static String EquipmentID = "EquipmentID";
	@ParaDefine(type = "Varchar")
	public final static String FormType = "FormType";
	@ParaDefine(type = "Long")
	public final static String MaterialBillDtlID = "MaterialBillDtlID";
	@ParaDefine(type = "Numeric")
	public final static String _Quantity = "_Quantity";
	/**
	 * This block of lower-camel-case keys, from saleOrganizationID through isSoldToPartIDChanging,
	 * is separate from the capitalised SaleOrganizationID, DistributionChannelID, DivisionID and
	 * MaterialID declared elsewhere, because keys compare with case. priceDate is Long like the
	 * other date keys.
	 */
	@ParaDefine(type = "Long")
	public final static String saleOrganizationID = "saleOrganizationID";
	@ParaDefine(type = "Long")
	public final static String distributionChannelID = "distributionChannelID";
	@ParaDefine(type = "Long")
	public final static String materialID = "materialID";
	@ParaDefine(type = "Long")
	public final static String divisionID = "divisionID";
	@ParaDefine(type = "Long")
	public final static String customerID = "customerID";
	@ParaDefine(type = "Long")
	public final static String priceDate = "priceDate";
	@ParaDefine(type = "Long")
	public final static String materialBillDtlID = "materialBillDtlID";
	@ParaDefine(type = "Long")
	public final static String materialUnitID = "materialUnitID";
	/**
	 * isCalculatingPromotion and isSoldToPartIDChanging are Integer, not Boolean.
	 * productionOptional and giveawayOptional between them are Varchar.
	 */
	@ParaDefine(type = "Integer")
	public final static String isCalculatingPromotion = "isCalculatingPromotion";
	@ParaDefine(type = "Varchar")
	public final static String productionOptional = "productionOptional";
	@ParaDefine(type = "Varchar")
	public final static String giveawayOptional = "giveawayOptional";
	@ParaDefine(type = "Integer")
	public final static String isSoldToPartIDChanging = "isSoldToPartIDChanging";
	/**
	 * BillOID is Object and BillSOID is Long. _BillOID and _BillSOID later are both Long, so the
	 * underscore form is not just a renamed copy of the same type.
	 */
	@ParaDefine(type = "Object")
	public final static String BillOID = "BillOID";
	@ParaDefine(type = "Long")
	public final static String BillSOID = "BillSOID";
	/**
	 * documentDate is Object, while DocumentDate declared later is Long. The two differ only in
	 * the case of the first letter and are separate keys.
	 */
	@ParaDefine(type = "Object")
	public final static String documentDate = "documentDate";
	/**
	 * _CreateBatchCode is Boolean. SheetStatus is Integer, and ReservationDetailID and _BillIDs
	 * are Object.
	 */
	@ParaDefine(type = "Boolean")
	public final static String _CreateBatchCode = "_CreateBatchCode";
	@ParaDefine(type = "Integer")
	public final static String SheetStatus = "SheetStatus";
	@ParaDefine(type = "Object")
	public final static String ReservationDetailID = "ReservationDetailID";
	@ParaDefine(type = "Object")
	public final static String _BillIDs = "_BillIDs";
	/**
	 * The keys from _DialogBatchDeterm through _Direction all begin with an underscore. Their
	 * types are mixed: Integer for _DialogBatchDeterm, _StockType and _Direction, Long for the ID
	 * keys, Varchar for _SpecialIdentity and Object for _BatchCode.
	 */
	@ParaDefine(type = "Integer")
	public final static String _DialogBatchDeterm = "_DialogBatchDeterm";
	@ParaDefine(type = "Integer")
	public final static String _StockType = "_StockType";
	@ParaDefine(type = "Long")
	public final static String _IdentityID = "_IdentityID";
	/**
	 * SpecialIdentity and _SpecialIdentity are both Varchar and are distinct keys.
	 * DefaultSpecialIdentity declared later is a third one.
	 */
	@ParaDefine(type = "Varchar")
	public final static String SpecialIdentity = "SpecialIdentity";
	@ParaDefine(type = "Varchar")
	public final static String _SpecialIdentity = "_SpecialIdentity";
	@ParaDefine(type = "Long")
	public final static String _StorageLocationID = "_StorageLocationID";
	@ParaDefine(type = "Long")
	public final static String _StoragePointID = "_StoragePointID";
	@ParaDefine(type = "Object")
	public final static String _BatchCode = "_BatchCode";
	@ParaDefine(type = "Long")
	public final static String _MaterialID = "_MaterialID";
	@ParaDefine(type = "Long")
	public final static String _PlantID = "_PlantID";
	@ParaDefine(type = "Integer")
	public final static String _Direction = "_Direction";
	/**
	 * purOrganizationID, documentType, venderID and purchasingGroupID are Long. documentType is
	 * Long even though other Type keys in the class are Varchar or Integer.
	 * PurchaseOrganizationID, declared later, is a separate key.
	 */
	@ParaDefine(type = "Long")
	public final static String purOrganizationID = "purOrganizationID";
	@ParaDefine(type = "Long")
	public final static String documentType = "documentType";
	@ParaDefine(type = "Long")
	public final static String venderID = "venderID";
	@ParaDefine(type = "Long")
	public final static String purchasingGroupID = "purchasingGroupID";
	/**
	 * _DtlFilter is declared SqlString, a type that other filter keys here also use, such as
	 * _Filter, _filter, ReservationFilter and _ExportFilter. _Modify after it is Varchar.
	 */
	@ParaDefine(type = "SqlString")
	public final static String _DtlFilter = "_DtlFilter";
	@ParaDefine(type = "Varchar")
	public final static String _Modify = "_Modify";
	/**
	 * _DevelopResult_BillDtlID is Long. _ShowCol and _TaskName are Varchar.
	 */
	@ParaDefine(type = "Long")
	public final static String _DevelopResult_BillDtlID = "_DevelopResult_BillDtlID";
	@ParaDefine(type = "Varchar")
	public final static String _ShowCol = "_ShowCol";
	@ParaDefine(type = "Varchar")
	public final static String _TaskName = "_TaskName";
	/**
	 * HeadMoveTypeID is Long. _Filter is SqlString, and _filter two keys later is also SqlString.
	 * Because the strings differ in case, the two name separate entries.
	 */
	@ParaDefine(type = "Long")
	public final static String HeadMoveTypeID = "HeadMoveTypeID";
	@ParaDefine(type = "SqlString")
	public final static String _Filter = "_Filter";
	/**
	 * Date is a Long key whose string is just "Date". It is separate from every longer key ending
	 * in Date and from the Date value type named in some annotations.
	 */
	@ParaDefine(type = "Long")
	public final static String Date = "Date";
	@ParaDefine(type = "SqlString")
	public final static String _filter = "_filter";
	/**
	 * _BatchCodeKey is Varchar, separate from _BatchCode, which is Object. _BillSOID and _BillOID
	 * are Long, and _FormKey, _Cond and _TaskFormula are Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _BatchCodeKey = "_BatchCodeKey";
	@ParaDefine(type = "Long")
	public final static String _BillSOID = "_BillSOID";
	@ParaDefine(type = "Long")
	public final static String _BillOID = "_BillOID";
	@ParaDefine(type = "Varchar")
	public final static String _FormKey = "_FormKey";
	@ParaDefine(type = "Varchar")
	public final static String _Cond = "_Cond";
	@ParaDefine(type = "Varchar")
	public final static String _TaskFormula = "_TaskFormula";
	/**
	 * _CharacteristicID is Long. DocumentDate and PostingDate that follow are Long, whereas the
	 * lower-case documentDate above is Object.
	 */
	@ParaDefine(type = "Long")
	public final static String _CharacteristicID = "_CharacteristicID";
	@ParaDefine(type = "Long")
	public final static String DocumentDate = "DocumentDate";
	@ParaDefine(type = "Long")
	public final static String PostingDate = "PostingDate";
	/**
	 * Filter and OtherFilter are Object. This differs from _Filter and _filter, which are
	 * SqlString.
	 */
	@ParaDefine(type = "Object")
	public final static String Filter = "Filter";
	@ParaDefine(type = "Object")
	public final static String OtherFilter = "OtherFilter";
	/**
	 * ObjectType and BudgetType are Varchar and CostOrderID is Long. isOpenBudgetFilter is Varchar
	 * rather than Boolean.
	 */
	@ParaDefine(type = "Varchar")
	public final static String ObjectType = "ObjectType";
	@ParaDefine(type = "Varchar")
	public final static String BudgetType = "BudgetType";
	@ParaDefine(type = "Long")
	public final static String CostOrderID = "CostOrderID";
	@ParaDefine(type = "Varchar")
	public final static String isOpenBudgetFilter = "isOpenBudgetFilter";
	/**
	 * PurchaseOrganizationID is Long. SetBillID and EntryType are Varchar. SetBillID is text even
	 * though ID-named keys here are mostly Long.
	 */
	@ParaDefine(type = "Long")
	public final static String PurchaseOrganizationID = "PurchaseOrganizationID";
	@ParaDefine(type = "Varchar")
	public final static String SetBillID = "SetBillID";
	@ParaDefine(type = "Varchar")
	public final static String EntryType = "EntryType";
	@ParaDefine(type = "Long")
	public final static String LastControllingAreaID = "LastControllingAreaID";
	/**
	 * AllMenuEntryKey is Varchar and DicActRow is Integer. ItemKey and _ignoreFormKeys are
	 * Varchar, with _ignoreFormKeys written in lower camel case after the underscore.
	 */
	@ParaDefine(type = "Varchar")
	public final static String AllMenuEntryKey = "AllMenuEntryKey";
	@ParaDefine(type = "Integer")
	public final static String DicActRow = "DicActRow";
	@ParaDefine(type = "Varchar")
	public final static String ItemKey = "ItemKey";
	@ParaDefine(type = "Varchar")
	public final static String _ignoreFormKeys = "_ignoreFormKeys";
	/**
	 * ByProductType is Integer. SaveBillKey is Varchar.
	 */
	@ParaDefine(type = "Integer")
	public final static String ByProductType = "ByProductType";
	@ParaDefine(type = "Varchar")
	public final static String SaveBillKey = "SaveBillKey";
	/**
	 * CostValidFromDate and CostValidEndDate are Long. The Valid_ keys for controlling area, cost
	 * center and activity type are Long as well. CostValidOID, declared later, is another separate
	 * Long key in this family.
	 */
	@ParaDefine(type = "Long")
	public final static String CostValidFromDate = "CostValidFromDate";
	@ParaDefine(type = "Long")
	public final static String CostValidEndDate = "CostValidEndDate";
	@ParaDefine(type = "Long")
	public final static String Valid_ControllingAreaID = "Valid_ControllingAreaID";
	@ParaDefine(type = "Long")
	public final static String Valid_CostCenterID = "Valid_CostCenterID";
	@ParaDefine(type = "Long")
	public final static String Valid_ActivityTypeID = "Valid_ActivityTypeID";
	/**
	 * _BatchNoSplitNum is Integer and FilePath is Varchar. PeriodID and CharacteristicID are Long.
	 */
	@ParaDefine(type = "Integer")
	public final static String _BatchNoSplitNum = "_BatchNoSplitNum";
	@ParaDefine(type = "Varchar")
	public final static String FilePath = "FilePath";
	@ParaDefine(type = "Long")
	public final static String PeriodID = "PeriodID";
	@ParaDefine(type = "Long")
	public final static String CharacteristicID = "CharacteristicID";
	/**
	 * IsDelete and _AllowChange are Integer. _UnDeliveryQuantity is Numeric and IsReversed is
	 * Integer.
	 */
	@ParaDefine(type = "Integer")
	public final static String IsDelete = "IsDelete";
	@ParaDefine(type = "Integer")
	public final static String _AllowChange = "_AllowChange";
	@ParaDefine(type = "Numeric")
	public final static String _UnDeliveryQuantity = "_UnDeliveryQuantity";
	@ParaDefine(type = "Integer")
	public final static String IsReversed = "IsReversed";
	/**
	 * _Where is Varchar, while the other filter-style keys use SqlString or Object.
	 * CarriedForwardNotCheck is Boolean and _UI_BillID is Long.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _Where = "_Where";
	@ParaDefine(type = "Boolean")
	public final static String CarriedForwardNotCheck = "CarriedForwardNotCheck";
	@ParaDefine(type = "Long")
	public final static String _UI_BillID = "_UI_BillID";
	/**
	 * IS_MANUALLY_DOC is written in upper case with underscores and is Integer. YearFlag is
	 * Integer, CheckMaterialPurchaseType is Boolean and AccountChartID is Long.
	 */
	@ParaDefine(type = "Integer")
	public final static String IS_MANUALLY_DOC = "IS_MANUALLY_DOC";
	@ParaDefine(type = "Integer")
	public final static String YearFlag = "YearFlag";
	@ParaDefine(type = "Boolean")
	public final static String CheckMaterialPurchaseType = "CheckMaterialPurchaseType";
	@ParaDefine(type = "Long")
	public final static String AccountChartID = "AccountChartID";
	/**
	 * _GoodsIssue and _GoodsReceipt are a pair of Boolean keys.
	 */
	@ParaDefine(type = "Boolean")
	public final static String _GoodsIssue = "_GoodsIssue";
	@ParaDefine(type = "Boolean")
	public final static String _GoodsReceipt = "_GoodsReceipt";
	/**
	 * SelectBOM1, SelectBOM2 and BOMSort are Integer, and BOMUsageID is Long. BOMType is Varchar.
	 */
	@ParaDefine(type = "Integer")
	public final static String SelectBOM1 = "SelectBOM1";
	@ParaDefine(type = "Integer")
	public final static String SelectBOM2 = "SelectBOM2";
	@ParaDefine(type = "Integer")
	public final static String BOMSort = "BOMSort";
	@ParaDefine(type = "Long")
	public final static String BOMUsageID = "BOMUsageID";
	@ParaDefine(type = "Varchar")
	public final static String BOMType = "BOMType";	
	/**
	 * FunctionalLocationID is Long and DemandQuantity is Numeric. CopyMaterialID, ValidStartDate,
	 * BizStartDate, BizEndDate and ChangeNumberID are Long.
	 */
	@ParaDefine(type = "Long")
	public final static String FunctionalLocationID = "FunctionalLocationID";
	@ParaDefine(type = "Numeric")
	public final static String DemandQuantity = "DemandQuantity";
	@ParaDefine(type = "Long")
	public final static String CopyMaterialID = "CopyMaterialID";
	@ParaDefine(type = "Long")
	public final static String ValidStartDate = "ValidStartDate";
	@ParaDefine(type = "Long")
	public final static String BizStartDate = "BizStartDate";
	@ParaDefine(type = "Long")
	public final static String BizEndDate = "BizEndDate";
	@ParaDefine(type = "Long")
	public final static String ChangeNumberID = "ChangeNumberID";
	/**
	 * LotSizeTo is declared before LotSizeFrom. Both are Numeric. Declaration order has no effect
	 * on the keys themselves.
	 */
	@ParaDefine(type = "Numeric")
	public final static String LotSizeTo = "LotSizeTo";
	@ParaDefine(type = "Numeric")
	public final static String LotSizeFrom = "LotSizeFrom";	
	/**
	 * EPP_MaterialBOMHeader and EPP_MaterialBOMDtl are SqlString keys.
	 */
	@ParaDefine(type = "SqlString")
	public final static String EPP_MaterialBOMHeader = "EPP_MaterialBOMHeader";
	@ParaDefine(type = "SqlString")
	public final static String EPP_MaterialBOMDtl = "EPP_MaterialBOMDtl";	
	/**
	 * ModifyNumberID and VersionID are Long and ToFiscalYear is Integer. VoucherTypeID is Long,
	 * and _isNotCheckTriggers is Boolean with a lower-case first letter after the underscore.
	 */
	@ParaDefine(type = "Long")
	public final static String ModifyNumberID = "ModifyNumberID";	
	@ParaDefine(type = "Long")
	public final static String VersionID = "VersionID";
	@ParaDefine(type = "Integer")
	public final static String ToFiscalYear = "ToFiscalYear";
	@ParaDefine(type = "Long")
	public final static String VoucherTypeID = "VoucherTypeID";
	@ParaDefine(type = "Boolean")
	public final static String _isNotCheckTriggers = "_isNotCheckTriggers";
	/**
	 * In the TR keys, TRRequestID, DomainDtlOID and SourceTRMSOID are Long, while TRSystem and
	 * TRMSG are Varchar.
	 */
	@ParaDefine(type = "Long")
	public final static String TRRequestID = "TRRequestID";
	@ParaDefine(type = "Varchar")
	public final static String TRSystem = "TRSystem";
	@ParaDefine(type = "Long")
	public final static String DomainDtlOID = "DomainDtlOID";
	@ParaDefine(type = "Long")
	public final static String SourceTRMSOID = "SourceTRMSOID";
	@ParaDefine(type = "Varchar")
	public final static String TRMSG = "TRMSG";
	/**
	 * tableKey and TableKey differ only in the case of the first letter and are two keys. Every
	 * value equals its field name, and Java allows no two fields with the same name in one class,
	 * so no two keys here share a string. Strings that differ only in case still count as
	 * distinct.
	 */
	@ParaDefine(type = "Varchar")
	public final static String tableKey = "tableKey";
	@ParaDefine(type = "Varchar")
	public final static String TableKey = "TableKey";
	/**
	 * reportConditions is Object. _Refersh is Boolean and is separate from _Refresh above.
	 * IsNBalance is Integer.
	 */
	@ParaDefine(type = "Object")
	public final static String reportConditions = "reportConditions";
	@ParaDefine(type = "Boolean")
	public final static String _Refersh = "_Refersh";
	@ParaDefine(type = "Integer")
	public final static String IsNBalance = "IsNBalance";
	/**
	 * FiscalPeriodFrom and FiscalPeriodTo are Integer. Their From/To word order is the reverse of
	 * FromFiscalPeriod and ToFiscalPeriod declared later, which are also Integer.
	 */
	@ParaDefine(type = "Integer")
	public final static String FiscalPeriodFrom = "FiscalPeriodFrom";
	@ParaDefine(type = "Integer")
	public final static String FiscalPeriodTo = "FiscalPeriodTo";
	/**
	 * The ERPImpDictDBID_ keys are full strings, each with its own type: Varchar for item keys,
	 * oids, action and field, Long for ParentID and childID, Integer for the state masks and
	 * enable flag, and Object for filterSQL and value.
	 */
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_getChildren_itemKey =  "ERPImpDictDBID_getChildren_itemKey";
	@ParaDefine(type = "Long")
	public final static String ERPImpDictDBID_getChildren_ParentID =  "ERPImpDictDBID_getChildren_ParentID";
	@ParaDefine(type = "Object")
	public final static String ERPImpDictDBID_getChildren_filterSQL =  "ERPImpDictDBID_getChildren_filterSQL";
	/**
	 * maxRows and startRow are Integer and carry no prefix, even though they sit inside the
	 * ERPImpDictDBID_ block.
	 */
	@ParaDefine(type = "Integer")
	public final static String maxRows =  "maxRows";
	@ParaDefine(type = "Integer")
	public final static String startRow =  "startRow";
	@ParaDefine(type = "Integer")
	public final static String ERPImpDictDBID_getChildren_stateMask =  "ERPImpDictDBID_getChildren_stateMask";
	/**
	 * This key starts ERPImplDictDBID_ with an extra l, so it differs by one letter from the key
	 * just above. Both are Integer and both exist as separate keys.
	 */
	@ParaDefine(type = "Integer")
	public final static String ERPImplDictDBID_getChildren_stateMask =  "ERPImplDictDBID_getChildren_stateMask";	
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_loadItems_oids =  "ERPImpDictDBID_loadItems_oids";
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_loadItems_itemKey =  "ERPImpDictDBID_loadItems_itemKey";
	@ParaDefine(type = "Long")
	public final static String ERPImpDictDBID_getParentID_childID =  "ERPImpDictDBID_getParentID_childID";
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_refreshItemEnable_oids =  "ERPImpDictDBID_refreshItemEnable_oids";
	@ParaDefine(type = "Integer")
	public final static String ERPImpDictDBID_refreshItemEnable_enable =  "ERPImpDictDBID_refreshItemEnable_enable";
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_action =  "ERPImpDictDBID_action";
	@ParaDefine(type = "Object")
	public final static String ERPImpDictDBID_locate_filterSQL =  "ERPImpDictDBID_locate_filterSQL";
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_field =  "ERPImpDictDBID_field";
	@ParaDefine(type = "Object")
	public final static String ERPImpDictDBID_value =  "ERPImpDictDBID_value";
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_locate_itemKey =  "ERPImpDictDBID_locate_itemKey";
	
	/**
	 * NoticeType and LinkContent are Varchar and _RoutingID is Long.
	 */
	@ParaDefine(type = "Varchar")
	public final static String NoticeType =  "NoticeType";
	@ParaDefine(type = "Varchar")
	public final static String LinkContent =  "LinkContent";
	@ParaDefine(type = "Long")
	public final static String _RoutingID =  "_RoutingID";
	
	/**
	 * Equipment_ExtCondition is SqlString and DetailStatusOID is Long.
	 */
	@ParaDefine(type = "SqlString")
	public final static String Equipment_ExtCondition =  "Equipment_ExtCondition";
	@ParaDefine(type = "Long")
	public final static String DetailStatusOID =  "DetailStatusOID";
	
	/**
	 * The two _Fieldkey_ keys and _SrcDictItemKey are Varchar, while _BankAccountNumber4SrcDictID
	 * is Long. The digit 4 is part of the key string.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _Fieldkey_BankAccountNumber =  "_Fieldkey_BankAccountNumber";
	@ParaDefine(type = "Varchar")
	public final static String _Fieldkey_BankAccountName =  "_Fieldkey_BankAccountName";
	@ParaDefine(type = "Varchar")
	public final static String _SrcDictItemKey =  "_SrcDictItemKey";
	@ParaDefine(type = "Long")
	public final static String _BankAccountNumber4SrcDictID =  "_BankAccountNumber4SrcDictID";
	
	/**
	 * isCheckedRights is Boolean. The trailing space after the semicolon on this line and the next
	 * declarations does not affect the values.
	 */
	@ParaDefine(type = "Boolean")
	public final static String isCheckedRights =  "isCheckedRights"; 
	
	
	/**
	 * OpStatus is Object and MultiProcess is Boolean.
	 */
	@ParaDefine(type = "Object")
	public final static String OpStatus =  "OpStatus"; 
	
	@ParaDefine(type = "Boolean")
	public final static String MultiProcess =  "MultiProcess"; 
	
	/**
	 * Condition_BusinessTableKey is Varchar and Condition_EGS_ConditionTechnologyCalStructure is
	 * Object. Condition_conditionTypeID is Long. It is separate from ConditionTypeID declared
	 * later, which is Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public final static String Condition_BusinessTableKey = "Condition_BusinessTableKey";
	
	@ParaDefine(type = "Object")
	public final static String Condition_EGS_ConditionTechnologyCalStructure = "Condition_EGS_ConditionTechnologyCalStructure";
	
	@ParaDefine(type = "Long")
	public final static String Condition_conditionTypeID = "Condition_conditionTypeID";
	
	/**
	 * feedbackMapKey is Object and Application is Varchar.
	 */
	@ParaDefine(type = "Object")
	public final static String feedbackMapKey = "feedbackMapKey";
	
	@ParaDefine(type = "Varchar")
	public final static String Application = "Application";
	
	/**
	 * SrcFormKey is Varchar and HeadPlantID_View is Long. IsEstimatedCostChange is Boolean.
	 */
	@ParaDefine(type = "Varchar")
	public final static String SrcFormKey = "SrcFormKey";
	@ParaDefine(type = "Long")
	public final static String HeadPlantID_View = "HeadPlantID_View";
	@ParaDefine(type = "Boolean")
	public final static String IsEstimatedCostChange = "IsEstimatedCostChange";
	/**
	 * IsPurchase_View, IsMRP_View and ISForcast_View are Integer. The last is spelled with capital
	 * IS and as written, and a lookup must match that exact string.
	 */
	@ParaDefine(type = "Integer")
	public final static String IsPurchase_View = "IsPurchase_View";
	@ParaDefine(type = "Integer")
	public final static String IsMRP_View = "IsMRP_View";
	@ParaDefine(type = "Integer")
	public final static String ISForcast_View = "ISForcast_View";
	
	/**
	 * _IsNew is Boolean and CostValidOID is Long.
	 */
	@ParaDefine(type = "Boolean")
	public final static String _IsNew = "_IsNew";
	
	@ParaDefine(type = "Long")
	public final static String CostValidOID = "CostValidOID";
	
	/**
	 * Condition_ConditionRecord and Condition_ConditionRecordCurRowIndex are both Object,
	 * including the one whose name refers to a row index.
	 */
	@ParaDefine(type = "Object")
	public final static String Condition_ConditionRecord = "Condition_ConditionRecord";
	
	@ParaDefine(type = "Object")
	public final static String Condition_ConditionRecordCurRowIndex = "Condition_ConditionRecordCurRowIndex";
	
	/**
	 * OrderCategory is Varchar and SelectedSetSOID is Long. OrderCategoryDef and
	 * OrderCategoryEnable, declared later, are separate Varchar keys.
	 */
	@ParaDefine(type = "Varchar")
	public final static String OrderCategory = "OrderCategory";
	@ParaDefine(type = "Long")
	public final static String SelectedSetSOID = "SelectedSetSOID";
	
	/**
	 * The three code keys are Varchar. __DeleteStatus, with a double underscore, is Integer.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _CodeGroupKey = "_CodeGroupKey";
	@ParaDefine(type = "Varchar")
	public final static String _CodeKey = "_CodeKey";
	@ParaDefine(type = "Varchar")
	public final static String _CodeTextKey = "_CodeTextKey";
	@ParaDefine(type = "Integer")
	public final static String __DeleteStatus = "__DeleteStatus";
	
	/**
	 * MaxSize is Integer while AllowedTypes, errorExcelPath and ImportLogPath are Varchar.
	 * errorExcelPath begins lower-case, unlike ExportExcelPath declared later.
	 */
	@ParaDefine(type = "Integer")
	public final static String MaxSize = "MaxSize";
	@ParaDefine(type = "Varchar")
	public final static String AllowedTypes = "AllowedTypes";
	@ParaDefine(type = "Varchar")
	public final static String errorExcelPath = "errorExcelPath";
	@ParaDefine(type = "Varchar")
	public final static String ImportLogPath = "ImportLogPath";
	
	/**
	 * ERPImpDictDBID_lookup_itemKey is Varchar and belongs with the other ERPImpDictDBID_ keys by
	 * prefix only. It is declared apart from them, and position in the class has no effect.
	 */
	@ParaDefine(type = "Varchar")
	public final static String ERPImpDictDBID_lookup_itemKey =  "ERPImpDictDBID_lookup_itemKey";	
	
	
	
	
	
	/**
	 * ErrorMessage and OptKey are Varchar, ConsUnitID is Long and ConsOrgName is Varchar.
	 * CorpIdFilter, BatchIDSQL and BatchID are Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String ErrorMessage = "ErrorMessage";
	@ParaDefine(type = "Varchar")
	public final static String OptKey = "OptKey";
	@ParaDefine(type = "Long")
	public final static String ConsUnitID = "ConsUnitID";
	@ParaDefine(type = "Varchar")
	public final static String ConsOrgName = "ConsOrgName";
	@ParaDefine(type = "Object")
	public final static String CorpIdFilter = "CorpIdFilter";
	@ParaDefine(type = "Object")
	public final static String BatchIDSQL = "BatchIDSQL";
	@ParaDefine(type = "Object")
	public final static String BatchID = "BatchID";
	
	/**
	 * pOID is Long. processKey and processVer are Object.
	 */
	@ParaDefine(type = "Long")
	public final static String pOID = "pOID";
	@ParaDefine(type = "Object")
	public final static String processKey = "processKey";
	@ParaDefine(type = "Object")
	public final static String processVer = "processVer";
	
	/**
	 * isDeletedOrgData is Boolean and NodeType is Integer. RequirementClass is Varchar and
	 * IsCostCenterCodeChange is Boolean.
	 */
	@ParaDefine(type = "Boolean")
	public final static String isDeletedOrgData = "isDeletedOrgData";
	
	@ParaDefine(type = "Integer")
	public final static String NodeType = "NodeType";
	
	@ParaDefine(type = "Varchar")
	public final static String RequirementClass = "RequirementClass";
	
	@ParaDefine(type = "Boolean")
	public final static String IsCostCenterCodeChange = "IsCostCenterCodeChange";	
	
	/**
	 * AccountMaxLevel is Integer, like ProductlevelMaxLevel declared later. ProductlevelMaxLevel
	 * is written with a lower-case l in level.
	 */
	@ParaDefine(type = "Integer")
	public final static String AccountMaxLevel = "AccountMaxLevel";
	
	
	/**
	 * _CurFormKey is Varchar. _CurBillDtlID, _CurBillID and _OrderBillID are declared Integer,
	 * while ParentID and most other ID keys in the class are Long.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _CurFormKey = "_CurFormKey";
	@ParaDefine(type = "Integer")
	public final static String _CurBillDtlID = "_CurBillDtlID";
	@ParaDefine(type = "Integer")
	public final static String _CurBillID = "_CurBillID";
	@ParaDefine(type = "Integer")
	public final static String _OrderBillID = "_OrderBillID";
	@ParaDefine(type = "Long")
	public final static String ParentID = "ParentID";
	
	/**
	 * CopyWorkflowKey is Varchar and Enable is Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String CopyWorkflowKey = "CopyWorkflowKey";
	@ParaDefine(type = "Object")
	public final static String Enable = "Enable";
	
	@ParaDefine(type = "Integer")
	public final static String ProductlevelMaxLevel = "ProductlevelMaxLevel";
	/**
	 * _DelaySaveBills is Object and _TimeSegmentID is Long.
	 */
	@ParaDefine(type = "Object")
	public final static String _DelaySaveBills = "_DelaySaveBills";
	
	@ParaDefine(type = "Long")
	public final static String _TimeSegmentID = "_TimeSegmentID";
	
	/**
	 * PFormKey is Varchar. PBillID and PBillDtlOID are Object, and EditStatus is Object as well.
	 */
	@ParaDefine(type = "Varchar")
	public final static String PFormKey = "PFormKey";

	@ParaDefine(type = "Object")
	public final static String PBillID = "PBillID";
	
	@ParaDefine(type = "Object")
	public final static String PBillDtlOID = "PBillDtlOID";
	
	@ParaDefine(type = "Object")
	public final static String EditStatus = "EditStatus";
	
	/**
	 * Exclude_IEQ_Status is Varchar. HasCurrency is also Varchar and IsDistribution is Boolean, so
	 * flag-style names are again typed differently.
	 */
	@ParaDefine(type = "Varchar")
	public final static String Exclude_IEQ_Status = "Exclude_IEQ_Status";


	
	@ParaDefine(type = "Varchar")
	public final static String HasCurrency = "HasCurrency";

	@ParaDefine(type = "Boolean")
	public final static String IsDistribution = "IsDistribution";
	
	/**
	 * conditionRecordParentGridItemOID is Long and begins lower-case.
	 */
	@ParaDefine(type = "Long")
	public final static String conditionRecordParentGridItemOID = "conditionRecordParentGridItemOID";
	
	/**
	 * In the bank journal keys, IsBankStatement, IsCompanyCodeStatement and BankJournalStatus are
	 * Integer. The ID, SOID and date keys are Long, Money_Init is Numeric, and SelBankIDs,
	 * SelRJZIDs and DocumentStatus are Varchar.
	 */
	@ParaDefine(type = "Integer")
	public final static String IsBankStatement = "IsBankStatement";
	@ParaDefine(type = "Integer")
	public final static String IsCompanyCodeStatement = "IsCompanyCodeStatement";
	@ParaDefine(type = "Long")
	public final static String BankAccountPackageID = "BankAccountPackageID";
	@ParaDefine(type = "Long")
	public final static String HouseBankID = "HouseBankID";
	@ParaDefine(type = "Long")
	public final static String BankAccountSOID = "BankAccountSOID";
	@ParaDefine(type = "Integer")
	public final static String BankJournalStatus = "BankJournalStatus";
	@ParaDefine(type = "Long")
	public final static String BankInitDate = "BankInitDate";
	@ParaDefine(type = "Long")
	public final static String QueryStartDate = "QueryStartDate";
	@ParaDefine(type = "Long")
	public final static String QueryEndDate = "QueryEndDate";
	@ParaDefine(type = "Numeric")
	public final static String Money_Init = "Money_Init";
	@ParaDefine(type = "Varchar")
	public final static String SelBankIDs = "SelBankIDs";
	@ParaDefine(type = "Varchar")
	public final static String SelRJZIDs = "SelRJZIDs";
	@ParaDefine(type = "Varchar")
	public final static String DocumentStatus = "DocumentStatus";
	/**
	 * ValidEndDate and InitDate are Long. IsSuggestZeroLines is Integer and fieldKey is Varchar.
	 */
	@ParaDefine(type = "Long")
	public final static String ValidEndDate = "ValidEndDate";
	@ParaDefine(type = "Long")
	public final static String InitDate = "InitDate";
	
	@ParaDefine(type = "Integer")
	public final static String IsSuggestZeroLines = "IsSuggestZeroLines";
	
	@ParaDefine(type = "Varchar")
	public final static String fieldKey = "fieldKey";
	
	/**
	 * DictViewFixed, OrderCategoryDef and OrderCategoryEnable are Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DictViewFixed = "DictViewFixed";
	
	@ParaDefine(type = "Varchar")
	public final static String OrderCategoryDef = "OrderCategoryDef";
	 
	@ParaDefine(type = "Varchar")
	public final static String OrderCategoryEnable = "OrderCategoryEnable";
	
	/**
	 * RebateAgreementBillID is Long. The capitalised SaleOrganizationID, DistributionChannelID and
	 * DivisionID that follow are Long and separate from their lower-camel-case forms above.
	 */
	@ParaDefine(type = "Long")
	public final static String RebateAgreementBillID = "RebateAgreementBillID";
	
	@ParaDefine(type = "Long")
	public final static String SaleOrganizationID = "SaleOrganizationID";
	
	@ParaDefine(type = "Long")
	public final static String DistributionChannelID = "DistributionChannelID";
	
	@ParaDefine(type = "Long")
	public final static String DivisionID = "DivisionID";
	
	/**
	 * TagName and Type are Varchar. FromPeriod and ToPeriod are Integer and Query is Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String TagName = "TagName";
	
	@ParaDefine(type = "Varchar")
	public final static String Type = "Type";
	
	@ParaDefine(type = "Integer")
	public final static String FromPeriod = "FromPeriod";
	
	@ParaDefine(type = "Integer")
	public final static String ToPeriod = "ToPeriod";
	
	@ParaDefine(type = "Object")
	public final static String Query = "Query";
	
	/**
	 * RO_OID is Long and PO_SRM is Integer. HeadTransactionGroupCode, tgtFormKey, FormTitle and
	 * _StatisticalDimension are Varchar.
	 */
	@ParaDefine(type = "Long")
	public final static String RO_OID = "RO_OID";
	
	@ParaDefine(type = "Integer")
	public final static String PO_SRM = "PO_SRM";
	@ParaDefine(type = "Varchar")
	public final static String HeadTransactionGroupCode = "HeadTransactionGroupCode";
	@ParaDefine(type = "Varchar")
	public final static String tgtFormKey = "tgtFormKey";
	@ParaDefine(type = "Varchar")
	public final static String FormTitle = "FormTitle";
	@ParaDefine(type = "Varchar")
	public final static String _StatisticalDimension = "_StatisticalDimension";
	
	/**
	 * T_Sign, CondHead, DisplayLegacyData and IsInboundDelivery are Varchar, IsInboundDelivery
	 * included.
	 */
	@ParaDefine(type = "Varchar")
	public final static String T_Sign = "T_Sign";
	
	@ParaDefine(type = "Varchar")
	public final static String CondHead = "CondHead";
	@ParaDefine(type = "Varchar")
	public final static String DisplayLegacyData = "DisplayLegacyData";
	@ParaDefine(type = "Varchar")
	public final static String IsInboundDelivery = "IsInboundDelivery";
	
	/**
	 * variantName is Varchar and VariantChanging is Boolean. orgVariantName, declared later, is
	 * another separate Varchar key.
	 */
	@ParaDefine(type = "Varchar")
	public final static String variantName = "variantName";
	@ParaDefine(type = "Boolean")
	public final static String VariantChanging = "VariantChanging";

	/**
	 * jsonData is Object and SrcCorrelationID is Long.
	 */
	@ParaDefine(type = "Object")
	public final static String jsonData = "jsonData";
	@ParaDefine(type = "Long")
	public final static String SrcCorrelationID = "SrcCorrelationID";
	/**
	 * FromFiscalYear, FromFiscalPeriod and ToFiscalPeriod are Integer. ToFiscalYear was declared
	 * much earlier, and it and FromFiscalYear form a pair only by name.
	 */
	@ParaDefine(type = "Integer")
	public final static String FromFiscalYear = "FromFiscalYear";
	
	@ParaDefine(type = "Integer")
	public final static String FromFiscalPeriod = "FromFiscalPeriod";
	
	@ParaDefine(type = "Integer")
	public final static String ToFiscalPeriod = "ToFiscalPeriod";
	
	/**
	 * IsPaymentToBank and BankDataStatus are Integer, UIFormInfo is Object and LastHeadCountryID
	 * is Long.
	 */
	@ParaDefine(type = "Integer")
	public final static String IsPaymentToBank = "IsPaymentToBank";
	
	@ParaDefine(type = "Integer")
	public final static String BankDataStatus = "BankDataStatus";
	
	@ParaDefine(type = "Object")
	public final static String UIFormInfo = "UIFormInfo";
	
	@ParaDefine(type = "Long")
	public final static String LastHeadCountryID = "LastHeadCountryID";
	
	/**
	 * The From/To range keys for cost orders, projects, fiscal period dates and cost elements are
	 * all Long, as are the group and item-area keys between them.
	 */
	@ParaDefine(type = "Long")
	public final static String FromCostOrderID = "FromCostOrderID";
	
	@ParaDefine(type = "Long")
	public final static String ToCostOrderID = "ToCostOrderID";
	
	@ParaDefine(type = "Long")
	public final static String CostOrderGroupID = "CostOrderGroupID";
	
	@ParaDefine(type = "Long")
	public final static String FromProjectID = "FromProjectID";
	
	@ParaDefine(type = "Long")
	public final static String ToProjectID = "ToProjectID";
	
	@ParaDefine(type = "Long")
	public final static String ItemControllingAreaID = "ItemControllingAreaID";
	
	@ParaDefine(type = "Long")
	public final static String FromFiscalPeriodDate = "FromFiscalPeriodDate";
	
	@ParaDefine(type = "Long")
	public final static String ToFiscalPeriodDate = "ToFiscalPeriodDate";
	
	@ParaDefine(type = "Long")
	public final static String FromCostElementID = "FromCostElementID";
	
	@ParaDefine(type = "Long")
	public final static String ToCostElementID = "ToCostElementID";
	
	@ParaDefine(type = "Long")
	public final static String CostElementGroupID = "CostElementGroupID";
	
	/**
	 * CurrentYearPeriod and LastYearPeriod are Integer, while their Sum counterparts are Varchar.
	 */
	@ParaDefine(type = "Integer")
	public final static String CurrentYearPeriod = "CurrentYearPeriod";
	
	@ParaDefine(type = "Varchar")
	public final static String CurrentYearPeriodSum = "CurrentYearPeriodSum";
	
	@ParaDefine(type = "Integer")
	public final static String LastYearPeriod = "LastYearPeriod";
	
	@ParaDefine(type = "Varchar")
	public final static String LastYearPeriodSum = "LastYearPeriodSum";
	
	/**
	 * PartialClearMoneyMap is Object. TaskID, OperationField and Context are Varchar.
	 */
	@ParaDefine(type = "Object")
	public final static String PartialClearMoneyMap = "PartialClearMoneyMap";
	@ParaDefine(type = "Varchar")
	public final static String TaskID = "TaskID";
	
	@ParaDefine(type = "Varchar")
	public final static String OperationField = "OperationField";
	
	@ParaDefine(type = "Varchar")
	public final static String Context = "Context";
	
	
	/**
	 * The permission-related keys from PermFormKey through VisiablePermKeys are Varchar.
	 * VisiablePermKeys is spelled exactly as written.
	 */
	@ParaDefine(type = "Varchar")
	public final static String PermFormKey = "PermFormKey";
	
	@ParaDefine(type = "Varchar")
	public final static String FormData = "FormData";
	
	@ParaDefine(type = "Varchar")
	public final static String OptPermKeys = "OptPermKeys";
	
	@ParaDefine(type = "Varchar")
	public final static String ParticipatorData = "ParticipatorData";
	
	@ParaDefine(type = "Varchar")
	public final static String EnablePermKeys = "EnablePermKeys";
	
	@ParaDefine(type = "Varchar")
	public final static String VisiablePermKeys = "VisiablePermKeys";
	
	/**
	 * DefaultStorageLocationID is Long, DefaultSpecialIdentity is Varchar and ReservationFilter is
	 * SqlString.
	 */
	@ParaDefine(type = "Long")
	public final static String DefaultStorageLocationID = "DefaultStorageLocationID";
	
	@ParaDefine(type = "Varchar")
	public final static String DefaultSpecialIdentity = "DefaultSpecialIdentity";
	
	@ParaDefine(type = "SqlString")
	public final static String ReservationFilter = "ReservationFilter";
	
	/**
	 * These two declarations are indented with spaces instead of tabs, which has no effect on the
	 * constants. Both are Object keys with the __DataCopyRelationMid_ prefix.
	 */
	@ParaDefine(type = "Object")
    public final static String __DataCopyRelationMid_referenceDoc = "__DataCopyRelationMid_referenceDoc";
	
	@ParaDefine(type = "Object")
    public final static String __DataCopyRelationMid_newDoc = "__DataCopyRelationMid_newDoc";
	
	
	/**
	 * ConditionTypeID is Varchar. It is separate from the Long Condition_conditionTypeID above.
	 */
	@ParaDefine(type = "Varchar")
    public final static String ConditionTypeID = "ConditionTypeID";
	
	/**
	 * AttachInfo, opt and _Opt are Object. opt and _Opt differ only by the leading underscore and
	 * are distinct keys.
	 */
	@ParaDefine(type = "Object")
    public final static String AttachInfo = "AttachInfo";
	
	@ParaDefine(type = "Object")
    public final static String opt = "opt";
	
	@ParaDefine(type = "Object")
    public final static String _Opt = "_Opt";
	
	/**
	 * FormCaption, __Result__, PrintModeKey and _OptPrint are Varchar. __Result__ has double
	 * underscores on both sides as part of its string.
	 */
	@ParaDefine(type = "Varchar")
	public final static String FormCaption = "FormCaption";
	
	@ParaDefine(type = "Varchar")
	public final static String __Result__ = "__Result__";
	
	@ParaDefine(type = "Varchar")
	public final static String PrintModeKey = "PrintModeKey";
	
	@ParaDefine(type = "Varchar")
	public final static String _OptPrint = "_OptPrint";
	
	/**
	 * All DL keys are Varchar, including the ones named like IDs, such as DLVendorID, DLMaterialID
	 * and DLHeadPlantID. They are separate from the Long VendorID, MaterialID and PlantID.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DLVendorID = "DLVendorID";
	
	@ParaDefine(type = "Varchar")
	public final static String DLMaterialID = "DLMaterialID";
	
	@ParaDefine(type = "Varchar")
	public final static String DLHeadInfoType = "DLHeadInfoType";
	
	@ParaDefine(type = "Varchar")
	public final static String DLHeadPurchasingOrganizationID = "DLHeadPurchasingOrganizationID";
	
	@ParaDefine(type = "Varchar")
	public final static String DLHeadPlantID = "DLHeadPlantID";
	
	@ParaDefine(type = "Varchar")
	public final static String DLPurchaseInfoRecordID = "DLPurchaseInfoRecordID";
	
	/**
	 * ReportID is Varchar, while queryResult and Search are Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String ReportID = "ReportID";
	
	@ParaDefine(type = "Object")
	public final static String queryResult = "queryResult";
	
	@ParaDefine(type = "Object")
	public final static String Search = "Search";
	
	/**
	 * _ShowOtherBillDocumentNumber is Varchar and continues the DL block's Varchar typing.
	 * DLHeadCompanyCodeID through DLFIData and TmpCompanyID follow, all Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _ShowOtherBillDocumentNumber = "_ShowOtherBillDocumentNumber";
	
	@ParaDefine(type = "Varchar")
	public final static String DLHeadCompanyCodeID = "DLHeadCompanyCodeID";
	
	@ParaDefine(type = "Varchar")
	public final static String DLAllArea = "DLAllArea";
	
	@ParaDefine(type = "Varchar")
	public final static String DLFIArea = "DLFIArea";
	
	@ParaDefine(type = "Varchar")
	public final static String DLPOArea = "DLPOArea";
	
	@ParaDefine(type = "Varchar")
	public final static String DLNormalData = "DLNormalData";
	
	@ParaDefine(type = "Varchar")
	public final static String DLFIData = "DLFIData";
	
	@ParaDefine(type = "Varchar")
	public final static String TmpCompanyID = "TmpCompanyID";
	
	/**
	 * InstanceID is Object. ValueFieldKey and SelectedContent are Varchar.
	 */
	@ParaDefine(type = "Object")
	public final static String InstanceID = "InstanceID";
	
	
	@ParaDefine(type = "Varchar")
	public final static String ValueFieldKey = "ValueFieldKey";
	
	
	
	
	@ParaDefine(type = "Varchar")
	public final static String SelectedContent = "SelectedContent";
	
	/**
	 * LastHeadControllingAreaID is Varchar, unlike the Long LastControllingAreaID declared
	 * earlier.
	 */
	@ParaDefine(type = "Varchar")
	public final static String LastHeadControllingAreaID = "LastHeadControllingAreaID";
	
	/**
	 * TransactionCode is Varchar. ReversalReasonID and ReversalPostingDate are Long and
	 * ReversalFiscalPeriod is Integer.
	 */
	@ParaDefine(type = "Varchar")
	public final static String TransactionCode = "TransactionCode";
	@ParaDefine(type = "Long")
	public final static String ReversalReasonID = "ReversalReasonID";
	
	@ParaDefine(type = "Long")
	public final static String ReversalPostingDate = "ReversalPostingDate";
	
	@ParaDefine(type = "Integer")
	public final static String ReversalFiscalPeriod = "ReversalFiscalPeriod";
	
	/**
	 * _IsSyncingData is Integer and _TransferDataResult_PM is Object.
	 */
	@ParaDefine(type = "Integer")
	public final static String _IsSyncingData = "_IsSyncingData";
	
	@ParaDefine(type = "Object")
	public final static String _TransferDataResult_PM = "_TransferDataResult_PM";
	
	/**
	 * In this run, OperCode, OperName, DocNo and FieldName are Varchar. DocID, LogTimeBegin,
	 * LogTimeEnd and CTX_DATA_LOG are Object, so the time keys here carry no date type.
	 */
	@ParaDefine(type = "Varchar")
	public final static String OperCode = "OperCode";
	@ParaDefine(type = "Varchar")
	public final static String OperName = "OperName";
	@ParaDefine(type = "Object")
	public final static String DocID = "DocID";
	@ParaDefine(type = "Varchar")
	public final static String DocNo = "DocNo";
	@ParaDefine(type = "Varchar")
	public final static String FieldName = "FieldName";
	@ParaDefine(type = "Object")
	public final static String LogTimeBegin = "LogTimeBegin";
	@ParaDefine(type = "Object")
	public final static String LogTimeEnd = "LogTimeEnd";
	@ParaDefine(type = "Object")
	public final static String CTX_DATA_LOG = "CTX_DATA_LOG";
	
	/**
	 * selectedFormKey is Varchar, IsCanEdit is Integer, BaseUnitID is Long and MaxColumn is
	 * Integer.
	 */
	@ParaDefine(type = "Varchar")
	public final static String selectedFormKey = "selectedFormKey";
	
	@ParaDefine(type = "Integer")
	public final static String IsCanEdit = "IsCanEdit";
	@ParaDefine(type = "Long")
	public final static String BaseUnitID = "BaseUnitID";
	@ParaDefine(type = "Integer")
	public final static String MaxColumn = "MaxColumn";
	/**
	 * _ColRelation is Varchar. The ten column keys that follow run from _Column1 to _Column10, all
	 * Varchar, with each number forming part of its own string.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _ColRelation = "_ColRelation";
	
	@ParaDefine(type = "Varchar")
	public final static String _Column1 = "_Column1";
	@ParaDefine(type = "Varchar")
	public final static String _Column2 = "_Column2";
	@ParaDefine(type = "Varchar")
	public final static String _Column3 = "_Column3";
	@ParaDefine(type = "Varchar")
	public final static String _Column4 = "_Column4";
	@ParaDefine(type = "Varchar")
	public final static String _Column5 = "_Column5";
	@ParaDefine(type = "Varchar")
	public final static String _Column6 = "_Column6";
	@ParaDefine(type = "Varchar")
	public final static String _Column7 = "_Column7";
	@ParaDefine(type = "Varchar")
	public final static String _Column8 = "_Column8";
	@ParaDefine(type = "Varchar")
	public final static String _Column9 = "_Column9";
	@ParaDefine(type = "Varchar")
	public final static String _Column10 = "_Column10";
	
	/**
	 * ExportExcelPath and ExportLogPath are Varchar and _ExportFilter is SqlString.
	 */
	@ParaDefine(type = "Varchar")
	public final static String ExportExcelPath = "ExportExcelPath";
	@ParaDefine(type = "Varchar")
	public final static String ExportLogPath = "ExportLogPath";
	
	@ParaDefine(type = "SqlString")
	public final static String _ExportFilter = "_ExportFilter";	
	
	/**
	 * DocumentNumberFieldKey is Varchar and BulletinBoardID is Long.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DocumentNumberFieldKey = "DocumentNumberFieldKey";
	
	@ParaDefine(type = "Long")
	public final static String BulletinBoardID = "BulletinBoardID";
	
	/**
	 * IsExtendOperator and HasExtendOrgData are Boolean. OrderID is Long and VoucherOperator is
	 * Varchar.
	 */
	@ParaDefine(type = "Boolean")
	public final static String IsExtendOperator = "IsExtendOperator";
	
	@ParaDefine(type = "Boolean")
	public final static String HasExtendOrgData = "HasExtendOrgData";
	
	@ParaDefine(type = "Long")
	public final static String OrderID = "OrderID";
	
	@ParaDefine(type = "Varchar")
	public final static String VoucherOperator="VoucherOperator";

	
	/**
	 * PrintDataFormula is Varchar while PrintDataFormulaArgs is Object. ArchiveObjectCode is
	 * Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public final static String PrintDataFormula = "PrintDataFormula";
	
	@ParaDefine(type = "Object")
	public final static String PrintDataFormulaArgs = "PrintDataFormulaArgs";
	
	@ParaDefine(type = "Varchar")
	public final static String ArchiveObjectCode = "ArchiveObjectCode";
	
	//维护消息代码到后台常量
	@ParaDefine(type = "Varchar")
	public final static String __MSG_CODE = "__MSG_CODE";
	
	//isSimulate
	@ParaDefine(type = "Boolean")
	public final static String IsSimulate = "IsSimulate";
	
	/**
	 * __HELP_DOCUMENT_PARAS is Varchar and written in upper case with a double underscore prefix.
	 */
	@ParaDefine(type = "Varchar")
	public final static String __HELP_DOCUMENT_PARAS = "__HELP_DOCUMENT_PARAS";
	
	/**
	 * OperID is Object, unlike the Long ID keys. FromAccountID and ToAccountID are Long.
	 */
	@ParaDefine(type = "Object")
	public final static String OperID = "OperID";
	
	@ParaDefine(type = "Long")
	public final static String FromAccountID = "FromAccountID";

	@ParaDefine(type = "Long")
	public final static String ToAccountID = "ToAccountID";
	
	/**
	 * OptTimeBegin and OptTimeEnd are Object, like LogTimeBegin and LogTimeEnd.
	 */
	@ParaDefine(type = "Object")
	public final static String OptTimeBegin = "OptTimeBegin";
	
	@ParaDefine(type = "Object")
	public final static String OptTimeEnd = "OptTimeEnd";
	
	/**
	 * The keys from result through DataName are Object, and result is written in lower case.
	 */
	@ParaDefine(type = "Object")
	public final static String result = "result";
	
	@ParaDefine(type = "Object")
	public final static String Trace = "Trace";
	
	@ParaDefine(type = "Object")
	public final static String OptName = "OptName";
	
	@ParaDefine(type = "Object")
	public final static String OptDesc = "OptDesc";
	
	@ParaDefine(type = "Object")
	public final static String Service = "Service";
	
	@ParaDefine(type = "Object")
	public final static String ServiceCmd = "ServiceCmd";
	
	@ParaDefine(type = "Object")
	public final static String display = "display";
	
	@ParaDefine(type = "Object")
	public final static String HandleInfo = "HandleInfo";
	
	@ParaDefine(type = "Object")
	public final static String DataName = "DataName";
	
	/**
	 * DataKey and GridKey are Varchar. FromFiscalYearPeriod and ToFiscalYearPeriod are Integer.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DataKey = "DataKey";
	
	@ParaDefine(type = "Varchar")
	public final static String GridKey = "GridKey";	
	
	@ParaDefine(type = "Integer")
	public final static String FromFiscalYearPeriod = "FromFiscalYearPeriod";
	
	@ParaDefine(type = "Integer")
	public final static String ToFiscalYearPeriod = "ToFiscalYearPeriod";
	
	/**
	 * PaHeadGroupID is Varchar. orgVariantName and setFiledName are Varchar, and setFiledName is
	 * spelled exactly as written.
	 */
	@ParaDefine(type = "Varchar")
	public final static String PaHeadGroupID = "PaHeadGroupID";
	
	@ParaDefine(type = "Varchar")
	public final static String orgVariantName = "orgVariantName";
	
	@ParaDefine(type = "Varchar")
	public final static String setFiledName = "setFiledName";
	
	/**
	 * DicTreeItemKey, ReField, DicTreeGridDBSource and DictKey are Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public final static String DicTreeItemKey = "DicTreeItemKey";
	
	@ParaDefine(type = "Varchar")
	public final static String ReField = "ReField";
	
	@ParaDefine(type = "Varchar")
	public final static String DicTreeGridDBSource = "DicTreeGridDBSource";
	
	@ParaDefine(type = "Varchar")
	public final static String DictKey = "DictKey";
	
	
	/**
	 * TmpTable and Table0 are Varchar, while Table declared earlier is Object.
	 */
	@ParaDefine(type = "Varchar")
	public final static String TmpTable = "TmpTable";
	
	@ParaDefine(type = "Varchar")
	public final static String Table0 = "Table0";
	
	/**
	 * BusWorkKeyValue, ClientCode, UserCode and PassWord are Varchar. IsSameDomain is Boolean.
	 */
	@ParaDefine(type = "Varchar")
	public final static String BusWorkKeyValue = "BusWorkKeyValue";
	
	@ParaDefine(type = "Varchar")
	public final static String ClientCode = "ClientCode";
	
	@ParaDefine(type = "Varchar")
	public final static String UserCode = "UserCode";
	
	@ParaDefine(type = "Varchar")
	public final static String PassWord = "PassWord";
	
	@ParaDefine(type = "Boolean")
	public final static String IsSameDomain = "IsSameDomain";
	
	/**
	 * GridData, ComJSON and lastTimeRange are Object.
	 */
	@ParaDefine(type = "Object")
	public final static String GridData = "GridData";
	
	@ParaDefine(type = "Object")
	public final static String ComJSON = "ComJSON";
	
	@ParaDefine(type = "Object")
	public final static String lastTimeRange = "lastTimeRange";
	
	/**
	 * BeginTime and EndTime are declared with the Date type, while date-like keys such as
	 * FromDate, EndDate and PostingDate are declared Long.
	 */
	@ParaDefine(type = "Date")
	public final static String BeginTime = "BeginTime";
	
	@ParaDefine(type = "Date")
	public final static String EndTime = "EndTime";
	
	/**
	 * OperatorName is Varchar. VoucherDtlOID, the last key, is Long.
	 */
	@ParaDefine(type = "Varchar")
	public final static String OperatorName = "OperatorName";
	
	@ParaDefine(type = "Long")
	public final static String VoucherDtlOID = "VoucherDtlOID";
	
}
