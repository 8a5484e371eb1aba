/*
 * Generates dictionary domain and data element definitions from a loaded solution plus a
 * hard-coded table of string triples. main first fills a caption map keyed by data object key.
 * Each qualifying profile supplies its own caption or, failing that, its form's caption, and that
 * map must be complete before the triple loop reads it. The loop then turns each kept triple into
 * one Domain keyed by the left value and one DataElement keyed by the middle value, which points
 * back to that domain key. Both results collect in static insertion-ordered maps, which are
 * serialized only after the loop and written as two files under the first solution path.
 */
package com.vellelia.erp.dataelement;

import com.vellelia.erp.dataelement.action.DataElementAction;
import com.vellelia.erp.dataelement.action.DomainAction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.apache.commons.lang3.tuple.Triple;

// Loads a solution, collects captions for dictionary data objects, builds domain and data element
// definitions for each dictionary item, and writes both definitions out as XML files.
public class DicDataElementDomain2 {
	/**
	 * Holds the factory returned by MetaUtils.loadSolution. It is assigned only inside main, so it
	 * stays null until main has loaded the solution, and every metadata read in main (form lists,
	 * data object profiles, single forms) goes through it.
	 */
	private static IMetaFactory metaFactory;
	/**
	 * Keyed by the middle value of each kept triple, for example "CurrencyID". A second put with
	 * the same key replaces the stored element but keeps the key's original position, because
	 * LinkedHashMap keeps first-insertion order. Nothing clears this public static map, so calling
	 * main twice in one JVM adds to what the first call left.
	 */
	public static Map<String, DataElement> dataElements = new LinkedHashMap<String, DataElement>();// 生成的目标数据元素
	/**
	 * Keyed by the left value of each kept triple, for example "Currency", in the order the triple
	 * list supplies them. Like dataElements it is public, static and never cleared, so for a
	 * repeated item key the last Domain built wins while the key stays where it was first
	 * inserted.
	 */
	public static Map<String, Domain> domains = new LinkedHashMap<String, Domain>();// 生成的目标域


	/**
	 * Runs the whole job in one pass: load the solution, build captions, build domains and data
	 * elements, then serialize and write two files. It declares Throwable, so any failure in
	 * loading, lookup or writing propagates out of main; if the second write fails, the first file
	 * has already been written.
	 */
	public static void main(String[] args) throws Throwable {
		// Start timestamp; read together with the one printed at the end, it gives the wall-clock
		// span of the run.
		System.out.println(new Date());
		// The returned array is passed whole to loadSolution, but later only its first element is
		// used, as the directory for both output files, so it must hold at least one entry.
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		// Every later metadata read goes through the factory stored here, so loading has to finish
		// before anything else in main runs.
		metaFactory = MetaUtils.loadSolution(solutionPath);
		
		// Both lists come from the same factory; the extension list is merged into the main list
		// by the following statement, before the caption loop starts.
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Only used as the source of the merge below; after the forEach its forms are also
		// reachable through metaFormList.
		MetaExtFormList extFormList = metaFactory.getExtFormList();
		// Merges extension forms into the main form list before any lookups; the raw cast lets
		// the list take the generic add method.
		extFormList.forEach(((GenericKeyCollection) metaFormList)::add);
		
		// Maps data object key to display caption. It is filled only in the loop below and read
		// later by item key, so a triple's left value finds a caption only if it equals, character
		// for character, the key of a profile that passed the filters below.
		Map<String,String> dicCaptions = new HashMap<>();
		// Walks every data object profile the factory reports. Order matters only when two
		// qualifying profiles share a key: the later put replaces the earlier caption.
		for(MetaDataObjectProfile dataObjectProfile : metaFactory.getDataObjectList()) {
			int secondaryType = dataObjectProfile.getSecondaryType();
			// Only secondary types 3, 4 and 5 contribute captions; any other profile is skipped
			// before its key is even read, so an item whose only profile has another type ends up
			// with no caption.
			if(!(secondaryType==3||secondaryType==4||secondaryType==5)) {
				continue;
			}
			// The data object key becomes the map key and must match a triple's left value for
			// that triple to get this caption.
			String key = dataObjectProfile.getKey();
			
			// Precedence: a profile caption that StringUtil.isBlankOrNull does not flag wins, and
			// the continue skips the form lookup. For example, a profile with caption "X" maps to
			// "X" even if its form carries a different caption.
			String caption = dataObjectProfile.getCaption();
			if(!StringUtil.isBlankOrNull(caption)) {
				// Reads the caption from the profile a second time instead of reusing the local;
				// both calls go to the same profile object within one iteration.
				dicCaptions.put(key, dataObjectProfile.getCaption());
				continue;
			}
			
			// With neither a usable profile caption nor a form key there is nothing left to
			// consult, so the key gets no entry and a later get for it returns null.
			String formKey = dataObjectProfile.getFormKey();
			if(StringUtil.isBlankOrNull(formKey)) {
				continue;
			}
			
			// The form is fetched by the profile's form key from the same factory whose form list
			// was merged above.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// Stores the form caption without the blank check applied to the profile caption, so
			// whatever the form reports, blank included, becomes the map value.
			dicCaptions.put(key, metaForm.getCaption());

		}

		// In this expression position the simple name List resolves to the static field of that
		// name, not to java.util.List, because Java lets a variable obscure a type with the same
		// name. Iteration follows the order in which the static block added the triples.
		for (Triple<String, String, String> triple : List) {
			// Skips a row when its middle value equals the literal tested here, ignoring case, or
			// when StringUtil.isBlankOrNull flags it. equalsIgnoreCase runs first, so the middle
			// must be non-null; every middle in the list is a string literal. Skipped rows add
			// nothing to either map and print nothing.
			if (triple.getMiddle().equalsIgnoreCase("不需要") || StringUtil.isBlankOrNull(triple.getMiddle())) {
				continue;
			}
			// The left value plays several roles below: domain map key, domain item key, key
			// passed to the data element's setDomain, and caption lookup key.
			final String itemKey = triple.getLeft();

			final boolean __dic = itemKey.indexOf("__Dic") > 0;
			// One Domain per kept triple, keyed by the left value. If the same left value appears
			// twice in the list, the second Domain replaces the first in the domains map at the
			// put below.
			Domain domain = new Domain(itemKey);
			domain.setItemKey(itemKey);
			// Every generated domain gets data type "Long" and, a few statements on, control type
			// "Dict", whatever the item; only the key, item key and caption vary from one domain
			// to the next.
			domain.setDataType("Long");
		
			// Null when the caption map has no entry for this item key. That happens when no
			// profile of secondary type 3 to 5 has that key, or when such a profile had neither a
			// usable caption nor a form key.
			String caption = dicCaptions.get(itemKey);
			// Only prints a notice naming the item key; the row is not skipped, so the domain and
			// data element are still built and both receive the same missing or blank caption.
			if(StringUtil.isBlankOrStrNull(caption)) {
				System.out.println(itemKey+"没有caption");
			}
			// The same caption value goes to the domain here and to the data element below, so the
			// two definitions built from one triple carry identical text.
			domain.setCaption(caption);
			domain.setControlType("Dict");
			// put replaces any domain already stored under this item key and leaves that key at
			// its first position in the map.
			domains.put(itemKey, domain);

			// The data element is keyed by the middle value. For the row ("Currency",
			// "CurrencyID", ...) this yields a DataElement named "CurrencyID" next to a Domain
			// named "Currency".
			DataElement dataElement = new DataElement(triple.getMiddle());
			// Passes the same item key that keys the domains map, so the reference stored in the
			// data element matches a domain built earlier in this iteration.
			dataElement.setDomain(itemKey,null);
			dataElement.setCaption(caption);

			// Keyed by the middle value, so two triples with different left values but the same
			// middle would leave only the later data element, pointing at the later domain.
			// Prefixed middles in the list, such as "BC_AccountChartID" beside "AccountChartID",
			// keep such keys apart.
			dataElements.put(triple.getMiddle(), dataElement);

		}
		// Serialization starts only after the loop, so the complete domains map goes into one
		// text. DomainAction.toString is called statically, while DataElementAction below is
		// instantiated; in both cases the returned object is turned into a String with toString
		// before writing.
		String file2String = DomainAction.toString(domains).toString();
		// The domain text goes to a file named DomainDef_Dict.xml directly under the first
		// solution path; with a first path of "/sol" the target is "/sol/DomainDef_Dict.xml".
		FileUtil.String2File(file2String, solutionPath[0] + "/" + "DomainDef_Dict.xml");

		// Reuses file2String for the data element text; the domain text has already been handed to
		// String2File, so overwriting the variable loses nothing.
		file2String = new DataElementAction().toString(dataElements).toString();
		// Same directory as the domain file, file name DataElementDef_Dict.xml; the two files are
		// written in this order, domains first.
		FileUtil.String2File(file2String, solutionPath[0] + "/" + "DataElementDef_Dict.xml");

		// End timestamp, pairing with the one printed when main started.
		System.out.println(new Date());

	}



