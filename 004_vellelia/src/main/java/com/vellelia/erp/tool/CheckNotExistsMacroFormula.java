/*
 * Scans the forms and data maps of a loaded solution for formula calls that resolve to no macro,
 * and prints Chinese error and warning lines to standard output. execute first collects the
 * formulas of each form that passes its filters. While doing so it builds a map from a child form
 * key to the forms searched for its parent.X calls, then checks each form's formulas, then each
 * ERPMetaMap's source-side and target-side formulas. Each formula is parsed and its called
 * functions are gathered, including those inside callback constants. Long names, system functions,
 * UI-only functions and macros found through MacroUtils are passed over; the rest are reported
 * against the form, its parent forms or the object named before the dot. Messages go into an
 * insertion-ordered set, so identical lines print once.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.desigerfunction.MidDesigerFunctionCluster;
import com.vellelia.erp.function.ERPMidFunctionCluster;
import com.vellelia.erp.inspection.CheckGetOrgProp;
import com.vellelia.erp.inspection.ICheckTool;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.parser.IEvalContext;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Implements the ICheckTool contract through getCheckName and execute. The only instance state is
 * the solutionMap cache, which is filled on first use and then kept for the life of the instance.
 */
public class CheckNotExistsMacroFormula implements ICheckTool {

	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<>();

	// 如果为空谓不做限制，否则只分析包含在里面的工程
	private static List<String> projectKeys = Arrays.asList(
					);

	/**
	 * Fixed child-to-parent table: the key is a form whose formulas call parent.X, and the list
	 * holds the forms searched for X. collectParentFormKeys copies each list into a per-child
	 * HashSet with addAll, so merging never alters these lists.
	 */
	private static Map<String, List<String>> PARENTFORMKEY = new HashMap<String, List<String>>() {
		{
			put("BC_CIActivity_Dic_Brower", new ArrayList<>(Arrays.asList("BC_AddInvestChangeDataList", "BC_AddInvesteeEquityDataList")));
			put("ECS_AuditDialog", new ArrayList<>(Arrays.asList("ECS_ExpenseReimbursement")));
			put("HR_Assess360ScoreInfo", new ArrayList<>(Arrays.asList("HR_AssessScore_Query")));
			put("HR_AssessScoreInfo", new ArrayList<>(Arrays.asList("HR_AssessScore_Query")));
			put("HR_AuditContent", new ArrayList<>(Arrays.asList("HR_KPIPerformTargetReview")));
			put("MM_MSEG__Dic_Browser", new ArrayList<>(Arrays.asList("MM_MSEG")));
			put("MM_LeadQualityManage_Query", new ArrayList<>(Arrays.asList("MM_QualityReceipt")));
			put("MM_PurchaseInfoRecord__Dic_Browser", new ArrayList<>(Arrays.asList("DictionaryExportData")));
			put("PS_Activity", new ArrayList<>(Arrays.asList("PS_ProjectBuilder")));
			put("PS_ActivityElement", new ArrayList<>(Arrays.asList("PS_ProjectBuilder")));
			put("PS_Network", new ArrayList<>(Arrays.asList("PS_ProjectBuilder")));
			put("PS_ProjectReference", new ArrayList<>(Arrays.asList("PS_StandardProject","PS_Project")));
			put("PP_ProductionVersion", new ArrayList<>(Arrays.asList("PP_ProductionVersionDictEdit")));
			put("PP_ExtractionError", new ArrayList<>(Arrays.asList("PP_RepeatManufactureConfirm")));
			put("PP_ProductionOrder__Dic_Browser", new ArrayList<>(Arrays.asList("PP_ProcessConfirm")));
			put("PM_BatchOrder4PlanCompleteDialog", new ArrayList<>(Arrays.asList("PM_MaintOrderList_Rpt")));
			put("PM_BatchOrderCompleteDialog", new ArrayList<>(Arrays.asList("PM_MaintOrderList_Rpt")));
			put("PM_ChangeEquipment4UP", new ArrayList<>(Arrays.asList("PM_Equipment")));
			put("PM_OrderCompleteDate", new ArrayList<>(Arrays.asList("PM_MaintenanceOrder")));
		}
	};

	/**
	 * Keyed by the call's lexValue, not by the trimmed funName. If at least one listed form
	 * defines the macro, the call is not checked further. Each listed form lacking it still adds
	 * an error, even when another listed form has it.
	 */
	private static Map<String, List<String>> MACROEXISTFORM = new HashMap<String, List<String>>() {
		{
			put("Macro_GetActPurchaseRequisitionBillID", new ArrayList<>(Arrays.asList("PS_Activity", "PS_ActivityElement")));
			put("Macro_ConditionRecordEdtitable", new ArrayList<>(Arrays.asList("MM_PurchaseOrder")));
			put("Macro_IsShowMSEG", new ArrayList<>(Arrays.asList("MM_MSEG")));
			put("Macro_GetMSEGFieldEnable", new ArrayList<>(Arrays.asList("MM_MSEG")));
			put("Macro_GetActPurchaseRequisitionBillVestKey", new ArrayList<>(Arrays.asList("PS_Activity")));
			put("Macro_GetMatPurchaseRequisitionBillVestKey", new ArrayList<>(Arrays.asList("PS_MaterialComponent")));
			put("Macro_SetWBSCode", new ArrayList<>(Arrays.asList("PS_StandardWBSElement", "PS_WBSElement")));
			put("Macro_DoBatchOperate_DoAfterClick", new ArrayList<>(Arrays.asList("PP_ProductionOrder_Query")));
			put("Macro_UpdateMtlChkProVer", new ArrayList<>(Arrays.asList("V_Material")));
			put("Macro_UpdateChkProductionVersion", new ArrayList<>(Arrays.asList("V_Material")));
			put("Macro_Push261_Formula", new ArrayList<>(Arrays.asList("PP_ProductionOrder_Query")));
			put("Macro_DoAfterOKClick", new ArrayList<>(Arrays.asList("PP_CapacityEvaluation")));
		}
	};

