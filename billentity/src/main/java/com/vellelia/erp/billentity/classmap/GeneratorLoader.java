/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.classmap;

import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_AssetDepValue;
import com.vellelia.erp.billentity.AM_AssetInterestPosting;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_AssetsDepValue;
import com.vellelia.erp.billentity.AM_BatchTransInCompany;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.AM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.AM_DepreciationKey;
import com.vellelia.erp.billentity.AM_InventoryDiffAdjustList;
import com.vellelia.erp.billentity.AM_InventoryLossList;
import com.vellelia.erp.billentity.AM_InventoryProfitList;
import com.vellelia.erp.billentity.AM_LeaStaInterestPosting;
import com.vellelia.erp.billentity.AM_LeaseContract;
import com.vellelia.erp.billentity.AM_MincellaneousPurchase;
import com.vellelia.erp.billentity.AM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.AM_TakeOverValue;
import com.vellelia.erp.billentity.AM_Transactions;
import com.vellelia.erp.billentity.AM_YearChange;
import com.vellelia.erp.billentity.AP_EmployeePayment;
import com.vellelia.erp.billentity.A_A_MS_095;
import com.vellelia.erp.billentity.A_A_MS_097;
import com.vellelia.erp.billentity.AccessSequence;
import com.vellelia.erp.billentity.ArchiveRecord;
import com.vellelia.erp.billentity.AuthoritySingleProfile;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_AssignConfirmToConsGroup;
import com.vellelia.erp.billentity.BC_AssignConfirmToConsUnit;
import com.vellelia.erp.billentity.BC_AssignInvestConsMethod;
import com.vellelia.erp.billentity.BC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.BC_CIActivityVchRelation;
import com.vellelia.erp.billentity.BC_CIGlobalSetting;
import com.vellelia.erp.billentity.BC_CISystemUtilization;
import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.BC_ConsHierarchy;
import com.vellelia.erp.billentity.BC_ConsUnit;
import com.vellelia.erp.billentity.BC_FSConstruct;
import com.vellelia.erp.billentity.BC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.BC_OffsetUnitsRecord;
import com.vellelia.erp.billentity.BC_ProductGroup;
import com.vellelia.erp.billentity.BC_ReclassifyMethodRule;
import com.vellelia.erp.billentity.BC_ReclassifyRecord;
import com.vellelia.erp.billentity.BC_Set;
import com.vellelia.erp.billentity.BC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.BC_Task;
import com.vellelia.erp.billentity.BC_TaskDetailStatus;
import com.vellelia.erp.billentity.BC_TaskGroup;
import com.vellelia.erp.billentity.BC_TaskOverallStatus;
import com.vellelia.erp.billentity.BC_TaskPeriodStatus;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_BatchModifyFieldInfo;
import com.vellelia.erp.billentity.BK_BatchModifyFormInfo;
import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_ProfitCenter_CpyCodeDtl;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BM_BlankBillBook;
import com.vellelia.erp.billentity.BM_CommercialDraft;
import com.vellelia.erp.billentity.BM_ReceivableBillChangeDtl;
import com.vellelia.erp.billentity.BM_Requisition;
import com.vellelia.erp.billentity.BatchModifyFormDefine;
import com.vellelia.erp.billentity.CL20N;
import com.vellelia.erp.billentity.CL24N;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.COVoucherRelation;
import com.vellelia.erp.billentity.CO_AccountedResultsAnalysis;
import com.vellelia.erp.billentity.CO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.CO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.CO_ActivityTypeAmountAndPricePlan;
import com.vellelia.erp.billentity.CO_ActivityTypeDirectionAllocation;
import com.vellelia.erp.billentity.CO_AllocationStrItem;
import com.vellelia.erp.billentity.CO_CKMLCRWIP;
import com.vellelia.erp.billentity.CO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.CO_CostElePlanPeriod;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.CO_CostElementGroup;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_IO_MakeBudget;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.CO_MLMoneyToSendAccount;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.CO_MakeBudget;
import com.vellelia.erp.billentity.CO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.CO_OrderSettlementDiffCostCompStruct;
import com.vellelia.erp.billentity.CO_PMOrderCost;
import com.vellelia.erp.billentity.CO_PPOrderPeriodCost;
import com.vellelia.erp.billentity.CO_PPOrderResultsAnalysis;
import com.vellelia.erp.billentity.CO_PPOrderResultsAnalysisD;
import com.vellelia.erp.billentity.CO_ReCalcActualCost;
import com.vellelia.erp.billentity.CO_ReCalcActualCostResult;
import com.vellelia.erp.billentity.CO_ReportPointSum;
import com.vellelia.erp.billentity.CO_ResultAnalysisEvalMethod;
import com.vellelia.erp.billentity.CO_ResultAnalysisExpertMode;
import com.vellelia.erp.billentity.CO_ResultsAnalysis;
import com.vellelia.erp.billentity.CO_SaleOrderItemCostEstimate;
import com.vellelia.erp.billentity.CO_SetCostControlLevel;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.CO_SettleVoucher;
import com.vellelia.erp.billentity.CO_SourceStrItem;
import com.vellelia.erp.billentity.CO_SplitStructure;
import com.vellelia.erp.billentity.CO_StatisticalKeyMonthlyValue;
import com.vellelia.erp.billentity.CO_StatisticalKeyValuePlan;
import com.vellelia.erp.billentity.CO_ValueType;
import com.vellelia.erp.billentity.CO_Voucher;
import com.vellelia.erp.billentity.CO_WIPVoucher;
import com.vellelia.erp.billentity.CellDimensionReportModel;
import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.ConditionRecord;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.CostElementGroup;
import com.vellelia.erp.billentity.DMS_DocumentType;
import com.vellelia.erp.billentity.DMS_DocumentVoucher;
import com.vellelia.erp.billentity.DataInterfaceAcceptFieldsSet;
import com.vellelia.erp.billentity.DefineConditionTable;
import com.vellelia.erp.billentity.DeterminateAccount;
import com.vellelia.erp.billentity.DictKeyToOrg;
import com.vellelia.erp.billentity.DocumentNumberRule;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetCard_RentFree;
import com.vellelia.erp.billentity.EAM_AssetCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_AssetInterestPosting;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_ExpiredTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_BatchTransInCompanyDtl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.EAM_ConstructionRulelation;
import com.vellelia.erp.billentity.EAM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_InventoryDiffAdjustHead;
import com.vellelia.erp.billentity.EAM_InventoryLossListDtl;
import com.vellelia.erp.billentity.EAM_InventoryLossListHead;
import com.vellelia.erp.billentity.EAM_InventoryProfitListHead;
import com.vellelia.erp.billentity.EAM_LeaConDiscountRateDtl;
import com.vellelia.erp.billentity.EAM_LeaConRentDtl;
import com.vellelia.erp.billentity.EAM_LeaConRentFreeDtl;
import com.vellelia.erp.billentity.EAM_LeaStaInterestPosting;
import com.vellelia.erp.billentity.EAM_MincellaneousPurDtl;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.EAM_TakeOverValue;
import com.vellelia.erp.billentity.EAM_Transactions;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.billentity.EAP_EmployeePaymentDtl;
import com.vellelia.erp.billentity.EAP_EmployeePaymentHead;
import com.vellelia.erp.billentity.EAU_RoleAuthorityFieldValueDtl;
import com.vellelia.erp.billentity.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AssignInvestConsMethod;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_CIActivityVchRelation;
import com.vellelia.erp.billentity.EBC_CIGlobalSetting;
import com.vellelia.erp.billentity.EBC_CISystemUtilization;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsGroup_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsGroup_VersionYear;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_ConsUnit_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsUnit_Version;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.erp.billentity.EBC_FSConstruct;
import com.vellelia.erp.billentity.EBC_IUInventVoucherType;
import com.vellelia.erp.billentity.EBC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.EBC_ManuallyVoucherType;
import com.vellelia.erp.billentity.EBC_OffsetUnitsRecord;
import com.vellelia.erp.billentity.EBC_OffsetUnitsVoucherType;
import com.vellelia.erp.billentity.EBC_ProductGroup_Assign;
import com.vellelia.erp.billentity.EBC_ReclassifyRecord;
import com.vellelia.erp.billentity.EBC_ReclassifyVoucherType;
import com.vellelia.erp.billentity.EBC_RuleTarget;
import com.vellelia.erp.billentity.EBC_RuleTrigger;
import com.vellelia.erp.billentity.EBC_SetDtl;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_BS;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_ERG;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_LAB;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_LAG;
import com.vellelia.erp.billentity.EBC_TaskDetailStatus;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_TaskGroup_PreTask;
import com.vellelia.erp.billentity.EBC_TaskOverallStatus;
import com.vellelia.erp.billentity.EBC_TaskPeriodStatus;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherHead;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.billentity.EBC_VoucherType_Version;
import com.vellelia.erp.billentity.EBM_BlankBillBookDtl;
import com.vellelia.erp.billentity.EBM_CommerDraftChangeDtl;
import com.vellelia.erp.billentity.EBM_ReceivableBillChangeDtl;
import com.vellelia.erp.billentity.EBM_Requisition;
import com.vellelia.erp.billentity.ECO_AccountedResultsAnalysis;
import com.vellelia.erp.billentity.ECO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypeAllocationHead;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Al_StrItem_SourceDtl;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_CostCenterCostElePlan;
import com.vellelia.erp.billentity.ECO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.ECO_CostElePlanPeriodDtl;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElementGroupDtl;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_CostingRunDtl;
import com.vellelia.erp.billentity.ECO_IO_MakeBudgetDtl;
import com.vellelia.erp.billentity.ECO_IO_MakeBudgetHead;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLMoneyToSendAccountHead;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MLSettleHead;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.ECO_MLSortMaterial;
import com.vellelia.erp.billentity.ECO_MatEstimateCCSDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.ECO_OrderSettleDiffCostComp;
import com.vellelia.erp.billentity.ECO_PMOrderCostHead;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostDtl;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostHead;
import com.vellelia.erp.billentity.ECO_PPOrderResultsAnalysis;
import com.vellelia.erp.billentity.ECO_PPOrderResultsAnalysisD;
import com.vellelia.erp.billentity.ECO_ReCalcActualCost;
import com.vellelia.erp.billentity.ECO_ReportPointSumDtl;
import com.vellelia.erp.billentity.ECO_ReportPointSumHead;
import com.vellelia.erp.billentity.ECO_ResultAnalysisMethod;
import com.vellelia.erp.billentity.ECO_ResultAnalysisProMode;
import com.vellelia.erp.billentity.ECO_ResultsAnalysis;
import com.vellelia.erp.billentity.ECO_SetCostControlLevel;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherReceive;
import com.vellelia.erp.billentity.ECO_SettleVoucherSend;
import com.vellelia.erp.billentity.ECO_SourceStrItem_CtrAreaDtl;
import com.vellelia.erp.billentity.ECO_SplitStr_CostCenterDtl;
import com.vellelia.erp.billentity.ECO_StatisticalKeyMonthlyValue;
import com.vellelia.erp.billentity.ECO_StatisticalPlanValue;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateHead;
import com.vellelia.erp.billentity.ECO_ValueType;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.ECO_VoucherRelation;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.ECS_ExpenseReimbursement;
import com.vellelia.erp.billentity.ECS_ExpenseRequisition;
import com.vellelia.erp.billentity.ECS_ExpenseType;
import com.vellelia.erp.billentity.EDA_ArchiveRecordDetail;
import com.vellelia.erp.billentity.EDMS_DefineObjectLinks;
import com.vellelia.erp.billentity.EDMS_DocumentVoucherLink;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementDtl;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionDtl;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionHead;
import com.vellelia.erp.billentity.EECS_ExpenseTypeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_AutoPayParameterDtl;
import com.vellelia.erp.billentity.EFI_BankCheckResultDtl;
import com.vellelia.erp.billentity.EFI_BankDataInit;
import com.vellelia.erp.billentity.EFI_BankFieldRelation;
import com.vellelia.erp.billentity.EFI_BankStatementDtl;
import com.vellelia.erp.billentity.EFI_BankStatementHead;
import com.vellelia.erp.billentity.EFI_BankStatementUploadDtl;
import com.vellelia.erp.billentity.EFI_BankStatementUploadHead;
import com.vellelia.erp.billentity.EFI_BankStatementUploadSubDtl;
import com.vellelia.erp.billentity.EFI_CashBillInit;
import com.vellelia.erp.billentity.EFI_CashFlowDetailData;
import com.vellelia.erp.billentity.EFI_CashJournal_Dtl;
import com.vellelia.erp.billentity.EFI_CashJournal_Head;
import com.vellelia.erp.billentity.EFI_Favorite;
import com.vellelia.erp.billentity.EFI_HouseBankAccount;
import com.vellelia.erp.billentity.EFI_InstallmentTermsDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_IntervalAgingDtl;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_LedgerGroupDtl;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_OCRResultRecord;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_OpenItem_ClearHistory;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_PaymentOrderDetail;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EFI_VoucherHead_Model;
import com.vellelia.erp.billentity.EFI_VoucherHook;
import com.vellelia.erp.billentity.EFI_VoucherPrintSchemeDtl;
import com.vellelia.erp.billentity.EFM_BudgetObject;
import com.vellelia.erp.billentity.EFM_BussinessBdObject;
import com.vellelia.erp.billentity.EFM_CommitVoucher;
import com.vellelia.erp.billentity.EFM_FinManagementArea;
import com.vellelia.erp.billentity.EFM_PurBussObjCode;
import com.vellelia.erp.billentity.EFM_PurchaseObjCode;
import com.vellelia.erp.billentity.EGS_A_A_MS_095_Dtl;
import com.vellelia.erp.billentity.EGS_A_A_MS_097_Dtl;
import com.vellelia.erp.billentity.EGS_AccessSequenceDtl;
import com.vellelia.erp.billentity.EGS_CellDimensionReportContent;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_DaInfaceAcptFldsSet;
import com.vellelia.erp.billentity.EGS_DefineConditionTableDtl;
import com.vellelia.erp.billentity.EGS_DictKeyToOrg;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.billentity.EGS_EnhanceDerivationRules;
import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg;
import com.vellelia.erp.billentity.EGS_EnhancementPoint;
import com.vellelia.erp.billentity.EGS_EnhancementPointActive;
import com.vellelia.erp.billentity.EGS_HeadSystemStatus;
import com.vellelia.erp.billentity.EGS_HelpDocumentDtl;
import com.vellelia.erp.billentity.EGS_HelpDocumentHead;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyEx;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyExt;
import com.vellelia.erp.billentity.EGS_ImportTRDataItemNotFound;
import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.EGS_ImportTRFiles;
import com.vellelia.erp.billentity.EGS_IntegrationMergeDtl;
import com.vellelia.erp.billentity.EGS_LockDefine_DictionaryView;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_PriceTaxRuleDtl;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeCoverStatus;
import com.vellelia.erp.billentity.EGS_Object_Characteristic;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EGS_ProcedureDtl;
import com.vellelia.erp.billentity.EGS_ReportDataObject;
import com.vellelia.erp.billentity.EGS_SrcDerivationFieldKey;
import com.vellelia.erp.billentity.EGS_TRManagerSystemDetail;
import com.vellelia.erp.billentity.EGS_TgtDerivationFieldKey;
import com.vellelia.erp.billentity.EGS_TransRequestHead;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_UserStatusSet;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EHR_CreditChangeSubDtl;
import com.vellelia.erp.billentity.EMM_BatchLevel;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_EntrySheetsDtl;
import com.vellelia.erp.billentity.EMM_ExServicesDefaultValue;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_FollowMovementType;
import com.vellelia.erp.billentity.EMM_Freight;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_LocalCategories;
import com.vellelia.erp.billentity.EMM_LocalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassType;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_POSNNumberDtl;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PaymentConfigSubDtl;
import com.vellelia.erp.billentity.EMM_PhysicalInventoryDtl;
import com.vellelia.erp.billentity.EMM_PhysicalInventorySNDtl;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchasePartners;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_QualityManageDtl;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_RequestForQuotationDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtls;
import com.vellelia.erp.billentity.EMM_SetConfirmationControlDtl;
import com.vellelia.erp.billentity.EMM_Settle_KDetail;
import com.vellelia.erp.billentity.EMM_Settle_KHead;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EMM_ValuationCategoryToPlant;
import com.vellelia.erp.billentity.EMM_ValuationTypesToCategories;
import com.vellelia.erp.billentity.EMM_Vendor_Partners;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.EPA_CharDerivate_SrcFld;
import com.vellelia.erp.billentity.EPA_CharDerivate_TargetFld;
import com.vellelia.erp.billentity.EPM_EquipmentInstallDtl;
import com.vellelia.erp.billentity.EPM_EquipmentTimeSegment;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_MaintOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceMultiPlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_OrderConfirmationHead;
import com.vellelia.erp.billentity.EPM_PMOrder_RoutStatus;
import com.vellelia.erp.billentity.EPM_ReferenceLocation;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.EPM_TerminationTechObjects;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_BOMPriorityOrderDtl;
import com.vellelia.erp.billentity.EPP_ControlCycle_Dtl;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EPP_MRPPlanProfile;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMEngineChange;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_MonthSalesPlan;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigPlanVar;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanningProfileDtl;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_QtyWork;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProjectChange_BOM;
import com.vellelia.erp.billentity.EPP_ProjectChange_Object;
import com.vellelia.erp.billentity.EPP_ProjectChange_Rout;
import com.vellelia.erp.billentity.EPP_REMConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_RoutingEngineChange;
import com.vellelia.erp.billentity.EPP_RoutingPrioritySetDtl;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_AttributCatalog;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_StandardValueBasic;
import com.vellelia.erp.billentity.EPP_StandardValueDefault;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_ActivityElement;
import com.vellelia.erp.billentity.EPS_Activity_Service;
import com.vellelia.erp.billentity.EPS_AssignSettlementToProject;
import com.vellelia.erp.billentity.EPS_BaseLine;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView;
import com.vellelia.erp.billentity.EPS_CarryBudgetDtl;
import com.vellelia.erp.billentity.EPS_CarryCommitmentDtl;
import com.vellelia.erp.billentity.EPS_CombineWBSElementDtl;
import com.vellelia.erp.billentity.EPS_CombineWBSElementHead;
import com.vellelia.erp.billentity.EPS_CommitmentsDtl;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkConfirm_ActOverview;
import com.vellelia.erp.billentity.EPS_NetworkPlanCostEstimateDtl;
import com.vellelia.erp.billentity.EPS_PlanAdjust;
import com.vellelia.erp.billentity.EPS_PlanProgress;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectBudgetDocumentDtl;
import com.vellelia.erp.billentity.EPS_ProjectCodeRules;
import com.vellelia.erp.billentity.EPS_ProjectNamingFeature;
import com.vellelia.erp.billentity.EPS_ProjectPlan;
import com.vellelia.erp.billentity.EPS_ProjectWarning;
import com.vellelia.erp.billentity.EPS_StandardProject;
import com.vellelia.erp.billentity.EPS_StandardWBSElement;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskAdjustDtl;
import com.vellelia.erp.billentity.EPS_TaskAfterDtl;
import com.vellelia.erp.billentity.EPS_TaskBeforeDtl;
import com.vellelia.erp.billentity.EPS_TaskProgressLog;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodes;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspeLotSampleRelation;
import com.vellelia.erp.billentity.EQM_InspectionCharacterCatalog;
import com.vellelia.erp.billentity.EQM_InspectionDefectsRecord;
import com.vellelia.erp.billentity.EQM_InspectionLotOriginDtl;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCata;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_InspectionResultRecord;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.EQM_QualityNotification;
import com.vellelia.erp.billentity.EQM_ResultRecordCharExpand;
import com.vellelia.erp.billentity.EQM_ResultRecordSampleExpand;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Severity;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.ESD_CheckOrderDtl;
import com.vellelia.erp.billentity.ESD_CopyControlBill2BillDtl;
import com.vellelia.erp.billentity.ESD_CopyControlBill2SalesDtl;
import com.vellelia.erp.billentity.ESD_CopyControlDelivery2Bill2;
import com.vellelia.erp.billentity.ESD_CopyControlSales2BillDtl;
import com.vellelia.erp.billentity.ESD_CopyControlSales2SalesDtl;
import com.vellelia.erp.billentity.ESD_CreditOpenValue;
import com.vellelia.erp.billentity.ESD_CustomerHierarchy;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_Customer_PricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_Customer_pricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherHead;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherSubDtl;
import com.vellelia.erp.billentity.ESD_MaterialProductCode;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackedMat;
import com.vellelia.erp.billentity.ESD_PackingInstructionsDtl;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleContractHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_BillPlanDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_SalePartnerHead;
import com.vellelia.erp.billentity.ESD_SalePartnerItem;
import com.vellelia.erp.billentity.ESD_SalePartnersHead;
import com.vellelia.erp.billentity.ESD_SalePartnersItem;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.erp.billentity.EnhancementPointActive;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_AutoPayParameter;
import com.vellelia.erp.billentity.FI_BankCheckResult;
import com.vellelia.erp.billentity.FI_BankDataInit;
import com.vellelia.erp.billentity.FI_BankFieldRelation;
import com.vellelia.erp.billentity.FI_BankStatement;
import com.vellelia.erp.billentity.FI_BankStatementUpload;
import com.vellelia.erp.billentity.FI_CashBillInit;
import com.vellelia.erp.billentity.FI_CashFlowDetailData;
import com.vellelia.erp.billentity.FI_CashJournal;
import com.vellelia.erp.billentity.FI_FavoriteImpl;
import com.vellelia.erp.billentity.FI_HouseBank;
import com.vellelia.erp.billentity.FI_InstallmentTermsDict;
import com.vellelia.erp.billentity.FI_IntervalAging;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.FI_LedgerGroup;
import com.vellelia.erp.billentity.FI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.FI_OCRResultRecord;
import com.vellelia.erp.billentity.FI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.FI_OpenItem_ClearHistory;
import com.vellelia.erp.billentity.FI_PaymentAdvice;
import com.vellelia.erp.billentity.FI_PaymentOrder;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.FI_VoucherHook;
import com.vellelia.erp.billentity.FI_VoucherPrintScheme;
import com.vellelia.erp.billentity.FI_VoucherWithClearing;
import com.vellelia.erp.billentity.FI_Voucher_Model;
import com.vellelia.erp.billentity.FM_BudgetObject;
import com.vellelia.erp.billentity.FM_BussinessBdObject;
import com.vellelia.erp.billentity.FM_CommitVoucher;
import com.vellelia.erp.billentity.FM_FinManagementArea;
import com.vellelia.erp.billentity.FM_PurBussObjCode;
import com.vellelia.erp.billentity.FM_PurchaseObjCode;
import com.vellelia.erp.billentity.HR_Employee;
import com.vellelia.erp.billentity.HelpDocConfirmationCompletion;
import com.vellelia.erp.billentity.HelpDocument;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.billentity.IntegrationMerge;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.billentity.LockDefine;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_BatchLevel;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_CharacteristicLimitValues;
import com.vellelia.erp.billentity.MM_CheckOrder;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_ContractQueryModify;
import com.vellelia.erp.billentity.MM_ContractServiceConfirmation;
import com.vellelia.erp.billentity.MM_ExternalServicesDefaultValue;
import com.vellelia.erp.billentity.MM_Freight;
import com.vellelia.erp.billentity.MM_GlobalCategories;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PRAutomaticSupplier;
import com.vellelia.erp.billentity.MM_PhysicalInventory;
import com.vellelia.erp.billentity.MM_PlantSourceList;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseOrderModify;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_PurchaseRequisitionUpd;
import com.vellelia.erp.billentity.MM_QualityManage;
import com.vellelia.erp.billentity.MM_QuotaArrangement;
import com.vellelia.erp.billentity.MM_RequestForQuotation;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_ReservationManagement;
import com.vellelia.erp.billentity.MM_ResetQuotaAmount;
import com.vellelia.erp.billentity.MM_SNNumber;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.MM_SetConfirmationControl;
import com.vellelia.erp.billentity.MM_Settle_K;
import com.vellelia.erp.billentity.MM_SourceList;
import com.vellelia.erp.billentity.MM_SplitValuationLocalDefine;
import com.vellelia.erp.billentity.MaterialEBEW;
import com.vellelia.erp.billentity.MaterialQBEW;
import com.vellelia.erp.billentity.Material_FI_H;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.Operator;
import com.vellelia.erp.billentity.PA_CharDerivationClear;
import com.vellelia.erp.billentity.PA_CharDerivationMove;
import com.vellelia.erp.billentity.PA_CharacteristicDerivation;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_EquipmentTimeSegment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_MaintenancePackage;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_MeasurementDocument;
import com.vellelia.erp.billentity.PM_MeasuringPoint;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PM_ProductProcessSelect;
import com.vellelia.erp.billentity.PM_ReferenceLocation;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_Strategies;
import com.vellelia.erp.billentity.PM_TakeUpDataTransfer;
import com.vellelia.erp.billentity.PP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_BOMPriorityOrder;
import com.vellelia.erp.billentity.PP_BulletinBoardCorrection;
import com.vellelia.erp.billentity.PP_ControlCycle;
import com.vellelia.erp.billentity.PP_EngineeringChange;
import com.vellelia.erp.billentity.PP_GoodsMovmentList;
import com.vellelia.erp.billentity.PP_MRPPlanProfileView;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MonthSalesPlan;
import com.vellelia.erp.billentity.PP_MonthlySalesPlan;
import com.vellelia.erp.billentity.PP_PlanMergeConvert;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PlannedIndependentRequirement;
import com.vellelia.erp.billentity.PP_PlanningProfile;
import com.vellelia.erp.billentity.PP_Predict_PredictData;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProcessSelect;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.billentity.PP_ProductProcessSelect;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderModify;
import com.vellelia.erp.billentity.PP_RepeatManufactureConfirm;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.PP_RoutingPrioritySet;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_ActivityElement;
import com.vellelia.erp.billentity.PS_AssignSettlementToProject;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.billentity.PS_CarryBudgetResult;
import com.vellelia.erp.billentity.PS_CarryForwardCommitmentResult;
import com.vellelia.erp.billentity.PS_CombineWBSElement;
import com.vellelia.erp.billentity.PS_CommitmentsDtl;
import com.vellelia.erp.billentity.PS_MaintainTask;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_NetworkConfirm_ActOverview;
import com.vellelia.erp.billentity.PS_NetworkPlanCostEstimate;
import com.vellelia.erp.billentity.PS_PlanAdjust;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_PlanProgress;
import com.vellelia.erp.billentity.PS_PlanWBS;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectBudgetDocument;
import com.vellelia.erp.billentity.PS_ProjectCodeRules;
import com.vellelia.erp.billentity.PS_ProjectNamingFeature;
import com.vellelia.erp.billentity.PS_ProjectPlan;
import com.vellelia.erp.billentity.PS_ShowBaseLine;
import com.vellelia.erp.billentity.PS_StandardProject;
import com.vellelia.erp.billentity.PS_StandardWBSElement;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.billentity.PS_TaskDefinition;
import com.vellelia.erp.billentity.PS_TaskProgressLog;
import com.vellelia.erp.billentity.PS_UnitCostEstimate;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.billentity.Procedure;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_DynamicModificationRule;
import com.vellelia.erp.billentity.QM_InspectionCharacteristic;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotDefectsRecord;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_InspectionResultRecord;
import com.vellelia.erp.billentity.QM_MaterialSpecification;
import com.vellelia.erp.billentity.QM_PhysicalSample;
import com.vellelia.erp.billentity.QM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.QM_QualityNotification;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.billentity.ReportDataObject;
import com.vellelia.erp.billentity.RoleAuthorityProfileRelation;
import com.vellelia.erp.billentity.SD_ApproveInvoiceToAccount;
import com.vellelia.erp.billentity.SD_CheckOrder;
import com.vellelia.erp.billentity.SD_CopyControlBilling2Billing;
import com.vellelia.erp.billentity.SD_CopyControlBilling2Sales;
import com.vellelia.erp.billentity.SD_CopyControlDelivery2Billing;
import com.vellelia.erp.billentity.SD_CopyControlSales2Billing;
import com.vellelia.erp.billentity.SD_CopyControlSales2Sales;
import com.vellelia.erp.billentity.SD_CreditOpenValue;
import com.vellelia.erp.billentity.SD_CustomerHierarchy;
import com.vellelia.erp.billentity.SD_Customer_CreditArea;
import com.vellelia.erp.billentity.SD_GoldTaxBillingVoucher;
import com.vellelia.erp.billentity.SD_MaterialProductCode;
import com.vellelia.erp.billentity.SD_MaterialVariantConfiguration;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.billentity.StatusParaFile;
import com.vellelia.erp.billentity.TRManagerSystem;
import com.vellelia.erp.billentity.TransRequest;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.billentity.UpdateHelpDocument;
import com.vellelia.erp.billentity.V_Account;
import com.vellelia.erp.billentity.V_Calendar;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_MaterialType;
import com.vellelia.erp.billentity.V_ProfitCenter;
import com.vellelia.erp.billentity.V_StorageLocation;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.billentity.ValuationLevel;
import com.vellelia.erp.billentity.ValueString;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 
 * @author 示例团队
 */