	/**
	 * Declared above the static block that fills it, and it must stay there: Java rejects reading
	 * a static field by its simple name in an initializer placed before the field's declaration.
	 * Each entry holds a left, middle and right string; main reads the left and middle values of
	 * each.
	 */
	private final static List<Triple<String, String, String>> List = new ArrayList<>();
	static {
		// Declared with the raw Triple type and assigned raw ImmutableTriple objects, so the
		// constructor calls need no type arguments; adding them to the typed list compiles with an
		// unchecked warning. The one variable is reused for every row, and each add stores the
		// current object, so reassigning it later does not alter entries already added.
		Triple triple = null;

		// Typical row: left "Account" is both the domain key and the caption lookup key, and
		// middle "AccountID" becomes the data element key. The name, name plus "ID", name plus
		// "Code" shape repeats through most of the rows that follow.
		triple = new ImmutableTriple("Account", "AccountID", "AccountCode");
		List.add(triple);
		triple = new ImmutableTriple("AccountChart", "AccountChartID", "AccountChartCode");
		List.add(triple);
		triple = new ImmutableTriple("ProductHierarchy", "ProductHierarchyID", "ProductHierarchyCode");
		List.add(triple);
		triple = new ImmutableTriple("BusinessArea", "BusinessAreaID", "BusinessAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("Calendar", "CalendarID", "CalendarCode");
		List.add(triple);
		triple = new ImmutableTriple("City", "CityID", "CityCode");
		List.add(triple);
		triple = new ImmutableTriple("Client", "ClientID", "ClientCode");
		List.add(triple);
		triple = new ImmutableTriple("CompanyCode", "CompanyCodeID", "CompanyCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("ControllingArea", "ControllingAreaID", "ControllingAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("CostCenter", "CostCenterID", "CostCenterCode");
		List.add(triple);
		triple = new ImmutableTriple("CostCenterGroup", "CostCenterGroupID", "CostCenterGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("Country", "CountryID", "CountryCode");
		List.add(triple);
		triple = new ImmutableTriple("CreditControlArea", "CreditControlAreaID", "CreditControlAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("Currency", "CurrencyID", "CurrencyCode");
		List.add(triple);
		triple = new ImmutableTriple("Customer", "CustomerID", "CustomerCode");
		List.add(triple);
		triple = new ImmutableTriple("CustomerAccountGroup", "CustomerAccountGroupID", "CustomerAccountGroupCode");
		List.add(triple);
		// The middle "DMS_DocumentTypeID" keeps the prefix; the later "MM_DocumentType" row uses
		// "DocumentTypeID" and "FM_DocumentType" uses "FM_DocumentTypeID". Three distinct middles
		// give three separate data elements instead of one replacing another.
		triple = new ImmutableTriple("DMS_DocumentType", "DMS_DocumentTypeID", "DocumentTypeCode");
		List.add(triple);
		// Here the left prefix is dropped from the middle: the domain is
		// "DMS_WorkstationApplication" but its data element key is "WorkstationApplicationID", so
		// data element keys cannot be derived by appending "ID" to the domain key.
		triple = new ImmutableTriple("DMS_WorkstationApplication", "WorkstationApplicationID",
				"WorkstationApplicationCode");
		List.add(triple);
		triple = new ImmutableTriple("DistributionChannel", "DistributionChannelID", "DistributionChannelCode");
		List.add(triple);
		triple = new ImmutableTriple("Division", "DivisionID", "DivisionCode");
		List.add(triple);
		triple = new ImmutableTriple("ExchangeRateType", "ExchangeRateTypeID", "ExchangeRateTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FunctionalArea", "FunctionalAreaID", "FunctionalAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("IndustrySector", "IndustrySectorID", "IndustrySectorCode");
		List.add(triple);
		triple = new ImmutableTriple("Language", "LanguageID", "LanguageCode");
		List.add(triple);
		triple = new ImmutableTriple("Material", "MaterialID", "MaterialCode");
		List.add(triple);
		triple = new ImmutableTriple("MaterialGroup", "MaterialGroupID", "MaterialGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("MaterialType", "MaterialTypeID", "MaterialTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("MultilLangTest", "MultilLangTestID", "MultilLangTestCode");
		List.add(triple);
		triple = new ImmutableTriple("PeriodType", "PeriodTypeID", "PeriodTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("Plant", "PlantID", "PlantCode");
		List.add(triple);
		triple = new ImmutableTriple("ProductHierarchyStructure", "ProductHierarchyStructureID",
				"ProductHierarchyStructureCode");
		List.add(triple);
		triple = new ImmutableTriple("ProfitCenter", "ProfitCenterID", "ProfitCenterCode");
		List.add(triple);
		triple = new ImmutableTriple("PurchasingGroup", "PurchasingGroupID", "PurchasingGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PurchasingOrganization", "PurchasingOrganizationID",
				"PurchasingOrganizationCode");
		List.add(triple);
		triple = new ImmutableTriple("Region", "RegionID", "RegionCode");
		List.add(triple);
		triple = new ImmutableTriple("SaleOrganization", "SaleOrganizationID", "SaleOrganizationCode");
		List.add(triple);
		triple = new ImmutableTriple("StorageLocation", "StorageLocationID", "StorageLocationCode");
		List.add(triple);
		triple = new ImmutableTriple("Unit", "UnitID", "UnitCode");
		List.add(triple);
		triple = new ImmutableTriple("UnitSystem", "UnitSystemID", "UnitSystemCode");
		List.add(triple);
		triple = new ImmutableTriple("StoragePoint", "StoragePointID", "StoragePointCode");
		List.add(triple);
		triple = new ImmutableTriple("Vendor", "VendorID", "VendorCode");
		List.add(triple);
		triple = new ImmutableTriple("VendorAccountGroup", "VendorAccountGroupID", "VendorAccountGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("VoucherType", "VoucherTypeID", "VoucherTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("WorkCenter", "WorkCenterID", "WorkCenterCode");
		List.add(triple);
		triple = new ImmutableTriple("BPMN_FormulaDefine", "FormulaDefineID", "FormulaDefineCode");
		List.add(triple);
		triple = new ImmutableTriple("BPMN_WorkflowBind", "WorkflowBindID", "WorkflowBindCode");
		List.add(triple);
		triple = new ImmutableTriple("BPMN_WorkflowConfig", "WorkflowConfigID", "WorkflowConfigCode");
		List.add(triple);
		triple = new ImmutableTriple("Operator", "OperatorID", "OperatorCode");
		List.add(triple);
		triple = new ImmutableTriple("Role", "RoleID", "RoleCode");
		List.add(triple);
		triple = new ImmutableTriple("ArchiveObject", "ArchiveObjectID", "ArchiveObjectCode");
		List.add(triple);
		// A left value ending in "__Dic" is looked up in the caption map exactly as written,
		// suffix included, and its middle ends in "SOID" rather than "ID". main builds its Domain
		// and DataElement the same way as for every other row.
		triple = new ImmutableTriple("ArchiveRecord__Dic", "ArchiveRecordSOID", "ArchiveRecordDocNo");
		List.add(triple);
		triple = new ImmutableTriple("AccessSequence", "AccessSequenceID", "AccessSequenceCode");
		List.add(triple);
		triple = new ImmutableTriple("AccountAssignmentCategory", "AccountAssignmentCategoryID",
				"AccountAssignmentCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("AccountCategoryRef", "AccountCategoryRefID", "AccountCategoryRefCode");
		List.add(triple);
		triple = new ImmutableTriple("AccountKey", "AccountKeyID", "AccountKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("ApplicationArea", "ApplicationAreaID", "ApplicationAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("ValueStringDeterminate", "ValueStringDeterminateID",
				"ValueStringDeterminateCode");
		List.add(triple);
		triple = new ImmutableTriple("CellDimensionReportModel", "CellDimensionReportModelID",
				"CellDimensionReportModelCode");
		List.add(triple);
		triple = new ImmutableTriple("Company", "CompanyID", "CompanyCode");
		List.add(triple);
		triple = new ImmutableTriple("ConditionExcludeGroup", "ConditionExcludeGroupID", "ConditionExcludeGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("ConditionProcessMessage", "ConditionProcessMessageID",
				"ConditionProcessMessageCode");
		List.add(triple);
		triple = new ImmutableTriple("ConditionType", "ConditionTypeID", "ConditionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("RebateConditionType", "RebateConditionTypeID", "RebateConditionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("DefineConditionTable", "DefineConditionTableID", "DefineConditionTableCode");
		List.add(triple);
		triple = new ImmutableTriple("DocumentNumberRule", "DocumentNumberRuleID", "DocumentNumberRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("ERPSystemStatus", "ERPSystemStatusID", "ERPSystemStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("ERPUserStatus", "ERPUserStatusID", "ERPUserStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("EnhancementPoint", "EnhancementPointID", "EnhancementPointCode");
		List.add(triple);
		triple = new ImmutableTriple("ImportAndExportConfig", "ImportAndExportConfigID", "ImportAndExportConfigCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationInfluenceFactor", "IntegrationInfluenceFactorID",
				"IntegrationInfluenceFactorCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationResume", "IntegrationResumeID", "IntegrationResumeCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationValueStrFilter", "IntegrationValueStrFilterID",
				"IntegrationValueStrFilterCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationValueStrLID", "IntegrationValueStrLIDID", "IntegrationValueStrLIDCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationCopyControl", "IntegrationCopyControlID", "IntegrationCopyControlCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationMerge", "IntegrationMergeID", "IntegrationMergeCode");
		List.add(triple);
		triple = new ImmutableTriple("IntegrationMoveControl", "IntegrationMoveControlID",
				"IntegrationMoveControlCode");
		List.add(triple);
		triple = new ImmutableTriple("Location", "LocationID", "LocationCode");
		List.add(triple);
		triple = new ImmutableTriple("LockDefine", "LockDefineID", "LockDefineCode");
		List.add(triple);
		triple = new ImmutableTriple("MaterialStatus", "MaterialStatusID", "MaterialStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("Message", "MessageID", "MessageCode");
		List.add(triple);
		triple = new ImmutableTriple("MessageClass", "MessageClassID", "MessageClassCode");
		List.add(triple);
		triple = new ImmutableTriple("ObjectType", "ObjectTypeID", "ObjectTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("Procedure", "ProcedureID", "ProcedureCode");
		List.add(triple);
		triple = new ImmutableTriple("BusinessTransaction", "BusinessTransactionID", "BusinessTransactionCode");
		List.add(triple);
		triple = new ImmutableTriple("ReasonCode", "ReasonCodeID", "ReasonCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("ReportDataObject", "ReportDataObjectID", "ReportDataObjectCode");
		List.add(triple);
		triple = new ImmutableTriple("ReportModel", "ReportModelID", "ReportModelCode");
		List.add(triple);
		triple = new ImmutableTriple("ReportTitle", "ReportTitleID", "ReportTitleCode");
		List.add(triple);
		triple = new ImmutableTriple("StatusParaFile", "StatusParaFileID", "StatusParaFileCode");
		List.add(triple);
		triple = new ImmutableTriple("StatusSetInForm", "StatusSetInFormID", "StatusSetInFormCode");
		List.add(triple);
		triple = new ImmutableTriple("SystemMessage", "SystemMessageID", "SystemMessageCode");
		List.add(triple);
		triple = new ImmutableTriple("SystemObjectType", "SystemObjectTypeID", "SystemObjectTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SystemStatus", "SystemStatusID", "SystemStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("TCode", "TCodeID", "TCodeCode");
		List.add(triple);
		// Same "__Dic" and "SOID" shape as the archive row above; "TRRequest__Dic" is both the
		// domain key and the caption lookup key, so it gets a caption only if a qualifying data
		// object profile carries exactly that key.
		triple = new ImmutableTriple("TRRequest__Dic", "TRRequestSOID", "TRRequestDocNo");
		List.add(triple);
		triple = new ImmutableTriple("TaskGroup", "TaskGroupID", "TaskGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("TaxCode", "TaxCodeID", "TaxCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("TextType", "TextTypeID", "TextTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("TransPortDomain", "TransPortDomainID", "TransPortDomainCode");
		List.add(triple);
		triple = new ImmutableTriple("TransactionGroup", "TransactionGroupID", "TransactionGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("TransactionKey", "TransactionKeyID", "TransactionKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("UnitSystemGroup", "UnitSystemGroupID", "UnitSystemGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FavoriteVariant", "FavoriteVariantID", "FavoriteVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("VoucherFlow", "VoucherFlowID", "VoucherFlowCode");
		List.add(triple);
		triple = new ImmutableTriple("ValuationClass", "ValuationClassID", "ValuationClassCode");
		List.add(triple);
		triple = new ImmutableTriple("ValueString", "ValueStringID", "ValueStringCode");
		List.add(triple);

		// Compared with the "AccountChart" row near the top, this middle carries the "BC_" prefix:
		// "BC_AccountChartID" and "AccountChartID" are different keys, so neither data element
		// replaces the other, even though both rows share the right value "AccountChartCode".
		triple = new ImmutableTriple("BC_AccountChart", "BC_AccountChartID", "AccountChartCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_BreakdownCategory", "BreakdownCategoryID", "BreakdownCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_CIActivity", "CIActivityID", "CIActivityCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_Characteristic", "BC_CharacteristicID", "CharacteristicCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ConsFrequency", "ConsFrequencyID", "ConsFrequencyCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ConsGroup", "ConsGroupID", "ConsGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ConsHierarchy", "ConsHierarchyID", "ConsHierarchyCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ConsOrgTree", "ConsOrgTreeID", "ConsOrgTreeCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ConsTransactionType", "ConsTransactionTypeID", "ConsTransactionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ConsUnit", "ConsUnitID", "ConsUnitCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_CurrencyTransMethod", "CurrencyTransMethodID", "CurrencyTransMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_Dimension", "DimensionID", "DimensionCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ExchRateIndictor", "ExchRateIndictorID", "ExchRateIndictorCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_FSConstruct", "FSConstructID", "FSConstructCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_FSItem", "FSItemID", "FSItemCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_FSItemCategory", "FSItemCategoryID", "FSItemCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_OUMethodSetting", "OUMethodSettingID", "OUMethodSettingCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_FinDataType", "FinDataTypeID", "FinDataTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_InclusionReasion", "InclusionReasionID", "InclusionReasionCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_InvestConsMethod", "InvestConsMethodID", "InvestConsMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ItemHierarchy", "ItemHierarchyID", "ItemHierarchyCode");
		List.add(triple);
		// "BC_LedgerID" differs from "LedgerID" used by the "FI_Ledger" row and from
		// "FM_LedgerID"; with a shared middle, dataElements would keep only the element built from
		// whichever of those rows came last.
		triple = new ImmutableTriple("BC_Ledger", "BC_LedgerID", "LedgerCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_OffsetUnitsMethod", "OffsetUnitsMethodID", "OffsetUnitsMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_PeriodCategory", "PeriodCategoryID", "PeriodCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ProductGroup", "ProductGroupID", "ProductGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ReclassifyMethod", "ReclassifyMethodID", "ReclassifyMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_ReclassifyMethodRule", "ReclassifyMethodRuleID", "ReclassifyMethodRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_Set", "SetID", "SetCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_SubItem", "SubItemID", "SubItemCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_SubItemCategory", "SubItemCategoryID", "SubItemCategoryCode");
		List.add(triple);
		// "BC_TaskID" stands beside "TaskID" from the "PS_Task" row further down. Because the left
		// values differ as well, these produce two domains and two data elements.
		triple = new ImmutableTriple("BC_Task", "BC_TaskID", "TaskCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_TaskGroup", "BC_TaskGroupID", "TaskGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_TaskType", "BC_TaskTypeID", "TaskTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_Version", "BC_VersionID", "VersionCode");
		List.add(triple);
		triple = new ImmutableTriple("BC_VoucherType", "BC_VoucherTypeID", "VoucherTypeCode");
		List.add(triple);

		// Rows in this group mostly drop the left prefix in the middle, as "ContractProfileID" for
		// "CM_ContractProfile". Data element keys from different groups therefore clash only where
		// a middle string is literally repeated.
		triple = new ImmutableTriple("CM_ContractProfile", "ContractProfileID", "ContractProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("CM_ContractType", "ContractTypeID", "ContractTypeCode");
		List.add(triple);
		// Three "__Dic" rows follow, each with a "SOID" middle; their captions come from the same
		// map as every other row, looked up by the full left value.
		triple = new ImmutableTriple("CM_DebitNote__Dic", "DebitNoteSOID", "DebitNoteDocNo");
		List.add(triple);
		triple = new ImmutableTriple("CM_PurchaseContractModify__Dic", "PurchaseContractModifySOID",
				"PurchaseContractModifyDocNo");
		List.add(triple);
		triple = new ImmutableTriple("CM_PurchaseContract__Dic", "PurchaseContractSOID", "PurchaseContractDocNo");
		List.add(triple);

		// Start of a long run where the middle is the left name without its prefix plus "ID":
		// "CO_ActivityType" yields data element "ActivityTypeID" under domain "CO_ActivityType".
		triple = new ImmutableTriple("CO_ActivityType", "ActivityTypeID", "ActivityTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ActivityTypeGroup", "ActivityTypeGroupID", "ActivityTypeGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_AllocationStrItem", "AllocationStrItemID", "AllocationStrItemCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_AllocationStructure", "AllocationStructureID", "AllocationStructureCode");
		List.add(triple);

		triple = new ImmutableTriple("CO_BudgetProfile", "BudgetProfileID", "BudgetProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CalculationBase", "CalculationBaseID", "CalculationBaseCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostCenterCycle", "CostCenterCycleID", "CostCenterCycleCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostCenterCycleAndSeqment", "CostCenterCycleAndSeqmentID",
				"CostCenterCycleAndSeqmentCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostCenterCycleSeqment", "CostCenterCycleSeqmentID",
				"CostCenterCycleSeqmentCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostCompGroup", "CostCompGroupID", "CostCompGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostCompStructrue", "CostCompStructrueID", "CostCompStructrueCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostComponent", "CostComponentID", "CostComponentCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostControlLevel", "CostControlLevelID", "CostControlLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostingRun", "CostingRunID", "CostingRunCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostingSheet", "CostingSheetID", "CostingSheetCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostingSheetCredit", "CostingSheetCreditID", "CostingSheetCreditCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostingType", "CostingTypeID", "CostingTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostingVariant", "CostingVariantID", "CostingVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostingDateControl", "DateControlID", "DateControlCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_IntegrationVariantToFI", "IntegrationVariantToFIID",
				"IntegrationVariantToFICode");
		List.add(triple);
		triple = new ImmutableTriple("CO_MaterialLedgerType", "MaterialLedgerTypeID", "MaterialLedgerTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_MaterialUpdateStructure", "MaterialUpdateStructureID",
				"MaterialUpdateStructureCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ObjectClass", "ObjectClassID", "ObjectClassCode");
		List.add(triple);
		// "CO_OrderTypeID" keeps the prefix, and "PM_OrderTypeID" and "QM_OrderTypeID" follow the
		// same form later, so the three order type rows give three data elements, all sharing the
		// right value "OrderTypeCode".
		triple = new ImmutableTriple("CO_OrderType", "CO_OrderTypeID", "OrderTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_OriginGroup", "OriginGroupID", "OriginGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_OverHeadKey", "OverHeadKeyID", "OverHeadKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_OverheadRate", "OverheadRateID", "OverheadRateCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_PCCType", "PCCTypeID", "PCCTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ProductOrderType", "CO_ProductOrderTypeID", "ProductOrderTypeCode");
		List.add(triple);
		// "CO_ProductionOrderSOID" differs from "ProductionOrderSOID" used by
		// "PP_ProductionOrder__Dic"; the left values differ too, so each row yields its own domain
		// and data element.
		triple = new ImmutableTriple("CO_ProductionOrder__Dic", "CO_ProductionOrderSOID", "ProductionOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("CO_QtyStructureType", "QtyStructureTypeID", "QtyStructureTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_QuantityStruControl", "QuantityStruControlID", "QuantityStruControlCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ResultAnalysisKey", "ResultAnalysisKeyID", "ResultAnalysisKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ResultAnalysisVersion", "ResultAnalysisVersionID", "ResultAnalysisVersionCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_SettlementProfile", "SettlementProfileID", "SettlementProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_SettlementVariant", "SettlementVariantID", "SettlementVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_SourceStrItem", "SourceStrItemID", "SourceStrItemCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_SourceStructure", "SourceStructureID", "SourceStructureCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_SplitStructure", "SplitStructureID", "SplitStructureCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_SplitStructureRule", "SplitStructureRuleID", "SplitStructureRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_StructureAndSturctureItem", "StructureAndSturctureItemID",
				"StructureAndSturctureItemCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ValuationVariant", "ValuationVariantID", "ValuationVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ValueType", "ValueTypeID", "ValueTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_WIPAndScrapEvaluMethod", "WIPAndScrapEvaluMethodID",
				"WIPAndScrapEvaluMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_WIPRowMark", "WIPRowMarkID", "WIPRowMarkCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostCenterCategory", "CostCenterCategoryID", "CostCenterCategoryCode");
		List.add(triple);
		// Middle and right are both empty strings here. main passes the empty middle to
		// StringUtil.isBlankOrNull in its skip test, and what that call returns decides whether
		// this row produces any output.
		triple = new ImmutableTriple("CO_CostCenterStandardHierarchy", "", "");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostElement", "CostElementID", "CostElementCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostElementGroup", "CostElementGroupID", "CostElementGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_CostOrder", "CostOrderID", "CostOrderCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ProfitCenterCycle", "ProfitCenterCycleID", "ProfitCenterCycleCode");
		List.add(triple);
		// Like the cost center hierarchy row, this one has empty middle and right strings. Any
		// empty-middle row that the skip test let through would be keyed by that same empty string
		// in dataElements, so a later such row would replace an earlier one.
		triple = new ImmutableTriple("CO_ProfitCenterCycleAndSeqment", "", "");
		List.add(triple);
		triple = new ImmutableTriple("CO_ProfitCenterCycleSeqment", "ProfitCenterCycleSeqmentID",
				"ProfitCenterCycleSeqmentCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_ProfitCenterGroup", "ProfitCenterGroupID", "ProfitCenterGroupCode");
		List.add(triple);
		// Third cost-related row with empty middle and right; none of these reaches the caption
		// lookup or the maps unless the skip test lets it through.
		triple = new ImmutableTriple("CO_ProfitCenterStandardHierarchy", "", "");
		List.add(triple);
		triple = new ImmutableTriple("CO_StatisticalKey", "StatisticalKeyID", "StatisticalKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("CO_StatisticalKeyGroup", "StatisticalKeyGroupID", "StatisticalKeyGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("Version", "VersionID", "VersionCode");
		List.add(triple);

		// The rows in this group follow the same shape as the cost rows: domain key with prefix,
		// data element key without it, for example "ActualCostKeyID" for "COPA_ActualCostKey".
		triple = new ImmutableTriple("COPA_ActualCostKey", "ActualCostKeyID", "ActualCostKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_CharacterValueField", "CharacterValueFieldID", "CharacterValueFieldCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_CostAllocation", "CostAllocationID", "CostAllocationCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_AllocationCycleDefine", "AllocationCycleDefineID",
				"AllocationCycleDefineCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_CostCycleSegment", "CostCycleSegmentID", "CostCycleSegmentCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_OperatingConcern", "OperatingConcernID", "OperatingConcernCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_ProfitSegmentVoucher__Dic", "ProfitSegmentVoucherSOID",
				"ProfitSegVoucherDocNo");
		List.add(triple);
		triple = new ImmutableTriple("COPA_ProfitSegment__Dic", "ProfitSegmentSOID", "ProfitSegmentDocNo");
		List.add(triple);
		triple = new ImmutableTriple("COPA_RecordType", "RecordTypeID", "RecordTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_Top2DownDistriVariant", "Top2DownDistriVariantID",
				"Top2DownDistriVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_TransferStructure", "TransferStructureID", "TransferStructureCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_TransferStructureItem", "TransferStructureItemID",
				"TransferStructureItemCode");
		List.add(triple);
		triple = new ImmutableTriple("COPA_ValuationStrategy", "ValuationStrategyID", "ValuationStrategyCode");
		List.add(triple);
		// "COPA_ValuationVariantID" stays distinct from "ValuationVariantID" of
		// "CO_ValuationVariant"; the shared right value "ValuationVariantCode" has no effect on
		// either map, since only left and middle feed them.
		triple = new ImmutableTriple("COPA_ValuationVariant", "COPA_ValuationVariantID", "ValuationVariantCode");
		List.add(triple);

		// In this group each middle is the bare name plus "ID", for example "BrandID" for domain
		// "DM_Brand", with no group prefix.
		triple = new ImmutableTriple("DM_Brand", "BrandID", "BrandCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Category", "CategoryID", "CategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_ChannelCategory", "ChannelCategoryID", "ChannelCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_ChannelPriceCategory", "ChannelPriceCategoryID", "ChannelPriceCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_CommodityClass", "CommodityClassID", "CommodityClassCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_CostType", "CostTypeID", "CostTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_IndexHierarchy", "IndexHierarchyID", "IndexHierarchyCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_BillingType", "BillingTypeID", "BillingTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Month", "MonthID", "MonthCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Origin", "OriginID", "OriginCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_PickingCostType", "PickingCostTypeID", "PickingCostTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_PrintParameter", "PrintParameterID", "PrintParameterCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_PromotionType", "PromotionTypeID", "PromotionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Quarter", "QuarterID", "QuarterCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Series", "SeriesID", "SeriesCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_SignForDifferReason", "SignForDifferReasonID", "SignForDifferReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Specification", "SpecificationID", "SpecificationCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_CheckDifferReason", "CheckDifferReasonID", "CheckDifferReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Store", "StoreID", "StoreCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_VisitCycle", "VisitCycleID", "VisitCycleCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_VisitRequest", "VisitRequestID", "VisitRequestCode");
		List.add(triple);
		triple = new ImmutableTriple("DM_Year", "YearID", "YearCode");
		List.add(triple);

		// Asset rows begin here; each ordinary row adds one domain keyed by its prefixed left
		// value and one data element keyed by its unprefixed middle.
		triple = new ImmutableTriple("AM_AccountAllocation", "AccountAllocationID", "AccountAllocationCode");
		List.add(triple);
		// Worked case: domain "AM_AssetCard__Dic", data element "AssetCardSOID" pointing at that
		// domain key, and the caption taken from the caption map entry for "AM_AssetCard__Dic", if
		// one exists.
		triple = new ImmutableTriple("AM_AssetCard__Dic", "AssetCardSOID", "AssetCardDocNo");
		List.add(triple);
		triple = new ImmutableTriple("AM_AssetClass", "AssetClassID", "AssetClassCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_BasicMethod", "BasicMethodID", "BasicMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_CutOffRate", "CutOffRateID", "CutOffRateCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_DecliningBalanceMethod", "DecliningBalanceMethodID",
				"DecliningBalanceMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_DefineTransportVariant", "DefineTransportVariantID",
				"DefineTransportVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_DepreciationArea", "DepreciationAreaID", "DepreciationAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_DepreciationChart", "DepreciationChartID", "DepreciationChartCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_DepreciationKey", "DepreciationKeyID", "DepreciationKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_EconomicUse", "EconomicUseID", "EconomicUseCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_EvaluationGroup", "EvaluationGroupID", "EvaluationGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_InvestmentReason", "InvestmentReasonID", "InvestmentReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_LeaseContract__Dic", "LeaseContractSOID", "LeaseContractDocNo");
		List.add(triple);
		triple = new ImmutableTriple("AM_MultilevelMethod", "MultilevelMethodID", "MultilevelMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_PeriodControlMethod", "PeriodControlMethodID", "PeriodControlMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_TransactionType", "TransactionTypeID", "TransactionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_TransactionTypeGroup", "TransactionTypeGroupID", "TransactionTypeGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("AM_UseState", "UseStateID", "UseStateCode");
		List.add(triple);

		// This two-row group holds one "__Dic" row with a "SOID" middle and one ordinary row with
		// an "ID" middle; main treats both alike.
		triple = new ImmutableTriple("BM_CommercialDraft__Dic", "CommercialDraftSOID", "CommercialDraftDocNo");
		List.add(triple);
		triple = new ImmutableTriple("BM_DraftType", "DraftTypeID", "DraftTypeCode");
		List.add(triple);

		// Expense rows: domain keys carry the prefix, data element keys do not, except the telecom
		// row a few entries below.
		triple = new ImmutableTriple("ECS_ExpenseBillLayout", "ExpenseBillLayoutID", "ExpenseBillLayoutCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseCategory", "ExpenseCategoryID", "ExpenseCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseControlScope", "ExpenseControlScopeID", "ExpenseControlScopeCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseReimbursement__Dic", "ExpenseReimbursementSOID",
				"ExpenseReimbursementDocNo");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseRejection", "ExpenseRejectionID", "ExpenseRejectionCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseRequisition__Dic", "ExpenseRequisitionSOID", "ExpenseRequisitionDocNo");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseSeatingClass", "ExpenseSeatingClassID", "ExpenseSeatingClassCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseStandardAirplane", "ExpenseStandardAirplaneID",
				"ExpenseStandardAirplaneCode");
		List.add(triple);
		// "ECS_ExpenseStandardTelecomID" keeps the prefix while sibling rows such as the hotel row
		// use "ExpenseStandardHotelID"; either form works as long as the middle stays unique
		// across the list.
		triple = new ImmutableTriple("ECS_ExpenseStandardTelecom", "ECS_ExpenseStandardTelecomID",
				"ECS_ExpenseStandardTelecomCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseStandardHotel", "ExpenseStandardHotelID", "ExpenseStandardHotelCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseStandardSteamer", "ExpenseStandardSteamerID",
				"ExpenseStandardSteamerCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseStandardSubsidy", "ExpenseStandardSubsidyID",
				"ExpenseStandardSubsidyCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseStandardTrain", "ExpenseStandardTrainID", "ExpenseStandardTrainCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ExpenseType", "ExpenseTypeID", "ExpenseTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_SensitiveWords", "SensitiveWordsID", "SensitiveWordsCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ServiceBusinessType", "ServiceBusinessTypeID", "ServiceBusinessTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_ServiceCatalog", "ServiceCatalogID", "ServiceCatalogCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_SharingCenter", "SharingCenterID", "SharingCenterCode");
		List.add(triple);
		triple = new ImmutableTriple("ECS_SharingCenterGroup", "SharingCenterGroupID", "SharingCenterGroupCode");
		List.add(triple);

		// Start of the largest ledger-related group; ordinary and "__Dic" rows alternate, and list
		// order here is also output order.
		triple = new ImmutableTriple("FI_AccountGroup", "AccountGroupID", "AccountGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_AccountPrinciple", "AccountPrincipleID", "AccountPrincipleCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_AccountToleranceGroup", "AccountToleranceGroupID", "AccountToleranceGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_AccrualBadDebt__Dic", "AccrualBadDebtSOID", "AccrualBadDebtDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_AnaDtlMultiColDefine__Dic", "AnaDtlMultiColDefineSOID",
				"AnaDtlMultiColDefDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_AssignmentRule", "AssignmentRuleID", "AssignmentRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_AttachmentType", "AttachmentTypeID", "AttachmentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_AutoCheckRule", "AutoCheckRuleID", "AutoCheckRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_AutoPayParameter__Dic", "AutoPayParameterSOID", "AutoPayParaDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_BankAccount__Dic", "BankAccountSOID", "BankAccountDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_BankCode", "BankCodeID", "BankCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_BankGroup", "BankGroupID", "BankGroupCode");
		List.add(triple);
		// "FI_BusinessTransactionID" is kept apart from "BusinessTransactionID" of the
		// "BusinessTransaction" row, so both data elements survive in the map.
		triple = new ImmutableTriple("FI_BusinessTransaction", "FI_BusinessTransactionID", "BusinessTransactionCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_BusinessTransactionVariant", "BusinessTransactionVariantID",
				"BusinessTransVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_CashFlowItem", "CashFlowItemID", "CashFlowItemCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_Cashier", "CashierID", "CashierCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ClearPostingKey", "ClearPostingKeyID", "ClearPostingKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ClearRule", "ClearRuleID", "ClearRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ConsolidationType", "ConsolidationTypeID", "ConsolidationTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_DocSplitConstant", "DocSplitConstantID", "DocSplitConstantCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_DocSplittingMethod", "DocSplittingMethodID", "DocSplittingMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_EmptyDic", "EmptyDicID", "EmptyDicCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_FieldStatusGroup", "FieldStatusGroupID", "FieldStatusGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_FieldStatusVariant", "FieldStatusVariantID", "FieldStatusVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_GeneralDocument", "GeneralDocumentID", "GeneralDocumentCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_GroupRule", "GroupRuleID", "GroupRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_HouseBank", "HouseBankID", "HouseBankCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_InstallmentTerm", "InstallmentTermID", "InstallmentTermCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_InterfaceType", "InterfaceTypeID", "InterfaceTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_IntervalAging", "IntervalAgingID", "IntervalAgingCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_InvoiceType", "InvoiceTypeID", "InvoiceTypeCode");
		List.add(triple);
		// "FI_ItemCategoryID" is one of four item category middles, alongside "MM_ItemCategoryID",
		// "PP_ItemCategoryID" and "SD_ItemCategoryID", so the four rows give four data elements.
		triple = new ImmutableTriple("FI_ItemCategory", "FI_ItemCategoryID", "ItemCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_Ledger", "LedgerID", "LedgerCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_LedgerGroup", "LedgerGroupID", "LedgerGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ManualInvoiceOCRConfig", "ManualInvoiceOCRConfigID",
				"ManualInvoiceOCRConfigCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ManualInvoice__Dic", "ManualInvoiceSOID", "ManualInvoiceDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRBusTicket__Dic", "OCRBusTicketSOID", "OCRBusTicketDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRElectInvoice__Dic", "OCRElectInvoiceSOID", "OCRElectInvoiceDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRPlaneTicket__Dic", "OCRPlaneTicketSOID", "OCRPlaneTicketDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRQuotaInvoice__Dic", "OCRQuotaInvoiceSOID", "OCRQuotaInvoiceDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRSmallTicket__Dic", "OCRSmallTicketSOID", "OCRSmallTicketDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRSteamerTicket__Dic", "OCRSteamerTicketSOID", "OCRSteamTicketDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRTaxiTicket__Dic", "OCRTaxiTicketSOID", "OCRTaxiTicketDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRTollInvoice__Dic", "OCRTollInvoiceSOID", "OCRTollInvoiceDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_OCRTrainTicket__Dic", "OCRTrainTicketSOID", "OCRTrainTicketDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_PLBalanceCarryForward", "PLBalanceCarryForwardID", "PLBalanceCarryForwardCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentCompanyCode", "PaymentCompanyCodeID", "PaymentCompanyCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentTransCompanyCode", "PaymentTransCompanyCodeID",
				"PaymentTransCompanyCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentTerm", "PaymentTermID", "PaymentTermCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentItem", "PaymentItemID", "PaymentItemCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentMethodSupplement", "PaymentMethodSupplementID",
				"PaymentMethodSupplementCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentMethod", "PaymentMethodID", "PaymentMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PaymentOrder__Dic", "PaymentOrderSOID", "PaymentOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_PostPeriodType", "PostPeriodTypeID", "PostPeriodTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_PostingKey", "PostingKeyID", "PostingKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ReportDimension", "ReportDimensionID", "ReportDimensionCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ReportModel__Dic", "ReportModelSOID", "ReportModelDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_ReversalReason", "ReversalReasonID", "ReversalReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_Segment", "SegmentID", "SegmentCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_BankAccountPackage", "BankAccountPackageID", "BankAccountPackageCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_SpecialGL", "SpecialGLID", "SpecialGLCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_TotalBalanceMultiColDefine__Dic", "TotalBalanceMultiColDefSOID",
				"TotalBalanceMultiColDefDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_VATInvoice__Dic", "VATInvoiceSOID", "VATInvoiceDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FI_VCToleranceGroup", "VCToleranceGroupID", "VCToleranceGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ValuationArea", "ValuationAreaID", "ValuationAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ValuationMethod", "ValuationMethodID", "ValuationMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_VoucherPrintScheme", "VoucherPrintSchemeID", "VoucherPrintSchemeCode");
		List.add(triple);
		// The middle "FIVoucherSOID" folds part of the prefix into the name instead of simply
		// dropping it; the data element key is taken exactly as written.
		triple = new ImmutableTriple("FI_Voucher__Dic", "FIVoucherSOID", "FIVoucherDocNo");
		List.add(triple);
		// The middle ends in "OID" instead of "SOID" and the right value is empty; the middle is
		// non-empty, so it goes through the skip test like any regular middle.
		triple = new ImmutableTriple("FI_VoucherDtl__Dic", "FIVoucherDtlOID", "");
		List.add(triple);
		// Same shape as the row above, with middle "FIVoucherEntryDtlOID"; its empty right value
		// does not enter either map.
		triple = new ImmutableTriple("FI_VoucherDtl_Entry__Dic", "FIVoucherEntryDtlOID", "");
		List.add(triple);
		triple = new ImmutableTriple("FI_ZBIndex", "ZBIndexID", "ZBIndexCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ZBIndexDataType", "ZBIndexDataTypeID", "ZBIndexDataTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ZBIndexSort", "ZBIndexSortID", "ZBIndexSortCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_ZeroBalanceAccountKey", "ZeroBalanceAccountKeyID", "ZeroBalanceAccountKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("FI_UserToleranceGroup", "UserToleranceGroupID", "UserToleranceGroupCode");
		List.add(triple);

		// Funds rows begin here; watch for the commitment item group row, which appears twice.
		triple = new ImmutableTriple("FM_ActivityGroup", "ActivityGroupID", "ActivityGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_BudgetStatus", "BudgetStatusID", "BudgetStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_BudgetStructure", "BudgetStructureID", "BudgetStructureCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_BudgetType", "BudgetTypeID", "BudgetTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_CarryForward", "CarryForwardID", "CarryForwardCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_CommitmentItemConstruct", "CommitmentItemConstructID",
				"CommitmentItemConstructCode");
		List.add(triple);
		// First of two rows with left "FM_CommitmentItemGroup" and middle "CommitmentItemGroupID";
		// it fixes where that key sits in both maps.
		triple = new ImmutableTriple("FM_CommitmentItemGroup", "CommitmentItemGroupID", "CommitItemGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_CommitmentItemVariant", "CommitmentItemVariantID", "CommitmentItemVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_CommitmentItem", "CommitmentItemID", "CommitmentItemCode");
		List.add(triple);
		// Second row with the same left and middle as the one a few rows above. When the loop
		// reaches it, a new Domain and DataElement replace the first ones under the same keys, at
		// the same positions, with the same caption. The output therefore holds one entry each;
		// only the right values differ between the two rows.
		triple = new ImmutableTriple("FM_CommitmentItemGroup", "CommitmentItemGroupID", "CommitmentItemGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_CoverUpdateProfile", "CoverUpdateProfileID", "CoverUpdateProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_DerivationKey", "DerivationKeyID", "DerivationKeyCode");
		List.add(triple);
		// "FM_DocumentTypeID" is the third document type middle, distinct from
		// "DMS_DocumentTypeID" and "DocumentTypeID".
		triple = new ImmutableTriple("FM_DocumentType", "FM_DocumentTypeID", "DocumentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_EarmarkedFundVoucherDtl__Dic", "EarmarkedFundVoucherDtlOID",
				"EarmarkedFundVoucherDtlDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FM_EarmarkedFundVoucherType", "EarmarkedFundVoucherTypeID",
				"EarmarkedFundVoucherTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_EarmarkedFundVoucher__Dic", "EarmarkedFundVoucherSOID",
				"EarmarkedFundVoucherDocNo");
		List.add(triple);
		triple = new ImmutableTriple("FM_FinancialManagementArea", "FinancialManagementAreaID",
				"FinancialManagementAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundApplication", "FundApplicationID", "FundApplication");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundCenter", "FundCenterID", "FundCenterCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundCenterConstruct", "FundCenterConstructID", "FundCenterConstructCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundCenterGroup", "FundCenterGroupID", "FundCenterGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundCenterVariant", "FundCenterVariantID", "FundCenterVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_Fund", "FundID", "FundCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundGroup", "FundGroupID", "FundGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundProgram", "FundProgramID", "FundProgramCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundProgramGroup", "FundProgramGroupID", "FundProgramGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundProgramType", "FundProgramTypeID", "FundProgramTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_FundType", "FundTypeID", "FundTypeCode");
		List.add(triple);
		// "FM_LedgerID" completes the three ledger middles: "LedgerID", "BC_LedgerID" and this
		// one.
		triple = new ImmutableTriple("FM_Ledger", "FM_LedgerID", "LedgerCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_LedgerDataSources", "LedgerDataSourcesID", "LedgerDataSourcesCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_ReassignDerive", "ReassignDeriveID", "ReassignDeriveCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_StatisticalIndex", "StatisticalIndexID", "StatisticalIndexCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_ToleranceControl", "ToleranceControlID", "ToleranceControlCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_ToleranceParaFile", "ToleranceParaFileID", "ToleranceParaFileCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_UpdateProfile", "UpdateProfileID", "UpdateProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("FM_ValueAdjustment__Dic", "ValueAdjustmentSOID", "ValueAdjustmentDocNo");
		List.add(triple);

		// HR rows begin here and run the longest; most follow the unprefixed name plus "ID"
		// pattern.
		triple = new ImmutableTriple("HR_AbroadPurpose", "AbroadPurposeID", "AbroadPurposeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AccountAsignGroup", "AccountAsignGroupID", "AccountAsignGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AccountVariant", "AccountVariantID", "AccountVariantCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AddressForm", "AddressFormID", "AddressFormCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AppointmentReason", "AppointmentReasonID", "AppointmentReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AttendancePeriod", "AttendancePeriodID", "AttendancePeriodCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AttendanceRule", "AttendanceRuleID", "AttendanceRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Subject", "SubjectID", "SubjectCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_BusinessCategory", "BusinessCategoryID", "BusinessCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CardReason", "CardReasonID", "CardReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ChallengeGroup", "ChallengeGroupID", "ChallengeGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ChallengeType", "ChallengeTypeID", "ChallengeTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SocialSecurityApportion", "SocialSecurityApportionID",
				"SocialSecurityApportionCode");
		List.add(triple);
		// "HR_ContractTypeID" is kept distinct from "ContractTypeID" of the "CM_ContractType" row,
		// so each contract type domain gets its own data element.
		triple = new ImmutableTriple("HR_ContractType", "HR_ContractTypeID", "ContractTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CountryGroup", "CountryGroupID", "CountryGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CreditRange", "CreditRangeID", "CreditRangeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CreditRating", "CreditRatingID", "CreditRatingCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CreditUpdateRule", "CreditUpdateRuleID", "CreditUpdateRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CusSpecialStatus", "CusSpecialStatusID", "CusSpecialStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_DateType", "DateTypeID", "DateTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_DefinePropService", "DefinePropServiceID", "DefinePropServiceCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_DefineScheme", "DefineSchemeID", "DefineSchemeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_DefineSchemeView", "DefineSchemeViewID", "DefineSchemeViewCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_DefineWageItem", "DefineWageItemID", "DefineWageItemCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_DegreeLevel", "DegreeLevelID", "DegreeLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EduOrTrainingType", "EduOrTrainingTypeID", "EduOrTrainingTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EducationLevel", "EducationLevelID", "EducationLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EducationTrain", "EducationTrainID", "EducationTrainCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EducationType", "EducationTypeID", "EducationTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Employee", "EmployeeID", "EmployeeCode");
		List.add(triple);
		// A "__Dic" left value with an "ID" middle, not "SOID": the suffix and the middle form
		// vary independently, and main treats the row like any other.
		triple = new ImmutableTriple("HR_EmployeeChain__Dic", "EmployeeChainID", "EmployeeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EmployeeDict", "EmployeeDictID", "EmployeeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EmployeeGroup", "EmployeeGroupID", "EmployeeGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EmployeeSubgroup", "EmployeeSubgroupID", "EmployeeSubgroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EmployerIndustry", "EmployerIndustryID", "EmployerIndustryCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Employment", "EmploymentID", "EmploymentCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ExpenseProvider", "ExpenseProviderID", "ExpenseProviderCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Feature", "FeatureID", "Feature");
		List.add(triple);
		triple = new ImmutableTriple("HR_FeatureStructure", "FeatureStructureID", "FeatureStructure");
		List.add(triple);
		triple = new ImmutableTriple("HR_FeeToLocation", "FeeToLocationID", "FeeToLocationCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ForcedDistriDict", "ForcedDistriDictID", "ForcedDistriDictCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ForcedDistribution", "ForcedDistributionID", "ForcedDistributionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Job", "JobID", "JobCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AppraisalLevel", "AppraisalLevelID", "AppraisalLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AssessorType", "AssessorTypeID", "AssessorTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CommonTable", "CommonTableID", "CommonTableCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_GradingRule", "GradingRuleID", "GradingRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_IndicatorName", "IndicatorNameID", "IndicatorNameCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_InspectionLevel", "InspectionLevelID", "InspectionLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PerformanceScheme", "PerformanceSchemeID", "PerformanceSchemeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PerformancePeriod", "PerformancePeriodID", "PerformancePeriodCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PerformancePeriodDtl", "PerformancePeriodDtlID", "PerformancePeriodDtlCode");
		List.add(triple);
		// "HR_PerformancePeriodType" maps to middle "HR_PeriodTypeID", which cannot be derived
		// from the left value by any simple rule; it stays distinct from "PeriodTypeID" of the
		// "PeriodType" row.
		triple = new ImmutableTriple("HR_PerformancePeriodType", "HR_PeriodTypeID", "PeriodTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonSet", "PersonSetID", "PersonSetCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PointerType", "PointerTypeID", "PointerTypeCode");
		List.add(triple);

		triple = new ImmutableTriple("HR_LeaveType", "LeaveTypeID", "LeaveTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AttendanceLocation", "AttendanceLocationID", "AttendanceLocationCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_MaritalStatus", "MaritalStatusID", "MaritalStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_MonthlyPointLimit", "MonthlyPointLimitID", "MonthlyPointLimitCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Nation", "NationID", "NationCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_NotificationTime", "NotificationTimeID", "NotificationTimeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EvaluationPath", "EvaluationPathID", "EvaluationPathCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OMInfoSubType", "OMInfoSubTypeID", "OMInfoSubTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OMInfoType", "OMInfoTypeID", "OMInfoTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ObjectType", "HR_ObjectTypeID", "ObjectTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Relationship", "RelationshipID", "RelationshipCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Object", "ObjectID", "ObjectCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ObjectTree", "ObjectTreeID", "ObjectTreeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OrgPosition", "OrgPositionID", "OrgPositionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Organization", "OrganizationID", "OrganizationCode");
		List.add(triple);
		// A chain row with an "ID" middle, like the employee chain row earlier; the right value
		// "OrganizationCode" matches that of "HR_Organization", which affects neither map.
		triple = new ImmutableTriple("HR_OrganizationChain__Dic", "OrganizationChainID", "OrganizationCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OrganizationMaint", "OrganizationMaintID", "OrganizationMaintCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OtherWorkContract", "OtherWorkContractID", "OtherWorkContractCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OvertimeRuleOnHoliday", "OvertimeRuleOnHolidayID",
				"OvertimeRuleOnHolidayCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CalcType", "CalcTypeID", "CalcTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageChangeReason", "WageChangeReasonID", "WageChangeReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PAInfoSubType", "PAInfoSubTypeID", "PAInfoSubTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PAInfoType", "PAInfoTypeID", "PAInfoTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PAPersonnelCategory", "PersonnelCategoryID", "PersonnelCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonnelActionType", "PersonnelActionTypeID", "PersonnelActionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AbsenceQuotaGen", "AbsenceQuotaGenID", "AbsenceQuotaGenCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_QuotaType", "QuotaTypeID", "QuotaTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EmployeeSubAreaGroup", "EmployeeSubAreaGroupID", "EmployeeSubAreaGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CalcFunction", "CalcFunctionID", "CalcFunctionCode");
		List.add(triple);
		// The short middle "CAPESGID" is used as the data element key exactly as written; the
		// domain key is the long left name.
		triple = new ImmutableTriple("HR_CAPEmployeeSubgroupGrouping", "CAPESGID", "CAPESGCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ContributionArea", "ContributionAreaID", "ContributionAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ContributionGroup", "ContributionGroupID", "ContributionGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ContributionLevel", "ContributionLevelID", "ContributionLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ContributionType", "ContributionTypeID", "ContributionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CumulativeClass", "CumulativeClassID", "CumulativeClassCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_CumulativeType", "CumulativeTypeID", "CumulativeTypeCode");
		List.add(triple);

		// These rows follow the bare name plus "ID" pattern; each kept row adds one domain and one
		// data element.
		triple = new ImmutableTriple("HR_DateModifier", "DateModifierID", "DateModifierCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ERTaxGroup", "ERTaxGroupID", "ERTaxGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_EvaluationClass", "EvaluationClassID", "EvaluationClassCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_HandleClass", "HandleClassID", "HandleClassCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_NonPeriodicType", "NonPeriodicTypeID", "NonPeriodicTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OffCycPayReason", "OffCycPayReasonID", "OffCycPayReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_OptionClass", "OptionClassID", "OptionClassCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_AllocChangeReason", "AllocChangeReasonID", "AllocChangeReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PHFInstitution", "PHFInstitutionID", "PHFInstitutionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PayType", "PayTypeID", "PayTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PayrollArea", "PayrollAreaID", "PayrollAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PCREmployeeSubgroupGrouping", "PCRESGID", "PCRESGCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PeriodParameter", "PeriodParameterID", "PeriodParameterCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SalaryScaleGrade", "SalaryScaleGradeID", "SalaryScaleGradeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SalaryScaleLevel", "SalaryScaleLevelID", "SalaryScaleLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SpecialRuleType", "SpecialRuleTypeID", "SpecialRuleTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SalaryCalcPara", "SalaryCalcParaID", "SalaryCalcParaCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TaxArea", "TaxAreaID", "TaxAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageTypeEmployeeGroup", "WageTypeEmployeeGroupID",
				"WageTypeEmployeeGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageAccountUnit", "WageAccountUnitID", "WageAccountUnitCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageCalcMode", "WageCalcModeID", "WageCalcModeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageItem", "WageItemID", "WageItemCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageItem4Report", "WageItem4ReportID", "WageItem4ReportCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageItemGroup", "WageItemGroupID", "WageItemGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageLevelScope", "WageLevelScopeID", "WageLevelScopeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WageLevelType", "WageLevelTypeID", "WageLevelTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonalFileCategory", "PersonalFileCategoryID", "PersonalFileCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonalFilePlace", "PersonalFilePlaceID", "PersonalFilePlaceCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonalIdentity", "PersonalIdentityID", "PersonalIdentityCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonnelArea", "PersonnelAreaID", "PersonnelAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PersonnelSubArea", "PersonnelSubAreaID", "PersonnelSubAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PlanVersion", "PlanVersionID", "PlanVersionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PoliticalException", "PoliticalExceptionID", "PoliticalExceptionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PoliticalStatus", "PoliticalStatusID", "PoliticalStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Position", "PositionID", "PositionCode");
		List.add(triple);
		// Another chain "__Dic" row with an "ID" middle; its caption depends on a data object
		// profile keyed "HR_PositionChain__Dic".
		triple = new ImmutableTriple("HR_PositionChain__Dic", "PositionChainID", "PositionChainCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PositionLevel", "PositionLevelID", "PositionLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_PositionType", "PositionTypeID", "PositionTypeCode");
		List.add(triple);

		// "HR_ProjectID" stays apart from "ProjectID" of "PS_Project", and "HR_ProjectTypeID" on
		// the next row from "ProjectTypeID".
		triple = new ImmutableTriple("HR_Project", "HR_ProjectID", "ProjectCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ProjectType", "HR_ProjectTypeID", "ProjectTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ReasonForAction", "ReasonForActionID", "ReasonForActionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_RecruitPlanDtl__Dic", "RecruitPlanDtlOID", "RecruitPlanDtlCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_RecruitPlan__Dic", "RecruitPlanSOID", "RecruitPlanCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_RecruitmentProcess", "RecruitmentProcessID", "RecruitmentProcessCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_RecruitmentProcessStatus", "RecruitmentProcessStatusID",
				"RecruitmentProcessStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_RecruitmentType", "RecruitmentTypeID", "RecruitmentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_RejectionReason", "RejectionReasonID", "RejectionReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Shift", "ShiftID", "ShiftCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_ShiftType", "ShiftTypeID", "ShiftTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SpecialDate", "SpecialDateID", "SpecialDateCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SubjectProfessionalRatio", "SubjectProfessionalRatioID",
				"SubjectProfessionalRatioCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_SymbolicAccount", "SymbolicAccountID", "SymbolicAccountCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TaskType", "TaskTypeID", "TaskTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TaxGroup", "TaxGroupID", "TaxGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TeamGroup", "TeamGroupID", "TeamGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TestCategoryDefinition", "TestCategoryDefinitionID",
				"TestCategoryDefinitionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TestTargetDefinition", "TestTargetDefinitionID", "TestTargetDefinitionCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_TimeUnit", "TimeUnitID", "TimeUnitCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_UpdatePolicy", "UpdatePolicyID", "UpdatePolicyCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WorkContract", "WorkContractID", "WorkContractCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WorkFlowType", "WorkFlowTypeID", "WorkFlowTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_WorkOverTimeType", "WorkOverTimeTypeID", "WorkOverTimeTypeCode");
		List.add(triple);
		// A "__Dic" row with an "ID" middle, "AssessmentScaleID"; the suffix only affects the
		// caption lookup key, which must match exactly.
		triple = new ImmutableTriple("HR_AssessmentScale__Dic", "AssessmentScaleID", "AssessmentScaleCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_Credential", "CredentialID", "CredentialCode");
		List.add(triple);
		triple = new ImmutableTriple("HR_InfoTypeMenuGroup", "InfoTypeMenuGroupID", "InfoTypeMenuGroupCode");
		List.add(triple);

		// Material rows mix ordinary and "__Dic" entries; domain keys keep the prefix and data
		// element keys mostly drop it.
		triple = new ImmutableTriple("MM_BusinessReference", "BusinessReferenceID", "BusinessReferenceCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_CCIdentity", "CCIdentityID", "CCIdentityCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_CategoryType", "CategoryTypeID", "CategoryTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_Characteristic", "CharacteristicID", "CharacteristicCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_CheckingRule", "CheckingRuleID", "CheckingRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("Classification", "ClassificationID", "ClassificationCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_Contract__Dic", "ContractSOID", "ContractDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_DocumentType", "DocumentTypeID", "DocumentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_ExternalConfirmCategory", "ExternalConfirmCategoryID",
				"ExternalConfirmCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_FCode4MovementType", "FCode4MovementTypeID", "FCode4MovementTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_GlobalCategory", "GlobalCategoryID", "GlobalCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_GlobalValuationType", "GlobalValuationTypeID", "GlobalValuationTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_InboundDelivery__Dic", "InboundDeliverySOID", "InboundDeliveryDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_IncomingInvoice__Dic", "IncomingInvoiceSOID", "IncomingInvoiceDocNo");
		List.add(triple);
		// "MM_ItemCategoryID" is one of the four prefixed item category middles.
		triple = new ImmutableTriple("MM_ItemCategory", "MM_ItemCategoryID", "ItemCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_MSEG__Dic", "MSEGSOID", "MSEGDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_MaterialProfile", "MaterialProfileID", "MaterialProfileCode");
		List.add(triple);
		// Empty middle and right, like the three cost rows earlier; its fate depends on the skip
		// test's isBlankOrNull call.
		triple = new ImmutableTriple("MM_MoveTypeMenuItem", "", "");
		List.add(triple);
		triple = new ImmutableTriple("MM_PIToleranceGroup", "PIToleranceGroupID", "PIToleranceGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_PartnerFunction", "PartnerFunctionID", "PartnerFunctionCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_PartnerSchema", "PartnerSchemaID", "PartnerSchemaCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_PaymentBlocked", "PaymentBlockedID", "PaymentBlockedCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_PaymentRequest__Dic", "PaymentRequestSOID", "PaymentRequestDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_PurchaseInfoRecord", "PurchaseInfoRecordID", "PurchaseInfoRecordCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_PurchaseOrder__Dic", "PurchaseOrderSOID", "PurchaseOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_PurchaseRequisition__Dic", "PurchaseRequisitionSOID",
				"PurchaseRequisitionDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_PurchasingValueKey", "PurchasingValueKeyID", "PurchasingValueKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_QualityReason", "QualityReasonID", "QualityReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_QuotaArrangementRule", "QuotaArrangementRuleID", "QuotaArrangementRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_Reason4Movement", "Reason4MovementID", "Reason4MovementCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_Reservation__Dic", "ReservationSOID", "ReservationDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_SLEDPeriodIndicator", "SLEDPeriodIndicatorID", "SLEDPeriodIndicatorCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_SNProfile", "SNProfileID", "SNProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_Service", "ServiceID", "ServiceCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_ServiceCategory", "ServiceCategoryID", "ServiceCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_SetConfirmationControl", "SetConfirmationControlID",
				"SetConfirmationControlCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_Settle_K__Dic", "Settle_KSOID", "Settle_KDocNo");
		List.add(triple);
		triple = new ImmutableTriple("MM_SortSequence", "SortSequenceID", "SortSequenceCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_StandardServiceCatalog", "StandardServiceCatalogID",
				"StandardServiceCatalogCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_StockDetermineGroup", "StockDetermineGroupID", "StockDetermineGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_StockDetermineRule", "StockDetermineRuleID", "StockDetermineRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_StockDetermineStrategy", "StockDetermineStrategyID",
				"StockDetermineStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_ToleranceKey", "ToleranceKeyID", "ToleranceKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("MM_VendorSpecificTolerance", "VendorSpecificToleranceID",
				"VendorSpecificToleranceCode");
		List.add(triple);
		// "MoveType" has no prefix although it sits among material rows; position in the list
		// affects only the order of entries in both maps.
		triple = new ImmutableTriple("MoveType", "MoveTypeID", "MoveTypeCode");
		List.add(triple);

		triple = new ImmutableTriple("MM_PurchaseOrgPricingKey", "PurchaseOrgPricingKeyID",
				"PurchaseOrgPricingKeyCode");
		List.add(triple);

		triple = new ImmutableTriple("MM_VendorPricingKey", "VendorPricingKeyID", "VendorPricingKeyCode");
		List.add(triple);

		// Maintenance rows follow; "__Dic" rows among them use "SOID" middles.
		triple = new ImmutableTriple("PM_ABCIndicator", "ABCIndicatorID", "ABCIndicatorCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_AuthorizationGroup", "AuthorizationGroupID", "AuthorizationGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_DataDefaultParam", "DataDefaultParamID", "DataDefaultParamCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_DefineUserField", "DefineUserFieldID", "DefineUserFieldCode");
		List.add(triple);

		triple = new ImmutableTriple("PM_EquipmentCategory", "EquipmentCategoryID", "EquipmentCategoryCode");
		List.add(triple);
		// Worked case: domain "PM_Equipment__Dic" with data element "EquipmentSOID", captioned
		// from the map entry for "PM_Equipment__Dic".
		triple = new ImmutableTriple("PM_Equipment__Dic", "EquipmentSOID", "EquipmentDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_ExtPurchaseProfile", "ExtPurchaseProfileID", "ExtPurchaseProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_FunctionalLocationCategory", "FunctionalLocationCategoryID",
				"FunctionalLocationCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_FunctionalLocation__Dic", "FunctionalLocationSOID", "FunctionalLocationDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_MaintPlanSortField", "MaintPlanSortFieldID", "MaintPlanSortFieldCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_MaintenanceActivityType", "MaintenanceActivityTypeID",
				"MaintenanceActivityTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_MaintenanceItem__Dic", "MaintenanceItemSOID", "MaintenanceItemDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_MaintenanceOrder__Dic", "MaintenanceOrderSOID", "MaintenanceOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_MaintenancePlan__Dic", "MaintenancePlanSOID", "MaintenancePlanDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_MeasReadingEntryList__Dic", "MeasReadingEntryListSOID",
				"MeasReadListDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_MeasurementDocument__Dic", "MeasurementDocumentSOID", "MeasurementDocDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_MeasuringPointCategory", "MeasuringPointCategoryID",
				"MeasuringPointCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_MeasuringPoint__Dic", "MeasuringPointSOID", "MeasuringPointDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_Notification__Dic", "NotificationSOID", "NotificationDocNo");
		List.add(triple);

		triple = new ImmutableTriple("PM_ObjectInfoParameter", "ObjectInfoParameterID", "ObjectInfoParameterCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_OperatingCondition", "OperatingConditionID", "OperatingConditionCode");
		List.add(triple);

		triple = new ImmutableTriple("PM_OperationalEffect", "OperationalEffectID", "OperationalEffectCode");
		List.add(triple);
		// "PM_OrderTypeID" is the second of the three prefixed order type middles.
		triple = new ImmutableTriple("PM_OrderType", "PM_OrderTypeID", "OrderTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_PlanCategory", "PlanCategoryID", "PlanCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_PlannerGroup", "PlannerGroupID", "PlannerGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_PlantSection", "PlantSectionID", "PlantSectionCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_ReferenceLocation__Dic", "ReferenceLocationSOID", "ReferenceLocatDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PM_Revision", "RevisionID", "RevisionCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_Strategy", "StrategyID", "StrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_StructureIdentification", "StructureIdentificationID",
				"StructureIdentificationCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_SystemCondition", "SystemConditionID", "SystemConditionCode");
		List.add(triple);
		triple = new ImmutableTriple("PM_TechnicalObject", "TechnicalObjectID", "TechnicalObjectCode");
		List.add(triple);
		// "PI_ProcessOrder__Dic" sits at the end of the maintenance rows; its prefix differs but
		// it is handled the same.
		triple = new ImmutableTriple("PI_ProcessOrder__Dic", "ProcessOrderSOID", "ProcessOrderDocNo");
		List.add(triple);

		// Production rows begin; most middles drop the prefix, with exceptions such as the item
		// category and version rows.
		triple = new ImmutableTriple("PP_Application", "ApplicationID", "ApplicationCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_AssemblyBomItem", "AssemblyBomItemID", "AssemblyBomItemCode");
		List.add(triple);
		// "PP_ItemCategoryID" is the third prefixed item category middle.
		triple = new ImmutableTriple("PP_ItemCategory", "PP_ItemCategoryID", "ItemCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_AvailiableCapacityVersion", "AvailiableCapacityVersionID",
				"AvailiableCapacityVersionCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_BOMPriorityOrder", "BOMPriorityOrderID", "BOMPriorityOrderCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_BOMStatus", "BOMStatusID", "BOMStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_BOMUsage", "BOMUsageID", "BOMUsageCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_BatchType", "BatchTypeID", "BatchTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_Capacity", "CapacityID", "CapacityCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_CapacityCategory", "CapacityCategoryID", "CapacityCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_CapacityPlanner", "CapacityPlannerID", "CapacityPlannerCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ControlCode", "ControlCodeID", "ControlCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ControlCycle", "ControlCycleID", "ControlCycleCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ControlKeyForPRT", "ControlKeyForPRTID", "ControlKeyForPRTCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ControlRecipeDestination", "ControlRecipeDestinationID",
				"ControlRecipeDestinationCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_DefineStateSequence", "DefineStateSequenceID", "DefineStateSequenceCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_Dependency", "DependencyID", "DependencyCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_DependencyGroup", "DependencyGroupID", "DependencyGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_DependencyStatus", "DependencyStatusID", "DependencyStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_DifferenceReason", "DifferenceReasonID", "DifferenceReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_EngineeringChange", "EngineeringChangeID", "EngineeringChangeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ExternalProcurement", "ExternalProcurementID", "ExternalProcurementCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_Formula", "FormulaID", "FormulaCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_FormulaKey", "FormulaKeyID", "FormulaKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_InHouseProduction", "InHouseProductionID", "InHouseProductionCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ListType", "ListTypeID", "ListTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MRPArea", "MRPAreaID", "MRPAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MRPController", "MRPControllerID", "MRPControllerCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MRPElementText", "MRPElementTextID", "MRPElementTextCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MRPGroup", "MRPGroupID", "MRPGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MRPSchedulingProfile", "MRPSchedulingProfileID", "MRPSchedulingProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MRPType", "MRPTypeID", "MRPTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MasterModifyStatus", "MasterModifyStatusID", "MasterModifyStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MasterRecipeDefaultValue", "MasterRecipeDefaultValueID",
				"MasterRecipeDefaultValueCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_MaterialBOM__Dic", "MaterialBOMSOID", "MaterialBOMDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_MaterialConfigProfile", "MaterialConfigProfileID", "MaterialConfigProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_OrderGroup", "OrderGroupID", "OrderGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_Parameter", "ParameterID", "ParameterCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_PickingApply__Dic", "PickingApplySOID", "PickingApplyDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_PlanOrderParameterSet", "PlanOrderParameterSetID",
				"PlanOrderParameterSetCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_PlanOrder__Dic", "PlanOrderSOID", "PlanOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_PlanScheme", "PlanSchemeID", "PlanSchemeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_PlanStrategy", "PlanStrategyID", "PlanStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_PlanningArea", "PlanningAreaID", "PlanningAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_Predict_WeightGroup", "PredictWeightGroupID", "PredictWeightGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductCostCollector__Dic", "ProductCostCollectorSOID",
				"ProductCostColDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductOrderType", "ProductOrderTypeID", "ProductOrderTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductResourceTool", "ProductResourceToolID", "ProductResourceToolCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductSchedulingProfile", "ProductSchedulingProfileID",
				"ProductSchedulingProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductionOrder__Dic", "ProductionOrderSOID", "ProductionOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductionScheduler", "ProductionSchedulerID", "ProductionSchedulerCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ProductionVersion", "ProductionVersionID", "ProductionVersionCode");
		List.add(triple);

		triple = new ImmutableTriple("PP_RelevancyToCosting", "RelevancyToCostingID", "RelevancyToCostingCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RelevancyToSale", "RelevancyToSaleID", "RelevancyToSaleCode");
		List.add(triple);

		triple = new ImmutableTriple("PP_RepeatManufactureProfile", "RepeatManufactureProfileID",
				"RepeatManufactureProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RequireVersion", "RequireVersionID", "RequireVersionCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RequirementClass", "RequirementClassID", "RequirementClassCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RequirementType", "RequirementTypeID", "RequirementTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ResponsiblePerson", "ResponsiblePersonID", "ResponsiblePersonCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_ReturnApply__Dic", "ReturnApplySOID", "ReturnApplyDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_Routing", "RoutingID", "RoutingCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RoutingDefaultValue", "RoutingDefaultValueID", "RoutingDefaultValueCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RoutingPrioritySet", "RoutingPrioritySetID", "RoutingPrioritySetCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RoutingStatus", "RoutingStatusID", "RoutingStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_RoutingUsage", "RoutingUsageID", "RoutingUsageCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_SchedulingMarginKey", "SchedulingMarginKeyID", "SchedulingMarginKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_SchedulingType", "SchedulingTypeID", "SchedulingTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_SelectRule", "SelectRuleID", "SelectRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_SparePartIndicator", "SparePartIndicatorID", "SparePartIndicatorCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_SpecialPurType", "SpecialPurTypeID", "SpecialPurTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_StandardTextKey", "StandardTextKeyID", "StandardTextKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_StandardValueKey", "StandardValueKeyID", "StandardValueKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_StockTransfer", "StockTransferID", "StockTransferCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_StrategyGroup", "StrategyGroupID", "StrategyGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_SupplyArea", "SupplyAreaID", "SupplyAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_TextForPRTGroup", "TextForPRTGroupID", "TextForPRTGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_VariantTableGroup", "VariantTableGroupID", "VariantTableGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_VariantTables", "VariantTableID", "VariantTableCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_VariantTablesStatus", "VariantTablesStatusID", "VariantTablesStatusCode");
		List.add(triple);
		// "PP_VersionID" is distinct from both "VersionID" and "BC_VersionID", giving three
		// version data elements.
		triple = new ImmutableTriple("PP_Version", "PP_VersionID", "VersionCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_WorkCenterCategory", "WorkCenterCategoryID", "WorkCenterCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_WorkCenterUsage", "WorkCenterUsageID", "WorkCenterUsageCode");
		List.add(triple);
		triple = new ImmutableTriple("PP_WorkShiftGroup", "WorkShiftGroupID", "WorkShiftGroupCode");
		List.add(triple);
		// The left value has no "__Dic" suffix yet its right value ends in "DocNo"; the middle
		// "ShiftDefineID" is what keys the data element.
		triple = new ImmutableTriple("PP_WorkShift_ShiftDefine", "ShiftDefineID", "ShiftDefineDocNo");
		List.add(triple);
		triple = new ImmutableTriple("PP_WorkShift_ShiftSequence", "ShiftSequenceID", "ShiftSequenceDocNo");
		List.add(triple);

		// Project rows begin; several keep a prefix in the middle where a same-named middle
		// already exists in another group.
		triple = new ImmutableTriple("PS_Activity", "ActivityID", "ActivityCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ActivityElement", "ActivityElementID", "ActivityElementCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_Applicant", "ApplicantID", "ApplicantCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_BOMTransferProfile", "BOMTransferProfileID", "BOMTransferProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_BaselineType", "BaselineTypeID", "BaselineTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_BillingPlanType", "BillingPlanTypeID", "BillingPlanTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_BusinessProcess", "BusinessProcessID", "BusinessProcessCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_CostCategory", "CostCategoryID", "CostCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_CostObjectTree", "CostObjectTreeID", "CostObjectTreeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_DateDescription", "DateDescriptionID", "DateDescriptionCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_DistributionType", "DistributionTypeID", "DistributionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_DocumentManage", "DocumentManageID", "DocumentManageCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_InterestProfile", "InterestProfileID", "InterestProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ListItem", "ListItemID", "ListItemCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ListItemType", "ListItemTypeID", "ListItemTypeCode");
		List.add(triple);

		triple = new ImmutableTriple("PS_MaterialComponent", "MaterialComponentID", "MaterialComponentCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_Milestone", "MilestoneID", "MilestoneCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_MilestoneUsage", "MilestoneUsageID", "MilestoneUsageCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_NetworkStrategy", "NetworkStrategyID", "NetworkStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_Network", "NetworkID", "NetworkCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_NetworkProfile", "NetworkProfileID", "NetworkProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_NetworkType", "NetworkTypeID", "NetworkTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_OBS", "OBSID", "OBSCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_PlanLevel", "PlanLevelID", "PlanLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_PlanType", "PlanTypeID", "PlanTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_PlanWBS", "PlanWBSID", "PlanWBSCode");
		List.add(triple);
		// "PS_PlannerGroupID" keeps this row apart from "PlannerGroupID" of "PM_PlannerGroup".
		triple = new ImmutableTriple("PS_PlannerGroup", "PS_PlannerGroupID", "PlannerGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_PlanningBoardProfile", "PlanningBoardProfileID", "PlanningBoardProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_PlanningProfile", "PlanningProfileID", "PlanningProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ProcurementIndicator", "ProcurementIndicatorID", "ProcurementIndicatorCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_Project", "ProjectID", "ProjectCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ProjectBudgetProfile", "PS_ProjectBudgetProfileID",
				"ProjectBudgetProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ProjectConstruct", "ProjectConstructID", "ProjectConstructCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ProjectPlan", "ProjectPlanID", "ProjectPlanCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ProjectProfile", "ProjectProfileID", "ProjectProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ProjectType", "ProjectTypeID", "ProjectTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ReductionStrategy", "ReductionStrategyID", "ReductionStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_ReferencePoint4BOMTransfer", "ReferencePoint4BOMTransferID",
				"ReferencePoint4BOMTransferCode");
		List.add(triple);
		// "PS_ResponsiblePersonID" keeps this row apart from "ResponsiblePersonID" of
		// "PP_ResponsiblePerson".
		triple = new ImmutableTriple("PS_ResponsiblePerson", "PS_ResponsiblePersonID", "ResponsiblePersonCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_SettlementRuleStrategy", "SettlementRuleStrategyID",
				"SettlementRuleStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_StandardProject", "StandardProjectID", "StandardProjectCode");
		List.add(triple);
		// "PS_StandardTextKeyID" keeps this row apart from "StandardTextKeyID" of
		// "PP_StandardTextKey".
		triple = new ImmutableTriple("PS_StandardTextKey", "PS_StandardTextKeyID", "StandardTextKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_StandardWBSElement", "StandardWBSElementID", "StandardWBSElementCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_Task", "TaskID", "TaskCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_UserField", "UserFieldID", "UserFieldCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_WBSElement", "WBSElementID", "WBSElementCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_WBSObject", "WBSObjectID", "WBSObjectCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_WBSSchedulingProfile", "WBSSchedulingProfileID", "WBSSchedulingProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_WBSSettRuleStrategy", "WBSSettRuleStrategyID", "WBSSettRuleStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("PS_WorkBreakdownStructure", "WorkBreakdownStructureID",
				"WorkBreakdownStructureCode");
		List.add(triple);

		// Quality rows begin; their "__Dic" rows mostly use "SOID" middles.
		triple = new ImmutableTriple("QM_CatalogProfile", "CatalogProfileID", "CatalogProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_CatalogType", "CatalogTypeID", "CatalogTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_CharacteristicWeighting", "CharacteristicWeightingID",
				"CharacteristicWeightingCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_ConfirmationProfile", "ConfirmationProfileID", "ConfirmationProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_ControlIndicator", "ControlIndicatorID", "ControlIndicatorCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_DefectClass", "DefectClassID", "DefectClassCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_DefectReportType", "DefectReportTypeID", "DefectReportTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_DefineControlKey", "DefineControlKeyID", "DefineControlKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_DeliveryBlock", "DeliveryBlockID", "DeliveryBlockCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_DynamicModificationRule", "DynamicModificationRuleID",
				"DynamicModificationRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionCharacteristic", "InspectionCharacteristicID",
				"InspectionCharacteristicCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionLotOrigin", "InspectionLotOriginID", "InspectionLotOriginCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionLot__Dic", "InspectionLotSOID", "InspectionLotDocNo");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionMethod", "InspectionMethodID", "InspectionMethodCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionPoint", "InspectionPointID", "InspectionPointCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionSeverity", "InspectionSeverityID", "InspectionSeverityCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectionType", "InspectionTypeID", "InspectionTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InventoryPosting", "InventoryPostingID", "InventoryPostingCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_NotificationType", "NotificationTypeID", "NotificationTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_OrderType", "QM_OrderTypeID", "OrderTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_PhysicalSampleContainer", "PhysicalSampleContainerID",
				"PhysicalSampleContainerCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_PhysicalSampleType", "PhysicalSampleTypeID", "PhysicalSampleTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_PhysicalSample__Dic", "PhysicalSampleSOID", "PhysicalSampleDocNo");
		List.add(triple);
		// A "__Dic" row with an "ID" middle, "PriorityID"; the row after it uses the distinct
		// middle "PriorityTypeID".
		triple = new ImmutableTriple("QM_Priority__Dic", "PriorityID", "PriorityCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_PriorityType", "PriorityTypeID", "PriorityTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_InspectorQualification", "InspectorQualificationID",
				"InspectorQualificationCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_QualityManagementOrder", "QualityManagementOrderID",
				"QualityManagementOrderCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_QualityNotification__Dic", "QualityNotifySOID", "QualityNotifyDocNo");
		List.add(triple);
		triple = new ImmutableTriple("QM_ResponseProfile", "ResponseProfileID", "ResponseProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_SampleDrawingProcedure", "SampleDrawingProcedureID",
				"SampleDrawingProcedureCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_SampleType", "SampleTypeID", "SampleTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_SamplingProcedure", "SamplingProcedureID", "SamplingProcedureCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_SamplingScheme", "SamplingSchemeID", "SamplingSchemeCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_SelectedSet__Dic", "SelectedSetSOID", "SelectedSetDocNo");
		List.add(triple);
		triple = new ImmutableTriple("QM_ServiceProfile", "ServiceProfileID", "ServiceProfileCode");
		List.add(triple);
		// "QM_ToleranceKeyID" stays apart from "ToleranceKeyID" of "MM_ToleranceKey".
		triple = new ImmutableTriple("QM_ToleranceKey", "QM_ToleranceKeyID", "ToleranceKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("QM_ValuationMode", "ValuationModeID", "ValuationModeCode");
		List.add(triple);

		// Sales rows begin; this is the group with the most "__Dic" entries after the ledger
		// group.
		triple = new ImmutableTriple("SD_BillTypePricingKey", "BillTypePricingKeyID", "BillTypePricingKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CreditGroup", "CreditGroupID", "CreditGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CustomerPricingKey", "CustomerPricingKeyID", "CustomerPricingKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_MaterialAccAssGroup", "MaterialAccAssGroupID", "MaterialAccAssGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_MaterialPricingKey", "MaterialPricingKeyID", "MaterialPricingKeyCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_RiskCategory", "RiskCategoryID", "RiskCategoryCode");
		List.add(triple);

		triple = new ImmutableTriple("SD_AutomaticCreditControl", "AutomaticCreditControlID",
				"AutomaticCreditControlCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_BillingDocumentType", "BillingDocumentTypeID", "BillingDocumentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CheckProfile4PackStatus", "CheckProfile4PackStatusID",
				"CheckProfile4PackStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CheckingGroup", "CheckingGroupID", "CheckingGroupCode");
		List.add(triple);

		triple = new ImmutableTriple("SD_ConnectionPoint", "ConnectionPointID", "ConnectionPointCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CreditManagementGroup", "CreditManagementGroupID",
				"CreditManagementGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CustomerHierarchyType", "CustomerHierarchyTypeID",
				"CustomerHierarchyTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CustomerAccountAssignGroup", "CustomerAccountAssignGroupID",
				"CustomerAccountAssignGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CustomerGroup", "CustomerGroupID", "CustomerGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CustomerHierarchy", "CustomerHierarchyID", "CustomerHierarchyCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_DeliveryPriority", "DeliveryPriorityID", "DeliveryPriorityCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_DeliveryDocumentType", "DeliveryDocumentTypeID", "DeliveryDocumentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_DocumentCreditGroup", "DocumentCreditGroupID", "DocumentCreditGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_GoldTaxConfig", "GoldTaxConfigID", "GoldTaxConfigCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_GoldTaxDevice", "GoldTaxDeviceID", "GoldTaxDeviceCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_IncompleteGroup", "IncompleteGroupID", "IncompleteGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_IncompleteProcedure", "IncompleteProcedureID", "IncompleteProcedureCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_Incoterms", "IncotermsID", "IncotermsCode");
		List.add(triple);
		// "SD_ItemCategoryID" is the last of the four prefixed item category middles.
		triple = new ImmutableTriple("SD_ItemCategory", "SD_ItemCategoryID", "ItemCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ItemCategoryGroup", "ItemCategoryGroupID", "ItemCategoryGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ItemCategoryUsage", "ItemCategoryUsageID", "ItemCategoryUsageCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_LoadingGroup", "LoadingGroupID", "LoadingGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_PackMaterialGroup", "PackMaterialGroupID", "PackMaterialGroupCode");
		List.add(triple);

		triple = new ImmutableTriple("SD_MaterialPricingGroup", "MaterialPricingGroupID",
				"MaterialPricingGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_MaterialRebateGroup", "MaterialRebateGroupID", "MaterialRebateGroupCode");
		List.add(triple);

		triple = new ImmutableTriple("SD_OutboundDeliveryDtl__Dic", "OutboundDeliveryDtlOID",
				"OutboundDeliveryDtlCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_OutboundDelivery__Dic", "OutboundDeliverySOID", "OutboundDeliveryDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_PODDifferenceReason", "PODDifferenceReasonID", "PODDifferenceReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_PackMaterialType", "PackMaterialTypeID", "PackMaterialTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_PackInstruction", "PackInstructionID", "PackInstructionCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_PackTransationProfile", "PackTransationProfileID", "PackTransationProfileCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_PriceCategory4Customer", "PriceCategory4CustomerID",
				"PriceCategory4CustomerCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_CustomerPricingGroup", "CustomerPricingGroupID", "CustomerPricingGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_Reason4BlockBilling", "Reason4BlockBillingID", "Reason4BlockBillingCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_Reason4BlockOrder", "Reason4BlockOrderID", "Reason4BlockOrderCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_Reason4BlockDelivery", "Reason4BlockDeliveryID", "Reason4BlockDeliveryCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_Reason4Rejection", "Reason4RejectionID", "Reason4RejectionCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_RebateAgreementType", "RebateAgreementTypeID", "RebateAgreementTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_RebateAgreement__Dic", "RebateAgreementSOID", "RebateAgreementDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_RebateConditionTypeGroup", "RebateConditionTypeGroupID",
				"RebateConditionTypeGroupCode");
		List.add(triple);
		// The middle "CM_SaleContractSOID" carries a different prefix from its left value
		// "SD_SaleContract__Dic"; the data element key is used exactly as written.
		triple = new ImmutableTriple("SD_SaleContract__Dic", "CM_SaleContractSOID", "SaleContractDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleGroup", "SaleGroupID", "SaleGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleBillingDtl__Dic", "SaleBillingDtlOID", "SaleBillingDtlCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleOffice", "SaleOfficeID", "SaleOfficeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleOrderDtl__Dic", "SaleOrderDtlOID", "SaleOrderDtlCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleOrder__Dic", "SaleOrderSOID", "SaleOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_SalePlace", "SalePlaceID", "SalePlaceCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleDocumentType", "SaleDocumentTypeID", "SaleDocumentTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleBilling__Dic", "SaleBillingSOID", "SaleBillingDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_SaleOrderReason", "SaleOrderReasonID", "SaleOrderReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ScheduleLineCategory", "ScheduleLineCategoryID", "ScheduleLineCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_IncompleteStatus__Dic", "IncompleteStatusSOID", "IncompleteStatusDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShipmentCostType", "ShipmentCostTypeID", "ShipmentCostTypeCode");
		List.add(triple);
		// "ShipmentSOID" here and "ShipmenSOID" in the shipment row below are different strings,
		// so the two rows yield two data elements.
		triple = new ImmutableTriple("SD_ShipmentCost__Dic", "ShipmentSOID", "ShipmentCostDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShipmentItemCategory", "ShipmentItemCategoryID", "ShipmentItemCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShipmentRoute", "ShipmentRouteID", "ShipmentRouteCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShipmentType", "ShipmentTypeID", "ShipmentTypeCode");
		List.add(triple);
		// Its middle "ShipmenSOID" differs by one letter from the shipment cost row's middle,
		// which keeps the two keys separate in dataElements.
		triple = new ImmutableTriple("SD_Shipment__Dic", "ShipmenSOID", "ShipmenDocNo");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShippingCondition", "ShippingConditionID", "ShippingConditionCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShippingPoint", "ShippingPointID", "ShippingPointCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_ShippingType", "ShippingTypeID", "ShippingTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_StatisticGroup4Customer", "StatisticGroup4CustomerID",
				"StatisticGroup4CustomerCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_StatisticGroup4Material", "StatisticGroup4MaterialID",
				"StatisticGroup4MaterialCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_SubstitutionReason", "SubstitutionReasonID", "SubstitutionReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_TransPlanPoint", "TransPlanPointID", "TransPlanPointCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_TransportationGroup", "TransportationGroupID", "TransportationGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_TransportationZone", "TransportationZoneID", "TransportationZoneCode");
		List.add(triple);

		triple = new ImmutableTriple("SD_SaleStatus", "SaleStatusID", "SaleStatusCode");
		List.add(triple);
		triple = new ImmutableTriple("SD_TaxClassification", "TaxClassificationID", "TaxClassificationCode");
		List.add(triple);

		// Supplier-related rows: each middle is the bare name plus "ID", and each row adds one
		// domain and one data element.
		triple = new ImmutableTriple("SRM_AddressType", "AddressTypeID", "AddressTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_CertificateType", "CertificateTypeID", "CertificateTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_ContactFunction", "ContactFunctionID", "ContactFunctionCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_CostQuotationItem", "CostQuotationItemID", "CostQuotationItemCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_CostQuotationItemGroup", "CostQuotationItemGroupID",
				"CostQuotationItemGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_SurchargeCostType", "SurchargeCostTypeID", "SurchargeCostTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_DeductionReason", "DeductionReasonID", "DeductionReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_DefectType", "DefectTypeID", "DefectTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_DutyReason", "DutyReasonID", "DutyReasonCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_EnterpriseNature", "EnterpriseNatureID", "EnterpriseNatureCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_EnterpriseType", "EnterpriseTypeID", "EnterpriseTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_EvaluationExpert", "EvaluationExpertID", "EvaluationExpertCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_ExpertCategory", "ExpertCategoryID", "ExpertCategoryCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_ExpertLevel", "ExpertLevelID", "ExpertLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_ExpertType", "ExpertTypeID", "ExpertTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_FileType", "FileTypeID", "FileTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_InspectionConclusion", "InspectionConclusionID", "InspectionConclusionCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_InspectionItemType", "InspectionItemTypeID", "InspectionItemTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_InspectionScoreLevel", "InspectionScoreLevelID", "InspectionScoreLevelCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_InspectionStandardType", "InspectionStandardTypeID",
				"InspectionStandardTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_PerformanceGrade", "PerformanceGradeID", "PerformanceGradeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_ProductType", "ProductTypeID", "ProductTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_QuotaPara", "QuotaParaID", "QuotaParaCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_RFQType", "RFQTypeID", "RFQTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_RegulationType", "RegulationTypeID", "RegulationTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("SRM_Supplier", "SupplierID", "SupplierCode");
		List.add(triple);

		// The last business group; its two "__Dic" rows use "SOID" middles like the others.
		triple = new ImmutableTriple("TCM_BankCommunicateType", "BankCommunicateTypeID", "BankCommunicateTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_BankReceipt__Dic", "BankReceiptSOID", "BankReceiptDocNo");
		List.add(triple);
		triple = new ImmutableTriple("TCM_CashAccount__Dic", "CashAccountSOID", "CashAccountDocNo");
		List.add(triple);
		triple = new ImmutableTriple("TCM_CashAccoutGroup", "CashAccoutGroupID", "CashAccoutGroupCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_CashAccoutType", "CashAccoutTypeID", "CashAccoutTypeCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_CollectionOrder__Dic", "CollectionOrderSOID", "CollectionOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("TCM_OrganizationalUnit", "OrganizationalUnitID", "OrganizationalUnitCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_PlanControlRule", "PlanControlRuleID", "PlanControlRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_PlanControlStrategy", "PlanControlStrategyID", "PlanControlStrategyCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_PlanFlowItem", "PlanFlowItemID", "PlanFlowItemCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_PlanPeriod", "PlanPeriodID", "PlanPeriodCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_PostingRule", "PostingRuleID", "PostingRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_ReceiptPostingRule", "ReceiptPostingRuleID", "ReceiptPostingRuleCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_TansactionCode", "TansactionCodeID", "TansactionCodeCode");
		List.add(triple);
		triple = new ImmutableTriple("TCM_TansactionType", "TansactionTypeID", "TansactionTypeCode");
		List.add(triple);

		// 特殊类别：ID 与码字段均以“不需要”占位
		triple = new ImmutableTriple("D_ChainDictModuleNotTem", "\u4e0d\u9700\u8981", "\u4e0d\u9700\u8981");
		// The add stores this placeholder row like any other; filtering happens only in main,
		// where the middle value meets the skip test.
		List.add(triple);
		triple = new ImmutableTriple("D_ChainDictModuleTem", "\u4e0d\u9700\u8981", "\u4e0d\u9700\u8981");
		List.add(triple);
		triple = new ImmutableTriple("D_DataObject", "\u4e0d\u9700\u8981", "\u4e0d\u9700\u8981");
		List.add(triple);
		triple = new ImmutableTriple("D_DicModuleNotTem", "\u4e0d\u9700\u8981", "\u4e0d\u9700\u8981");
		List.add(triple);
		triple = new ImmutableTriple("D_DicModuleTem", "\u4e0d\u9700\u8981", "\u4e0d\u9700\u8981");
		List.add(triple);
		// Sits among the placeholder rows but carries ordinary ID and Code values, so it goes
		// through main's skip test with a regular middle.
		triple = new ImmutableTriple("DataObjectForm", "DataObjectFormID", "DataObjectFormCode");
		List.add(triple);
		triple = new ImmutableTriple("D_DictSindata", "DictSindataID", "DictSindataCode");
		List.add(triple);

		// An unprefixed row added between the placeholder rows and the warehouse group; only its
		// list position sets where it appears in both maps.
		triple = new ImmutableTriple("Tyacitly", "TyacitlyID", "TyacitlyCode");
		List.add(triple);

		// "WM_LocationID" keeps this row apart from "LocationID" of the "Location" row.
		triple = new ImmutableTriple("WM_Location", "WM_LocationID", "LocationCode");
		List.add(triple);
		triple = new ImmutableTriple("WM_StoreArea", "StoreAreaID", "StoreAreaCode");
		List.add(triple);
		triple = new ImmutableTriple("WM_Storeroom", "StoreroomID", "StoreroomCode");
		List.add(triple);

		// Warehouse "__Dic" rows with "SOID" middles, handled like every other "__Dic" row.
		triple = new ImmutableTriple("WM_TransferNoticeOrder__Dic", "TransferNoticeOrderSOID",
				"TransferNoticeOrderDocNo");
		List.add(triple);
		triple = new ImmutableTriple("WM_WMSBill__Dic", "WMSBillSOID", "WMSBillDocNo");
		List.add(triple);

		// The last row added, so its domain and data element are the last entries in both maps.
		triple = new ImmutableTriple("WM_WarehouseCenter", "WarehouseCenterID", "WarehouseCenterCode");
		List.add(triple);

	}


}
