/*
 * Walks every form and, for those whose data object has persistent tables, enforces the ClientID
 * field rule. With a head table, that table must contain "ClientID" unless the project's
 * EXCLUDE_MAP entry lists it. Without one, every table other than the main detail table must not
 * contain it. exclude filters forms up front, getHeadMetaTable decides which branch applies, and
 * getMainDtlmetaTable picks the detail table spared in the no-head branch. Findings are passed per
 * form to ErpToolUtils.addResult with the form's project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * 通用配置-规范-19 持久化数据对象的主表应有clientID字段
 */
public class CheckClientID implements ICheckTool {
	@Override
	public String getCheckName() {
		return "通用配置规范19持久化数据对象数据对象的主表应有clientID字段";
	}

	/**
	 * Maps a project key to the head-table keys exempt from the ClientID requirement, filled once
	 * by an instance initializer of an anonymous HashMap subclass. Only the head-table branch
	 * consults it, with exact key matching.
	 */
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			put("basisconfig", new ArrayList<>(
					Arrays.asList("ERP_InitDataImportedFile",
							      "EGS_CellDimensionReportModel",
							      "EGS_DefineConditionTable",
							      "EGS_ObjectType",
							      "EGS_SystemMessage",
							      "EGS_SystemStatus",
							      "EGS_TCode",
							      "BK_Client",
							      "BK_GridSearch",
							      "EGS_MaintanceCondRecord_Head",
								  "HistorySettingHead")));
			put("Common", new ArrayList<>(
					Arrays.asList("SYS_OperatorDefaultPassword",
								  "CUST_StaticObj")));
			put("BK_Basic", new ArrayList<>(Arrays.asList("BK_Currency", "BK_Language", "BK_Client")));
			put("mmconfig", new ArrayList<>(
					Arrays.asList("EMM_CreateContract",
								  "EMM_CreateDocument",
								  "EMM_CreateInboundDelivery",
								  "EMM_CreateSNNumber",
								  "EMM_CreateSNNumberListHead")));
			put("qmconfig", new ArrayList<>(
					Arrays.asList("EQM_CreateInspectLotManually",
								  "EQM_CreatePhysicalSample",
								  "EQM_CreateQualityLevel",
								  "EQM_CreateQualityNotification")));
			put("ppconfig", new ArrayList<>(
					Arrays.asList("EPP_MRPElementDetail_BA",
								  "EPP_MRPElementDetail_BB",
								  "EPP_MRPElementDetail_BE",
								  "EPP_MRPElementDetail_FEOrIH",
								  "EPP_MRPElementDetail_LA",
								  "EPP_MRPElementDetail_MR",
								  "EPP_MRPElementDetail_PAE",
								  "EPP_MRPElementDetail_PP",
								  "EPP_MRPElementDetail_SBOrAR",
								  "EPP_MRPElementDetail_VC",
								  "EPP_MRPElementDetail_VI",
								  "EPP_MRPElementDetail_VJ",
								  "EPP_MRPTestData")));
			put("ficonfig", new ArrayList<>(
					Arrays.asList("EFI_OpenItemSelect",
								  "EFI_AccountGroupAccRelation",
								  "EFI_AnalysisRepository",
								  "EFI_ValuationVoucherHis")));
			put("hrconfig", new ArrayList<>(
					Arrays.asList("EHR_PA0023",
								  "EHR_PA0019",
								  "EHR_HRP1018",
								  "EHR_PA0003",
								  "EHR_PA0537",
								  "EHR_PA0032",
								  "EHR_PA0536",
								  "EHR_HRP1003",
								  "EHR_PA0535",
								  "EHR_PA0529",
								  "EHR_HRP1001",
								  "EHR_PA0533",
								  "EHR_PA0534",
								  "EHR_PA0016",
								  "EHR_PA2012",
								  "EHR_PA0021",
								  "EHR_PA0004",
								  "EHR_PA0041",
								  "EHR_PA0022",
								  "EHR_HRP1008",
								  "EHR_PA0007",
								  "EHR_PA0002",
								  "EHR_HRP1000",
								  "EHR_PA2010",
								  "EHR_PA0027", 
								  "EHR_PA0002", 
								  "HR_CountryGroup")));
			put("fmconfig", new ArrayList<>(
					Arrays.asList("EFM_ActiveFM",
								  "EFM_CommitmentItemMask",
								  "EFM_EFGlobalSetting",
							      "EFM_ActiveAccountAssignEle"
							      )));
			put("sdconfig", new ArrayList<>(
					Arrays.asList("SD_ATPcheck",
								  "SD_GoldTaxSystemField",
								  "SD_Customer_CreditArea",
								  "SD_MaterialVariantConfiguration")));			
			
		}
	};

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkClient(metaFactory);
	}

	/**
	 * Each form keeps its own findings list, which is reported at the end of the iteration only
	 * when no continue fires first.
	 */
	private void checkClient(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		List<String> tableKeyList = new ArrayList<String>();
		HSSFWorkbook workbook = new HSSFWorkbook();
		createFirstRow(workbook);
		int excelRowNum = 0;
		boolean isExcel = false;
		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();
			// Null when the project has no entry, which the head branch treats as no exemptions.
			List<String> excludeList = EXCLUDE_MAP.get(projectKey);
			if (exclude(metaFormProfile, metaFactory)) {
				continue;
			}

			String formKey = metaFormProfile.getKey();

			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			Boolean isBillForm = metaForm.getFormType().intValue() == 2
					|| metaForm.getFormType().intValue() == 7
					|| metaForm.getFormType().intValue() == 6;
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);

			// 持久化数据检查主表
			MetaTableCollection tableCollection = null;
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject;
			// Forms without a data source or data object skip the table checks but still send
			// their empty list to addResult.
			if (dataSource != null && (dataObject = dataSource.getDataObject()) != null) {
				tableCollection = dataObject.getTableCollection();
				if (tableCollection == null)
					continue;

				MetaTable headMetaTable = getHeadMetaTable(tableCollection).getLeft();
				Boolean isPersist = getHeadMetaTable(tableCollection).getRight();// 是否有持久化表
				// False when no persistent table is seen before the walk stops, so such forms are
				// dropped without any report.
				if(!isPersist) {
					continue;
				}
				// The detail table from getMainDtlmetaTable is exempt, and each other table
				// containing "ClientID" adds one finding; table keys are compared ignoring case.
				if (headMetaTable == null) {// 无主表，但有持久化表
					MetaTable dtlMetaTable = getMainDtlmetaTable(tableCollection);
					String dtlMetaTableKey = dtlMetaTable.getKey();
					for (MetaTable metaTable : tableCollection) {
						String metaTableKey = metaTable.getKey();
						if (dtlMetaTableKey.equalsIgnoreCase(metaTableKey)) {// 主要明细不报
							continue;
						} else {
							if (metaTable.containsKey("ClientID")) {
								// 普通明细表不应有clientID字段
								resultList.add("明细表不应该有clientID字段  FormKey:" + metaForm.getKey() + " 明细表：" + metaTableKey + "中不应含有clientID字段");
								continue;
							}
						}
					}
				} else {// 有主表
					String metaTableKey = headMetaTable.getKey();
					// An exempted head table ends the iteration before addResult, so nothing is
					// reported for this form.
					if (excludeList != null && excludeList.contains(metaTableKey)) {
						continue;
					}
					if (!headMetaTable.containsKey("ClientID")) {
						resultList.add("主表应该有clientID字段  FormKey:" + metaForm.getKey() + " 主表：" + metaTableKey);
					}
				}
			}
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Creates "sheet1" with a bold 10-point header in row 0 for table key, project key and whether
	 * the table is a dictionary. createNewRow finds the sheet by that name, so this must run
	 * before any data row is written.
	 */
	private void createFirstRow(HSSFWorkbook workbook) {
		HSSFFont font = workbook.createFont();
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short) 10);
		HSSFCellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		// 底部对齐
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);

		HSSFSheet sheet = workbook.createSheet("sheet1");
		HSSFRow rowHead = sheet.createRow(0);

		HSSFCell cell0 = rowHead.createCell(0);
		cell0.setCellStyle(cellStyleHead);
		cell0.setCellValue("TableKey");

		HSSFCell cell1 = rowHead.createCell(1);
		cell1.setCellStyle(cellStyleHead);
		cell1.setCellValue("ProjectKey");

		HSSFCell cell2 = rowHead.createCell(2);
		cell2.setCellStyle(cellStyleHead);
		cell2.setCellValue("是否字典");
	}

	/**
	 * Writes one row at excelRowNum using a new 11-point font and style on each call; the third
	 * cell holds "是" when isDict is true and "否" otherwise. Row 0 holds the header, so data rows
	 * belong at index 1 and up.
	 */
	private void createNewRow(HSSFWorkbook workbook, int excelRowNum, String tableKey, String projectKey, boolean isDict) {
		// 设置字体
		HSSFFont font = workbook.createFont();
		font.setFontName("宋体");
		font.setFontHeightInPoints((short) 11);

		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setFont(font);
		// 底部对齐
		cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
		HSSFSheet sheet = workbook.getSheet("sheet1");
		HSSFRow newRow = sheet.createRow(excelRowNum);
		HSSFCell cell0 = newRow.createCell(0);
		cell0.setCellStyle(cellStyle);
		cell0.setCellValue(tableKey);
		HSSFCell cell1 = newRow.createCell(1);
		cell1.setCellStyle(cellStyle);
		cell1.setCellValue(projectKey);
		String cellValue1 = "否";
		if (isDict) {
			cellValue1 = "是";
		}
		HSSFCell cell2 = newRow.createCell(2);
		cell2.setCellStyle(cellStyle);
		cell2.setCellValue(cellValue1);
	}

	private static List<String> EXCLUDE_FORMKEY = Arrays.asList("ConditionProcessDetail");

	/**
	 * A form is skipped if its key is listed, if its profile has a non-blank extend value, or if
	 * its form type is 8, 3 or 5.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE_FORMKEY.contains(formKey)) {
			return true;
		}
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}
		int formType = metaFormProfile.getFormType();
		// 过滤表单类型8、3、5
		if (formType == 8 || formType == 3 || formType == 5) {
			return true;
		}
		return false;
	}

	private Pair<MetaTable, Boolean> getHeadMetaTable(MetaTableCollection tableCollection) {
		if (tableCollection == null) {
			return Pair.of(null, false);
		}
		Boolean isPersist = false;
		MetaTable headTable = null;
		for (MetaTable metaTable : tableCollection) {
			if (!metaTable.isPersist()) {
				if (!metaTable.isAutoGen()) {
					continue;
				}
			} else {
				isPersist = true;
			}
			if (metaTable.isHead()) {
				headTable = metaTable;
				break;
			}
		}
		if(!isPersist) {
			return Pair.of(null, false);
		}else {
			if (headTable != null) {
				return Pair.of(headTable, true);
			}else {
				return Pair.of(null, true);
			}
		}
	}

	/**
	 * Takes the first table and, if it names a non-blank parent key, returns that parent from the
	 * collection instead. Example: a first table with parent key "X" yields the table keyed "X".
	 */
	private MetaTable getMainDtlmetaTable(MetaTableCollection tableCollection) {
		MetaTable metaTable = tableCollection.first();
		String parentKey = metaTable.getParentKey();
		if (!StringUtil.isBlankOrNull(parentKey)) {
			metaTable = tableCollection.get(parentKey);
		}
		return metaTable;
	}
}