public class GeneratorLoader {
    /**
     * Serves form keys that getLoader routes here by a leading 'a' or 'A'. The outer else-if chain
     * picks the first form constant equal to formKey ignoring case. The inner chain then picks the
     * first table constant equal to tableKey the same way, and a hit returns that table class's
     * static loader(context) at once. Once a form matches, later forms are never tried, so a form
     * with an unknown table goes straight to the final null. There are 26 form branches, the
     * figure noted on the 'A' case.
     */
    private AbstractTableLoader<?> getLoader_a(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        // equalsIgnoreCase runs on the constant, not on formKey, so a null formKey would only
        // compare false here; getLoader has already read formKey's first character before this
        // point.
        if (AM_AssetCard.AM_AssetCard.equalsIgnoreCase(formKey)) {
            // AM_AssetCard has five tables. Each test needs the whole tableKey to equal the
            // constant apart from case, so a key that only starts like one of them is not chosen.
            // A key that matches none of the five ends the chain, and the method returns null
            // without trying the later forms.
            if (EAM_AssetCard.EAM_AssetCard.equalsIgnoreCase(tableKey)) {
                return EAM_AssetCard.loader(context);
            } else if (EAM_AssetCard_Depreciation.EAM_AssetCard_Depreciation.equalsIgnoreCase(tableKey)) {
                return EAM_AssetCard_Depreciation.loader(context);
            } else if (EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime.equalsIgnoreCase(tableKey)) {
                return EAM_AssetCard_RelateTime.loader(context);
            } else if (EAM_AssetCard_RentFree.EAM_AssetCard_RentFree.equalsIgnoreCase(tableKey)) {
                return EAM_AssetCard_RentFree.loader(context);
            } else if (EAM_AssetCard_SubDep.EAM_AssetCard_SubDep.equalsIgnoreCase(tableKey)) {
                return EAM_AssetCard_SubDep.loader(context);
            }
        } else if (AM_AssetDepValue.AM_AssetDepValue.equalsIgnoreCase(formKey)) {
            // A one-table form: only a tableKey equal to EAM_AssetDepValue ignoring case gets a
            // loader, and any other tableKey returns null.
            if (EAM_AssetDepValue.EAM_AssetDepValue.equalsIgnoreCase(tableKey)) {
                return EAM_AssetDepValue.loader(context);
            }
        } else if (AM_AssetInterestPosting.AM_AssetInterestPosting.equalsIgnoreCase(formKey)) {
            // The same one-table pattern holds for AM_AssetInterestPosting; the table class has
            // the EAM_ prefix where the form class has AM_.
            if (EAM_AssetInterestPosting.EAM_AssetInterestPosting.equalsIgnoreCase(tableKey)) {
                return EAM_AssetInterestPosting.loader(context);
            }
        } else if (AM_AssetsCard.AM_AssetsCard.equalsIgnoreCase(formKey)) {
            // AM_AssetsCard follows the AM_AssetCard layout with its own EAM_AssetsCard classes,
            // but has an ExpiredTime table where AM_AssetCard has RentFree. A tableKey accepted
            // under one of these two forms is not accepted under the other.
            if (EAM_AssetsCard.EAM_AssetsCard.equalsIgnoreCase(tableKey)) {
                return EAM_AssetsCard.loader(context);
            } else if (EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation.equalsIgnoreCase(tableKey)) {
                return EAM_AssetsCard_Depreciation.loader(context);
            } else if (EAM_AssetsCard_ExpiredTime.EAM_AssetsCard_ExpiredTime.equalsIgnoreCase(tableKey)) {
                return EAM_AssetsCard_ExpiredTime.loader(context);
            } else if (EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime.equalsIgnoreCase(tableKey)) {
                return EAM_AssetsCard_RelateTime.loader(context);
            } else if (EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep.equalsIgnoreCase(tableKey)) {
                return EAM_AssetsCard_SubDep.loader(context);
            }
        } else if (AM_AssetsDepValue.AM_AssetsDepValue.equalsIgnoreCase(formKey)) {
            // AM_AssetsDepValue serves only EAM_AssetsDepValue; the EAM_AssetDepValue table of the
            // singular form above is not reachable through this key.
            if (EAM_AssetsDepValue.EAM_AssetsDepValue.equalsIgnoreCase(tableKey)) {
                return EAM_AssetsDepValue.loader(context);
            }
        } else if (AM_BatchTransInCompany.AM_BatchTransInCompany.equalsIgnoreCase(formKey)) {
            // The table name carries a Dtl suffix the form name lacks; only the
            // EAM_BatchTransInCompanyDtl constant is accepted under AM_BatchTransInCompany.
            if (EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl.equalsIgnoreCase(tableKey)) {
                return EAM_BatchTransInCompanyDtl.loader(context);
            }
        } else if (AM_ChangeDetail.AM_ChangeDetail.equalsIgnoreCase(formKey)) {
            // One table whose class name is the form's name with an E prefix; any other tableKey
            // returns null.
            if (EAM_ChangeDetail.EAM_ChangeDetail.equalsIgnoreCase(tableKey)) {
                return EAM_ChangeDetail.loader(context);
            }
        } else if (AM_ConstructionRuleRelation.AM_ConstructionRuleRelation.equalsIgnoreCase(formKey)) {
            // EAM_ConstructionRuleRelation and EAM_ConstructionRulelation are separate classes,
            // tested in that order. If some tableKey equalled both constants ignoring case, the
            // first test would always win and the second would never run for it.
            if (EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation.equalsIgnoreCase(tableKey)) {
                return EAM_ConstructionRuleRelation.loader(context);
            } else if (EAM_ConstructionRulelation.EAM_ConstructionRulelation.equalsIgnoreCase(tableKey)) {
                return EAM_ConstructionRulelation.loader(context);
            }
        } else if (AM_DepGroupingFieldRecord.AM_DepGroupingFieldRecord.equalsIgnoreCase(formKey)) {
            // AM_DepGroupingFieldRecord serves one table named after it.
            if (EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord.equalsIgnoreCase(tableKey)) {
                return EAM_DepGroupingFieldRecord.loader(context);
            }
        } else if (AM_DepreciationKey.AM_DepreciationKey.equalsIgnoreCase(formKey)) {
            // AM_DepreciationKey serves only its detail table, EAM_DepreciationKeyDtl.
            if (EAM_DepreciationKeyDtl.EAM_DepreciationKeyDtl.equalsIgnoreCase(tableKey)) {
                return EAM_DepreciationKeyDtl.loader(context);
            }
        } else if (AM_InventoryDiffAdjustList.AM_InventoryDiffAdjustList.equalsIgnoreCase(formKey)) {
            // Only a head table is listed for AM_InventoryDiffAdjustList, while
            // AM_InventoryLossList next offers both a detail and a head table.
            if (EAM_InventoryDiffAdjustHead.EAM_InventoryDiffAdjustHead.equalsIgnoreCase(tableKey)) {
                return EAM_InventoryDiffAdjustHead.loader(context);
            }
        } else if (AM_InventoryLossList.AM_InventoryLossList.equalsIgnoreCase(formKey)) {
            // Detail is tested before head; with full-string comparison the order only matters if
            // the two constants are equal apart from case.
            if (EAM_InventoryLossListDtl.EAM_InventoryLossListDtl.equalsIgnoreCase(tableKey)) {
                return EAM_InventoryLossListDtl.loader(context);
            } else if (EAM_InventoryLossListHead.EAM_InventoryLossListHead.equalsIgnoreCase(tableKey)) {
                return EAM_InventoryLossListHead.loader(context);
            }
        } else if (AM_InventoryProfitList.AM_InventoryProfitList.equalsIgnoreCase(formKey)) {
            // AM_InventoryProfitList serves only its head table, unlike the loss list above.
            if (EAM_InventoryProfitListHead.EAM_InventoryProfitListHead.equalsIgnoreCase(tableKey)) {
                return EAM_InventoryProfitListHead.loader(context);
            }
        } else if (AM_LeaStaInterestPosting.AM_LeaStaInterestPosting.equalsIgnoreCase(formKey)) {
            // AM_LeaStaInterestPosting has a single table of the same name with the EAM_ prefix.
            if (EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting.equalsIgnoreCase(tableKey)) {
                return EAM_LeaStaInterestPosting.loader(context);
            }
        } else if (AM_LeaseContract.AM_LeaseContract.equalsIgnoreCase(formKey)) {
            // AM_LeaseContract offers three detail tables (discount rate, rent, rent-free) and no
            // head table through this chain, so a request for any other table of this form returns
            // null.
            if (EAM_LeaConDiscountRateDtl.EAM_LeaConDiscountRateDtl.equalsIgnoreCase(tableKey)) {
                return EAM_LeaConDiscountRateDtl.loader(context);
            } else if (EAM_LeaConRentDtl.EAM_LeaConRentDtl.equalsIgnoreCase(tableKey)) {
                return EAM_LeaConRentDtl.loader(context);
            } else if (EAM_LeaConRentFreeDtl.EAM_LeaConRentFreeDtl.equalsIgnoreCase(tableKey)) {
                return EAM_LeaConRentFreeDtl.loader(context);
            }
        } else if (AM_MincellaneousPurchase.AM_MincellaneousPurchase.equalsIgnoreCase(formKey)) {
            // The table class name shortens the form's Purchase to Pur; the match goes by the
            // table constant only.
            if (EAM_MincellaneousPurDtl.EAM_MincellaneousPurDtl.equalsIgnoreCase(tableKey)) {
                return EAM_MincellaneousPurDtl.loader(context);
            }
        } else if (AM_SettlementOfAucDetail.AM_SettlementOfAucDetail.equalsIgnoreCase(formKey)) {
            // AM_SettlementOfAucDetail serves one table of the same name with the EAM_ prefix.
            if (EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail.equalsIgnoreCase(tableKey)) {
                return EAM_SettlementOfAucDetail.loader(context);
            }
        } else if (AM_TakeOverValue.AM_TakeOverValue.equalsIgnoreCase(formKey)) {
            // AM_TakeOverValue has one table.
            if (EAM_TakeOverValue.EAM_TakeOverValue.equalsIgnoreCase(tableKey)) {
                return EAM_TakeOverValue.loader(context);
            }
        } else if (AM_Transactions.AM_Transactions.equalsIgnoreCase(formKey)) {
            // AM_Transactions has one table.
            if (EAM_Transactions.EAM_Transactions.equalsIgnoreCase(tableKey)) {
                return EAM_Transactions.loader(context);
            }
        } else if (AM_YearChange.AM_YearChange.equalsIgnoreCase(formKey)) {
            // AM_YearChange has one table; it is the last AM_ form before the AP_, A_A_MS and
            // other A forms.
            if (EAM_YearChange.EAM_YearChange.equalsIgnoreCase(tableKey)) {
                return EAM_YearChange.loader(context);
            }
        } else if (AP_EmployeePayment.AP_EmployeePayment.equalsIgnoreCase(formKey)) {
            // AP_EmployeePayment sits in this method only because routing reads the first letter.
            // It offers a detail table before a head table.
            if (EAP_EmployeePaymentDtl.EAP_EmployeePaymentDtl.equalsIgnoreCase(tableKey)) {
                return EAP_EmployeePaymentDtl.loader(context);
            } else if (EAP_EmployeePaymentHead.EAP_EmployeePaymentHead.equalsIgnoreCase(tableKey)) {
                return EAP_EmployeePaymentHead.loader(context);
            }
        } else if (A_A_MS_095.A_A_MS_095.equalsIgnoreCase(formKey)) {
            // Form and table classes differ in prefix here, A_A_MS_095 against EGS_A_A_MS_095_Dtl;
            // it is the table constant, not the form constant, that must match tableKey.
            if (EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl.equalsIgnoreCase(tableKey)) {
                return EGS_A_A_MS_095_Dtl.loader(context);
            }
        } else if (A_A_MS_097.A_A_MS_097.equalsIgnoreCase(formKey)) {
            // Same shape as the 095 form: one EGS_ detail table.
            if (EGS_A_A_MS_097_Dtl.EGS_A_A_MS_097_Dtl.equalsIgnoreCase(tableKey)) {
                return EGS_A_A_MS_097_Dtl.loader(context);
            }
        } else if (AccessSequence.AccessSequence.equalsIgnoreCase(formKey)) {
            // AccessSequence resolves only its EGS_AccessSequenceDtl detail table.
            if (EGS_AccessSequenceDtl.EGS_AccessSequenceDtl.equalsIgnoreCase(tableKey)) {
                return EGS_AccessSequenceDtl.loader(context);
            }
        } else if (ArchiveRecord.ArchiveRecord.equalsIgnoreCase(formKey)) {
            // ArchiveRecord returns a table from the EDA_ group, EDA_ArchiveRecordDetail.
            if (EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail.equalsIgnoreCase(tableKey)) {
                return EDA_ArchiveRecordDetail.loader(context);
            }
        } else if (AuthoritySingleProfile.AuthoritySingleProfile.equalsIgnoreCase(formKey)) {
            // AuthoritySingleProfile serves two EAU_ tables. EAU_RoleAuthorityProfile is not among
            // them; it is reachable only under RoleAuthorityProfileRelation in getLoader_r.
            if (EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl.equalsIgnoreCase(tableKey)) {
                return EAU_RoleAuthorityFieldValueDtl.loader(context);
            } else if (EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority.equalsIgnoreCase(tableKey)) {
                return EAU_SingleProfileOwnAuthority.loader(context);
            }
        }
        // Reached when no form here equals formKey, or when the matched form has no table equal to
        // tableKey. Either way the caller gets null, not an exception, and cannot tell the two
        // cases apart.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'b' or 'B': 26 BC_ forms, four BM_ forms and
     * BatchModifyFormDefine, 31 in all, matching the note on the 'B' case. Matching and early
     * return work as in getLoader_a: the first equal form, then the first equal table, wins.
     */
    private AbstractTableLoader<?> getLoader_b(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (BC_AddInvestData.BC_AddInvestData.equalsIgnoreCase(formKey)) {
            // BC_AddInvestData serves only its head table.
            if (EBC_AddInvestDataHead.EBC_AddInvestDataHead.equalsIgnoreCase(tableKey)) {
                return EBC_AddInvestDataHead.loader(context);
            }
        } else if (BC_AssignConfirmToConsGroup.BC_AssignConfirmToConsGroup.equalsIgnoreCase(formKey)) {
            // EBC_ConsGroup_PeriodCat is also returned under BC_ConsGroup below. The call passes
            // only context, so which form asked for it never reaches the loader.
            if (EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat.equalsIgnoreCase(tableKey)) {
                return EBC_ConsGroup_PeriodCat.loader(context);
            }
        } else if (BC_AssignConfirmToConsUnit.BC_AssignConfirmToConsUnit.equalsIgnoreCase(formKey)) {
            // Likewise, EBC_ConsUnit_PeriodCat is returned both here and under BC_ConsUnit.
            if (EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat.equalsIgnoreCase(tableKey)) {
                return EBC_ConsUnit_PeriodCat.loader(context);
            }
        } else if (BC_AssignInvestConsMethod.BC_AssignInvestConsMethod.equalsIgnoreCase(formKey)) {
            // One table sharing the form's name with an E prefix.
            if (EBC_AssignInvestConsMethod.EBC_AssignInvestConsMethod.equalsIgnoreCase(tableKey)) {
                return EBC_AssignInvestConsMethod.loader(context);
            }
        } else if (BC_AssignTaskGroupToDim.BC_AssignTaskGroupToDim.equalsIgnoreCase(formKey)) {
            // BC_AssignTaskGroupToDim has one table.
            if (EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim.equalsIgnoreCase(tableKey)) {
                return EBC_AssignTaskGroupToDim.loader(context);
            }
        } else if (BC_CIActivityVchRelation.BC_CIActivityVchRelation.equalsIgnoreCase(formKey)) {
            // The three BC_CI forms from here on each serve a single table of the same stem.
            if (EBC_CIActivityVchRelation.EBC_CIActivityVchRelation.equalsIgnoreCase(tableKey)) {
                return EBC_CIActivityVchRelation.loader(context);
            }
        } else if (BC_CIGlobalSetting.BC_CIGlobalSetting.equalsIgnoreCase(formKey)) {
            if (EBC_CIGlobalSetting.EBC_CIGlobalSetting.equalsIgnoreCase(tableKey)) {
                return EBC_CIGlobalSetting.loader(context);
            }
        } else if (BC_CISystemUtilization.BC_CISystemUtilization.equalsIgnoreCase(formKey)) {
            if (EBC_CISystemUtilization.EBC_CISystemUtilization.equalsIgnoreCase(tableKey)) {
                return EBC_CISystemUtilization.loader(context);
            }
        } else if (BC_ConsGroup.BC_ConsGroup.equalsIgnoreCase(formKey)) {
            // BC_ConsGroup has five tables. Two of them, EBC_Cons_VersionYearPeriod and
            // EBC_Cons_Year, are also listed under BC_ConsUnit, so the same call is made whichever
            // of the two forms is given.
            if (EBC_ConsGroup_Assign.EBC_ConsGroup_Assign.equalsIgnoreCase(tableKey)) {
                return EBC_ConsGroup_Assign.loader(context);
            } else if (EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat.equalsIgnoreCase(tableKey)) {
                return EBC_ConsGroup_PeriodCat.loader(context);
            } else if (EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear.equalsIgnoreCase(tableKey)) {
                return EBC_ConsGroup_VersionYear.loader(context);
            } else if (EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod.equalsIgnoreCase(tableKey)) {
                return EBC_Cons_VersionYearPeriod.loader(context);
            } else if (EBC_Cons_Year.EBC_Cons_Year.equalsIgnoreCase(tableKey)) {
                return EBC_Cons_Year.loader(context);
            }
        } else if (BC_ConsHierarchy.BC_ConsHierarchy.equalsIgnoreCase(formKey)) {
            // BC_ConsHierarchy serves only its year-period table.
            if (EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod.equalsIgnoreCase(tableKey)) {
                return EBC_ConsHierarchyYearPeriod.loader(context);
            }
        } else if (BC_ConsUnit.BC_ConsUnit.equalsIgnoreCase(formKey)) {
            // BC_ConsUnit mirrors BC_ConsGroup: a PeriodCat table, a Version table, and the shared
            // EBC_Cons_VersionYearPeriod and EBC_Cons_Year tables, in that order.
            if (EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat.equalsIgnoreCase(tableKey)) {
                return EBC_ConsUnit_PeriodCat.loader(context);
            } else if (EBC_ConsUnit_Version.EBC_ConsUnit_Version.equalsIgnoreCase(tableKey)) {
                return EBC_ConsUnit_Version.loader(context);
            } else if (EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod.equalsIgnoreCase(tableKey)) {
                return EBC_Cons_VersionYearPeriod.loader(context);
            } else if (EBC_Cons_Year.EBC_Cons_Year.equalsIgnoreCase(tableKey)) {
                return EBC_Cons_Year.loader(context);
            }
        } else if (BC_FSConstruct.BC_FSConstruct.equalsIgnoreCase(formKey)) {
            // One-table forms follow through BC_ProductGroup; BC_ProductGroup's table is its
            // _Assign table, not one named after the form.
            if (EBC_FSConstruct.EBC_FSConstruct.equalsIgnoreCase(tableKey)) {
                return EBC_FSConstruct.loader(context);
            }
        } else if (BC_IUInventoryElimSetting.BC_IUInventoryElimSetting.equalsIgnoreCase(formKey)) {
            if (EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting.equalsIgnoreCase(tableKey)) {
                return EBC_IUInventoryElimSetting.loader(context);
            }
        } else if (BC_OffsetUnitsRecord.BC_OffsetUnitsRecord.equalsIgnoreCase(formKey)) {
            if (EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord.equalsIgnoreCase(tableKey)) {
                return EBC_OffsetUnitsRecord.loader(context);
            }
        } else if (BC_ProductGroup.BC_ProductGroup.equalsIgnoreCase(formKey)) {
            if (EBC_ProductGroup_Assign.EBC_ProductGroup_Assign.equalsIgnoreCase(tableKey)) {
                return EBC_ProductGroup_Assign.loader(context);
            }
        } else if (BC_ReclassifyMethodRule.BC_ReclassifyMethodRule.equalsIgnoreCase(formKey)) {
            // BC_ReclassifyMethodRule returns tables named without the form's stem, EBC_RuleTarget
            // and EBC_RuleTrigger.
            if (EBC_RuleTarget.EBC_RuleTarget.equalsIgnoreCase(tableKey)) {
                return EBC_RuleTarget.loader(context);
            } else if (EBC_RuleTrigger.EBC_RuleTrigger.equalsIgnoreCase(tableKey)) {
                return EBC_RuleTrigger.loader(context);
            }
        } else if (BC_ReclassifyRecord.BC_ReclassifyRecord.equalsIgnoreCase(formKey)) {
            // BC_ReclassifyRecord has one table.
            if (EBC_ReclassifyRecord.EBC_ReclassifyRecord.equalsIgnoreCase(tableKey)) {
                return EBC_ReclassifyRecord.loader(context);
            }
        } else if (BC_Set.BC_Set.equalsIgnoreCase(formKey)) {
            // BC_Set serves only its detail table, EBC_SetDtl.
            if (EBC_SetDtl.EBC_SetDtl.equalsIgnoreCase(tableKey)) {
                return EBC_SetDtl.loader(context);
            }
        } else if (BC_SpeSelItemsForPost.BC_SpeSelItemsForPost.equalsIgnoreCase(formKey)) {
            // Four tables under BC_SpeSelItemsForPost differ only in their last segment;
            // full-string comparison keeps the BS, ERG, LAB and LAG tables apart.
            if (EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS.equalsIgnoreCase(tableKey)) {
                return EBC_SpeSelItemsForPost_BS.loader(context);
            } else if (EBC_SpeSelItemsForPost_ERG.EBC_SpeSelItemsForPost_ERG.equalsIgnoreCase(tableKey)) {
                return EBC_SpeSelItemsForPost_ERG.loader(context);
            } else if (EBC_SpeSelItemsForPost_LAB.EBC_SpeSelItemsForPost_LAB.equalsIgnoreCase(tableKey)) {
                return EBC_SpeSelItemsForPost_LAB.loader(context);
            } else if (EBC_SpeSelItemsForPost_LAG.EBC_SpeSelItemsForPost_LAG.equalsIgnoreCase(tableKey)) {
                return EBC_SpeSelItemsForPost_LAG.loader(context);
            }
        } else if (BC_Task.BC_Task.equalsIgnoreCase(formKey)) {
            // BC_Task offers four voucher-type tables and no table named after the task itself; a
            // tableKey for anything else under this form returns null.
            if (EBC_IUInventVoucherType.EBC_IUInventVoucherType.equalsIgnoreCase(tableKey)) {
                return EBC_IUInventVoucherType.loader(context);
            } else if (EBC_ManuallyVoucherType.EBC_ManuallyVoucherType.equalsIgnoreCase(tableKey)) {
                return EBC_ManuallyVoucherType.loader(context);
            } else if (EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType.equalsIgnoreCase(tableKey)) {
                return EBC_OffsetUnitsVoucherType.loader(context);
            } else if (EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType.equalsIgnoreCase(tableKey)) {
                return EBC_ReclassifyVoucherType.loader(context);
            }
        } else if (BC_TaskDetailStatus.BC_TaskDetailStatus.equalsIgnoreCase(formKey)) {
            // The three BC_Task status forms from here on each serve one table of the same name.
            if (EBC_TaskDetailStatus.EBC_TaskDetailStatus.equalsIgnoreCase(tableKey)) {
                return EBC_TaskDetailStatus.loader(context);
            }
        } else if (BC_TaskGroup.BC_TaskGroup.equalsIgnoreCase(formKey)) {
            // BC_TaskGroup serves its assigned-task and predecessor-task tables.
            if (EBC_TaskGroup_AssignTask.EBC_TaskGroup_AssignTask.equalsIgnoreCase(tableKey)) {
                return EBC_TaskGroup_AssignTask.loader(context);
            } else if (EBC_TaskGroup_PreTask.EBC_TaskGroup_PreTask.equalsIgnoreCase(tableKey)) {
                return EBC_TaskGroup_PreTask.loader(context);
            }
        } else if (BC_TaskOverallStatus.BC_TaskOverallStatus.equalsIgnoreCase(formKey)) {
            if (EBC_TaskOverallStatus.EBC_TaskOverallStatus.equalsIgnoreCase(tableKey)) {
                return EBC_TaskOverallStatus.loader(context);
            }
        } else if (BC_TaskPeriodStatus.BC_TaskPeriodStatus.equalsIgnoreCase(formKey)) {
            if (EBC_TaskPeriodStatus.EBC_TaskPeriodStatus.equalsIgnoreCase(tableKey)) {
                return EBC_TaskPeriodStatus.loader(context);
            }
        } else if (BC_Voucher.BC_Voucher.equalsIgnoreCase(formKey)) {
            // BC_Voucher serves detail then head.
            if (EBC_VoucherDtl.EBC_VoucherDtl.equalsIgnoreCase(tableKey)) {
                return EBC_VoucherDtl.loader(context);
            } else if (EBC_VoucherHead.EBC_VoucherHead.equalsIgnoreCase(tableKey)) {
                return EBC_VoucherHead.loader(context);
            }
        } else if (BC_VoucherType.BC_VoucherType.equalsIgnoreCase(formKey)) {
            // BC_VoucherType serves the type table and its version table.
            if (EBC_VoucherType.EBC_VoucherType.equalsIgnoreCase(tableKey)) {
                return EBC_VoucherType.loader(context);
            } else if (EBC_VoucherType_Version.EBC_VoucherType_Version.equalsIgnoreCase(tableKey)) {
                return EBC_VoucherType_Version.loader(context);
            }
        } else if (BM_BlankBillBook.BM_BlankBillBook.equalsIgnoreCase(formKey)) {
            // The BM_ forms start here, each with one table.
            if (EBM_BlankBillBookDtl.EBM_BlankBillBookDtl.equalsIgnoreCase(tableKey)) {
                return EBM_BlankBillBookDtl.loader(context);
            }
        } else if (BM_CommercialDraft.BM_CommercialDraft.equalsIgnoreCase(formKey)) {
            if (EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl.equalsIgnoreCase(tableKey)) {
                return EBM_CommerDraftChangeDtl.loader(context);
            }
        } else if (BM_ReceivableBillChangeDtl.BM_ReceivableBillChangeDtl.equalsIgnoreCase(formKey)) {
            // Form and table share the same stem, BM_ReceivableBillChangeDtl against
            // EBM_ReceivableBillChangeDtl.
            if (EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl.equalsIgnoreCase(tableKey)) {
                return EBM_ReceivableBillChangeDtl.loader(context);
            }
        } else if (BM_Requisition.BM_Requisition.equalsIgnoreCase(formKey)) {
            if (EBM_Requisition.EBM_Requisition.equalsIgnoreCase(tableKey)) {
                return EBM_Requisition.loader(context);
            }
        } else if (BatchModifyFormDefine.BatchModifyFormDefine.equalsIgnoreCase(formKey)) {
            // BatchModifyFormDefine reaches this method through its leading 'B' and returns BK_
            // tables, unlike the BC_ and BM_ forms above.
            if (BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo.equalsIgnoreCase(tableKey)) {
                return BK_BatchModifyFieldInfo.loader(context);
            } else if (BK_BatchModifyFormInfo.BK_BatchModifyFormInfo.equalsIgnoreCase(tableKey)) {
                return BK_BatchModifyFormInfo.loader(context);
            }
        }
        // Null for a 'b' form key outside the 31 forms, or for a listed form asked for an unlisted
        // table, such as BC_Set with EBC_SetDtl's head-less sibling names.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'c' or 'C': CL20N, CL24N, COVoucher, COVoucherRelation, 43
     * CO_ forms, then CellDimensionReportModel, Classification, ConditionRecord, CostElement and
     * CostElementGroup, 52 in all as the 'C' case notes. Matching follows the same first-form,
     * first-table rule, and forms are tried in the order written.
     */
    private AbstractTableLoader<?> getLoader_c(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (CL20N.CL20N.equalsIgnoreCase(formKey)) {
            // CL20N and CL24N list the same two tables in the same order, so both return the same
            // call for the same tableKey. DMS_DocumentVoucher in getLoader_d also offers these two
            // tables.
            if (EGS_Object_Characteristic.EGS_Object_Characteristic.equalsIgnoreCase(tableKey)) {
                return EGS_Object_Characteristic.loader(context);
            } else if (EGS_Object_Classification.EGS_Object_Classification.equalsIgnoreCase(tableKey)) {
                return EGS_Object_Classification.loader(context);
            }
        } else if (CL24N.CL24N.equalsIgnoreCase(formKey)) {
            if (EGS_Object_Characteristic.EGS_Object_Characteristic.equalsIgnoreCase(tableKey)) {
                return EGS_Object_Characteristic.loader(context);
            } else if (EGS_Object_Classification.EGS_Object_Classification.equalsIgnoreCase(tableKey)) {
                return EGS_Object_Classification.loader(context);
            }
        } else if (COVoucher.COVoucher.equalsIgnoreCase(formKey)) {
            // COVoucher, with no underscore, offers ECO_VoucherDtl and ECO_VoucherHead, while
            // CO_Voucher further down offers only ECO_VoucherDtl.
            if (ECO_VoucherDtl.ECO_VoucherDtl.equalsIgnoreCase(tableKey)) {
                return ECO_VoucherDtl.loader(context);
            } else if (ECO_VoucherHead.ECO_VoucherHead.equalsIgnoreCase(tableKey)) {
                return ECO_VoucherHead.loader(context);
            }
        } else if (COVoucherRelation.COVoucherRelation.equalsIgnoreCase(formKey)) {
            // COVoucherRelation serves one ECO_ table of the same stem.
            if (ECO_VoucherRelation.ECO_VoucherRelation.equalsIgnoreCase(tableKey)) {
                return ECO_VoucherRelation.loader(context);
            }
        } else if (CO_AccountedResultsAnalysis.CO_AccountedResultsAnalysis.equalsIgnoreCase(formKey)) {
            // The CO_ forms start here; most have one ECO_ table named after the form.
            if (ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis.equalsIgnoreCase(tableKey)) {
                return ECO_AccountedResultsAnalysis.loader(context);
            }
        } else if (CO_ActTypePeriodDtl.CO_ActTypePeriodDtl.equalsIgnoreCase(formKey)) {
            if (ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl.equalsIgnoreCase(tableKey)) {
                return ECO_ActTypePeriodDtl.loader(context);
            }
        } else if (CO_ActivityTypeActualPrice.CO_ActivityTypeActualPrice.equalsIgnoreCase(formKey)) {
            if (ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice.equalsIgnoreCase(tableKey)) {
                return ECO_ActivityTypeActualPrice.loader(context);
            }
        } else if (CO_ActivityTypeAmountAndPricePlan.CO_ActivityTypeAmountAndPricePlan.equalsIgnoreCase(formKey)) {
            // Only the price-plan table is served for this form; any other tableKey returns null.
            if (ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan.equalsIgnoreCase(tableKey)) {
                return ECO_ActivityTypePricePlan.loader(context);
            }
        } else if (CO_ActivityTypeDirectionAllocation.CO_ActivityTypeDirectionAllocation.equalsIgnoreCase(formKey)) {
            // CO_ActivityTypeDirectionAllocation serves only its allocation head table.
            if (ECO_ActivityTypeAllocationHead.ECO_ActivityTypeAllocationHead.equalsIgnoreCase(tableKey)) {
                return ECO_ActivityTypeAllocationHead.loader(context);
            }
        } else if (CO_AllocationStrItem.CO_AllocationStrItem.equalsIgnoreCase(formKey)) {
            // The source-detail table uses the abbreviated stem Al_StrItem, not the form's
            // AllocationStrItem.
            if (ECO_Al_StrItem_SourceDtl.ECO_Al_StrItem_SourceDtl.equalsIgnoreCase(tableKey)) {
                return ECO_Al_StrItem_SourceDtl.loader(context);
            }
        } else if (CO_CKMLCRWIP.CO_CKMLCRWIP.equalsIgnoreCase(formKey)) {
            if (ECO_CKMLCRWIP.ECO_CKMLCRWIP.equalsIgnoreCase(tableKey)) {
                return ECO_CKMLCRWIP.loader(context);
            }
        } else if (CO_CostCenterCostElementPlan.CO_CostCenterCostElementPlan.equalsIgnoreCase(formKey)) {
            // Two plan tables with close names are tested in this order:
            // ECO_CostCenterCostElePlan, then ECO_CostCenterCostElementPlan.
            if (ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan.equalsIgnoreCase(tableKey)) {
                return ECO_CostCenterCostElePlan.loader(context);
            } else if (ECO_CostCenterCostElementPlan.ECO_CostCenterCostElementPlan.equalsIgnoreCase(tableKey)) {
                return ECO_CostCenterCostElementPlan.loader(context);
            }
        } else if (CO_CostElePlanPeriod.CO_CostElePlanPeriod.equalsIgnoreCase(formKey)) {
            if (ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl.equalsIgnoreCase(tableKey)) {
                return ECO_CostElePlanPeriodDtl.loader(context);
            }
        } else if (CO_CostElement.CO_CostElement.equalsIgnoreCase(formKey)) {
            // ECO_CostElement is also returned under the CostElement form near the end of this
            // method. ECO_CostElementGroupDtl is likewise returned under both CO_CostElementGroup
            // and CostElementGroup.
            if (ECO_CostElement.ECO_CostElement.equalsIgnoreCase(tableKey)) {
                return ECO_CostElement.loader(context);
            }
        } else if (CO_CostElementGroup.CO_CostElementGroup.equalsIgnoreCase(formKey)) {
            if (ECO_CostElementGroupDtl.ECO_CostElementGroupDtl.equalsIgnoreCase(tableKey)) {
                return ECO_CostElementGroupDtl.loader(context);
            }
        } else if (CO_CostingRun.CO_CostingRun.equalsIgnoreCase(formKey)) {
            // CO_CostingRun serves the run table and its detail.
            if (ECO_CostingRun.ECO_CostingRun.equalsIgnoreCase(tableKey)) {
                return ECO_CostingRun.loader(context);
            } else if (ECO_CostingRunDtl.ECO_CostingRunDtl.equalsIgnoreCase(tableKey)) {
                return ECO_CostingRunDtl.loader(context);
            }
        } else if (CO_IO_MakeBudget.CO_IO_MakeBudget.equalsIgnoreCase(formKey)) {
            // CO_IO_MakeBudget serves detail before head.
            if (ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl.equalsIgnoreCase(tableKey)) {
                return ECO_IO_MakeBudgetDtl.loader(context);
            } else if (ECO_IO_MakeBudgetHead.ECO_IO_MakeBudgetHead.equalsIgnoreCase(tableKey)) {
                return ECO_IO_MakeBudgetHead.loader(context);
            }
        } else if (CO_MLExecuteLog.CO_MLExecuteLog.equalsIgnoreCase(formKey)) {
            // CO_MLExecuteLog serves ECO_MLSortMaterial, a table not named after the form.
            if (ECO_MLSortMaterial.ECO_MLSortMaterial.equalsIgnoreCase(tableKey)) {
                return ECO_MLSortMaterial.loader(context);
            }
        } else if (CO_MLMoneyToSendAccount.CO_MLMoneyToSendAccount.equalsIgnoreCase(formKey)) {
            // Only a head table is listed for CO_MLMoneyToSendAccount.
            if (ECO_MLMoneyToSendAccountHead.ECO_MLMoneyToSendAccountHead.equalsIgnoreCase(tableKey)) {
                return ECO_MLMoneyToSendAccountHead.loader(context);
            }
        } else if (CO_MLSettleVoucher.CO_MLSettleVoucher.equalsIgnoreCase(formKey)) {
            // CO_MLSettleVoucher pairs ECO_MLSettleHead with ECO_MLSettleVoucherDtl; the head's
            // name drops the Voucher part.
            if (ECO_MLSettleHead.ECO_MLSettleHead.equalsIgnoreCase(tableKey)) {
                return ECO_MLSettleHead.loader(context);
            } else if (ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl.equalsIgnoreCase(tableKey)) {
                return ECO_MLSettleVoucherDtl.loader(context);
            }
        } else if (CO_MakeBudget.CO_MakeBudget.equalsIgnoreCase(formKey)) {
            // CO_MakeBudget returns EPS_ tables, the annual budget detail and its view. PS_Budget
            // in getLoader_p offers only EPS_BudgetAnnualDtl.
            if (EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl.equalsIgnoreCase(tableKey)) {
                return EPS_BudgetAnnualDtl.loader(context);
            } else if (EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView.equalsIgnoreCase(tableKey)) {
                return EPS_BudgetAnnualDtlView.loader(context);
            }
        } else if (CO_MatEstimateCostCompStruct.CO_MatEstimateCostCompStruct.equalsIgnoreCase(formKey)) {
            // Detail is tested before the cost-component structure table.
            if (ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl.equalsIgnoreCase(tableKey)) {
                return ECO_MatEstimateCCSDtl.loader(context);
            } else if (ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct.equalsIgnoreCase(tableKey)) {
                return ECO_MatEstimateCostCompStruct.loader(context);
            }
        } else if (CO_MaterialEstimateVoucher.CO_MaterialEstimateVoucher.equalsIgnoreCase(formKey)) {
            // The head table's class ends in a bare H, ECO_MatEstimateVoucherH.
            if (ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl.equalsIgnoreCase(tableKey)) {
                return ECO_MatEstimateVoucherDtl.loader(context);
            } else if (ECO_MatEstimateVoucherH.ECO_MatEstimateVoucherH.equalsIgnoreCase(tableKey)) {
                return ECO_MatEstimateVoucherH.loader(context);
            }
        } else if (CO_MaterialLedger.CO_MaterialLedger.equalsIgnoreCase(formKey)) {
            // CO_MaterialLedger serves a cost-structure detail and the ledger detail.
            if (ECO_MLCostStructureDtl.ECO_MLCostStructureDtl.equalsIgnoreCase(tableKey)) {
                return ECO_MLCostStructureDtl.loader(context);
            } else if (ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl.equalsIgnoreCase(tableKey)) {
                return ECO_MaterialLedgerDtl.loader(context);
            }
        } else if (CO_MaterialLedgerPriceAnalyse.CO_MaterialLedgerPriceAnalyse.equalsIgnoreCase(formKey)) {
            // CO_MaterialLedgerPriceAnalyse serves only its head table.
            if (ECO_MLPriceAnalyseHead.ECO_MLPriceAnalyseHead.equalsIgnoreCase(tableKey)) {
                return ECO_MLPriceAnalyseHead.loader(context);
            }
        } else if (CO_OrderSettlementDiffCostCompStruct.CO_OrderSettlementDiffCostCompStruct.equalsIgnoreCase(formKey)) {
            // The table name shortens the form's name to ECO_OrderSettleDiffCostComp.
            if (ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp.equalsIgnoreCase(tableKey)) {
                return ECO_OrderSettleDiffCostComp.loader(context);
            }
        } else if (CO_PMOrderCost.CO_PMOrderCost.equalsIgnoreCase(formKey)) {
            // CO_PMOrderCost serves only its head table.
            if (ECO_PMOrderCostHead.ECO_PMOrderCostHead.equalsIgnoreCase(tableKey)) {
                return ECO_PMOrderCostHead.loader(context);
            }
        } else if (CO_PPOrderPeriodCost.CO_PPOrderPeriodCost.equalsIgnoreCase(formKey)) {
            // Detail is tested before head for CO_PPOrderPeriodCost.
            if (ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl.equalsIgnoreCase(tableKey)) {
                return ECO_PPOrderPeriodCostDtl.loader(context);
            } else if (ECO_PPOrderPeriodCostHead.ECO_PPOrderPeriodCostHead.equalsIgnoreCase(tableKey)) {
                return ECO_PPOrderPeriodCostHead.loader(context);
            }
        } else if (CO_PPOrderResultsAnalysis.CO_PPOrderResultsAnalysis.equalsIgnoreCase(formKey)) {
            // CO_PPOrderResultsAnalysis and the D form after it each have one table. Full-string
            // matching keeps the D-suffixed keys from being taken by the shorter ones.
            if (ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis.equalsIgnoreCase(tableKey)) {
                return ECO_PPOrderResultsAnalysis.loader(context);
            }
        } else if (CO_PPOrderResultsAnalysisD.CO_PPOrderResultsAnalysisD.equalsIgnoreCase(formKey)) {
            if (ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD.equalsIgnoreCase(tableKey)) {
                return ECO_PPOrderResultsAnalysisD.loader(context);
            }
        } else if (CO_ReCalcActualCost.CO_ReCalcActualCost.equalsIgnoreCase(formKey)) {
            // CO_ReCalcActualCost and CO_ReCalcActualCostResult both resolve ECO_ReCalcActualCost
            // and nothing else.
            if (ECO_ReCalcActualCost.ECO_ReCalcActualCost.equalsIgnoreCase(tableKey)) {
                return ECO_ReCalcActualCost.loader(context);
            }
        } else if (CO_ReCalcActualCostResult.CO_ReCalcActualCostResult.equalsIgnoreCase(formKey)) {
            if (ECO_ReCalcActualCost.ECO_ReCalcActualCost.equalsIgnoreCase(tableKey)) {
                return ECO_ReCalcActualCost.loader(context);
            }
        } else if (CO_ReportPointSum.CO_ReportPointSum.equalsIgnoreCase(formKey)) {
            // CO_ReportPointSum serves detail then head.
            if (ECO_ReportPointSumDtl.ECO_ReportPointSumDtl.equalsIgnoreCase(tableKey)) {
                return ECO_ReportPointSumDtl.loader(context);
            } else if (ECO_ReportPointSumHead.ECO_ReportPointSumHead.equalsIgnoreCase(tableKey)) {
                return ECO_ReportPointSumHead.loader(context);
            }
        } else if (CO_ResultAnalysisEvalMethod.CO_ResultAnalysisEvalMethod.equalsIgnoreCase(formKey)) {
            // The evaluation-method form returns ECO_ResultAnalysisMethod, and the expert-mode
            // form next returns ECO_ResultAnalysisProMode; table names do not repeat the form
            // names.
            if (ECO_ResultAnalysisMethod.ECO_ResultAnalysisMethod.equalsIgnoreCase(tableKey)) {
                return ECO_ResultAnalysisMethod.loader(context);
            }
        } else if (CO_ResultAnalysisExpertMode.CO_ResultAnalysisExpertMode.equalsIgnoreCase(formKey)) {
            if (ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode.equalsIgnoreCase(tableKey)) {
                return ECO_ResultAnalysisProMode.loader(context);
            }
        } else if (CO_ResultsAnalysis.CO_ResultsAnalysis.equalsIgnoreCase(formKey)) {
            // CO_ResultsAnalysis has a single table.
            if (ECO_ResultsAnalysis.ECO_ResultsAnalysis.equalsIgnoreCase(tableKey)) {
                return ECO_ResultsAnalysis.loader(context);
            }
        } else if (CO_SaleOrderItemCostEstimate.CO_SaleOrderItemCostEstimate.equalsIgnoreCase(formKey)) {
            // CO_SaleOrderItemCostEstimate serves EMM_BillCharacteristic, the same table several
            // MM_, PP_ and SD_ forms return.
            if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            }
        } else if (CO_SetCostControlLevel.CO_SetCostControlLevel.equalsIgnoreCase(formKey)) {
            // CO_SetCostControlLevel has one table.
            if (ECO_SetCostControlLevel.ECO_SetCostControlLevel.equalsIgnoreCase(tableKey)) {
                return ECO_SetCostControlLevel.loader(context);
            }
        } else if (CO_SettleMent.CO_SettleMent.equalsIgnoreCase(formKey)) {
            // CO_SettleMent serves detail then head.
            if (ECO_SettleMentDtl.ECO_SettleMentDtl.equalsIgnoreCase(tableKey)) {
                return ECO_SettleMentDtl.loader(context);
            } else if (ECO_SettleMentHead.ECO_SettleMentHead.equalsIgnoreCase(tableKey)) {
                return ECO_SettleMentHead.loader(context);
            }
        } else if (CO_SettleVoucher.CO_SettleVoucher.equalsIgnoreCase(formKey)) {
            // CO_SettleVoucher has three tables, head, receive and send, tested in that order.
            if (ECO_SettleVoucherHead.ECO_SettleVoucherHead.equalsIgnoreCase(tableKey)) {
                return ECO_SettleVoucherHead.loader(context);
            } else if (ECO_SettleVoucherReceive.ECO_SettleVoucherReceive.equalsIgnoreCase(tableKey)) {
                return ECO_SettleVoucherReceive.loader(context);
            } else if (ECO_SettleVoucherSend.ECO_SettleVoucherSend.equalsIgnoreCase(tableKey)) {
                return ECO_SettleVoucherSend.loader(context);
            }
        } else if (CO_SourceStrItem.CO_SourceStrItem.equalsIgnoreCase(formKey)) {
            // The source-structure form serves its controlling-area detail table.
            if (ECO_SourceStrItem_CtrAreaDtl.ECO_SourceStrItem_CtrAreaDtl.equalsIgnoreCase(tableKey)) {
                return ECO_SourceStrItem_CtrAreaDtl.loader(context);
            }
        } else if (CO_SplitStructure.CO_SplitStructure.equalsIgnoreCase(formKey)) {
            // CO_SplitStructure serves its cost-center detail table.
            if (ECO_SplitStr_CostCenterDtl.ECO_SplitStr_CostCenterDtl.equalsIgnoreCase(tableKey)) {
                return ECO_SplitStr_CostCenterDtl.loader(context);
            }
        } else if (CO_StatisticalKeyMonthlyValue.CO_StatisticalKeyMonthlyValue.equalsIgnoreCase(formKey)) {
            // The statistical-key value plan form next serves ECO_StatisticalPlanValue, a shorter
            // name than the form's.
            if (ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue.equalsIgnoreCase(tableKey)) {
                return ECO_StatisticalKeyMonthlyValue.loader(context);
            }
        } else if (CO_StatisticalKeyValuePlan.CO_StatisticalKeyValuePlan.equalsIgnoreCase(formKey)) {
            if (ECO_StatisticalPlanValue.ECO_StatisticalPlanValue.equalsIgnoreCase(tableKey)) {
                return ECO_StatisticalPlanValue.loader(context);
            }
        } else if (CO_ValueType.CO_ValueType.equalsIgnoreCase(formKey)) {
            // CO_ValueType has one table.
            if (ECO_ValueType.ECO_ValueType.equalsIgnoreCase(tableKey)) {
                return ECO_ValueType.loader(context);
            }
        } else if (CO_Voucher.CO_Voucher.equalsIgnoreCase(formKey)) {
            // The head table is absent here, so asking CO_Voucher for ECO_VoucherHead returns
            // null; only the detail table resolves.
            if (ECO_VoucherDtl.ECO_VoucherDtl.equalsIgnoreCase(tableKey)) {
                return ECO_VoucherDtl.loader(context);
            }
        } else if (CO_WIPVoucher.CO_WIPVoucher.equalsIgnoreCase(formKey)) {
            // CO_WIPVoucher serves detail then head; it is the last CO_ form.
            if (ECO_WIPVoucherDtl.ECO_WIPVoucherDtl.equalsIgnoreCase(tableKey)) {
                return ECO_WIPVoucherDtl.loader(context);
            } else if (ECO_WIPVoucherHead.ECO_WIPVoucherHead.equalsIgnoreCase(tableKey)) {
                return ECO_WIPVoucherHead.loader(context);
            }
        } else if (CellDimensionReportModel.CellDimensionReportModel.equalsIgnoreCase(formKey)) {
            // CellDimensionReportModel serves an EGS_ content table.
            if (EGS_CellDimensionReportContent.EGS_CellDimensionReportContent.equalsIgnoreCase(tableKey)) {
                return EGS_CellDimensionReportContent.loader(context);
            }
        } else if (Classification.Classification.equalsIgnoreCase(formKey)) {
            // Classification serves the allowed-value, detail and dependency-grid tables.
            // MM_Classification in getLoader_m returns these three plus EMM_Classification.
            if (EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue.equalsIgnoreCase(tableKey)) {
                return EMM_CharacteristicAllowValue.loader(context);
            } else if (EMM_ClassificationDtl.EMM_ClassificationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ClassificationDtl.loader(context);
            } else if (EPP_DependencyReference_Grid.EPP_DependencyReference_Grid.equalsIgnoreCase(tableKey)) {
                return EPP_DependencyReference_Grid.loader(context);
            }
        } else if (ConditionRecord.ConditionRecord.equalsIgnoreCase(formKey)) {
            // EGS_ConditionRecord is also returned under MM_PurchaseOrder, SD_SaleBilling,
            // SD_SaleOrder and SD_SalesInvoice.
            if (EGS_ConditionRecord.EGS_ConditionRecord.equalsIgnoreCase(tableKey)) {
                return EGS_ConditionRecord.loader(context);
            }
        } else if (CostElement.CostElement.equalsIgnoreCase(formKey)) {
            // This form and CO_CostElement return the same table, so either form key works for
            // ECO_CostElement.
            if (ECO_CostElement.ECO_CostElement.equalsIgnoreCase(tableKey)) {
                return ECO_CostElement.loader(context);
            }
        } else if (CostElementGroup.CostElementGroup.equalsIgnoreCase(formKey)) {
            // The group detail table is shared with CO_CostElementGroup.
            if (ECO_CostElementGroupDtl.ECO_CostElementGroupDtl.equalsIgnoreCase(tableKey)) {
                return ECO_CostElementGroupDtl.loader(context);
            }
        }
        // Null when a 'c' form key matches none of the 52 forms, for example one starting with 'C'
        // but naming a form that lives in another letter method.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'd' or 'D': two DMS_ forms and five others, seven in all as
     * the 'D' case notes. Each form lists one table except DMS_DocumentVoucher.
     */
    private AbstractTableLoader<?> getLoader_d(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (DMS_DocumentType.DMS_DocumentType.equalsIgnoreCase(formKey)) {
            // DMS_DocumentType serves its object-link definition table.
            if (EDMS_DefineObjectLinks.EDMS_DefineObjectLinks.equalsIgnoreCase(tableKey)) {
                return EDMS_DefineObjectLinks.loader(context);
            }
        } else if (DMS_DocumentVoucher.DMS_DocumentVoucher.equalsIgnoreCase(formKey)) {
            // DMS_DocumentVoucher serves its link table plus the two EGS_Object tables that CL20N
            // and CL24N also return.
            if (EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink.equalsIgnoreCase(tableKey)) {
                return EDMS_DocumentVoucherLink.loader(context);
            } else if (EGS_Object_Characteristic.EGS_Object_Characteristic.equalsIgnoreCase(tableKey)) {
                return EGS_Object_Characteristic.loader(context);
            } else if (EGS_Object_Classification.EGS_Object_Classification.equalsIgnoreCase(tableKey)) {
                return EGS_Object_Classification.loader(context);
            }
        } else if (DataInterfaceAcceptFieldsSet.DataInterfaceAcceptFieldsSet.equalsIgnoreCase(formKey)) {
            // The table class abbreviates the form's name, EGS_DaInfaceAcptFldsSet.
            if (EGS_DaInfaceAcptFldsSet.EGS_DaInfaceAcptFldsSet.equalsIgnoreCase(tableKey)) {
                return EGS_DaInfaceAcptFldsSet.loader(context);
            }
        } else if (DefineConditionTable.DefineConditionTable.equalsIgnoreCase(formKey)) {
            // DefineConditionTable serves only its detail table.
            if (EGS_DefineConditionTableDtl.EGS_DefineConditionTableDtl.equalsIgnoreCase(tableKey)) {
                return EGS_DefineConditionTableDtl.loader(context);
            }
        } else if (DeterminateAccount.DeterminateAccount.equalsIgnoreCase(formKey)) {
            // DeterminateAccount returns EGS_TransactionKeyAccountDtl, a table not named after the
            // form.
            if (EGS_TransactionKeyAccountDtl.EGS_TransactionKeyAccountDtl.equalsIgnoreCase(tableKey)) {
                return EGS_TransactionKeyAccountDtl.loader(context);
            }
        } else if (DictKeyToOrg.DictKeyToOrg.equalsIgnoreCase(formKey)) {
            // The remaining two forms each serve one EGS_ table named after them.
            if (EGS_DictKeyToOrg.EGS_DictKeyToOrg.equalsIgnoreCase(tableKey)) {
                return EGS_DictKeyToOrg.loader(context);
            }
        } else if (DocumentNumberRule.DocumentNumberRule.equalsIgnoreCase(formKey)) {
            if (EGS_DocumentNumberRule.EGS_DocumentNumberRule.equalsIgnoreCase(tableKey)) {
                return EGS_DocumentNumberRule.loader(context);
            }
        }
        // A 'd' key outside the seven forms returns null here.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'e' or 'E': three ECS_ forms and two EnhancementPoint forms,
     * five in all. Table classes here also start with E, but only formKey's first letter routes,
     * so tableKey's first letter plays no part in choosing a method.
     */
    private AbstractTableLoader<?> getLoader_e(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (ECS_ExpenseReimbursement.ECS_ExpenseReimbursement.equalsIgnoreCase(formKey)) {
            // ECS_ExpenseReimbursement serves only its detail table, with the EECS_ prefix.
            if (EECS_ExpenseReimbursementDtl.EECS_ExpenseReimbursementDtl.equalsIgnoreCase(tableKey)) {
                return EECS_ExpenseReimbursementDtl.loader(context);
            }
        } else if (ECS_ExpenseRequisition.ECS_ExpenseRequisition.equalsIgnoreCase(formKey)) {
            // ECS_ExpenseRequisition serves detail then head.
            if (EECS_ExpenseRequisitionDtl.EECS_ExpenseRequisitionDtl.equalsIgnoreCase(tableKey)) {
                return EECS_ExpenseRequisitionDtl.loader(context);
            } else if (EECS_ExpenseRequisitionHead.EECS_ExpenseRequisitionHead.equalsIgnoreCase(tableKey)) {
                return EECS_ExpenseRequisitionHead.loader(context);
            }
        } else if (ECS_ExpenseType.ECS_ExpenseType.equalsIgnoreCase(formKey)) {
            // ECS_ExpenseType serves only its detail table.
            if (EECS_ExpenseTypeDtl.EECS_ExpenseTypeDtl.equalsIgnoreCase(tableKey)) {
                return EECS_ExpenseTypeDtl.loader(context);
            }
        } else if (EnhancementPoint.EnhancementPoint.equalsIgnoreCase(formKey)) {
            // EnhancementPoint serves four tables: derivation rules, the point itself, and source
            // and target derivation field keys.
            if (EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules.equalsIgnoreCase(tableKey)) {
                return EGS_EnhanceDerivationRules.loader(context);
            } else if (EGS_EnhancementPoint.EGS_EnhancementPoint.equalsIgnoreCase(tableKey)) {
                return EGS_EnhancementPoint.loader(context);
            } else if (EGS_SrcDerivationFieldKey.EGS_SrcDerivationFieldKey.equalsIgnoreCase(tableKey)) {
                return EGS_SrcDerivationFieldKey.loader(context);
            } else if (EGS_TgtDerivationFieldKey.EGS_TgtDerivationFieldKey.equalsIgnoreCase(tableKey)) {
                return EGS_TgtDerivationFieldKey.loader(context);
            }
        } else if (EnhancementPointActive.EnhancementPointActive.equalsIgnoreCase(formKey)) {
            // EnhancementPointActive serves its active-organization table and its active table.
            if (EGS_EnhancementActiveOrg.EGS_EnhancementActiveOrg.equalsIgnoreCase(tableKey)) {
                return EGS_EnhancementActiveOrg.loader(context);
            } else if (EGS_EnhancementPointActive.EGS_EnhancementPointActive.equalsIgnoreCase(tableKey)) {
                return EGS_EnhancementPointActive.loader(context);
            }
        }
        // Null for any 'e' form key other than these five, or for an unlisted table under one of
        // them.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'f' or 'F': 29 FI_ forms and six FM_ forms, 35 in all,
     * matching the 'F' case note. Nearly all tables carry the EFI_ or EFM_ prefix.
     */
    private AbstractTableLoader<?> getLoader_f(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (FI_ActualVoucher.FI_ActualVoucher.equalsIgnoreCase(formKey)) {
            // FI_ActualVoucher returns EFI_VoucherDtl for detail, whereas FI_Voucher and
            // FI_VoucherWithClearing return EFI_VoucherDtl_Entry. All three share EFI_VoucherHead.
            if (EFI_VoucherDtl.EFI_VoucherDtl.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherDtl.loader(context);
            } else if (EFI_VoucherHead.EFI_VoucherHead.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherHead.loader(context);
            }
        } else if (FI_AutoPayParameter.FI_AutoPayParameter.equalsIgnoreCase(formKey)) {
            // The bank and payment-parameter forms from here on mostly serve one table each.
            if (EFI_AutoPayParameterDtl.EFI_AutoPayParameterDtl.equalsIgnoreCase(tableKey)) {
                return EFI_AutoPayParameterDtl.loader(context);
            }
        } else if (FI_BankCheckResult.FI_BankCheckResult.equalsIgnoreCase(formKey)) {
            if (EFI_BankCheckResultDtl.EFI_BankCheckResultDtl.equalsIgnoreCase(tableKey)) {
                return EFI_BankCheckResultDtl.loader(context);
            }
        } else if (FI_BankDataInit.FI_BankDataInit.equalsIgnoreCase(formKey)) {
            if (EFI_BankDataInit.EFI_BankDataInit.equalsIgnoreCase(tableKey)) {
                return EFI_BankDataInit.loader(context);
            }
        } else if (FI_BankFieldRelation.FI_BankFieldRelation.equalsIgnoreCase(formKey)) {
            if (EFI_BankFieldRelation.EFI_BankFieldRelation.equalsIgnoreCase(tableKey)) {
                return EFI_BankFieldRelation.loader(context);
            }
        } else if (FI_BankStatement.FI_BankStatement.equalsIgnoreCase(formKey)) {
            // FI_BankStatement serves detail then head.
            if (EFI_BankStatementDtl.EFI_BankStatementDtl.equalsIgnoreCase(tableKey)) {
                return EFI_BankStatementDtl.loader(context);
            } else if (EFI_BankStatementHead.EFI_BankStatementHead.equalsIgnoreCase(tableKey)) {
                return EFI_BankStatementHead.loader(context);
            }
        } else if (FI_BankStatementUpload.FI_BankStatementUpload.equalsIgnoreCase(formKey)) {
            // FI_BankStatementUpload has three tables: detail, head and sub-detail.
            if (EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl.equalsIgnoreCase(tableKey)) {
                return EFI_BankStatementUploadDtl.loader(context);
            } else if (EFI_BankStatementUploadHead.EFI_BankStatementUploadHead.equalsIgnoreCase(tableKey)) {
                return EFI_BankStatementUploadHead.loader(context);
            } else if (EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl.equalsIgnoreCase(tableKey)) {
                return EFI_BankStatementUploadSubDtl.loader(context);
            }
        } else if (FI_CashBillInit.FI_CashBillInit.equalsIgnoreCase(formKey)) {
            // FI_CashBillInit and FI_CashFlowDetailData each have one table.
            if (EFI_CashBillInit.EFI_CashBillInit.equalsIgnoreCase(tableKey)) {
                return EFI_CashBillInit.loader(context);
            }
        } else if (FI_CashFlowDetailData.FI_CashFlowDetailData.equalsIgnoreCase(formKey)) {
            if (EFI_CashFlowDetailData.EFI_CashFlowDetailData.equalsIgnoreCase(tableKey)) {
                return EFI_CashFlowDetailData.loader(context);
            }
        } else if (FI_CashJournal.FI_CashJournal.equalsIgnoreCase(formKey)) {
            // FI_CashJournal's tables use underscore suffixes, _Dtl and _Head.
            if (EFI_CashJournal_Dtl.EFI_CashJournal_Dtl.equalsIgnoreCase(tableKey)) {
                return EFI_CashJournal_Dtl.loader(context);
            } else if (EFI_CashJournal_Head.EFI_CashJournal_Head.equalsIgnoreCase(tableKey)) {
                return EFI_CashJournal_Head.loader(context);
            }
        } else if (FI_FavoriteImpl.FI_FavoriteImpl.equalsIgnoreCase(formKey)) {
            // The FI_FavoriteImpl form serves EFI_Favorite, without the Impl part.
            if (EFI_Favorite.EFI_Favorite.equalsIgnoreCase(tableKey)) {
                return EFI_Favorite.loader(context);
            }
        } else if (FI_HouseBank.FI_HouseBank.equalsIgnoreCase(formKey)) {
            // FI_HouseBank serves EFI_HouseBankAccount.
            if (EFI_HouseBankAccount.EFI_HouseBankAccount.equalsIgnoreCase(tableKey)) {
                return EFI_HouseBankAccount.loader(context);
            }
        } else if (FI_InstallmentTermsDict.FI_InstallmentTermsDict.equalsIgnoreCase(formKey)) {
            // The installment-terms dictionary form serves its detail table.
            if (EFI_InstallmentTermsDtl.EFI_InstallmentTermsDtl.equalsIgnoreCase(tableKey)) {
                return EFI_InstallmentTermsDtl.loader(context);
            }
        } else if (FI_IntervalAging.FI_IntervalAging.equalsIgnoreCase(formKey)) {
            // FI_IntervalAging, FI_Ledger and FI_LedgerGroup each serve a detail table.
            if (EFI_IntervalAgingDtl.EFI_IntervalAgingDtl.equalsIgnoreCase(tableKey)) {
                return EFI_IntervalAgingDtl.loader(context);
            }
        } else if (FI_Ledger.FI_Ledger.equalsIgnoreCase(formKey)) {
            if (EFI_LedgerDtl.EFI_LedgerDtl.equalsIgnoreCase(tableKey)) {
                return EFI_LedgerDtl.loader(context);
            }
        } else if (FI_LedgerGroup.FI_LedgerGroup.equalsIgnoreCase(formKey)) {
            if (EFI_LedgerGroupDtl.EFI_LedgerGroupDtl.equalsIgnoreCase(tableKey)) {
                return EFI_LedgerGroupDtl.loader(context);
            }
        } else if (FI_LedgerVoucherRelation.FI_LedgerVoucherRelation.equalsIgnoreCase(formKey)) {
            // The ledger-voucher relation form has one table of the same stem.
            if (EFI_LedgerVoucherRelation.EFI_LedgerVoucherRelation.equalsIgnoreCase(tableKey)) {
                return EFI_LedgerVoucherRelation.loader(context);
            }
        } else if (FI_OCRResultRecord.FI_OCRResultRecord.equalsIgnoreCase(formKey)) {
            // FI_OCRResultRecord, FI_OpenClosePostPeriod and FI_OpenItem_ClearHistory each have
            // one table of the same name.
            if (EFI_OCRResultRecord.EFI_OCRResultRecord.equalsIgnoreCase(tableKey)) {
                return EFI_OCRResultRecord.loader(context);
            }
        } else if (FI_OpenClosePostPeriod.FI_OpenClosePostPeriod.equalsIgnoreCase(formKey)) {
            if (EFI_OpenClosePostPeriod.EFI_OpenClosePostPeriod.equalsIgnoreCase(tableKey)) {
                return EFI_OpenClosePostPeriod.loader(context);
            }
        } else if (FI_OpenItem_ClearHistory.FI_OpenItem_ClearHistory.equalsIgnoreCase(formKey)) {
            if (EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory.equalsIgnoreCase(tableKey)) {
                return EFI_OpenItem_ClearHistory.loader(context);
            }
        } else if (FI_PaymentAdvice.FI_PaymentAdvice.equalsIgnoreCase(formKey)) {
            // FI_PaymentAdvice serves detail then head.
            if (EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl.equalsIgnoreCase(tableKey)) {
                return EFI_PaymentAdviceDtl.loader(context);
            } else if (EFI_PaymentAdviceHead.EFI_PaymentAdviceHead.equalsIgnoreCase(tableKey)) {
                return EFI_PaymentAdviceHead.loader(context);
            }
        } else if (FI_PaymentOrder.FI_PaymentOrder.equalsIgnoreCase(formKey)) {
            // FI_PaymentOrder serves EFI_PaymentOrderDetail, spelled Detail rather than Dtl.
            if (EFI_PaymentOrderDetail.EFI_PaymentOrderDetail.equalsIgnoreCase(tableKey)) {
                return EFI_PaymentOrderDetail.loader(context);
            }
        } else if (FI_Voucher.FI_Voucher.equalsIgnoreCase(formKey)) {
            // FI_Voucher has no EFI_VoucherDtl branch; only the _Entry detail and the head
            // resolve.
            if (EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherDtl_Entry.loader(context);
            } else if (EFI_VoucherHead.EFI_VoucherHead.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherHead.loader(context);
            }
        } else if (FI_VoucherClearHistory.FI_VoucherClearHistory.equalsIgnoreCase(formKey)) {
            // FI_VoucherClearHistory serves its detail table.
            if (EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherClearHistoryDtl.loader(context);
            }
        } else if (FI_VoucherDtl_OpenItem.FI_VoucherDtl_OpenItem.equalsIgnoreCase(formKey)) {
            // FI_VoucherDtl_OpenItem is a form key here, and its only table is
            // EFI_VoucherDtl_OpenItem.
            if (EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherDtl_OpenItem.loader(context);
            }
        } else if (FI_VoucherHook.FI_VoucherHook.equalsIgnoreCase(formKey)) {
            // FI_VoucherHook and FI_VoucherPrintScheme each serve one table.
            if (EFI_VoucherHook.EFI_VoucherHook.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherHook.loader(context);
            }
        } else if (FI_VoucherPrintScheme.FI_VoucherPrintScheme.equalsIgnoreCase(formKey)) {
            if (EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherPrintSchemeDtl.loader(context);
            }
        } else if (FI_VoucherWithClearing.FI_VoucherWithClearing.equalsIgnoreCase(formKey)) {
            // FI_VoucherWithClearing lists the same two tables, in the same order, as FI_Voucher.
            if (EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherDtl_Entry.loader(context);
            } else if (EFI_VoucherHead.EFI_VoucherHead.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherHead.loader(context);
            }
        } else if (FI_Voucher_Model.FI_Voucher_Model.equalsIgnoreCase(formKey)) {
            // FI_Voucher_Model serves only the model head table.
            if (EFI_VoucherHead_Model.EFI_VoucherHead_Model.equalsIgnoreCase(tableKey)) {
                return EFI_VoucherHead_Model.loader(context);
            }
        } else if (FM_BudgetObject.FM_BudgetObject.equalsIgnoreCase(formKey)) {
            // The six FM_ forms from here each serve one EFM_ table of the same stem.
            if (EFM_BudgetObject.EFM_BudgetObject.equalsIgnoreCase(tableKey)) {
                return EFM_BudgetObject.loader(context);
            }
        } else if (FM_BussinessBdObject.FM_BussinessBdObject.equalsIgnoreCase(formKey)) {
            if (EFM_BussinessBdObject.EFM_BussinessBdObject.equalsIgnoreCase(tableKey)) {
                return EFM_BussinessBdObject.loader(context);
            }
        } else if (FM_CommitVoucher.FM_CommitVoucher.equalsIgnoreCase(formKey)) {
            if (EFM_CommitVoucher.EFM_CommitVoucher.equalsIgnoreCase(tableKey)) {
                return EFM_CommitVoucher.loader(context);
            }
        } else if (FM_FinManagementArea.FM_FinManagementArea.equalsIgnoreCase(formKey)) {
            if (EFM_FinManagementArea.EFM_FinManagementArea.equalsIgnoreCase(tableKey)) {
                return EFM_FinManagementArea.loader(context);
            }
        } else if (FM_PurBussObjCode.FM_PurBussObjCode.equalsIgnoreCase(formKey)) {
            if (EFM_PurBussObjCode.EFM_PurBussObjCode.equalsIgnoreCase(tableKey)) {
                return EFM_PurBussObjCode.loader(context);
            }
        } else if (FM_PurchaseObjCode.FM_PurchaseObjCode.equalsIgnoreCase(formKey)) {
            if (EFM_PurchaseObjCode.EFM_PurchaseObjCode.equalsIgnoreCase(tableKey)) {
                return EFM_PurchaseObjCode.loader(context);
            }
        }
        // Null for an 'f' form key outside these 35 forms, or an unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'h' or 'H': HR_Employee and two help-document forms, three
     * in all.
     */
    private AbstractTableLoader<?> getLoader_h(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (HR_Employee.HR_Employee.equalsIgnoreCase(formKey)) {
            // HR_Employee serves only a credit-change sub-detail table from the EHR_ group.
            if (EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl.equalsIgnoreCase(tableKey)) {
                return EHR_CreditChangeSubDtl.loader(context);
            }
        } else if (HelpDocConfirmationCompletion.HelpDocConfirmationCompletion.equalsIgnoreCase(formKey)) {
            // HelpDocConfirmationCompletion returns the help document head table.
            // UpdateHelpDocument in getLoader_u returns the same one, while HelpDocument below
            // returns only the detail table.
            if (EGS_HelpDocumentHead.EGS_HelpDocumentHead.equalsIgnoreCase(tableKey)) {
                return EGS_HelpDocumentHead.loader(context);
            }
        } else if (HelpDocument.HelpDocument.equalsIgnoreCase(formKey)) {
            if (EGS_HelpDocumentDtl.EGS_HelpDocumentDtl.equalsIgnoreCase(tableKey)) {
                return EGS_HelpDocumentDtl.loader(context);
            }
        }
        // Null for other 'h' keys, such as HelpDocument asked for the head table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'i' or 'I', three forms, matching the 'I' case note.
     */
    private AbstractTableLoader<?> getLoader_i(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (ImportTRansRequest.ImportTRansRequest.equalsIgnoreCase(formKey)) {
            // ImportTRansRequest serves three EGS_ImportTR tables: items not found, detail and
            // files.
            if (EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound.equalsIgnoreCase(tableKey)) {
                return EGS_ImportTRDataItemNotFound.loader(context);
            } else if (EGS_ImportTRDetail.EGS_ImportTRDetail.equalsIgnoreCase(tableKey)) {
                return EGS_ImportTRDetail.loader(context);
            } else if (EGS_ImportTRFiles.EGS_ImportTRFiles.equalsIgnoreCase(tableKey)) {
                return EGS_ImportTRFiles.loader(context);
            }
        } else if (IntegrationMerge.IntegrationMerge.equalsIgnoreCase(formKey)) {
            // IntegrationMerge serves its EGS_ merge detail table.
            if (EGS_IntegrationMergeDtl.EGS_IntegrationMergeDtl.equalsIgnoreCase(tableKey)) {
                return EGS_IntegrationMergeDtl.loader(context);
            }
        } else if (IntegrationRelation.IntegrationRelation.equalsIgnoreCase(formKey)) {
            // IntegrationRelation returns a table from the EFI_ group.
            if (EFI_IntegrationRelation.EFI_IntegrationRelation.equalsIgnoreCase(tableKey)) {
                return EFI_IntegrationRelation.loader(context);
            }
        }
        // Null for any other 'i' form key or unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Only one form begins with 'l' or 'L'; the method checks just LockDefine.
     */
    private AbstractTableLoader<?> getLoader_l(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (LockDefine.LockDefine.equalsIgnoreCase(formKey)) {
            // LockDefine serves only the dictionary-view table; any other tableKey under it
            // returns null.
            if (EGS_LockDefine_DictionaryView.EGS_LockDefine_DictionaryView.equalsIgnoreCase(tableKey)) {
                return EGS_LockDefine_DictionaryView.loader(context);
            }
        }
        // Null for every 'l' form key other than LockDefine.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'm' or 'M': 37 MM_ forms plus MaterialEBEW, MaterialQBEW,
     * Material_FI_H and MoveType, 41 in all as the 'M' case notes. Several tables recur across
     * forms, such as EMM_BillCharacteristic, EMM_SNNumberInput and EMM_PurchasePartners. Each
     * recurrence makes the same context-only call.
     */
    private AbstractTableLoader<?> getLoader_m(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (MM_Allocate.MM_Allocate.equalsIgnoreCase(formKey)) {
            // MM_Allocate serves the characteristic and serial-number input tables.
            if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            }
        } else if (MM_BatchCode.MM_BatchCode.equalsIgnoreCase(formKey)) {
            // MM_BatchCode tests its base-data table before the shared EMM_BillCharacteristic.
            if (EMM_BatchcodeBaseData.EMM_BatchcodeBaseData.equalsIgnoreCase(tableKey)) {
                return EMM_BatchcodeBaseData.loader(context);
            } else if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            }
        } else if (MM_BatchLevel.MM_BatchLevel.equalsIgnoreCase(formKey)) {
            // MM_BatchLevel has one table.
            if (EMM_BatchLevel.EMM_BatchLevel.equalsIgnoreCase(tableKey)) {
                return EMM_BatchLevel.loader(context);
            }
        } else if (MM_Characteristic.MM_Characteristic.equalsIgnoreCase(formKey)) {
            // EMM_CharacteristicValue is tested before EMM_CharacteristicValues. The whole
            // tableKey must match, so the shorter constant does not take keys meant for the longer
            // one unless the two are equal ignoring case.
            if (EMM_CharacteristicValue.EMM_CharacteristicValue.equalsIgnoreCase(tableKey)) {
                return EMM_CharacteristicValue.loader(context);
            } else if (EMM_CharacteristicValues.EMM_CharacteristicValues.equalsIgnoreCase(tableKey)) {
                return EMM_CharacteristicValues.loader(context);
            } else if (EPP_DependencyReference_Grid.EPP_DependencyReference_Grid.equalsIgnoreCase(tableKey)) {
                return EPP_DependencyReference_Grid.loader(context);
            }
        } else if (MM_CharacteristicLimitValues.MM_CharacteristicLimitValues.equalsIgnoreCase(formKey)) {
            // MM_CharacteristicLimitValues serves only EMM_CharacteristicValue, one of
            // MM_Characteristic's three tables.
            if (EMM_CharacteristicValue.EMM_CharacteristicValue.equalsIgnoreCase(tableKey)) {
                return EMM_CharacteristicValue.loader(context);
            }
        } else if (MM_CheckOrder.MM_CheckOrder.equalsIgnoreCase(formKey)) {
            // MM_CheckOrder serves its detail table.
            if (EMM_CheckOrderDtl.EMM_CheckOrderDtl.equalsIgnoreCase(tableKey)) {
                return EMM_CheckOrderDtl.loader(context);
            }
        } else if (MM_Classification.MM_Classification.equalsIgnoreCase(formKey)) {
            // MM_Classification returns Classification's three tables plus EMM_Classification.
            if (EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue.equalsIgnoreCase(tableKey)) {
                return EMM_CharacteristicAllowValue.loader(context);
            } else if (EMM_Classification.EMM_Classification.equalsIgnoreCase(tableKey)) {
                return EMM_Classification.loader(context);
            } else if (EMM_ClassificationDtl.EMM_ClassificationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ClassificationDtl.loader(context);
            } else if (EPP_DependencyReference_Grid.EPP_DependencyReference_Grid.equalsIgnoreCase(tableKey)) {
                return EPP_DependencyReference_Grid.loader(context);
            }
        } else if (MM_Contract.MM_Contract.equalsIgnoreCase(formKey)) {
            // MM_Contract serves the contract detail and purchase partners tables.
            // MM_ContractQueryModify next serves the detail plus the head.
            if (EMM_ContractDtl.EMM_ContractDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ContractDtl.loader(context);
            } else if (EMM_PurchasePartners.EMM_PurchasePartners.equalsIgnoreCase(tableKey)) {
                return EMM_PurchasePartners.loader(context);
            }
        } else if (MM_ContractQueryModify.MM_ContractQueryModify.equalsIgnoreCase(formKey)) {
            if (EMM_ContractDtl.EMM_ContractDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ContractDtl.loader(context);
            } else if (EMM_ContractHead.EMM_ContractHead.equalsIgnoreCase(tableKey)) {
                return EMM_ContractHead.loader(context);
            }
        } else if (MM_ContractServiceConfirmation.MM_ContractServiceConfirmation.equalsIgnoreCase(formKey)) {
            // The contract service confirmation form shares EMM_ServiceConfirmationDtl with
            // MM_ServiceConfirmation.
            if (EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ServiceConfirmationDtl.loader(context);
            }
        } else if (MM_ExternalServicesDefaultValue.MM_ExternalServicesDefaultValue.equalsIgnoreCase(formKey)) {
            // The external-services default form serves the abbreviated EMM_ExServicesDefaultValue
            // table.
            if (EMM_ExServicesDefaultValue.EMM_ExServicesDefaultValue.equalsIgnoreCase(tableKey)) {
                return EMM_ExServicesDefaultValue.loader(context);
            }
        } else if (MM_Freight.MM_Freight.equalsIgnoreCase(formKey)) {
            // EMM_Freight is also returned under MM_GoodsReceipt.
            if (EMM_Freight.EMM_Freight.equalsIgnoreCase(tableKey)) {
                return EMM_Freight.loader(context);
            }
        } else if (MM_GlobalCategories.MM_GlobalCategories.equalsIgnoreCase(formKey)) {
            // MM_GlobalCategories serves the valuation-types-to-categories table.
            if (EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories.equalsIgnoreCase(tableKey)) {
                return EMM_ValuationTypesToCategories.loader(context);
            }
        } else if (MM_GoodsReceipt.MM_GoodsReceipt.equalsIgnoreCase(formKey)) {
            // MM_GoodsReceipt has three tables, none named after the form: characteristics,
            // freight and serial-number input.
            if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            } else if (EMM_Freight.EMM_Freight.equalsIgnoreCase(tableKey)) {
                return EMM_Freight.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            }
        } else if (MM_InboundDelivery.MM_InboundDelivery.equalsIgnoreCase(formKey)) {
            // MM_InboundDelivery serves detail, head, partners and serial-number input.
            if (EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl.equalsIgnoreCase(tableKey)) {
                return EMM_InboundDeliveryDtl.loader(context);
            } else if (EMM_InboundDeliveryHead.EMM_InboundDeliveryHead.equalsIgnoreCase(tableKey)) {
                return EMM_InboundDeliveryHead.loader(context);
            } else if (EMM_PurchasePartners.EMM_PurchasePartners.equalsIgnoreCase(tableKey)) {
                return EMM_PurchasePartners.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            }
        } else if (MM_IncomingInvoice.MM_IncomingInvoice.equalsIgnoreCase(formKey)) {
            // MM_IncomingInvoice has five tables, starting with the general-account invoice table.
            if (EMM_GeneralAccountInvoice.EMM_GeneralAccountInvoice.equalsIgnoreCase(tableKey)) {
                return EMM_GeneralAccountInvoice.loader(context);
            } else if (EMM_IncomingInvoiceDtl.EMM_IncomingInvoiceDtl.equalsIgnoreCase(tableKey)) {
                return EMM_IncomingInvoiceDtl.loader(context);
            } else if (EMM_IncomingInvoiceHead.EMM_IncomingInvoiceHead.equalsIgnoreCase(tableKey)) {
                return EMM_IncomingInvoiceHead.loader(context);
            } else if (EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_InvoiceAccountAssignDtl.loader(context);
            } else if (EMM_PaymentConfigSubDtl.EMM_PaymentConfigSubDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PaymentConfigSubDtl.loader(context);
            }
        } else if (MM_MSEG.MM_MSEG.equalsIgnoreCase(formKey)) {
            // MM_MSEG serves material document tables, plus the shared characteristic and
            // serial-number input tables.
            if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            } else if (EMM_MaterialDocument.EMM_MaterialDocument.equalsIgnoreCase(tableKey)) {
                return EMM_MaterialDocument.loader(context);
            } else if (EMM_MaterialDocumentHead.EMM_MaterialDocumentHead.equalsIgnoreCase(tableKey)) {
                return EMM_MaterialDocumentHead.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            }
        } else if (MM_PRAutomaticSupplier.MM_PRAutomaticSupplier.equalsIgnoreCase(formKey)) {
            // EMM_PR_SourceDtl is also returned under MM_PurchaseRequisition.
            if (EMM_PR_SourceDtl.EMM_PR_SourceDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PR_SourceDtl.loader(context);
            }
        } else if (MM_PhysicalInventory.MM_PhysicalInventory.equalsIgnoreCase(formKey)) {
            // MM_PhysicalInventory serves detail, a serial-number detail, and the shared
            // serial-number input table.
            if (EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PhysicalInventoryDtl.loader(context);
            } else if (EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PhysicalInventorySNDtl.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            }
        } else if (MM_PlantSourceList.MM_PlantSourceList.equalsIgnoreCase(formKey)) {
            // MM_PlantSourceList has one table.
            if (EMM_PlantSourceList.EMM_PlantSourceList.equalsIgnoreCase(tableKey)) {
                return EMM_PlantSourceList.loader(context);
            }
        } else if (MM_PurchaseInfoRecord.MM_PurchaseInfoRecord.equalsIgnoreCase(formKey)) {
            // MM_PurchaseInfoRecord has four tables: condition detail, detail, head and validity.
            if (EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseInfoRecordCondDtl.loader(context);
            } else if (EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseInfoRecordDtl.loader(context);
            } else if (EMM_PurchaseInfoRecordHead.EMM_PurchaseInfoRecordHead.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseInfoRecordHead.loader(context);
            } else if (EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseInfoRecordValid.loader(context);
            }
        } else if (MM_PurchaseOrder.MM_PurchaseOrder.equalsIgnoreCase(formKey)) {
            // MM_PurchaseOrder has the longest table chain in this method, thirteen tests, checked
            // in the order written, and the first equal one wins. A tableKey only other forms
            // offer, such as EMM_PR_AccountAssignDtl, returns null here.
            if (EGS_ConditionRecord.EGS_ConditionRecord.equalsIgnoreCase(tableKey)) {
                return EGS_ConditionRecord.loader(context);
            } else if (EMM_ComponentBill.EMM_ComponentBill.equalsIgnoreCase(tableKey)) {
                return EMM_ComponentBill.loader(context);
            } else if (EMM_POHistory.EMM_POHistory.equalsIgnoreCase(tableKey)) {
                return EMM_POHistory.loader(context);
            } else if (EMM_POSNNumberDtl.EMM_POSNNumberDtl.equalsIgnoreCase(tableKey)) {
                return EMM_POSNNumberDtl.loader(context);
            } else if (EMM_PO_AccountAssignDtl.EMM_PO_AccountAssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PO_AccountAssignDtl.loader(context);
            } else if (EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PO_DeliveryScheduleDtl.loader(context);
            } else if (EMM_PO_LimitAssignDtl.EMM_PO_LimitAssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PO_LimitAssignDtl.loader(context);
            } else if (EMM_PO_ServicesDtl.EMM_PO_ServicesDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PO_ServicesDtl.loader(context);
            } else if (EMM_PO_ServicesDtl_AssignDtl.EMM_PO_ServicesDtl_AssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PO_ServicesDtl_AssignDtl.loader(context);
            } else if (EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseOrderConfirm.loader(context);
            } else if (EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseOrderDtl.loader(context);
            } else if (EMM_PurchaseOrderHead.EMM_PurchaseOrderHead.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseOrderHead.loader(context);
            } else if (EMM_PurchasePartners.EMM_PurchasePartners.equalsIgnoreCase(tableKey)) {
                return EMM_PurchasePartners.loader(context);
            }
        } else if (MM_PurchaseOrderModify.MM_PurchaseOrderModify.equalsIgnoreCase(formKey)) {
            // MM_PurchaseOrderModify serves only the order detail and head, a subset of
            // MM_PurchaseOrder's tables.
            if (EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseOrderDtl.loader(context);
            } else if (EMM_PurchaseOrderHead.EMM_PurchaseOrderHead.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseOrderHead.loader(context);
            }
        } else if (MM_PurchaseRequisition.MM_PurchaseRequisition.equalsIgnoreCase(formKey)) {
            // MM_PurchaseRequisition has five tables, including EMM_ComponentBill, which
            // MM_PurchaseOrder and PP_PlanOrder also return.
            if (EMM_ComponentBill.EMM_ComponentBill.equalsIgnoreCase(tableKey)) {
                return EMM_ComponentBill.loader(context);
            } else if (EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PR_AccountAssignDtl.loader(context);
            } else if (EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PR_ServicesDtl_AssignDtl.loader(context);
            } else if (EMM_PR_SourceDtl.EMM_PR_SourceDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PR_SourceDtl.loader(context);
            } else if (EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseRequisitionDtl.loader(context);
            }
        } else if (MM_PurchaseRequisitionUpd.MM_PurchaseRequisitionUpd.equalsIgnoreCase(formKey)) {
            // The requisition update form serves only the requisition detail table.
            if (EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl.equalsIgnoreCase(tableKey)) {
                return EMM_PurchaseRequisitionDtl.loader(context);
            }
        } else if (MM_QualityManage.MM_QualityManage.equalsIgnoreCase(formKey)) {
            // MM_QualityManage has one detail table.
            if (EMM_QualityManageDtl.EMM_QualityManageDtl.equalsIgnoreCase(tableKey)) {
                return EMM_QualityManageDtl.loader(context);
            }
        } else if (MM_QuotaArrangement.MM_QuotaArrangement.equalsIgnoreCase(formKey)) {
            // MM_QuotaArrangement serves the arrangement table and its detail.
            if (EMM_QuotaArrangement.EMM_QuotaArrangement.equalsIgnoreCase(tableKey)) {
                return EMM_QuotaArrangement.loader(context);
            } else if (EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl.equalsIgnoreCase(tableKey)) {
                return EMM_QuotaArrangementDtl.loader(context);
            }
        } else if (MM_RequestForQuotation.MM_RequestForQuotation.equalsIgnoreCase(formKey)) {
            // The request-for-quotation form serves only its detail table.
            if (EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_RequestForQuotationDtl.loader(context);
            }
        } else if (MM_Reservation.MM_Reservation.equalsIgnoreCase(formKey)) {
            // MM_Reservation and MM_ReservationManagement both resolve only EMM_ReservationDtl.
            if (EMM_ReservationDtl.EMM_ReservationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ReservationDtl.loader(context);
            }
        } else if (MM_ReservationManagement.MM_ReservationManagement.equalsIgnoreCase(formKey)) {
            if (EMM_ReservationDtl.EMM_ReservationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ReservationDtl.loader(context);
            }
        } else if (MM_ResetQuotaAmount.MM_ResetQuotaAmount.equalsIgnoreCase(formKey)) {
            // MM_ResetQuotaAmount has one table.
            if (EMM_ResetQuotaAmount.EMM_ResetQuotaAmount.equalsIgnoreCase(tableKey)) {
                return EMM_ResetQuotaAmount.loader(context);
            }
        } else if (MM_SNNumber.MM_SNNumber.equalsIgnoreCase(formKey)) {
            // MM_SNNumber serves the object system-status table and the serial-number head.
            // PM_Equipment in getLoader_p returns both of these too.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EMM_SNNumberHead.EMM_SNNumberHead.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberHead.loader(context);
            }
        } else if (MM_ServiceConfirmation.MM_ServiceConfirmation.equalsIgnoreCase(formKey)) {
            // MM_ServiceConfirmation has five tables: entry sheets, two assignment tables and two
            // confirmation detail tables.
            if (EMM_EntrySheetsDtl.EMM_EntrySheetsDtl.equalsIgnoreCase(tableKey)) {
                return EMM_EntrySheetsDtl.loader(context);
            } else if (EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ServiceAccountAssignDtl.loader(context);
            } else if (EMM_ServiceAssignDtl.EMM_ServiceAssignDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ServiceAssignDtl.loader(context);
            } else if (EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl.equalsIgnoreCase(tableKey)) {
                return EMM_ServiceConfirmationDtl.loader(context);
            } else if (EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls.equalsIgnoreCase(tableKey)) {
                return EMM_ServiceConfirmationDtls.loader(context);
            }
        } else if (MM_SetConfirmationControl.MM_SetConfirmationControl.equalsIgnoreCase(formKey)) {
            // The confirmation-control form serves its detail table.
            if (EMM_SetConfirmationControlDtl.EMM_SetConfirmationControlDtl.equalsIgnoreCase(tableKey)) {
                return EMM_SetConfirmationControlDtl.loader(context);
            }
        } else if (MM_Settle_K.MM_Settle_K.equalsIgnoreCase(formKey)) {
            // MM_Settle_K serves detail then head.
            if (EMM_Settle_KDetail.EMM_Settle_KDetail.equalsIgnoreCase(tableKey)) {
                return EMM_Settle_KDetail.loader(context);
            } else if (EMM_Settle_KHead.EMM_Settle_KHead.equalsIgnoreCase(tableKey)) {
                return EMM_Settle_KHead.loader(context);
            }
        } else if (MM_SourceList.MM_SourceList.equalsIgnoreCase(formKey)) {
            // MM_SourceList has one table.
            if (EMM_SourceList.EMM_SourceList.equalsIgnoreCase(tableKey)) {
                return EMM_SourceList.loader(context);
            }
        } else if (MM_SplitValuationLocalDefine.MM_SplitValuationLocalDefine.equalsIgnoreCase(formKey)) {
            // The split-valuation form serves local categories, local valuation types, and
            // category-to-plant tables.
            if (EMM_LocalCategories.EMM_LocalCategories.equalsIgnoreCase(tableKey)) {
                return EMM_LocalCategories.loader(context);
            } else if (EMM_LocalValuationTypes.EMM_LocalValuationTypes.equalsIgnoreCase(tableKey)) {
                return EMM_LocalValuationTypes.loader(context);
            } else if (EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant.equalsIgnoreCase(tableKey)) {
                return EMM_ValuationCategoryToPlant.loader(context);
            }
        } else if (MaterialEBEW.MaterialEBEW.equalsIgnoreCase(formKey)) {
            // MaterialEBEW, MaterialQBEW and Material_FI_H each serve one EGS_ table of the same
            // stem; they sit here only because of their leading 'M'.
            if (EGS_MaterialEBEW.EGS_MaterialEBEW.equalsIgnoreCase(tableKey)) {
                return EGS_MaterialEBEW.loader(context);
            }
        } else if (MaterialQBEW.MaterialQBEW.equalsIgnoreCase(formKey)) {
            if (EGS_MaterialQBEW.EGS_MaterialQBEW.equalsIgnoreCase(tableKey)) {
                return EGS_MaterialQBEW.loader(context);
            }
        } else if (Material_FI_H.Material_FI_H.equalsIgnoreCase(formKey)) {
            if (EGS_Material_FI_H.EGS_Material_FI_H.equalsIgnoreCase(tableKey)) {
                return EGS_Material_FI_H.loader(context);
            }
        } else if (MoveType.MoveType.equalsIgnoreCase(formKey)) {
            // MoveType serves field selection, follow-on movement type and stock type tables.
            if (EMM_FieldSelection.EMM_FieldSelection.equalsIgnoreCase(tableKey)) {
                return EMM_FieldSelection.loader(context);
            } else if (EMM_FollowMovementType.EMM_FollowMovementType.equalsIgnoreCase(tableKey)) {
                return EMM_FollowMovementType.loader(context);
            } else if (EMM_MoveType_StockType.EMM_MoveType_StockType.equalsIgnoreCase(tableKey)) {
                return EMM_MoveType_StockType.loader(context);
            }
        }
        // Null for an 'm' key outside the 41 forms, or a listed form with an unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'o' or 'O': ObjectType and Operator, two forms.
     */
    private AbstractTableLoader<?> getLoader_o(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (ObjectType.ObjectType.equalsIgnoreCase(formKey)) {
            // ObjectType serves its cover-status table only.
            if (EGS_ObjectTypeCoverStatus.EGS_ObjectTypeCoverStatus.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectTypeCoverStatus.loader(context);
            }
        } else if (Operator.Operator.equalsIgnoreCase(formKey)) {
            // Operator returns SYS_ tables, the operator and operator-role tables.
            if (SYS_Operator.SYS_Operator.equalsIgnoreCase(tableKey)) {
                return SYS_Operator.loader(context);
            } else if (SYS_OperatorRole.SYS_OperatorRole.equalsIgnoreCase(tableKey)) {
                return SYS_OperatorRole.loader(context);
            }
        }
        // Null for any other 'o' form key or unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'p' or 'P': 3 PA_, 15 PM_, 24 PP_ and 31 PS_ forms plus
     * Procedure. That makes 74, the largest group, matching the 'P' case note. Forms are compared
     * one by one in order, so a form near the end, such as Procedure, is reached only after every
     * earlier form test has failed.
     */
    private AbstractTableLoader<?> getLoader_p(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (PA_CharDerivationClear.PA_CharDerivationClear.equalsIgnoreCase(formKey)) {
            // PA_CharDerivationClear serves only the source-field table. PA_CharDerivationMove and
            // PA_CharacteristicDerivation serve both source and target.
            if (EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld.equalsIgnoreCase(tableKey)) {
                return EPA_CharDerivate_SrcFld.loader(context);
            }
        } else if (PA_CharDerivationMove.PA_CharDerivationMove.equalsIgnoreCase(formKey)) {
            if (EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld.equalsIgnoreCase(tableKey)) {
                return EPA_CharDerivate_SrcFld.loader(context);
            } else if (EPA_CharDerivate_TargetFld.EPA_CharDerivate_TargetFld.equalsIgnoreCase(tableKey)) {
                return EPA_CharDerivate_TargetFld.loader(context);
            }
        } else if (PA_CharacteristicDerivation.PA_CharacteristicDerivation.equalsIgnoreCase(formKey)) {
            if (EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld.equalsIgnoreCase(tableKey)) {
                return EPA_CharDerivate_SrcFld.loader(context);
            } else if (EPA_CharDerivate_TargetFld.EPA_CharDerivate_TargetFld.equalsIgnoreCase(tableKey)) {
                return EPA_CharDerivate_TargetFld.loader(context);
            }
        } else if (PM_Equipment.PM_Equipment.equalsIgnoreCase(formKey)) {
            // PM_Equipment serves the status table, the serial-number head, and the install detail
            // table, which PM_FunctionalLocation also returns.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EMM_SNNumberHead.EMM_SNNumberHead.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberHead.loader(context);
            } else if (EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl.equalsIgnoreCase(tableKey)) {
                return EPM_EquipmentInstallDtl.loader(context);
            }
        } else if (PM_EquipmentTimeSegment.PM_EquipmentTimeSegment.equalsIgnoreCase(formKey)) {
            // PM_EquipmentTimeSegment has one table.
            if (EPM_EquipmentTimeSegment.EPM_EquipmentTimeSegment.equalsIgnoreCase(tableKey)) {
                return EPM_EquipmentTimeSegment.loader(context);
            }
        } else if (PM_FunctionalLocation.PM_FunctionalLocation.equalsIgnoreCase(formKey)) {
            // PM_FunctionalLocation serves the status, install detail and functional location
            // tables.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl.equalsIgnoreCase(tableKey)) {
                return EPM_EquipmentInstallDtl.loader(context);
            } else if (EPM_FunctionalLocation.EPM_FunctionalLocation.equalsIgnoreCase(tableKey)) {
                return EPM_FunctionalLocation.loader(context);
            }
        } else if (PM_MaintenanceOrder.PM_MaintenanceOrder.equalsIgnoreCase(formKey)) {
            // PM_MaintenanceOrder has five tables. It includes both EPM_MaintOrder_Routing and
            // EPM_MaintenanceOrder_Routing, separate classes tested in that order.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EPM_MaintOrder_Routing.EPM_MaintOrder_Routing.equalsIgnoreCase(tableKey)) {
                return EPM_MaintOrder_Routing.loader(context);
            } else if (EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenanceOrder_BOM.loader(context);
            } else if (EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenanceOrder_Routing.loader(context);
            } else if (EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus.equalsIgnoreCase(tableKey)) {
                return EPM_PMOrder_RoutStatus.loader(context);
            }
        } else if (PM_MaintenancePackage.PM_MaintenancePackage.equalsIgnoreCase(formKey)) {
            // PM_MaintenancePackage and PM_Strategies both resolve only EPM_StrategiesDtl.
            if (EPM_StrategiesDtl.EPM_StrategiesDtl.equalsIgnoreCase(tableKey)) {
                return EPM_StrategiesDtl.loader(context);
            }
        } else if (PM_MaintenancePlan.PM_MaintenancePlan.equalsIgnoreCase(formKey)) {
            // PM_MaintenancePlan serves the multi-plan cycle and plan item tables.
            if (EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenanceMultiPlanCycle.loader(context);
            } else if (EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenancePlanItemDtl.loader(context);
            }
        } else if (PM_MeasurementDocument.PM_MeasurementDocument.equalsIgnoreCase(formKey)) {
            // The measurement document and measuring point forms each have one table.
            if (EPM_MeasurementDocument.EPM_MeasurementDocument.equalsIgnoreCase(tableKey)) {
                return EPM_MeasurementDocument.loader(context);
            }
        } else if (PM_MeasuringPoint.PM_MeasuringPoint.equalsIgnoreCase(formKey)) {
            if (EPM_MeasuringPoint.EPM_MeasuringPoint.equalsIgnoreCase(tableKey)) {
                return EPM_MeasuringPoint.loader(context);
            }
        } else if (PM_Notification.PM_Notification.equalsIgnoreCase(formKey)) {
            // PM_Notification serves only the shared object system-status table.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            }
        } else if (PM_OrderConfirmation.PM_OrderConfirmation.equalsIgnoreCase(formKey)) {
            // PM_OrderConfirmation serves only its head table.
            if (EPM_OrderConfirmationHead.EPM_OrderConfirmationHead.equalsIgnoreCase(tableKey)) {
                return EPM_OrderConfirmationHead.loader(context);
            }
        } else if (PM_ProductProcessSelect.PM_ProductProcessSelect.equalsIgnoreCase(formKey)) {
            // PM_ProductProcessSelect returns EPM_MaintenanceOrder_Routing, one of
            // PM_MaintenanceOrder's tables. PP_ProductProcessSelect below returns
            // EPP_ProductionOrder_Routing instead.
            if (EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenanceOrder_Routing.loader(context);
            }
        } else if (PM_ReferenceLocation.PM_ReferenceLocation.equalsIgnoreCase(formKey)) {
            // PM_ReferenceLocation has one table.
            if (EPM_ReferenceLocation.EPM_ReferenceLocation.equalsIgnoreCase(tableKey)) {
                return EPM_ReferenceLocation.loader(context);
            }
        } else if (PM_ScheduleMaintaincePlan.PM_ScheduleMaintaincePlan.equalsIgnoreCase(formKey)) {
            // The schedule form serves the manual calls and plan calls detail tables.
            if (EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenanceManualcallsDtl.loader(context);
            } else if (EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl.equalsIgnoreCase(tableKey)) {
                return EPM_MaintenancePlanCallsDtl.loader(context);
            }
        } else if (PM_Strategies.PM_Strategies.equalsIgnoreCase(formKey)) {
            if (EPM_StrategiesDtl.EPM_StrategiesDtl.equalsIgnoreCase(tableKey)) {
                return EPM_StrategiesDtl.loader(context);
            }
        } else if (PM_TakeUpDataTransfer.PM_TakeUpDataTransfer.equalsIgnoreCase(formKey)) {
            // PM_TakeUpDataTransfer serves a termination tech-objects table not named after the
            // form.
            if (EPM_TerminationTechObjects.EPM_TerminationTechObjects.equalsIgnoreCase(tableKey)) {
                return EPM_TerminationTechObjects.loader(context);
            }
        } else if (PP_AssemblyAttribution.PP_AssemblyAttribution.equalsIgnoreCase(formKey)) {
            // The PP_ forms start here.
            if (EPP_AssemblyAttribution.EPP_AssemblyAttribution.equalsIgnoreCase(tableKey)) {
                return EPP_AssemblyAttribution.loader(context);
            }
        } else if (PP_BOMPriorityOrder.PP_BOMPriorityOrder.equalsIgnoreCase(formKey)) {
            // The BOM priority form serves its detail table.
            if (EPP_BOMPriorityOrderDtl.EPP_BOMPriorityOrderDtl.equalsIgnoreCase(tableKey)) {
                return EPP_BOMPriorityOrderDtl.loader(context);
            }
        } else if (PP_BulletinBoardCorrection.PP_BulletinBoardCorrection.equalsIgnoreCase(formKey)) {
            // PP_BulletinBoardCorrection and PP_ControlCycle both resolve only
            // EPP_ControlCycle_Dtl.
            if (EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl.equalsIgnoreCase(tableKey)) {
                return EPP_ControlCycle_Dtl.loader(context);
            }
        } else if (PP_ControlCycle.PP_ControlCycle.equalsIgnoreCase(formKey)) {
            if (EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl.equalsIgnoreCase(tableKey)) {
                return EPP_ControlCycle_Dtl.loader(context);
            }
        } else if (PP_EngineeringChange.PP_EngineeringChange.equalsIgnoreCase(formKey)) {
            // PP_EngineeringChange returns EPP_ProjectChange_ tables for BOM, object and routing.
            if (EPP_ProjectChange_BOM.EPP_ProjectChange_BOM.equalsIgnoreCase(tableKey)) {
                return EPP_ProjectChange_BOM.loader(context);
            } else if (EPP_ProjectChange_Object.EPP_ProjectChange_Object.equalsIgnoreCase(tableKey)) {
                return EPP_ProjectChange_Object.loader(context);
            } else if (EPP_ProjectChange_Rout.EPP_ProjectChange_Rout.equalsIgnoreCase(tableKey)) {
                return EPP_ProjectChange_Rout.loader(context);
            }
        } else if (PP_GoodsMovmentList.PP_GoodsMovmentList.equalsIgnoreCase(formKey)) {
            // PP_GoodsMovmentList returns EMM_MaterialDocument, also served under MM_MSEG.
            if (EMM_MaterialDocument.EMM_MaterialDocument.equalsIgnoreCase(tableKey)) {
                return EMM_MaterialDocument.loader(context);
            }
        } else if (PP_MRPPlanProfileView.PP_MRPPlanProfileView.equalsIgnoreCase(formKey)) {
            // The MRP plan profile view form serves EPP_MRPPlanProfile.
            if (EPP_MRPPlanProfile.EPP_MRPPlanProfile.equalsIgnoreCase(tableKey)) {
                return EPP_MRPPlanProfile.loader(context);
            }
        } else if (PP_MaterialBOM.PP_MaterialBOM.equalsIgnoreCase(formKey)) {
            // PP_MaterialBOM has five tables. EPP_MaterialBOMHead and EPP_MaterialBOMHeader are
            // distinct, and full-string comparison keeps them apart.
            if (EPP_MaterialBOMDtl.EPP_MaterialBOMDtl.equalsIgnoreCase(tableKey)) {
                return EPP_MaterialBOMDtl.loader(context);
            } else if (EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange.equalsIgnoreCase(tableKey)) {
                return EPP_MaterialBOMEngineChange.loader(context);
            } else if (EPP_MaterialBOMHead.EPP_MaterialBOMHead.equalsIgnoreCase(tableKey)) {
                return EPP_MaterialBOMHead.loader(context);
            } else if (EPP_MaterialBOMHeader.EPP_MaterialBOMHeader.equalsIgnoreCase(tableKey)) {
                return EPP_MaterialBOMHeader.loader(context);
            } else if (EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate.equalsIgnoreCase(tableKey)) {
                return EPP_MaterialBOMPlantAllocate.loader(context);
            }
        } else if (PP_MonthSalesPlan.PP_MonthSalesPlan.equalsIgnoreCase(formKey)) {
            // PP_MonthSalesPlan and PP_MonthlySalesPlan both resolve only EPP_MonthSalesPlan.
            if (EPP_MonthSalesPlan.EPP_MonthSalesPlan.equalsIgnoreCase(tableKey)) {
                return EPP_MonthSalesPlan.loader(context);
            }
        } else if (PP_MonthlySalesPlan.PP_MonthlySalesPlan.equalsIgnoreCase(formKey)) {
            if (EPP_MonthSalesPlan.EPP_MonthSalesPlan.equalsIgnoreCase(tableKey)) {
                return EPP_MonthSalesPlan.loader(context);
            }
        } else if (PP_PlanMergeConvert.PP_PlanMergeConvert.equalsIgnoreCase(formKey)) {
            // PP_PlanMergeConvert serves EPP_PlanOrder, which PP_PlanOrder also returns.
            if (EPP_PlanOrder.EPP_PlanOrder.equalsIgnoreCase(tableKey)) {
                return EPP_PlanOrder.loader(context);
            }
        } else if (PP_PlanOrder.PP_PlanOrder.equalsIgnoreCase(formKey)) {
            // PP_PlanOrder has four tables, mixing EMM_, EPP_ and ESD_ groups.
            if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            } else if (EMM_ComponentBill.EMM_ComponentBill.equalsIgnoreCase(tableKey)) {
                return EMM_ComponentBill.loader(context);
            } else if (EPP_PlanOrder.EPP_PlanOrder.equalsIgnoreCase(tableKey)) {
                return EPP_PlanOrder.loader(context);
            } else if (ESD_ResultCharacteristic.ESD_ResultCharacteristic.equalsIgnoreCase(tableKey)) {
                return ESD_ResultCharacteristic.loader(context);
            }
        } else if (PP_PlannedIndependentRequirement.PP_PlannedIndependentRequirement.equalsIgnoreCase(formKey)) {
            // The planned independent requirement form serves a table with a shortened name.
            if (EPP_PlanIndependentRequire.EPP_PlanIndependentRequire.equalsIgnoreCase(tableKey)) {
                return EPP_PlanIndependentRequire.loader(context);
            }
        } else if (PP_PlanningProfile.PP_PlanningProfile.equalsIgnoreCase(formKey)) {
            // The planning profile and predict forms each serve one detail table.
            if (EPP_PlanningProfileDtl.EPP_PlanningProfileDtl.equalsIgnoreCase(tableKey)) {
                return EPP_PlanningProfileDtl.loader(context);
            }
        } else if (PP_Predict_PredictData.PP_Predict_PredictData.equalsIgnoreCase(formKey)) {
            if (EPP_Predict_PredictDtl.EPP_Predict_PredictDtl.equalsIgnoreCase(tableKey)) {
                return EPP_Predict_PredictDtl.loader(context);
            }
        } else if (PP_ProcessConfirm.PP_ProcessConfirm.equalsIgnoreCase(formKey)) {
            // PP_ProcessConfirm serves the confirmation table and its activity-type table.
            if (EPP_ProcessConfirm.EPP_ProcessConfirm.equalsIgnoreCase(tableKey)) {
                return EPP_ProcessConfirm.loader(context);
            } else if (EPP_ProcessConfirm_ActiveType.EPP_ProcessConfirm_ActiveType.equalsIgnoreCase(tableKey)) {
                return EPP_ProcessConfirm_ActiveType.loader(context);
            }
        } else if (PP_ProcessSelect.PP_ProcessSelect.equalsIgnoreCase(formKey)) {
            // PP_ProcessSelect returns the routing process detail table, which PP_Routing also
            // serves.
            if (EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_ProcessDtl.loader(context);
            }
        } else if (PP_ProductCostCollector.PP_ProductCostCollector.equalsIgnoreCase(formKey)) {
            if (EPP_ProductCostCollector.EPP_ProductCostCollector.equalsIgnoreCase(tableKey)) {
                return EPP_ProductCostCollector.loader(context);
            }
        } else if (PP_ProductProcessSelect.PP_ProductProcessSelect.equalsIgnoreCase(formKey)) {
            // PP_ProductProcessSelect returns EPP_ProductionOrder_Routing, also served under
            // PP_ProductionOrder.
            if (EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_Routing.loader(context);
            }
        } else if (PP_ProductionOrder.PP_ProductionOrder.equalsIgnoreCase(formKey)) {
            // PP_ProductionOrder has eight tables. Those not in the EPP_ group are the shared
            // status and serial-number input tables.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            } else if (EPP_ProductionOrder.EPP_ProductionOrder.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder.loader(context);
            } else if (EPP_ProductionOrder_ActiveType.EPP_ProductionOrder_ActiveType.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_ActiveType.loader(context);
            } else if (EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_BOM.loader(context);
            } else if (EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_QtyWork.loader(context);
            } else if (EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_RoutStatus.loader(context);
            } else if (EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_Routing.loader(context);
            }
        } else if (PP_ProductionOrderModify.PP_ProductionOrderModify.equalsIgnoreCase(formKey)) {
            // PP_ProductionOrderModify serves only the order and BOM tables, a subset of
            // PP_ProductionOrder's.
            if (EPP_ProductionOrder.EPP_ProductionOrder.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder.loader(context);
            } else if (EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM.equalsIgnoreCase(tableKey)) {
                return EPP_ProductionOrder_BOM.loader(context);
            }
        } else if (PP_RepeatManufactureConfirm.PP_RepeatManufactureConfirm.equalsIgnoreCase(formKey)) {
            // The repeat-manufacture confirmation form serves only its activity-type table.
            if (EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType.equalsIgnoreCase(tableKey)) {
                return EPP_REMConfirm_ActiveType.loader(context);
            }
        } else if (PP_Routing.PP_Routing.equalsIgnoreCase(formKey)) {
            // PP_Routing has nine tables, starting with the dependency grid that Classification,
            // MM_Characteristic and MM_Classification also return.
            if (EPP_DependencyReference_Grid.EPP_DependencyReference_Grid.equalsIgnoreCase(tableKey)) {
                return EPP_DependencyReference_Grid.loader(context);
            } else if (EPP_RoutingEngineChange.EPP_RoutingEngineChange.equalsIgnoreCase(tableKey)) {
                return EPP_RoutingEngineChange.loader(context);
            } else if (EPP_Routing_ActiveType.EPP_Routing_ActiveType.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_ActiveType.loader(context);
            } else if (EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_AttributCatalog.loader(context);
            } else if (EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_AttributionDtl.loader(context);
            } else if (EPP_Routing_HeadDtl.EPP_Routing_HeadDtl.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_HeadDtl.loader(context);
            } else if (EPP_Routing_InspCharacter.EPP_Routing_InspCharacter.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_InspCharacter.loader(context);
            } else if (EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_ProcessDtl.loader(context);
            } else if (EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence.equalsIgnoreCase(tableKey)) {
                return EPP_Routing_ProcessSequence.loader(context);
            }
        } else if (PP_RoutingPrioritySet.PP_RoutingPrioritySet.equalsIgnoreCase(formKey)) {
            // The routing priority form serves its detail table; it is the last PP_ form.
            if (EPP_RoutingPrioritySetDtl.EPP_RoutingPrioritySetDtl.equalsIgnoreCase(tableKey)) {
                return EPP_RoutingPrioritySetDtl.loader(context);
            }
        } else if (PS_Activity.PS_Activity.equalsIgnoreCase(formKey)) {
            // PS_Activity serves EGS_HeadSystemStatus, which only this form returns, along with
            // two EPS_ activity tables.
            if (EGS_HeadSystemStatus.EGS_HeadSystemStatus.equalsIgnoreCase(tableKey)) {
                return EGS_HeadSystemStatus.loader(context);
            } else if (EPS_Activity.EPS_Activity.equalsIgnoreCase(tableKey)) {
                return EPS_Activity.loader(context);
            } else if (EPS_Activity_Service.EPS_Activity_Service.equalsIgnoreCase(tableKey)) {
                return EPS_Activity_Service.loader(context);
            }
        } else if (PS_ActivityElement.PS_ActivityElement.equalsIgnoreCase(formKey)) {
            if (EPS_ActivityElement.EPS_ActivityElement.equalsIgnoreCase(tableKey)) {
                return EPS_ActivityElement.loader(context);
            }
        } else if (PS_AssignSettlementToProject.PS_AssignSettlementToProject.equalsIgnoreCase(formKey)) {
            if (EPS_AssignSettlementToProject.EPS_AssignSettlementToProject.equalsIgnoreCase(tableKey)) {
                return EPS_AssignSettlementToProject.loader(context);
            }
        } else if (PS_Budget.PS_Budget.equalsIgnoreCase(formKey)) {
            // PS_Budget serves only EPS_BudgetAnnualDtl. CO_MakeBudget in getLoader_c also returns
            // the view.
            if (EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl.equalsIgnoreCase(tableKey)) {
                return EPS_BudgetAnnualDtl.loader(context);
            }
        } else if (PS_CarryBudgetResult.PS_CarryBudgetResult.equalsIgnoreCase(formKey)) {
            // The two carry-forward result forms serve carry budget and carry commitment details.
            if (EPS_CarryBudgetDtl.EPS_CarryBudgetDtl.equalsIgnoreCase(tableKey)) {
                return EPS_CarryBudgetDtl.loader(context);
            }
        } else if (PS_CarryForwardCommitmentResult.PS_CarryForwardCommitmentResult.equalsIgnoreCase(formKey)) {
            if (EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl.equalsIgnoreCase(tableKey)) {
                return EPS_CarryCommitmentDtl.loader(context);
            }
        } else if (PS_CombineWBSElement.PS_CombineWBSElement.equalsIgnoreCase(formKey)) {
            // PS_CombineWBSElement serves detail then head.
            if (EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl.equalsIgnoreCase(tableKey)) {
                return EPS_CombineWBSElementDtl.loader(context);
            } else if (EPS_CombineWBSElementHead.EPS_CombineWBSElementHead.equalsIgnoreCase(tableKey)) {
                return EPS_CombineWBSElementHead.loader(context);
            }
        } else if (PS_CommitmentsDtl.PS_CommitmentsDtl.equalsIgnoreCase(formKey)) {
            if (EPS_CommitmentsDtl.EPS_CommitmentsDtl.equalsIgnoreCase(tableKey)) {
                return EPS_CommitmentsDtl.loader(context);
            }
        } else if (PS_MaintainTask.PS_MaintainTask.equalsIgnoreCase(formKey)) {
            // PS_MaintainTask and PS_Task serve the same three tables: task, after-detail and
            // before-detail.
            if (EPS_Task.EPS_Task.equalsIgnoreCase(tableKey)) {
                return EPS_Task.loader(context);
            } else if (EPS_TaskAfterDtl.EPS_TaskAfterDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskAfterDtl.loader(context);
            } else if (EPS_TaskBeforeDtl.EPS_TaskBeforeDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskBeforeDtl.loader(context);
            }
        } else if (PS_MaterialComponent.PS_MaterialComponent.equalsIgnoreCase(formKey)) {
            // The material component, network and network confirmation forms each have one table.
            if (EPS_MaterialComponent.EPS_MaterialComponent.equalsIgnoreCase(tableKey)) {
                return EPS_MaterialComponent.loader(context);
            }
        } else if (PS_Network.PS_Network.equalsIgnoreCase(formKey)) {
            if (EPS_Network.EPS_Network.equalsIgnoreCase(tableKey)) {
                return EPS_Network.loader(context);
            }
        } else if (PS_NetworkConfirm_ActOverview.PS_NetworkConfirm_ActOverview.equalsIgnoreCase(formKey)) {
            if (EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview.equalsIgnoreCase(tableKey)) {
                return EPS_NetworkConfirm_ActOverview.loader(context);
            }
        } else if (PS_NetworkPlanCostEstimate.PS_NetworkPlanCostEstimate.equalsIgnoreCase(formKey)) {
            // The network plan cost estimate form serves its detail table.
            if (EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl.equalsIgnoreCase(tableKey)) {
                return EPS_NetworkPlanCostEstimateDtl.loader(context);
            }
        } else if (PS_PlanAdjust.PS_PlanAdjust.equalsIgnoreCase(formKey)) {
            // PS_PlanAdjust serves the adjustment table and a task adjustment detail.
            if (EPS_PlanAdjust.EPS_PlanAdjust.equalsIgnoreCase(tableKey)) {
                return EPS_PlanAdjust.loader(context);
            } else if (EPS_TaskAdjustDtl.EPS_TaskAdjustDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskAdjustDtl.loader(context);
            }
        } else if (PS_PlanFormulation.PS_PlanFormulation.equalsIgnoreCase(formKey)) {
            // PS_PlanFormulation serves only the after and before task details, not EPS_Task
            // itself.
            if (EPS_TaskAfterDtl.EPS_TaskAfterDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskAfterDtl.loader(context);
            } else if (EPS_TaskBeforeDtl.EPS_TaskBeforeDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskBeforeDtl.loader(context);
            }
        } else if (PS_PlanProgress.PS_PlanProgress.equalsIgnoreCase(formKey)) {
            // Plan progress and plan WBS forms each have one table.
            if (EPS_PlanProgress.EPS_PlanProgress.equalsIgnoreCase(tableKey)) {
                return EPS_PlanProgress.loader(context);
            }
        } else if (PS_PlanWBS.PS_PlanWBS.equalsIgnoreCase(formKey)) {
            if (EPS_PlanWBS.EPS_PlanWBS.equalsIgnoreCase(tableKey)) {
                return EPS_PlanWBS.loader(context);
            }
        } else if (PS_Project.PS_Project.equalsIgnoreCase(formKey)) {
            // PS_Project serves the project table and its warning table.
            if (EPS_Project.EPS_Project.equalsIgnoreCase(tableKey)) {
                return EPS_Project.loader(context);
            } else if (EPS_ProjectWarning.EPS_ProjectWarning.equalsIgnoreCase(tableKey)) {
                return EPS_ProjectWarning.loader(context);
            }
        } else if (PS_ProjectBudgetDocument.PS_ProjectBudgetDocument.equalsIgnoreCase(formKey)) {
            // The budget document, code rules, naming feature and project plan forms each serve
            // one table.
            if (EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl.equalsIgnoreCase(tableKey)) {
                return EPS_ProjectBudgetDocumentDtl.loader(context);
            }
        } else if (PS_ProjectCodeRules.PS_ProjectCodeRules.equalsIgnoreCase(formKey)) {
            if (EPS_ProjectCodeRules.EPS_ProjectCodeRules.equalsIgnoreCase(tableKey)) {
                return EPS_ProjectCodeRules.loader(context);
            }
        } else if (PS_ProjectNamingFeature.PS_ProjectNamingFeature.equalsIgnoreCase(formKey)) {
            if (EPS_ProjectNamingFeature.EPS_ProjectNamingFeature.equalsIgnoreCase(tableKey)) {
                return EPS_ProjectNamingFeature.loader(context);
            }
        } else if (PS_ProjectPlan.PS_ProjectPlan.equalsIgnoreCase(formKey)) {
            if (EPS_ProjectPlan.EPS_ProjectPlan.equalsIgnoreCase(tableKey)) {
                return EPS_ProjectPlan.loader(context);
            }
        } else if (PS_ShowBaseLine.PS_ShowBaseLine.equalsIgnoreCase(formKey)) {
            // PS_ShowBaseLine serves EPS_BaseLine.
            if (EPS_BaseLine.EPS_BaseLine.equalsIgnoreCase(tableKey)) {
                return EPS_BaseLine.loader(context);
            }
        } else if (PS_StandardProject.PS_StandardProject.equalsIgnoreCase(formKey)) {
            // The standard project and standard WBS element forms each serve one table.
            if (EPS_StandardProject.EPS_StandardProject.equalsIgnoreCase(tableKey)) {
                return EPS_StandardProject.loader(context);
            }
        } else if (PS_StandardWBSElement.PS_StandardWBSElement.equalsIgnoreCase(formKey)) {
            if (EPS_StandardWBSElement.EPS_StandardWBSElement.equalsIgnoreCase(tableKey)) {
                return EPS_StandardWBSElement.loader(context);
            }
        } else if (PS_Task.PS_Task.equalsIgnoreCase(formKey)) {
            // PS_Task lists the same tables in the same order as PS_MaintainTask.
            if (EPS_Task.EPS_Task.equalsIgnoreCase(tableKey)) {
                return EPS_Task.loader(context);
            } else if (EPS_TaskAfterDtl.EPS_TaskAfterDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskAfterDtl.loader(context);
            } else if (EPS_TaskBeforeDtl.EPS_TaskBeforeDtl.equalsIgnoreCase(tableKey)) {
                return EPS_TaskBeforeDtl.loader(context);
            }
        } else if (PS_TaskDefinition.PS_TaskDefinition.equalsIgnoreCase(formKey)) {
            // PS_TaskDefinition serves only EPS_Task.
            if (EPS_Task.EPS_Task.equalsIgnoreCase(tableKey)) {
                return EPS_Task.loader(context);
            }
        } else if (PS_TaskProgressLog.PS_TaskProgressLog.equalsIgnoreCase(formKey)) {
            // PS_TaskProgressLog has one table.
            if (EPS_TaskProgressLog.EPS_TaskProgressLog.equalsIgnoreCase(tableKey)) {
                return EPS_TaskProgressLog.loader(context);
            }
        } else if (PS_UnitCostEstimate.PS_UnitCostEstimate.equalsIgnoreCase(formKey)) {
            // PS_UnitCostEstimate returns ECO_ tables, detail then head.
            if (ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl.equalsIgnoreCase(tableKey)) {
                return ECO_UnitCostEstimateDtl.loader(context);
            } else if (ECO_UnitCostEstimateHead.ECO_UnitCostEstimateHead.equalsIgnoreCase(tableKey)) {
                return ECO_UnitCostEstimateHead.loader(context);
            }
        } else if (PS_WBSCostRevPlan.PS_WBSCostRevPlan.equalsIgnoreCase(formKey)) {
            // PS_WBSCostRevPlan returns the ECO_ object cost/revenue plan tables, detail then
            // head.
            if (ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl.equalsIgnoreCase(tableKey)) {
                return ECO_ObjectCostRevPlanDtl.loader(context);
            } else if (ECO_ObjectCostRevPlanHead.ECO_ObjectCostRevPlanHead.equalsIgnoreCase(tableKey)) {
                return ECO_ObjectCostRevPlanHead.loader(context);
            }
        } else if (PS_WBSElement.PS_WBSElement.equalsIgnoreCase(formKey)) {
            // PS_WBSElement has one table; it is the last PS_ form.
            if (EPS_WBSElement.EPS_WBSElement.equalsIgnoreCase(tableKey)) {
                return EPS_WBSElement.loader(context);
            }
        } else if (Procedure.Procedure.equalsIgnoreCase(formKey)) {
            // Procedure serves only its EGS_ detail table and is the final form tried for a 'p'
            // key.
            if (EGS_ProcedureDtl.EGS_ProcedureDtl.equalsIgnoreCase(tableKey)) {
                return EGS_ProcedureDtl.loader(context);
            }
        }
        // Null only after all 74 form tests, or the matched form's table tests, have failed.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'q' or 'Q': 13 QM_ forms, matching the 'Q' case note.
     */
    private AbstractTableLoader<?> getLoader_q(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (QM_CatalogTypes.QM_CatalogTypes.equalsIgnoreCase(formKey)) {
            // QM_CatalogTypes serves code groups then codes.
            if (EQM_CatalogTypesCodeGroups.EQM_CatalogTypesCodeGroups.equalsIgnoreCase(tableKey)) {
                return EQM_CatalogTypesCodeGroups.loader(context);
            } else if (EQM_CatalogTypesCodes.EQM_CatalogTypesCodes.equalsIgnoreCase(tableKey)) {
                return EQM_CatalogTypesCodes.loader(context);
            }
        } else if (QM_DynamicModificationRule.QM_DynamicModificationRule.equalsIgnoreCase(formKey)) {
            // The dynamic-modification-rule form serves its inspection-stage table.
            if (EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage.equalsIgnoreCase(tableKey)) {
                return EQM_DynamicModRule_InspStage.loader(context);
            }
        } else if (QM_InspectionCharacteristic.QM_InspectionCharacteristic.equalsIgnoreCase(formKey)) {
            // QM_InspectionCharacteristic serves its catalog table.
            if (EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionCharacterCatalog.loader(context);
            }
        } else if (QM_InspectionLot.QM_InspectionLot.equalsIgnoreCase(formKey)) {
            // QM_InspectionLot has six tables, starting with the shared status table.
            // EQM_InspectionDefectsRecord and EQM_InspectionLot_InspChar here are also returned by
            // the next two inspection forms.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation.equalsIgnoreCase(tableKey)) {
                return EQM_InspeLotSampleRelation.loader(context);
            } else if (EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionDefectsRecord.loader(context);
            } else if (EQM_InspectionLot_AttCata.EQM_InspectionLot_AttCata.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionLot_AttCata.loader(context);
            } else if (EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionLot_InspChar.loader(context);
            } else if (EQM_InspectionLot_process.EQM_InspectionLot_process.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionLot_process.loader(context);
            }
        } else if (QM_InspectionLotDefectsRecord.QM_InspectionLotDefectsRecord.equalsIgnoreCase(formKey)) {
            // The defects-record form serves only EQM_InspectionDefectsRecord.
            if (EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionDefectsRecord.loader(context);
            }
        } else if (QM_InspectionLotOrigin.QM_InspectionLotOrigin.equalsIgnoreCase(formKey)) {
            // QM_InspectionLotOrigin serves its origin detail table.
            if (EQM_InspectionLotOriginDtl.EQM_InspectionLotOriginDtl.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionLotOriginDtl.loader(context);
            }
        } else if (QM_InspectionResultRecord.QM_InspectionResultRecord.equalsIgnoreCase(formKey)) {
            // QM_InspectionResultRecord has four tables, including the lot
            // inspection-characteristic table and two expand tables.
            if (EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionLot_InspChar.loader(context);
            } else if (EQM_InspectionResultRecord.EQM_InspectionResultRecord.equalsIgnoreCase(tableKey)) {
                return EQM_InspectionResultRecord.loader(context);
            } else if (EQM_ResultRecordCharExpand.EQM_ResultRecordCharExpand.equalsIgnoreCase(tableKey)) {
                return EQM_ResultRecordCharExpand.loader(context);
            } else if (EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand.equalsIgnoreCase(tableKey)) {
                return EQM_ResultRecordSampleExpand.loader(context);
            }
        } else if (QM_MaterialSpecification.QM_MaterialSpecification.equalsIgnoreCase(formKey)) {
            // QM_MaterialSpecification serves its detail table.
            if (EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl.equalsIgnoreCase(tableKey)) {
                return EQM_MaterialSpecificationDtl.loader(context);
            }
        } else if (QM_PhysicalSample.QM_PhysicalSample.equalsIgnoreCase(formKey)) {
            // QM_PhysicalSample serves only the shared status table.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            }
        } else if (QM_QualityInfoRecordSD.QM_QualityInfoRecordSD.equalsIgnoreCase(formKey)) {
            // The quality info record form has one table.
            if (EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD.equalsIgnoreCase(tableKey)) {
                return EQM_QualityInfoRecordSD.loader(context);
            }
        } else if (QM_QualityNotification.QM_QualityNotification.equalsIgnoreCase(formKey)) {
            // QM_QualityNotification serves the status table then its own table.
            if (EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill.equalsIgnoreCase(tableKey)) {
                return EGS_ObjectSystemStatus4Bill.loader(context);
            } else if (EQM_QualityNotification.EQM_QualityNotification.equalsIgnoreCase(tableKey)) {
                return EQM_QualityNotification.loader(context);
            }
        } else if (QM_SamplingScheme.QM_SamplingScheme.equalsIgnoreCase(formKey)) {
            // The sampling scheme and selected sets forms each serve one table.
            if (EQM_SamplingScheme_Severity.EQM_SamplingScheme_Severity.equalsIgnoreCase(tableKey)) {
                return EQM_SamplingScheme_Severity.loader(context);
            }
        } else if (QM_SelectedSets.QM_SelectedSets.equalsIgnoreCase(formKey)) {
            if (EQM_SelectedSetsDtl.EQM_SelectedSetsDtl.equalsIgnoreCase(tableKey)) {
                return EQM_SelectedSetsDtl.loader(context);
            }
        }
        // Null for any other 'q' form key or unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'r' or 'R', two forms.
     */
    private AbstractTableLoader<?> getLoader_r(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (ReportDataObject.ReportDataObject.equalsIgnoreCase(formKey)) {
            // ReportDataObject serves its EGS_ table only.
            if (EGS_ReportDataObject.EGS_ReportDataObject.equalsIgnoreCase(tableKey)) {
                return EGS_ReportDataObject.loader(context);
            }
        } else if (RoleAuthorityProfileRelation.RoleAuthorityProfileRelation.equalsIgnoreCase(formKey)) {
            // RoleAuthorityProfileRelation serves EAU_RoleAuthorityProfile, the only place that
            // table is returned.
            if (EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile.equalsIgnoreCase(tableKey)) {
                return EAU_RoleAuthorityProfile.loader(context);
            }
        }
        // Null for any other 'r' key.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 's' or 'S': 20 SD_ forms and StatusParaFile, 21 in all,
     * matching the 'S' case note. The sales forms share partner, condition and characteristic
     * tables, so several branches make the same call.
     */
    private AbstractTableLoader<?> getLoader_s(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (SD_ApproveInvoiceToAccount.SD_ApproveInvoiceToAccount.equalsIgnoreCase(formKey)) {
            // SD_ApproveInvoiceToAccount serves only the sales invoice head, which SD_SalesInvoice
            // also returns.
            if (ESD_SalesInvoiceHead.ESD_SalesInvoiceHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalesInvoiceHead.loader(context);
            }
        } else if (SD_CheckOrder.SD_CheckOrder.equalsIgnoreCase(formKey)) {
            // SD_CheckOrder serves its detail table.
            if (ESD_CheckOrderDtl.ESD_CheckOrderDtl.equalsIgnoreCase(tableKey)) {
                return ESD_CheckOrderDtl.loader(context);
            }
        } else if (SD_CopyControlBilling2Billing.SD_CopyControlBilling2Billing.equalsIgnoreCase(formKey)) {
            // The five copy-control forms from here each serve one detail table with an
            // abbreviated name, for example Bill2Bill for Billing2Billing.
            if (ESD_CopyControlBill2BillDtl.ESD_CopyControlBill2BillDtl.equalsIgnoreCase(tableKey)) {
                return ESD_CopyControlBill2BillDtl.loader(context);
            }
        } else if (SD_CopyControlBilling2Sales.SD_CopyControlBilling2Sales.equalsIgnoreCase(formKey)) {
            if (ESD_CopyControlBill2SalesDtl.ESD_CopyControlBill2SalesDtl.equalsIgnoreCase(tableKey)) {
                return ESD_CopyControlBill2SalesDtl.loader(context);
            }
        } else if (SD_CopyControlDelivery2Billing.SD_CopyControlDelivery2Billing.equalsIgnoreCase(formKey)) {
            // The delivery-to-billing table ends in Bill2 rather than BillDtl; only this exact
            // constant matches.
            if (ESD_CopyControlDelivery2Bill2.ESD_CopyControlDelivery2Bill2.equalsIgnoreCase(tableKey)) {
                return ESD_CopyControlDelivery2Bill2.loader(context);
            }
        } else if (SD_CopyControlSales2Billing.SD_CopyControlSales2Billing.equalsIgnoreCase(formKey)) {
            if (ESD_CopyControlSales2BillDtl.ESD_CopyControlSales2BillDtl.equalsIgnoreCase(tableKey)) {
                return ESD_CopyControlSales2BillDtl.loader(context);
            }
        } else if (SD_CopyControlSales2Sales.SD_CopyControlSales2Sales.equalsIgnoreCase(formKey)) {
            if (ESD_CopyControlSales2SalesDtl.ESD_CopyControlSales2SalesDtl.equalsIgnoreCase(tableKey)) {
                return ESD_CopyControlSales2SalesDtl.loader(context);
            }
        } else if (SD_CreditOpenValue.SD_CreditOpenValue.equalsIgnoreCase(formKey)) {
            // The credit, hierarchy and credit-area forms each have one table.
            if (ESD_CreditOpenValue.ESD_CreditOpenValue.equalsIgnoreCase(tableKey)) {
                return ESD_CreditOpenValue.loader(context);
            }
        } else if (SD_CustomerHierarchy.SD_CustomerHierarchy.equalsIgnoreCase(formKey)) {
            if (ESD_CustomerHierarchy.ESD_CustomerHierarchy.equalsIgnoreCase(tableKey)) {
                return ESD_CustomerHierarchy.loader(context);
            }
        } else if (SD_Customer_CreditArea.SD_Customer_CreditArea.equalsIgnoreCase(formKey)) {
            if (ESD_Customer_CreditArea.ESD_Customer_CreditArea.equalsIgnoreCase(tableKey)) {
                return ESD_Customer_CreditArea.loader(context);
            }
        } else if (SD_GoldTaxBillingVoucher.SD_GoldTaxBillingVoucher.equalsIgnoreCase(formKey)) {
            // The gold-tax billing form serves its head and sub-detail tables.
            if (ESD_GoldTaxBillingVoucherHead.ESD_GoldTaxBillingVoucherHead.equalsIgnoreCase(tableKey)) {
                return ESD_GoldTaxBillingVoucherHead.loader(context);
            } else if (ESD_GoldTaxBillingVoucherSubDtl.ESD_GoldTaxBillingVoucherSubDtl.equalsIgnoreCase(tableKey)) {
                return ESD_GoldTaxBillingVoucherSubDtl.loader(context);
            }
        } else if (SD_MaterialProductCode.SD_MaterialProductCode.equalsIgnoreCase(formKey)) {
            // The material product code form has one table.
            if (ESD_MaterialProductCode.ESD_MaterialProductCode.equalsIgnoreCase(tableKey)) {
                return ESD_MaterialProductCode.loader(context);
            }
        } else if (SD_MaterialVariantConfiguration.SD_MaterialVariantConfiguration.equalsIgnoreCase(formKey)) {
            // The variant configuration form serves develop-result and result-characteristic
            // tables, both also served under SD_SaleOrder.
            if (ESD_DevelopResult.ESD_DevelopResult.equalsIgnoreCase(tableKey)) {
                return ESD_DevelopResult.loader(context);
            } else if (ESD_ResultCharacteristic.ESD_ResultCharacteristic.equalsIgnoreCase(tableKey)) {
                return ESD_ResultCharacteristic.loader(context);
            }
        } else if (SD_OutboundDelivery.SD_OutboundDelivery.equalsIgnoreCase(formKey)) {
            // SD_OutboundDelivery has five tables, beginning with serial-number input and ending
            // with two partner head tables.
            if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            } else if (ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl.equalsIgnoreCase(tableKey)) {
                return ESD_OutboundDeliveryDtl.loader(context);
            } else if (ESD_OutboundDeliveryHead.ESD_OutboundDeliveryHead.equalsIgnoreCase(tableKey)) {
                return ESD_OutboundDeliveryHead.loader(context);
            } else if (ESD_SalePartnerHead.ESD_SalePartnerHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerHead.loader(context);
            } else if (ESD_SalePartnersHead.ESD_SalePartnersHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersHead.loader(context);
            }
        } else if (SD_PackProcess.SD_PackProcess.equalsIgnoreCase(formKey)) {
            // SD_PackProcess serves all handling units and packed material tables.
            if (ESD_PackProcessAllHU.ESD_PackProcessAllHU.equalsIgnoreCase(tableKey)) {
                return ESD_PackProcessAllHU.loader(context);
            } else if (ESD_PackProcessPackedMat.ESD_PackProcessPackedMat.equalsIgnoreCase(tableKey)) {
                return ESD_PackProcessPackedMat.loader(context);
            }
        } else if (SD_PackingInstructions.SD_PackingInstructions.equalsIgnoreCase(formKey)) {
            // SD_PackingInstructions serves its detail table.
            if (ESD_PackingInstructionsDtl.ESD_PackingInstructionsDtl.equalsIgnoreCase(tableKey)) {
                return ESD_PackingInstructionsDtl.loader(context);
            }
        } else if (SD_SaleBilling.SD_SaleBilling.equalsIgnoreCase(formKey)) {
            // SD_SaleBilling serves conditions, billing detail, and the singular partner head and
            // item tables.
            if (EGS_ConditionRecord.EGS_ConditionRecord.equalsIgnoreCase(tableKey)) {
                return EGS_ConditionRecord.loader(context);
            } else if (ESD_SaleBillingDtl.ESD_SaleBillingDtl.equalsIgnoreCase(tableKey)) {
                return ESD_SaleBillingDtl.loader(context);
            } else if (ESD_SalePartnerHead.ESD_SalePartnerHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerHead.loader(context);
            } else if (ESD_SalePartnerItem.ESD_SalePartnerItem.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerItem.loader(context);
            }
        } else if (SD_SaleContract.SD_SaleContract.equalsIgnoreCase(formKey)) {
            // SD_SaleContract has six tables, covering both the singular and plural partner head
            // and item tables.
            if (ESD_SaleContractDtl.ESD_SaleContractDtl.equalsIgnoreCase(tableKey)) {
                return ESD_SaleContractDtl.loader(context);
            } else if (ESD_SaleContractHead.ESD_SaleContractHead.equalsIgnoreCase(tableKey)) {
                return ESD_SaleContractHead.loader(context);
            } else if (ESD_SalePartnerHead.ESD_SalePartnerHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerHead.loader(context);
            } else if (ESD_SalePartnerItem.ESD_SalePartnerItem.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerItem.loader(context);
            } else if (ESD_SalePartnersHead.ESD_SalePartnersHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersHead.loader(context);
            } else if (ESD_SalePartnersItem.ESD_SalePartnersItem.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersItem.loader(context);
            }
        } else if (SD_SaleOrder.SD_SaleOrder.equalsIgnoreCase(formKey)) {
            // SD_SaleOrder has thirteen tables, the longest chain in this method. A tableKey equal
            // to none of them returns null without trying SD_SalesInvoice or StatusParaFile.
            if (EGS_ConditionRecord.EGS_ConditionRecord.equalsIgnoreCase(tableKey)) {
                return EGS_ConditionRecord.loader(context);
            } else if (EMM_BillCharacteristic.EMM_BillCharacteristic.equalsIgnoreCase(tableKey)) {
                return EMM_BillCharacteristic.loader(context);
            } else if (EMM_SNNumberInput.EMM_SNNumberInput.equalsIgnoreCase(tableKey)) {
                return EMM_SNNumberInput.loader(context);
            } else if (ESD_DevelopResult.ESD_DevelopResult.equalsIgnoreCase(tableKey)) {
                return ESD_DevelopResult.loader(context);
            } else if (ESD_ResultCharacteristic.ESD_ResultCharacteristic.equalsIgnoreCase(tableKey)) {
                return ESD_ResultCharacteristic.loader(context);
            } else if (ESD_SaleOrderDtl.ESD_SaleOrderDtl.equalsIgnoreCase(tableKey)) {
                return ESD_SaleOrderDtl.loader(context);
            } else if (ESD_SaleOrderHead.ESD_SaleOrderHead.equalsIgnoreCase(tableKey)) {
                return ESD_SaleOrderHead.loader(context);
            } else if (ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl.equalsIgnoreCase(tableKey)) {
                return ESD_SaleOrder_BillPlanDtl.loader(context);
            } else if (ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl.equalsIgnoreCase(tableKey)) {
                return ESD_SaleOrder_ScheduleLineDtl.loader(context);
            } else if (ESD_SalePartnerHead.ESD_SalePartnerHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerHead.loader(context);
            } else if (ESD_SalePartnerItem.ESD_SalePartnerItem.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnerItem.loader(context);
            } else if (ESD_SalePartnersHead.ESD_SalePartnersHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersHead.loader(context);
            } else if (ESD_SalePartnersItem.ESD_SalePartnersItem.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersItem.loader(context);
            }
        } else if (SD_SalesInvoice.SD_SalesInvoice.equalsIgnoreCase(formKey)) {
            // SD_SalesInvoice serves conditions, the plural partner tables, and invoice detail and
            // head.
            if (EGS_ConditionRecord.EGS_ConditionRecord.equalsIgnoreCase(tableKey)) {
                return EGS_ConditionRecord.loader(context);
            } else if (ESD_SalePartnersHead.ESD_SalePartnersHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersHead.loader(context);
            } else if (ESD_SalePartnersItem.ESD_SalePartnersItem.equalsIgnoreCase(tableKey)) {
                return ESD_SalePartnersItem.loader(context);
            } else if (ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl.equalsIgnoreCase(tableKey)) {
                return ESD_SalesInvoiceDtl.loader(context);
            } else if (ESD_SalesInvoiceHead.ESD_SalesInvoiceHead.equalsIgnoreCase(tableKey)) {
                return ESD_SalesInvoiceHead.loader(context);
            }
        } else if (StatusParaFile.StatusParaFile.equalsIgnoreCase(formKey)) {
            // StatusParaFile sits in this method through its leading 'S' and serves the user
            // status set table.
            if (EGS_UserStatusSet.EGS_UserStatusSet.equalsIgnoreCase(tableKey)) {
                return EGS_UserStatusSet.loader(context);
            }
        }
        // Null for an 's' key outside the 21 forms or an unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 't' or 'T', three forms.
     */
    private AbstractTableLoader<?> getLoader_t(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (TRManagerSystem.TRManagerSystem.equalsIgnoreCase(formKey)) {
            // TRManagerSystem and TransRequest each serve one EGS_ table.
            if (EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail.equalsIgnoreCase(tableKey)) {
                return EGS_TRManagerSystemDetail.loader(context);
            }
        } else if (TransRequest.TransRequest.equalsIgnoreCase(formKey)) {
            if (EGS_TransRequestHead.EGS_TransRequestHead.equalsIgnoreCase(tableKey)) {
                return EGS_TransRequestHead.loader(context);
            }
        } else if (TransactionKey.TransactionKey.equalsIgnoreCase(formKey)) {
            // TransactionKey serves EGS_IGTransactionKeyEx then EGS_IGTransactionKeyExt.
            // Full-string matching stops the shorter constant from taking the longer one's keys.
            if (EGS_IGTransactionKeyEx.EGS_IGTransactionKeyEx.equalsIgnoreCase(tableKey)) {
                return EGS_IGTransactionKeyEx.loader(context);
            } else if (EGS_IGTransactionKeyExt.EGS_IGTransactionKeyExt.equalsIgnoreCase(tableKey)) {
                return EGS_IGTransactionKeyExt.loader(context);
            }
        }
        // Null for any other 't' key.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Only one form begins with 'u' or 'U'.
     */
    private AbstractTableLoader<?> getLoader_u(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (UpdateHelpDocument.UpdateHelpDocument.equalsIgnoreCase(formKey)) {
            // UpdateHelpDocument serves the help document head, which
            // HelpDocConfirmationCompletion in getLoader_h also returns.
            if (EGS_HelpDocumentHead.EGS_HelpDocumentHead.equalsIgnoreCase(tableKey)) {
                return EGS_HelpDocumentHead.loader(context);
            }
        }
        // Null for every other 'u' key, and for UpdateHelpDocument with any table but the head.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Serves form keys with a leading 'v' or 'V': eleven V_ master-data forms plus ValuationLevel
     * and ValueString, 13 in all, matching the 'V' case note. Many tables here come from the BK_
     * group, which BatchModifyFormDefine in getLoader_b also uses.
     */
    private AbstractTableLoader<?> getLoader_v(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (V_Account.V_Account.equalsIgnoreCase(formKey)) {
            // V_Account serves the BK_ account table and two EFI_ company-code tables.
            if (BK_Account.BK_Account.equalsIgnoreCase(tableKey)) {
                return BK_Account.loader(context);
            } else if (EFI_Account_CpyCodeDtl.EFI_Account_CpyCodeDtl.equalsIgnoreCase(tableKey)) {
                return EFI_Account_CpyCodeDtl.loader(context);
            } else if (EFI_Account_CpyCode_FldState.EFI_Account_CpyCode_FldState.equalsIgnoreCase(tableKey)) {
                return EFI_Account_CpyCode_FldState.loader(context);
            }
        } else if (V_Calendar.V_Calendar.equalsIgnoreCase(formKey)) {
            // The calendar and company code forms each serve one BK_ table.
            if (BK_CalendarDay.BK_CalendarDay.equalsIgnoreCase(tableKey)) {
                return BK_CalendarDay.loader(context);
            }
        } else if (V_CompanyCode.V_CompanyCode.equalsIgnoreCase(formKey)) {
            if (BK_CompanyCode.BK_CompanyCode.equalsIgnoreCase(tableKey)) {
                return BK_CompanyCode.loader(context);
            }
        } else if (V_Customer.V_Customer.equalsIgnoreCase(formKey)) {
            // V_Customer has five tables. ESD_Customer_PricingTaxRuleDtl is tested before
            // ESD_Customer_pricingTaxRuleDtl, and since matching ignores case, any tableKey both
            // constants accept is served by the first.
            if (BK_Customer.BK_Customer.equalsIgnoreCase(tableKey)) {
                return BK_Customer.loader(context);
            } else if (ESD_Customer_Partner.ESD_Customer_Partner.equalsIgnoreCase(tableKey)) {
                return ESD_Customer_Partner.loader(context);
            } else if (ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl.equalsIgnoreCase(tableKey)) {
                return ESD_Customer_PricingTaxRuleDtl.loader(context);
            } else if (ESD_Customer_SaleOrgDtl.ESD_Customer_SaleOrgDtl.equalsIgnoreCase(tableKey)) {
                return ESD_Customer_SaleOrgDtl.loader(context);
            } else if (ESD_Customer_pricingTaxRuleDtl.ESD_Customer_pricingTaxRuleDtl.equalsIgnoreCase(tableKey)) {
                return ESD_Customer_pricingTaxRuleDtl.loader(context);
            }
        } else if (V_Material.V_Material.equalsIgnoreCase(formKey)) {
            // V_Material has twelve tables, the longest chain here, spanning the BK_, EGS_, EMM_
            // and EPP_ groups.
            if (BK_Material.BK_Material.equalsIgnoreCase(tableKey)) {
                return BK_Material.loader(context);
            } else if (EGS_MaterialValuationArea.EGS_MaterialValuationArea.equalsIgnoreCase(tableKey)) {
                return EGS_MaterialValuationArea.loader(context);
            } else if (EGS_Material_Plant.EGS_Material_Plant.equalsIgnoreCase(tableKey)) {
                return EGS_Material_Plant.loader(context);
            } else if (EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl.equalsIgnoreCase(tableKey)) {
                return EGS_Material_PriceTaxRuleDtl.loader(context);
            } else if (EGS_Material_Unit.EGS_Material_Unit.equalsIgnoreCase(tableKey)) {
                return EGS_Material_Unit.loader(context);
            } else if (EGS_Material_UnitPerPro.EGS_Material_UnitPerPro.equalsIgnoreCase(tableKey)) {
                return EGS_Material_UnitPerPro.loader(context);
            } else if (EMM_Mtl_Characteristic.EMM_Mtl_Characteristic.equalsIgnoreCase(tableKey)) {
                return EMM_Mtl_Characteristic.loader(context);
            } else if (EMM_Mtl_ClassType.EMM_Mtl_ClassType.equalsIgnoreCase(tableKey)) {
                return EMM_Mtl_ClassType.loader(context);
            } else if (EMM_Mtl_ClassificationIn.EMM_Mtl_ClassificationIn.equalsIgnoreCase(tableKey)) {
                return EMM_Mtl_ClassificationIn.loader(context);
            } else if (EPP_Mtl_CharValueAssignment.EPP_Mtl_CharValueAssignment.equalsIgnoreCase(tableKey)) {
                return EPP_Mtl_CharValueAssignment.loader(context);
            } else if (EPP_Mtl_Plant_ConfigPlanVar.EPP_Mtl_Plant_ConfigPlanVar.equalsIgnoreCase(tableKey)) {
                return EPP_Mtl_Plant_ConfigPlanVar.loader(context);
            } else if (EPP_Mtl_Plant_ConfigVar.EPP_Mtl_Plant_ConfigVar.equalsIgnoreCase(tableKey)) {
                return EPP_Mtl_Plant_ConfigVar.loader(context);
            }
        } else if (V_MaterialType.V_MaterialType.equalsIgnoreCase(formKey)) {
            // The material type and profit center forms each serve one BK_ table.
            if (BK_MaterialType_Valuation.BK_MaterialType_Valuation.equalsIgnoreCase(tableKey)) {
                return BK_MaterialType_Valuation.loader(context);
            }
        } else if (V_ProfitCenter.V_ProfitCenter.equalsIgnoreCase(formKey)) {
            if (BK_ProfitCenter_CpyCodeDtl.BK_ProfitCenter_CpyCodeDtl.equalsIgnoreCase(tableKey)) {
                return BK_ProfitCenter_CpyCodeDtl.loader(context);
            }
        } else if (V_StorageLocation.V_StorageLocation.equalsIgnoreCase(formKey)) {
            // V_StorageLocation serves an EPP_ detail table.
            if (EPP_StorageLocationDtl.EPP_StorageLocationDtl.equalsIgnoreCase(tableKey)) {
                return EPP_StorageLocationDtl.loader(context);
            }
        } else if (V_UnitSystem.V_UnitSystem.equalsIgnoreCase(formKey)) {
            // V_UnitSystem serves one BK_ table.
            if (BK_UnitSystem.BK_UnitSystem.equalsIgnoreCase(tableKey)) {
                return BK_UnitSystem.loader(context);
            }
        } else if (V_Vendor.V_Vendor.equalsIgnoreCase(formKey)) {
            // V_Vendor serves the BK_ vendor table, an EFI_ company-code detail, and two EMM_
            // purchasing tables.
            if (BK_Vendor.BK_Vendor.equalsIgnoreCase(tableKey)) {
                return BK_Vendor.loader(context);
            } else if (EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl.equalsIgnoreCase(tableKey)) {
                return EFI_Vendor_CpyCodeDtl.loader(context);
            } else if (EMM_Vendor_Partners.EMM_Vendor_Partners.equalsIgnoreCase(tableKey)) {
                return EMM_Vendor_Partners.loader(context);
            } else if (EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl.equalsIgnoreCase(tableKey)) {
                return EMM_Vendor_PurchasingOrgDtl.loader(context);
            }
        } else if (V_WorkCenter.V_WorkCenter.equalsIgnoreCase(formKey)) {
            // V_WorkCenter has five EPP_ tables: two standard-value tables and three work-center
            // tables.
            if (EPP_StandardValueBasic.EPP_StandardValueBasic.equalsIgnoreCase(tableKey)) {
                return EPP_StandardValueBasic.loader(context);
            } else if (EPP_StandardValueDefault.EPP_StandardValueDefault.equalsIgnoreCase(tableKey)) {
                return EPP_StandardValueDefault.loader(context);
            } else if (EPP_WorkCenter_Capacity.EPP_WorkCenter_Capacity.equalsIgnoreCase(tableKey)) {
                return EPP_WorkCenter_Capacity.loader(context);
            } else if (EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid.equalsIgnoreCase(tableKey)) {
                return EPP_WorkCenter_CostValid.loader(context);
            } else if (EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity.equalsIgnoreCase(tableKey)) {
                return EPP_WorkCenter_ParaActivity.loader(context);
            }
        } else if (ValuationLevel.ValuationLevel.equalsIgnoreCase(formKey)) {
            // ValuationLevel and ValueString each serve one EGS_ table and come after the V_
            // forms.
            if (EGS_ValuationLevel.EGS_ValuationLevel.equalsIgnoreCase(tableKey)) {
                return EGS_ValuationLevel.loader(context);
            }
        } else if (ValueString.ValueString.equalsIgnoreCase(formKey)) {
            if (EGS_ValueStringDtl.EGS_ValueStringDtl.equalsIgnoreCase(tableKey)) {
                return EGS_ValueStringDtl.loader(context);
            }
        }
        // Null for a 'v' key outside the 13 forms or an unlisted table.
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    /**
     * Entry point that EntityClassMap calls. It picks one letter method from formKey's first
     * character and returns that method's result, or null when no case matches. formKey must be
     * non-empty: charAt(0) throws StringIndexOutOfBoundsException for an empty string and
     * NullPointerException for null, before any comparison. tableKey may be null, since each table
     * test calls equalsIgnoreCase on a constant and gets false, so the result is null. Only the
     * loader(context) calls can throw beyond that, hence the Throwable clause.
     */
    public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        // Stays null when the first character has no case below.
        AbstractTableLoader<?> abstractLoader = null;
        // Only this one character chooses the method; the full formKey is compared later inside
        // that method.
        char c = formKey.charAt(0);
        // Each letter has a lowercase and an uppercase label falling through to one call, in line
        // with the case-insensitive comparisons inside the methods. Letters with no forms (g, j,
        // k, n, w, x, y, z) hit no label, nor do digits or symbols, so a formKey starting with 'G'
        // or '9' returns null with no comparison. Each label's count equals the number of form
        // branches in the method it calls, for example 74 in getLoader_p.
        switch (c){
        case 'a':
        case 'A': // 当前字符a的loader数:26
            // An 'a' key is checked only against getLoader_a's forms: the AM_ and AP_ forms,
            // A_A_MS_095, A_A_MS_097, AccessSequence, ArchiveRecord and AuthoritySingleProfile.
            abstractLoader = getLoader_a(context, formKey, tableKey);
            break;
        case 'b':
        case 'B': // 当前字符b的loader数:31
            // A 'b' key goes to the BC_, BM_ and BatchModifyFormDefine forms; no other method is
            // tried if it returns null.
            abstractLoader = getLoader_b(context, formKey, tableKey);
            break;
        case 'c':
        case 'C': // 当前字符c的loader数:52
            // A 'c' key goes to the CL, CO and C-named forms, the second-largest group.
            abstractLoader = getLoader_c(context, formKey, tableKey);
            break;
        case 'd':
        case 'D': // 当前字符d的loader数:7
            // A 'd' key goes to the two DMS_ forms and the other five D forms.
            abstractLoader = getLoader_d(context, formKey, tableKey);
            break;
        case 'e':
        case 'E': // 当前字符e的loader数:5
            // An 'e' key goes to the ECS_ and EnhancementPoint forms.
            abstractLoader = getLoader_e(context, formKey, tableKey);
            break;
        case 'f':
        case 'F': // 当前字符f的loader数:35
            // An 'f' key goes to both the FI_ and FM_ forms.
            abstractLoader = getLoader_f(context, formKey, tableKey);
            break;
        case 'h':
        case 'H': // 当前字符h的loader数:3
            // An 'h' key goes to HR_Employee and the two help-document forms.
            abstractLoader = getLoader_h(context, formKey, tableKey);
            break;
        case 'i':
        case 'I': // 当前字符i的loader数:3
            // An 'i' key goes to the import, merge and integration relation forms.
            abstractLoader = getLoader_i(context, formKey, tableKey);
            break;
        case 'l':
        case 'L': // 当前字符l的loader数:1
            // An 'l' key can only match LockDefine.
            abstractLoader = getLoader_l(context, formKey, tableKey);
            break;
        case 'm':
        case 'M': // 当前字符m的loader数:41
            // An 'm' key goes to the MM_ forms and the four other M forms.
            abstractLoader = getLoader_m(context, formKey, tableKey);
            break;
        case 'o':
        case 'O': // 当前字符o的loader数:2
            // An 'o' key goes to ObjectType and Operator.
            abstractLoader = getLoader_o(context, formKey, tableKey);
            break;
        case 'p':
        case 'P': // 当前字符p的loader数:74
            // A 'p' key goes to the PA_, PM_, PP_ and PS_ forms and Procedure, the largest group.
            abstractLoader = getLoader_p(context, formKey, tableKey);
            break;
        case 'q':
        case 'Q': // 当前字符q的loader数:13
            // A 'q' key goes to the QM_ forms.
            abstractLoader = getLoader_q(context, formKey, tableKey);
            break;
        case 'r':
        case 'R': // 当前字符r的loader数:2
            // An 'r' key goes to ReportDataObject and RoleAuthorityProfileRelation.
            abstractLoader = getLoader_r(context, formKey, tableKey);
            break;
        case 's':
        case 'S': // 当前字符s的loader数:21
            // An 's' key goes to the SD_ forms and StatusParaFile.
            abstractLoader = getLoader_s(context, formKey, tableKey);
            break;
        case 't':
        case 'T': // 当前字符t的loader数:3
            // A 't' key goes to the transport and transaction-key forms.
            abstractLoader = getLoader_t(context, formKey, tableKey);
            break;
        case 'u':
        case 'U': // 当前字符u的loader数:1
            // A 'u' key can only match UpdateHelpDocument.
            abstractLoader = getLoader_u(context, formKey, tableKey);
            break;
        case 'v':
        case 'V': // 当前字符v的loader数:13
            // A 'v' key goes to the V_ forms, ValuationLevel and ValueString.
            abstractLoader = getLoader_v(context, formKey, tableKey);
            break;
       }
       // A null here covers three cases: no label for the first character, no matching form, or no
       // matching table within the matched form. Callers cannot tell these apart.
       return abstractLoader;
    }
    
}