	/**
	 * 只在UI前端执行的公式,在UI模式下,不被认为是不存在的宏
	 */
	private static String[] OnlyUIFunctions = new String[] {"And", "DateAdd", "DateDiff", "DayOfWeek", "Format",
			"GetAmountInWords", "IIF", "IIFS", "InList", "IndexOf", "IsNull", "Left", "Length", "Mid", "OUT",
			"RaiseErr", "Replace", "ReplaceByPos", "Right", "Round", "ToBool", "ToDate", "ToDecimal", "ToInt", "ToLong",
			"ToLower", "ToString", "ToUpper", "Trim", "UUID", "BatchDeleteData", "CommitValue", "DeleteData",
			"DeleteDocument", "GetDataTable", "GetDocument", "GetJSONValue", "GetOID", "GetOldValue", "GetParentOID",
			"GetUIArray", "GetValue", "GetValueArray", "LoadData", "RollbackValue", "SaveData", "SetDocument",
			"SetOID", "SetValue", "ShowData", "Cancel", "CopyNew", "Edit", "IsEdit", "IsNew", "IsNewOrEdit", "Load",
			"New", "Open", "ReadOnly", "Save", "UICheck", "AddBadge", "BackTo", "CalcCondition", "Close", "CloseAll",
			"CloseComboView", "CollapseSwitch", "ConditionPara", "Confirm", "ContainsKey", "DealCondition",
			"GetActiveTab", "GetAllCondition", "GetCaption", "GetCondSignItems", "GetFormAbbrCaption", "GetFormCaption",
			"GetFormEntryKey", "GetFormKey", "GetInitOperationState", "GetItemKey", "GetOperationState", "GetPara",
			"GetResult", "GetTabIndex", "GetText", "IsControlNull", "IsEnable", "IsTimerTaskStarted", "IsVisible",
			"Notice", "Para", "PauseCountDown", "PushPara", "QueryValidateImage", "RefreshControl", "RefreshOperation",
			"RefreshStatusInfo", "RefreshUIFormula", "RefreshUIStatus", "ReloadEntry", "RemoveBadge", "ResetCondition",
			"ResetDictDropView", "ResumeCountDown", "SelectTabIndex", "SendSignal", "SetActiveTab", "SetBackColor",
			"SetCaption", "SetClose", "SetEnable", "SetFocus", "SetForeColor", "SetFormCaption", "SetPara", "SetResult",
			"SetShowText", "SetTabIndex", "SetVisible", "ShareForm", "Show", "ShowToast", "SlidingSwitch",
			"StartCountDown", "StartTimerTask", "StopTimerTask", "UpdateStatusInfo", "ApplyNewOID",
			"ApplyNewSequence", "ChangePWD", "ClearOrderBy", "ClosePop", "CloseTo", "ConvertStatus", "DBNamedQuery",
			"DBNamedQueryValue", "DBNamedUpdate", "DBQuery", "DBQueryValue", "DBUpdate", "DoEventCallback", "Eval",
			"EvalMidExp", "GetClusterID", "GetEntryItems", "GetHeadInfo", "GetLocale", "GetOperator",
			"GetOperatorCode", "GetSessionPara", "GetSvrUsers", "GetTag", "GetUIAgent", "InvokeService",
			"InvokeUnsafeService", "KickOffOperator", "LocalDate", "LocaleFormat", "LocaleParaFormat", "LocaleString",
			"Logout", "NewJSONArray", "NewJSONObject", "OpenByEntryKey", "OpenUrl", "PopMenu", "PopView", "PopupView",
			"PutHeadInfo", "ReMigrate", "ReloadTable", "RemoveHeadInfo", "ReplaceTable", "RollData", "ServerDBDate",
			"ServerDate", "SessionPara", "SetClusterID", "SetOrderBy", "SetSessionPara", "ShowModal", "ShowModalForm",
			"Sleep", "ToJSONArray", "ToLongArray", "UnlockOperator", "AutoMap", "BatchMap", "HasDataMaped", "Map",
			"MapEx", "MapToForm", "MidMap", "ViewMap", "ClearSelection", "EnabledDict", "GetDictOID", "GetDictValue",
			"GetSelectedValue", "LocateDictView", "NewDict", "OpenDict", "RefreshDictView", "ShowDictView",
			"BatchExportExcel", "DeleteAttachment", "DownloadAttachment", "ExportCSV", "ExportDict", "ExportExcel",
			"ExportExcelWithStamp", "ExportExcelWithTemplate", "ImportData", "ImportDictionary", "ImportExcel",
			"ImportExcelWithFormula", "ImportExcelWithStamp", "SingleImportExcel", "UploadAttachment", "CheckDuplicate",
			"ClearAllRows", "CollapseAll", "CopyGridRow", "DeleteRow", "EditDetail", "EditDetailInGrid", "EditRow",
			"EditRowPop", "ExpandAll", "ExportGrid", "FillGrid", "FillGridData", "FirstValue", "GetCellCaption",
			"GetCellValue", "GetColIndex", "GetDimValue", "GetDynamicCellKey", "GetExpandValue", "GetFocusColumn",
			"GetFocusRow", "GetGroupCellValue", "GetGroupValue", "GetRowCount", "GetRowIndex", "GetSelectCount",
			"GetTreeImage", "InsertRow", "IsEmptyRow", "IsExpandRow", "IsLeafRow", "LastValue", "LoadSubDetailData",
			"NewDetail", "NewDetailInGrid", "OpenDetail", "ReloadGrid", "ReloadListView", "RunOptFunc",
			"SaveSubDetailData", "ScrollTo", "SelectAll", "SetCellBackColor", "SetCellForeColor", "SetCellMerge",
			"SetCellValue", "SetColIndex", "SetColumnCaption", "SetColumnEnable", "SetColumnVisible", "SetFitWidth",
			"SetFocusCell", "SetFocusRow", "SetGridFilter", "SetNewEmptyRow", "SetRowBackColor", "SetRowGroup",
			"SetRowIndex", "SetRowTotal", "SetSingleSelect", "Sum", "SumAccu", "SumExpand", "UpdateView", "ClearMap",
			"DrawMarker", "DrawPolygon", "DrawPolyline", "GetMapInfo", "IsInBounds", "SetDriveRoute", "ShowMapInfo",
			"GetDataObjectKey", "GetFormByType", "GetFormRelation", "GetGroupItems", "GetRelationFormKey", "GetStatus",
			"GetStatusItems", "StatusValue", "SysPara", "AutoPrint", "BatchPrint", "Print", "PrintEx",
			"PrintGridPreview", "PrintHtml", "PrintPreview", "PrintPreviewEx", "AddDelegateData", "AddParticipators",
			"AssignNextNodeParticipator", "AuditWorkitem", "BatchCommitWorkitem", "BatchCommitWorkitemByWID",
			"BatchDistributeWorkitem", "BatchEndorseTask", "BatchStateAction", "CancelDistributeWorkitem",
			"CommitWorkitem", "DeleteDelegateData", "DeployDBProcess", "DisableDelegateData", "DistributeWorkitem",
			"EndInstance", "EndorseTask", "ForcibleMove", "GetActiveInstanceID", "GetActiveNodeID",
			"GetActiveWorkitemFormKey", "GetActiveWorkitemID", "GetAliasKey", "GetInstanceState",
			"GetNextNodeParticipator", "GetProcessKey", "GetProcessPath", "GetProcessVer", "GetValidNodes",
			"HotDeployProcess", "IsInstanceStarted", "IsTransit", "KillInstance", "LaunchTask",
			"ManualTransferByNodeID", "ManualTransferByWID", "OpenWorkitem", "PauseInstance", "RebindInstance",
			"RecallInstance", "RecallInstanceByOID", "RefuseTask", "RefuseToOperator", "RegisterAttachment",
			"ResendMessage", "RestartInstance", "RestartInstanceByOID", "Resume", "ReviveInstance",
			"RevokeDeployProcess", "RevokeWorkitem", "RollbackToWorkitem", "SetCustomKey", "SetDelegateDataInUse",
			"StartInstance", "TransferTask", "UpdateUserInfo", "viewReload", "CallPhone", "GetFromClipboard",
			"GetLastLocation", "GetLocation", "GetNetWorkInfo", "GetPackageInfo", "Handwriting", "LoadLocalData",
			"MultiSelectPhotoOnly", "OpenAttachment", "PauseAudio", "PlayAudio", "ResumeAudio", "SaveLocalData",
			"SelectContact", "SelectPhotoOnly", "SelectVideoOnly", "SetToClipboard", "StopAudio", "TakePhotoOnly",
			"TakeVideoOnly", "UploadMultiSelectPhoto", "UploadSelectPhoto", "UploadSelectVideo", "UploadTakePhoto",
			"UploadTakeVideo", "LoadReport", "SaveReport", "ShowCellInfo", "SetCellInfo", "DeleteCellStyleInfo",
			"ShowCellForeColor", "ShowCellBackColor", "SplitCell", "MergeCell", "SetCellAlignment", "SetCellBorder",
			"SetCellFontName", "SetCellFontSize", "SetCellFontStyle", "setFixedGridCellFontByJSON", "AddColumn",
			"DeleteColumn", "DimensionExportExcel", "OpenBillDocClearCache", "Rpt_AddColumn", "Rpt_ClearCellInfo",
			"Rpt_DeleteCellData", "Rpt_DeleteCellStyleInfo", "Rpt_DeleteColumn", "Rpt_MergeCell",
			"Rpt_RenderCellCaption", "Rpt_SaveReport", "Rpt_SetCellAlignment", "Rpt_SetCellBorder",
			"Rpt_SetCellFontName", "Rpt_SetCellFontSize", "Rpt_SetCellFontStyle", "Rpt_SetCellInfo",
			"Rpt_ShowCellBackColor", "Rpt_ShowCellForeColor", "Rpt_ShowCellInfo", "Rpt_SplitCell",
			"Rpt_setFixedGridCellFontByJSON", "SetMetaFormVersion", "AddTreeGridRowOpt", "AttachmentPreview",
			"BatchPrintPreview", "CalcExpandValue", "CheckItemCount", "CheckItemHasFilter", "CloseBeforeExpandLoadData",
			"ConfirmMsg", "CurDept", "CurYear", "DFReportKey", "DateLong", "DateLongAdd", "DateLongDiff", "DebugMode",
			"DicEditGetPara", "DicEditSetPara", "DistinctRow", "DoSearchGridData", "ERAF_BalanceCalcSubTotal",
			"ERPExportExcel", "ERPImportExcel", "ERPInvokeService", "ERPRowExpand", "ERPShowModal", "EditBill",
			"ExistField", "ExistsVariable", "ExpandDictView", "FIGetExpandSrcValue", "Find", "FirstDayOfMonth",
			"FirstDayOfWeek", "Fix", "FormHeadFieldsErr", "GenSumData", "GetAnaCaption", "GetAndRemovePara",
			"GetBlurFilter", "GetCallFormula", "GetCrossValue", "GetDictItemKey", "GetEmployeeID", "GetEntryPara",
			"GetExchangeDataSourceURL", "GetExchangeDataTargetURL", "GetExpandCellValue", "GetFocusFieldKey",
			"GetFormType", "GetGridRowIndexByOID", "GetGridRows", "GetLastValue", "GetParentPara", "GetSelDtlFldValue",
			"GetSourceFormKey", "GetUICaption", "GetWeek", "GlobalCache", "GridRefresh", "GroupValue", "HasParent",
			"HideLoading", "IsBackMenu", "IsERPForm", "IsEmpty", "IsFocusTabByKey", "IsModified", "IsNewDtl",
			"IsNumeric", "IsWeb", "Join", "LastDayOfMonth", "LastDayOfWeek", "LoadOneLevelGridTreeData",
			"LocateComponent", "LocateComponentAndCell", "LocateGridFileds", "LocateGridRow", "MaxUIGridValue",
			"MaxValue", "MessageFacade", "Mod", "MonthOfDate", "MoveID", "NewBill", "OpenBill", "OpenDicByID",
			"OpenDictNoContainer", "ParentPrint", "ParentPrintPreview", "RaiseErrMsg", "RefreshDicOperation",
			"RefreshPanelAllHideRow", "ReloadDictView", "RemoveCache", "RemoveDictCache", "RemovePara",
			"RemoveSysExpVals", "RemoveWebFormCache", "ResetEditBill", "ResetEditBillShow", "RowOptFunc",
			"RunValueChanged", "SelectDtlNum", "SelectSingle", "SetEnFoldGridTreeRow", "SetEntryPara",
			"SetGridRowBackColor", "SetResultValue", "ShowDataCallBack", "ShowHelpTxt", "ShowLoading", "ShowLocateForm",
			"Space", "TimeCompare", "UIAddMetaForm", "UIFuncWorkingPaper", "UpdateMessageCache", "YearOfDate", "abs",
			"checkDaysIsAsc", "checkPercentageIsDesc", "getDictData", "getMenuPath", "getTrSelectOIDs", "isWFMapping",
			"selectGridRow", "selectRow", "splitPara", "DeleteCellInfoEx", "LoadReportEx", "SetCellInfoEx",
			"SetRowHeight", "ShowCellInfoEx", "SplitCellEx", "ClearHistoryData", "ReLoadHistorySetting",
			"AdvancedQueriesProcessing", "checkedAdvancedQueryValue", "getAdvancedQueryDictValue",
			"getAdvancedQueryFieldKeyValue", "getAdvancedQueryValue", "isUserAdvancedQuery", "showMultipleOptions",
			"CleanDictTraceCache", "OpenDictTrace", "TraceEnable", "ConvertControlToJSON", "GetVariantSettingJSON",
			"GetGridSettingDefaultVariantName", "GetInitGridSettingVariant", "LoadGridSettingVariant",
			"ParseGridSettingVariant", "ResetGridSettingVariant", "SaveGridSettingVariant", "ShowVariantSetting",
			"GetSupportLang", "SetLocaleLanguage", "AddNewPanelRow", "AddSelectComponent", "ClearDOSubDetail",
			"ClickFileTree", "ClickNodeTree", "CloseFormKey", "CloseWEBBPMForm", "ComboBox", "CommitChartDataSource",
			"CommitColumnExpand", "CommitComboBoxQueryDef", "CommitDataMigration", "CommitDataObject",
			"CommitDataObjectCheckRule", "CommitDataSourceCheckRule", "CommitDictItemFilter", "CommitDiff",
			"CommitExtOptCollection", "CommitFieldProperty", "CommitGridFilter", "CommitLayout", "CommitNewDataObject",
			"CommitOperationToobar", "CommitSeparate", "CommitTraceCollection", "D_ChartDataSource", "D_ColumnExpand",
			"D_ComboBoxQueryDef", "D_Dictfiltering", "D_DropdownButton", "D_EmbedVar", "D_ExtOptCollection",
			"D_Gridfiltering", "D_TraceCollection", "DeleteBpm", "DeleteDataObjectFormRow", "DeployBpm",
			"DictViewColumn", "DisplayCodeMirror", "DisplayFormulaeditorCodeMirror", "EditExpressionWin",
			"EntryDeleteDtl", "FormulaPopWinVisible", "GetCreatePath", "GetCreateProject", "GetCreateSolution",
			"GetFileTreeVisible", "GridTree", "HandlingGeneralConfiguration", "ImportSolutionDispose", "InsertEmbed",
			"LoadAreaDesigner", "LoadD_EmbedVar", "LoadD_Layout", "LoadDataObject", "Macro", "NewBpmVersion",
			"NewCollection", "NewColumn", "NewCompByKey", "NewComponentKey", "NewComponentKeyExtend", "NewDataMapXML",
			"NewDataMigration", "NewDataObject", "NewDtl", "NewDtl1", "NewDtl2", "NewEmbedKey", "NewEntryDialog",
			"NewEntryItemDialog", "NewExcelDialog", "NewGridColumn", "NewGridColumnExtend", "NewLine", "NewListView",
			"NewListViewCol", "NewPanelExtend", "NewPanelKey", "NewPrintDialog", "NewRow", "NewSonGridColumn",
			"NewTable", "OpenChase", "OpenChase1", "OpenConditionForm", "OpenDataMap", "OpenDataMigration",
			"OpenFileLocation", "OperationVisibility", "PathOrCaption", "ReMakeXmlFile", "ReMigrates", "ReVisible",
			"ReductionXml", "RefreshDesignToolbar", "RefreshERPPropertyUI", "RefreshParentToolbar", "Relocate",
			"ResetFormOperation", "SaveBpm", "SaveExcel", "SavePrint", "SetDesignMode", "SetDesignPreferencesInfo",
			"ShowDesignAndDebug", "ShowProperty", "SourceDataObjectEnable", "SubmitAreaDesigner", "ToolBar",
			"UICheckRuleCollection", "UnMakeXmlFile", "UploadBkImage", "addDataObject", "afterSetFunctionTable",
			"beautifyXmlSource", "cancelXmlFile", "checkAllSpec", "checkColumn", "commitComboBOxForm", "commitDataMap",
			"commitDictViewColumn", "commitDropdownButtonForm", "commitExcel", "commitGridRowTree", "commitLineChange",
			"commitMacro", "commitPrint", "commitUICheckRule", "convertGridDataToString", "deletePanelRow",
			"deleteXmlFile", "designerCopyForm", "designerEntryByDelete", "designerEntryByUpdate", "designerNew",
			"designerNewEntry", "designerNewEntryItem", "designerNewExpandForm", "designerNewForm",
			"designerNewSolution", "designerNewToolBar", "designerNewWorkFlow", "designerReviseProject", "designerRun",
			"designerShowNew", "designerShowNewFormDialog", "designerShowNewProjectDialog",
			"designerShowNewWorkFlowDialog", "extendvisible", "getActiveFormOperationVisible", "getActiveTab",
			"getActiveXMLOperationVisible", "getActiveXMLPath", "getColAllValue", "getFormKey", "getFormulaFormVisible",
			"getPopupWinEditorEnable", "initEditorFuncsData", "isAdd", "isBMP", "isOpenActiveXml", "linkWithActiveForm",
			"loadD_Separate", "loadFormulaDataSource", "loadFormulaEditor", "parseFormula", "popColorPicker",
			"refreshCodeMirror", "refreshXMLSource", "saveFileContent", "setDataObjectSource", "setDesignAction",
			"setDesignCodeMirrorEditor", "setEditorValue", "setReportHeight", "setReportWidth", "setSourceDataObject",
			"showRealModal", "showSource", "sourceOPVisible", "UpdateDictionaryNode", "ParseToOperationXML",
			"ParseToFormulaXML", "UpdateNode", "UpdateVersionToDesign", "GetDesignXml", "UpdateWorkflowAttrToUI",
			"SetWorkflowAttrValue", "GetWorkflowAttrValue", "ListWorkflowNodes", "GetPropertyValue",
			"GetPropertyValueByCondition", "SetPropertyValue", "SetExcelCellValue", "SetPropertyFormulaCode",
			"GetWorkflowFormKey", "GetCellValuesByFilter", "UpdatePermNode", "GetOptPermKeys", "GetEnablePermKeys",
			"GetVisiblePermKeys", "GetOptPermKeysFromXml", "GetEnablePermKeysFromXml", "GetVisiblePermKeysFromXml",
			"ConvertPermToXml", "GetPermShowText", "GetPermShowTextFromXml", "GetCollectionShowText",
			"ParseToRunDictFormula", "IsWFUserMode", "GetGridSelectedValues", "SaveDMTableToXml", "GetDMTableXml",
			"SaveParticipatorToXml", "ConvertParticipatorToXml", "SaveTimerItemCollectionToXml", "GetSelectNodeXml",
			"ConvertGridDataToXml", "SaveXmlToNode", "GenNextNodeID", "RunDictFormula", "SetGridLayoutRowVisible",
			"SetGridLayoutAreaVisible", "GetPrintAttrValue", "GetSectionValue", "GetReportColumnIndex",
			"GetReportRowIndex", "GetReportXML", "GetSelectSectionXML", "SaveColumnToXml", "SaveReportToXml",
			"GetRefFormKey", "GetSrcDataObjectKey", "GetFieldKey", "GetTagDataObjectKey", "GetDataMigrationTableKey",
			"GetTagTableKeyByLin", "GetTagFieldKeyByLin", "GetSheetXML", "GetExcelRowIndex", "GetExcelColumnIndex",
			"GetTableKey", "GetRowType", "IsMainTable", "GetIsPrimaryTableKey", "IsField", "GetPrintCellTableKey",
			"GetPrintRowType", "GetExcelAttrValue", "SetColumnKeytoXml", "SetPrintColumnKeytoXml",
			"SetSourceFieldToDataMigration", "SetTargetFieldToDataMigration", "GetDataMapTableKey",
			"GetDataMapFieldKey", "GetDataMapRootAttrValue", "GetFeedbackFormKey", "GetDataMapFormKeyByField",
			"AddFeedBackForm", "GetDataMapXML", "SetSourceFieldToDataMap", "SetTargetFieldToDataMap",
			"SetFeedBackFieldToDataMap", "GetTargetTableList", "GetPrimaryTableKey", "HasFeedBackCollection",
			"HasAttrDefinition", "Login", "ShowByEntry", "ClearBindingFormCache", "UIClose",
			"designerShowNewDataElementDialog", "designerShowNewDomainDialog"

	};
	/**
	 * Maps a solution key to the last element of its solution directory path. It is null until the
	 * first getSolutionDesc call and is not rebuilt afterwards.
	 */
	Map<String, String> solutionMap;

	/**
	 * Command-line entry: resolves solution paths from the program arguments through MetaUtils,
	 * loads them into one IMetaFactory and runs a single check, whose report goes to standard
	 * output.
	 */
	public static void main(String[] args) throws Throwable {
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);

		CheckNotExistsMacroFormula checkNotExistsMacroFormula = new CheckNotExistsMacroFormula();
		checkNotExistsMacroFormula.execute(metaFactory);

	}

	@Override
	public String getCheckName() {
		// Label for callers of the ICheckTool contract; execute does not read it.
		return "组织字典相关公式GetOrgProp的属性值检查";
	}

	/**
	 * Runs in three stages: collect formulas and parent links for every kept form, check each
	 * form, then check each data map. Checking must wait until collection ends, because a form's
	 * parents are found while scanning the parents' own ShowModal calls, and those parents may
	 * come later in the form list.
	 */
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		// 注册函数提供者，以便识别系统函数
		MidFunctionImplMap midInstance = MidFunctionImplMap.getMidInstance();
		// Registering these three providers in the shared MidFunctionImplMap instance is what lets
		// isShortNameFuntion recognise system, ERP and designer functions through containsFun.
		// Without them, those calls would fall through to the macro lookup and be reported.
		midInstance.regFunctionProvider(new MidFunctionProvider());
		midInstance.regFunctionProvider(new ERPMidFunctionCluster());
		midInstance.regFunctionProvider(new MidDesigerFunctionCluster());

		// LinkedHashMap keeps form-list order, so the report follows it. The formulas are held
		// here so they are collected once and reused by both the parent scan and the check.
		Map<String, Map<String, String>> allFormFormulas = new LinkedHashMap<>();
		// Child form key mapped to the set of form keys searched for its parent.X macros. It also
		// receives the key ShowOtherBill for every form that has a ShowBill operation.
		Map<String, Set<String>> parentFormKeyMap = new HashMap<>();
		MetaFormList formList = metaFactory.getMetaFormList();
		for (Iterator<MetaFormProfile> iterator = formList.iterator(); iterator.hasNext();) {
			MetaFormProfile metaFormProfile = iterator.next();
			String projectKey = metaFormProfile.getProject().getKey();
			if (projectKeys.size() > 0 && !projectKeys.contains(projectKey)) {
				continue;
			}
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			// Forms with a non-blank getExtend and forms of type 8 are neither collected nor
			// checked, and they add no parent links.
			if (!StringUtil.isBlankOrNull(metaForm.getExtend()) || 8 == metaForm.getFormType().intValue()) {
				continue;
			}
			// collectFormulas yields a location label mapped to formula text; the label is printed
			// in every message about that formula.
			Map<String, String> formulas = CheckGetOrgProp.collectFormulas(metaForm, null, null);
			allFormFormulas.put(metaForm.getKey(), formulas);
			collectParentFormKeys(metaFactory,metaForm,formulas,parentFormKeyMap);
		}
		// A set rather than a list. The MACROEXISTFORM error does not name the calling form, so
		// many forms using the same listed macro still yield that line only once, in first-seen
		// order.
		Set<Object> allResultList = new LinkedHashSet<>();
		for (Map.Entry<String, Map<String, String>> entry : allFormFormulas.entrySet()) {
			String formKey = entry.getKey();
			Map<String, String> formulas = entry.getValue();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// Null when no parent link was recorded for this form; checkMacro then treats parent.X
			// like any other call with an object prefix.
			Set<String> parentFormKeys = parentFormKeyMap.get(formKey);
			checkMacro(metaFactory, metaForm, formulas, parentFormKeys, allResultList);
		}
		List<KeyPairMetaObject> customList = metaFactory.getCustomList();
		if (customList != null) {
			for (KeyPairMetaObject keyPairMetaObject : customList) {
				// Only ERPMetaMap entries of the custom list are checked; other custom objects are
				// ignored.
				if (keyPairMetaObject instanceof ERPMetaMap) {
					ERPMetaMap metaMap = (ERPMetaMap) keyPairMetaObject;
					Map<String, String> srcFormFormulas = new LinkedHashMap<>();
					Map<String, String> tgtFormFormulas = new LinkedHashMap<>();
					collectMetaMapFormulas(metaMap, srcFormFormulas, tgtFormFormulas);
					// Source-side formulas are resolved against the map's source form and
					// target-side ones against its target form. No parent forms are passed, so a
					// parent.X call in a map that the chosen form, the long-name test and the
					// function tests all miss ends as a warning.
					checkMacro(metaFactory, metaMap, srcFormFormulas, true, allResultList);
					checkMacro(metaFactory, metaMap, tgtFormFormulas, false, allResultList);
				}
			}
		}

		// Each message already ends in a newline, so joining with an empty separator prints one
		// message per line.
		System.out.println(StringUtils.join(allResultList, ""));
	}

	/**
	 * Fills two caller-owned maps with label-to-formula entries and skips blank text. Source table
	 * conditions, data sources and field definitions go to srcFormFormulas; target row triggers
	 * and the post-process script go to tgtFormFormulas. Labels embed the table key: for example,
	 * field F of source table T gives 源单T|F, so entries from different tables don't overwrite one
	 * another.
	 */
	public static void collectMetaMapFormulas(ERPMetaMap metaMap, Map<String, String> srcFormFormulas, Map<String, String> tgtFormFormulas)
			throws Exception {
		ERPMetaSourceTableCollection sourceTableCollection = metaMap.getSourceTableCollection();
		for (ERPMetaSourceTable erpMetaSourceTable : sourceTableCollection) {

			String condition = erpMetaSourceTable.getCondition();
			if (StringUtils.isNotBlank(condition)) {
				String key = new StringBuilder("源单").append(erpMetaSourceTable.getKey()).append(" Condition").toString();
				srcFormFormulas.put(key, condition);
			}

			String dataSource = erpMetaSourceTable.getDataSource();
			if (StringUtils.isNotBlank(dataSource)) {
				String key = new StringBuilder("源单").append(erpMetaSourceTable.getKey()).append(" DataSource").toString();
				srcFormFormulas.put(key, dataSource);
			}

			for (MetaSourceField erpMetaSourceField : erpMetaSourceTable) {
				int type = erpMetaSourceField.getType();
				// Only fields of type 1 are read for a definition; other field types contribute
				// nothing.
				if (1 == type) {
					String definition = erpMetaSourceField.getDefinition();
					if (!StringUtil.isBlankOrNull(definition)) {
						String key = new StringBuilder("源单").append(erpMetaSourceTable.getKey()).append("|").append(erpMetaSourceField.getKey())
								.toString();
						srcFormFormulas.put(key, definition);
					}
				}
			}
		}
		ERPMetaTargetTableCollection targetTableCollection = metaMap.getTargetTableCollection();
		// A null or empty target collection is skipped, but the post-process script is still read.
		if (targetTableCollection != null && targetTableCollection.size() != 0) {
			for (ERPMetaTargetTable targetTable : targetTableCollection) {

				String rowTrigger = targetTable.getRowTrigger();
				if (StringUtils.isNotBlank(rowTrigger)) {
					String key = new StringBuilder("目标数据表").append(targetTable.getKey()).append(" RowTrigger").toString();
					tgtFormFormulas.put(key, rowTrigger);
				}
			}
		}
		MetaBaseScript postProcess = metaMap.getPostProcess();
		if (postProcess != null) {
			String content = postProcess.getContent();
			if (StringUtils.isNotBlank(content)) {
				// A fixed label, so each map contributes at most one post-process entry.
				String key = "PostProcess";
				tgtFormFormulas.put(key, content);
			}
		}
	}

	/**
	 * Adds parent links for one form from three sources. The first is the PARENTFORMKEY table plus
	 * the PP_MRPElementDetail_ prefix rule. The second is a ShowBill operation, which is recorded
	 * under ShowOtherBill. The third is each form key this form opens with ShowModal or
	 * ERPShowModal, which makes this form a parent of the opened one. Sets merge links found from
	 * different forms, so a child opened by two forms gets both as parents.
	 */
	private void collectParentFormKeys(IMetaFactory metaFactory,MetaForm metaForm,Map<String, String> formulas,Map<String, Set<String>> parentFormKeyMap) {
		// Parse errors recorded in this list are dropped. The same formulas are parsed again in
		// checkMacro, where their errors reach the report.
		List<Object> resultList = new ArrayList<>();
		String formKey = metaForm.getKey();
		if(PARENTFORMKEY.containsKey(formKey)) {
			parentFormKeyMap.computeIfAbsent(formKey,mapKey -> new HashSet<>()).addAll(PARENTFORMKEY.get(formKey));
		}
		// For example, PP_MRPElementDetail_A gets PP_MRPList as a parent, added to any table
		// entries.
		if(StringUtils.startsWith(formKey, "PP_MRPElementDetail_")) {
			parentFormKeyMap.computeIfAbsent(formKey,mapKey -> new HashSet<>()).add("PP_MRPList");
			
		}
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		// 有ShowBill操作的表单，记为ShowOtherBill的父表单
		if(hasRefOptKey(operationCollection, "ShowBill")) {
			parentFormKeyMap.computeIfAbsent("ShowOtherBill",mapKey -> new HashSet<>()).add(formKey);
		}
		// 表单公式中处理showModal中取出本表单为子表单
		formulaForEach(formulas, metaForm, resultList, (key, item) -> {
			// ExceptionUtils.rethrow lets a checked Throwable leave the BiConsumer lambda, so a
			// failure here stops execute instead of being lost.
			try {
				List<String> showModalFormKeys = getShowModalFormKeys(metaFactory, item);
				// A formula with no modal call adds no link.
				if(showModalFormKeys==null || showModalFormKeys.size()==0) return;
				for (String showModalFormKey : showModalFormKeys) {
					parentFormKeyMap.computeIfAbsent(showModalFormKey,mapKey -> new HashSet<>()).add(formKey);
				}
			} catch (Throwable e) {
				ExceptionUtils.rethrow(e);
			}
		});
	}

	/**
	 * Depth-first search for an operation whose refKey equals findRefKey. Object type 0 is cast to
	 * an operation, type 1 to a nested collection that is searched recursively, and other types
	 * are passed over. Null or empty collections give false.
	 */
	private boolean hasRefOptKey(MetaOperationCollection operationCollection,String findRefKey) {
		if (operationCollection == null || operationCollection.size() == 0) {
			return false;
		}
		for (KeyPairCompositeObject optObj : operationCollection) {
			if (optObj.getObjectType() == 0) {
				MetaOperation opt = MetaOperation.class.cast(optObj);
				String refKey = opt.getRefKey();
				// Blank and non-matching refKeys are skipped; the first match returns true at
				// once, at any nesting depth.
				if (!StringUtils.isNotBlank(refKey) || !StringUtils.equals(refKey, findRefKey)) {
					continue;
				}
				return true;
			} else if (1 == optObj.getObjectType()) {
				MetaOperationCollection optCollection = MetaOperationCollection.class.cast(optObj);
				if (hasRefOptKey(optCollection,findRefKey)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Walks the parse tree recursively. It looks for an item with rule index 19 whose first factor
	 * has no object prefix and reads ERPShowModal or ShowModal. For such an item it reads the
	 * factor at index 2, and if that factor has rule index 17, the lexValue of its first factor is
	 * taken as a form key. Keys from the whole subtree are concatenated, so duplicates can appear;
	 * the callers' sets absorb them.
	 */
	private List<String> getShowModalFormKeys(IMetaFactory metaFactory,Item item) {
		if (item == null) {
			return Collections.emptyList();
		}
		Rule rule = item.getRule();
		if (rule == null) {
			return Collections.emptyList();
		}
		List<String> formKeys = new ArrayList<String>();
		if (rule.getIndex() == 19) {
			Item factor = item.getFactor(0);
			// A prefixed call such as parent.ShowModal has a non-blank obj and is not counted.
			if (StringUtils.isBlank(factor.getObj())) {
				String funName  = factor.getFullLexValue();
				if("ERPShowModal".equals(funName) || "ShowModal".equals(funName)) {
					Item para1Factor = item.getFactor(2);
					// Only an argument with rule index 17 yields a key; any other argument shape
					// is ignored.
					if(para1Factor.getRule().getIndex() == 17) {
						String lexValue = para1Factor.getFactor(0).getLexValue();
						formKeys.add(lexValue);
					}
				}
			}
		}
		// Recursion also reaches calls nested below this item, but only through children at even
		// indexes, as in getAllFuntions.
		int size = item.getChildCount();
		for (int i = 0; i < size; i += 2) {
			Item factor = item.getFactor(i);
			formKeys.addAll(getShowModalFormKeys(metaFactory, factor));
		}
		return formKeys;
	}

	/**
	 * Builds the object label once (表单 key or 数据映射 key) and passes each formula to parseFormula. A
	 * null or empty map does nothing. meta must be an ERPMetaMap or a MetaForm, since anything
	 * else fails the cast.
	 */
	private void formulaForEach(Map<String, String> formulas, Object meta, List<Object> resultList,BiConsumer<String, Item> consumer) {
		if (formulas == null || formulas.isEmpty()) {
			return;
		}
		String objectDesc;
		if (meta instanceof ERPMetaMap) {
			objectDesc = new StringBuilder("数据映射 ").append(((ERPMetaMap) meta).getKey()).toString();
		} else {
			objectDesc = new StringBuilder("表单 ").append(((MetaForm) meta).getKey()).toString();
		}

		// 取key, value公式
		for (Map.Entry<String, String> item : formulas.entrySet()) {
			String key = item.getKey();
			String formula = item.getValue();
			parseFormula(resultList, formula, objectDesc, key, consumer);
		}
	}

	/**
	 * Parses one formula with a fresh Parser, and blank text is skipped. On a parse exception, an
	 * error naming the object, the label and the formula goes to resultList and the consumer is
	 * not called, so one bad formula does not stop the rest.
	 */
	private static void parseFormula(List<Object> resultList, String formula, String objectDesc, String key, BiConsumer<String, Item> consumer) {
		if (StringUtil.isBlankOrNull(formula)) {
			return;
		}
		Parser<IEvalContext> parser = new Parser(null);
		SyntaxTree syntaxTree = null;
		try {
			syntaxTree = parser.parse(formula);
		} catch (Exception e) {
			resultList.add(new StringBuilder("错误： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(formula).append("解析错误\n").toString());
		}
		if (syntaxTree == null) {
			return;
		}
		// The consumer receives the label and the tree root; every later check starts from this
		// root.
		consumer.accept(key, syntaxTree.getRoot());
	}

	/**
	 * Checks one side of a data map, with isSrcForm choosing the source or target form. Messages
	 * collect in a local list and join the shared set only after every formula on that side has
	 * run.
	 */
	private void checkMacro(IMetaFactory metaFactory, ERPMetaMap metaMap, Map<String, String> formulas, boolean isSrcForm, Set<Object> allResultList) throws Throwable {
		List<Object> resultList = new ArrayList<>();
		formulaForEach(formulas, metaMap, resultList, (key, item) -> {
			try {
				checkMacro(metaFactory, metaMap, key, item, isSrcForm, resultList);
			} catch (Throwable e) {
				ExceptionUtils.rethrow(e);
			}
		});
		allResultList.addAll(resultList);
	}

	private void checkMacro(IMetaFactory metaFactory, ERPMetaMap metaMap, String key, Item root, boolean isSrcFormBase, List<Object> resultList)
			throws Throwable {
		// Lookups use the form on the chosen side, while metaMap is passed on so that messages
		// still name the map rather than the form.
		String formKey = isSrcFormBase ? metaMap.getSrcFormKey() : metaMap.getTgtFormKey();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		checkMacro(metaFactory, metaForm, metaMap, key, root, null, resultList);
	}

	/**
	 * Form variant of the same flow: the formulas of one form are checked against that form and
	 * its recorded parent forms.
	 */
	private void checkMacro(IMetaFactory metaFactory, MetaForm metaForm, Map<String, String> formulas, Set<String> parentFormKeys, Set<Object> allResultList)
			throws Throwable {
		List<Object> resultList = new ArrayList<>();
		formulaForEach(formulas, metaForm, resultList, (key, item) -> {
			try {
				checkMacro(metaFactory, metaForm, null, key, item, parentFormKeys, resultList);
			} catch (Throwable e) {
				ExceptionUtils.rethrow(e);
			}
		});
		allResultList.addAll(resultList);
	}

	/**
	 * Core check for one parsed formula. Each call returned by getAllFuntions is tried in a fixed
	 * order. First come the MACROEXISTFORM forms, then long names and system or UI functions, then
	 * the formula's own form through findMacro, then the parent forms for parent.X. A call that
	 * passes none of these is reported: a warning when it has another object prefix, an error when
	 * it has none.
	 */
	private void checkMacro(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key, Item root, Set<String> parentFormKeys, List<Object> resultList)
			throws Throwable {
		// Names the map when one is given, otherwise the form; this label opens most messages.
		final String objectDesc = metaMap == null ? new StringBuilder("表单 ").append(metaForm.getKey()).toString()
				: new StringBuilder("数据映射 ").append(metaMap.getKey()).toString();
		final String projectKey = metaForm.getProject().getKey();
		MetaProject project = MetaProject.class.cast(metaForm.getProject());
		MetaSolution solution = MetaSolution.class.cast(project.getSolution());

		// For form F in project P of a solution whose directory ends in S, this becomes " 在表单
		// F或S/P/CommonDef.xml或S/CommonDef.xml". It is used only in the final error for an
		// unprefixed call.
		String formDesc = new StringBuilder(" 在表单 ").append(metaForm.getKey()).toString();

		String solutionDesc = getSolutionDesc(metaFactory, solution);
		formDesc = new StringBuilder(formDesc).append("或").append(solutionDesc).append("/").append(projectKey).append("/CommonDef.xml").toString();
		formDesc = new StringBuilder(formDesc).append("或").append(solutionDesc).append("/CommonDef.xml").toString();

		// 取出公式中的所有函数
		List<Item> items = getAllFuntions(root);
		// A formula without calls produces no message.
		if (items == null || items.size() == 0) {
			return;
		}
		for (Item item : items) {
			String obj = item.getObj();
			String fullName = item.getFullLexValue().intern();
			// With fullName parent.Macro_A and obj parent, the substring from index 7 gives
			// Macro_A; with a blank obj the full name is used as it stands. trim then drops
			// surrounding spaces.
			String funName = StringUtils.isBlank(obj) ? fullName : StringUtils.substring(fullName, obj.length() + 1);
			funName = StringUtils.trim(funName);
			// lexValue, not funName, is the key into MACROEXISTFORM.
			String lexValue = item.getLexValue();

			// Set only when some MACROEXISTFORM form defines the macro; it then skips every later
			// test for this call.
			boolean found = false;
			if (MACROEXISTFORM.containsKey(lexValue)) {
				List<String> formKeys = MACROEXISTFORM.get(lexValue);
				for (String formKey : formKeys) {
					MetaForm existMetaForm = metaFactory.getMetaForm(formKey);
					boolean hasMacro = findMacro(metaFactory, existMetaForm, funName);
					if (hasMacro) {
						found = true;
					} else {
						resultList.add(new StringBuilder("错误： 工具macroExistForm集合中定义的公式： ").append(lexValue).append(" 在表单 ").append(formKey).append(" 中不存在\n").toString());
					}
				}
			}
			// isLongNameFunction gets fullName, not funName, so the "parent.com.vellelia" prefix
			// can still match.
			if (found || isLongNameFunction(fullName) || isShortNameFuntion(funName)) {
				// 如果是别名或者长名字函数, 直接不检查
				continue;
			}
			// Looks in the formula's own form; for a data map, that is the chosen source or target
			// form.
			boolean hasMacro = findMacro(metaFactory, metaForm, funName);
			if (hasMacro) {
				continue;
			}

			// A parent.X call with recorded parents is checked only against those parents and is
			// never reported against the current form. With one parent, a missing macro is an
			// error; with several, each parent lacking it gives a warning. For example,
			// PS_ProjectReference has two parents, so a macro missing from one of them is only a
			// warning.
			if ("parent".equals(obj) && parentFormKeys != null && parentFormKeys.size() > 0) {
				boolean isWarn = parentFormKeys.size() > 1;
				for (String parentFormKey : parentFormKeys) {
					MetaForm parentForm = metaFactory.getMetaForm(parentFormKey);
					boolean parentHasMacro = findMacro(metaFactory, parentForm, funName);
					if (!parentHasMacro) {
						if (isWarn) {
							resultList.add(new StringBuilder("警告： ").append(objectDesc).append(" ").append(key).append("中使用的宏公式 ").append(funName)
									.append(" 在父表单 ").append(parentFormKey).append(" 中可能不存在\n").toString());
						} else {
							resultList.add(new StringBuilder("错误： ").append(objectDesc).append(" ").append(key).append("中使用的宏公式 ").append(funName)
									.append(" 在父表单 ").append(parentFormKey).append(" 中不存在\n").toString());
						}
					}
				}
				continue;
			}
			// Any other prefix, or parent with no recorded parents, is not resolved to a form
			// here, so only a warning naming the prefix is added.
			if (StringUtils.isNotBlank(obj)) {
				resultList.add(new StringBuilder("警告： ").append(objectDesc).append(" ").append(key).append("中使用的宏公式 ").append(funName).append(" 在").append(obj)
						.append("表单中可能不存在\n").toString());
				continue;
			}
			// An unprefixed call found nowhere gets an error that lists the form and both
			// CommonDef.xml locations.
			resultList.add(new StringBuilder("错误： ").append(objectDesc).append(" ").append(key).append("中使用的宏公式 ").append(funName).append(formDesc)
					.append(" 不存在\n").toString());
		}

	}

	/**
	 * On first call, maps every solution in the factory to the last element of its solution path.
	 * Later calls only read the cache.
	 */
	private String getSolutionDesc(IMetaFactory metaFactory, MetaSolution solution) {
		if (solutionMap == null) {
			Map<String, String> map = new HashMap<>();
			Collection<MetaSolution> metaSolutions = metaFactory.getMetaSolutions();
			for (MetaSolution metaSolution : metaSolutions) {
				String solutionKey = metaSolution.getKey();
				IMetaResolverFactory metaResolverFactory = metaFactory.getMetaResolverFactoryBySolution(solutionKey);
				// Solutions without their own resolver factory fall back to the factory's default
				// resolver for the path.
				if (metaResolverFactory == null) {
					metaResolverFactory = metaFactory.getMetaResolverFactory();
				}
				String solutionPath = metaResolverFactory.getSolutionPath();
				// Only the last path element is kept; for example, a path ending in erp/SolA gives
				// SolA.
				Path name = Paths.get(solutionPath).getFileName();
				map.put(solutionKey, name.toString());
			}
			solutionMap = map;
		}
		String solutionKey = solution.getKey();
		String path = solutionMap.get(solutionKey);
		// An unknown solution key gives an empty string, so formDesc then reads 或/P/CommonDef.xml.
		if (path == null) {
			return "";
		}
		return path;
	}

	/**
	 * Turns MacroUtils.findMacro into a boolean: true when it returns a macro for funName in the
	 * context of metaForm.
	 */
	private boolean findMacro(IMetaFactory metaFactory, MetaForm metaForm, String funName) throws Throwable {
		MetaMacro macro = MacroUtils.findMacro(metaFactory, metaForm, funName);
		if (macro != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Names starting with com.vellelia, with or without a "parent." prefix, are never checked.
	 */
	private boolean isLongNameFunction(String funName) {
		boolean isLongName = StringUtils.startsWith(funName, "com.vellelia");
		isLongName = isLongName || StringUtils.startsWith(funName, "parent.com.vellelia");
		return isLongName;
	}

	/**
	 * Returns true for names that must not be treated as macros. These are iif and iifs in any
	 * letter case, any name the MidFunctionImplMap instance knows after execute registered its
	 * providers, and exact entries of OnlyUIFunctions.
	 */
	private boolean isShortNameFuntion(String funName) {
		if (StringUtils.equalsIgnoreCase("iif", funName)) {
			return true;
		}
		if (StringUtils.equalsIgnoreCase("iifs", funName)) {
			return true;
		}
		// 检查每一个的函数名，看是否是系统函数，以及别名
		MidFunctionImplMap midInstance = MidFunctionImplMap.getMidInstance();
		if (midInstance != null && midInstance.containsFun(funName)) {
			return true;
		}
		// 判断是否在只在UI前端执行的函数中
		if (ArrayUtils.indexOf(OnlyUIFunctions, funName) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Collects, in pre-order, the first factor of every item with rule index 19. For an item with
	 * rule index 17 whose first factor's text has { after position 0, parseCallBack splits that
	 * text into named bodies, and each body is parsed and searched as well. Parse exceptions from
	 * callback bodies are not caught here and reach the caller. Only children at even indexes are
	 * visited.
	 */
	public static List<Item> getAllFuntions(Item item) {
		List<Item> result = new ArrayList<Item>();
		if (item == null) {
			return result;
		}
		Rule rule = item.getRule();
		if (rule == null) {
			return result;
		}
		if (rule.getIndex() == 19) {
			Item fun = item.getFactor(0);
			result.add(fun);
		} else if (rule.getIndex() == 17) {
			// 如果有回调函数, 判断其中的回调内部实现
			Item constItem = item.getFactor(0);
			String lexValue = constItem.getLexValue();
			// Requiring a position above 0 means parseCallBack never sees { first, so its null
			// return cannot arise from this call.
			if (StringUtils.indexOf(lexValue, "{") > 0) {
				// 该常量有回调函数
				Map<String, String> mapCallBack = parseCallBack(lexValue);
				// 识别每个mapCallBack中的函数
				for (Map.Entry<String, String> entry : mapCallBack.entrySet()) {
					String value = entry.getValue();
					if (StringUtils.isNotBlank(value)) {
						Parser<IEvalContext> parser = new Parser(null);
						SyntaxTree syntaxTree = parser.parse(value);
						if (syntaxTree != null) {
							Item root = syntaxTree.getRoot();
							List<Item> items = getAllFuntions(root);
							if (items != null && items.size() > 0) {
								result.addAll(items);
							}
						}
					}
				}
			}
		}
		// Runs for every item, including those just handled, so calls nested in arguments are
		// found too.
		int size = item.getChildCount();
		for (int i = 0; i < size; i += 2) {
			Item factor = item.getFactor(i);
			result.addAll(getAllFuntions(factor));
		}
		return result;
	}

	/**
	 * Splits text shaped like name:{body}, name:{body} into a name-to-body map, tracking brace
	 * depth so that nested braces stay inside one body. Example "OK:{Close()}, Cancel:{Show()}":
	 * the colon at position 2 sets key OK, the { at 3 sets start to 4, and the } at 11 stores
	 * OK→Close(). The comma at 12 sets start to 13, the colon at 20 sets key Cancel after trim,
	 * and the } at 28 stores Cancel→Show().
	 */
	private static Map<String, String> parseCallBack(String formula) {
		Map<String, String> mapCallback = new HashMap<String, String>();
		int len = formula.length();
		String key = "";
		int deep = 0;
		int start = 0;
		for (int i = 0; i < len; i++) {
			char c = formula.charAt(i);
			// Colons and commas inside a body, where deep is above 0, are ignored.
			if (c == ':' && deep == 0) {
				key = formula.substring(start, i).trim();
			} else if (c == ',' && deep == 0) {
				// The character right after a top-level comma is skipped rather than examined;
				// start points at it, and trim removes it from the key when it is a space.
				i++;
				start = i;
			} else if (c == '{') {
				if (i == 0) {
					return null;
				}
				// Only the outermost brace sets start; inner braces only raise the depth.
				if (deep == 0) {
					start = i + 1;
				}
				deep++;
			} else if (c == '}') {
				deep--;
				// A body is stored only when depth returns to 0. A repeated key overwrites the
				// earlier body, and text after an unclosed { is never stored.
				if (deep == 0) {
					mapCallback.put(key, formula.substring(start, i));
				}
			}
		}
		return mapCallback;
	}

}
