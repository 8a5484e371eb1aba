package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.QM_QualityManagementOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoucherFormula extends EntityContextAction {
	private static final String CACHE_NAME = VoucherFormula.class.getSimpleName();
	private static final int maxNoTaxCount = 50;

	public VoucherFormula(RichDocumentContext arg0) {
		super(arg0);
	}

	/** 凭证删除
	 * @param ids 格式为“,”分割，如"1,2,3"
	 * @param isCheck 欲删除单据是否校验是否可删除
	 * @return 是否存在因状态大于1而未删除的凭证
	 */
	public boolean voucherDelete(String ids, boolean isCheck) throws Throwable
	{
		return deleteVouchers(ids, isCheck, false);
	}

	/**
	 * Deletes each listed voucher and returns true if any was skipped because its status was above
	 * 1. That skip only happens when isCheck is set. IDs with no matching voucher are skipped
	 * silently. The recursive call passes ignoreRelatedVchs=true, so related vouchers do not in
	 * turn look up their own relations, and the recursion stops after one level.
	 */
	private boolean deleteVouchers(String ids, boolean isCheck, boolean ignoreRelatedVchs) throws Throwable 
	{
		if (ERPStringUtil.isBlankOrNull(ids)) {
			return false;
		}
		
		Long clientID = getClientID();
		
		String[] aryID = ERPStringUtil.split(ids, ",");
		boolean isUnposted = false;
		for(String sID : aryID){
			Long oid = TypeConvertor.toLong(sID);
			FI_ActualVoucher vch = FI_ActualVoucher.loader(this.getMidContext()).ID(oid).load();
			if (vch == null) {
				continue;
			}
			// This check runs before any related voucher is touched, so a reviewed or posted
			// voucher leaves its related vouchers in place.
			if (isCheck && vch.getStatus() > 1) {
				isUnposted = true;
				continue;
			}
			//校验关联凭证分类账是否复核或过账
			if (!ignoreRelatedVchs) {
				boolean relatedExisted = false;
				Set<Long> relatedVchIDs = getRelatedVoucherIDs(vch.efi_voucherHead());
				if (relatedVchIDs != null && relatedVchIDs.size() > 0) {
					// Related vouchers in other ledgers are deleted first. If any of them is
					// skipped as reviewed or posted, this voucher is kept. Related vouchers that
					// passed the check stay deleted. With isCheck false, the recursive call always
					// returns false, so the related vouchers are removed unconditionally.
					relatedExisted = deleteVouchers(ERPStringUtil.join(relatedVchIDs.toArray(), ","), isCheck, true);
				} 
				if (relatedExisted) {
					String vchNo = vch.getDocumentNumber();
					String ledgerCode = EFI_Ledger.load(getMidContext(), vch.getLedgerID()).getCode();
					LogSvr.getInstance().info("凭证编号 " + vchNo + "在分类账 " + ledgerCode + "中已复核或记账，无法删除");
					continue;
				}
			}
			
			Long ledgerID = vch.getLedgerID();
			Long CompanyCodeID = vch.getCompanyCodeID();
			int fiscalYearPeriod = vch.getFiscalYearPeriod();
			Long voucherTypeID = vch.getVoucherTypeID();
			int typeNumber = vch.getTypeNumber();
			int totalNumber = vch.getTotalNumber();

			BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
			int isType = company.getIsAllowDiscreteDocNo();
			// When discrete document numbers are not allowed, the numbering must stay gapless.
			// Every later voucher in the same scope is shifted down by one. For example, deleting
			// type number 7 turns 8, 9, 10 into 7, 8, 9. TypeNumber is scoped per voucher type,
			// and TotalNumber spans all types in the ledger, company code and period.
			if(isType == 0){
				//分别更新Totalnumber和TypeNumber字段
				executeSQL(new SqlString().append("update EFI_VoucherHead set TypeNumber=TypeNumber-1 where Status>0 and ClientID=").appendPara(clientID).append(" and LedgerID=").appendPara(ledgerID).append(" and CompanyCodeID=").appendPara(CompanyCodeID).append(" and FiscalYearPeriod=").appendPara(fiscalYearPeriod).append(" and VoucherTypeID=").appendPara(voucherTypeID).append(" and TypeNumber>").appendPara(typeNumber));
				executeSQL(new SqlString().append("update EFI_VoucherHead set TotalNumber=TotalNumber-1 where Status>0 and ClientID=").appendPara(clientID).append(" and LedgerID=").appendPara(ledgerID).append(" and CompanyCodeID=").appendPara(CompanyCodeID).append(" and FiscalYearPeriod=").appendPara(fiscalYearPeriod).append(" and TotalNumber>").appendPara(totalNumber));

				// The cached counters use the same scopes as the two updates above, with keys of
				// the form "company:ledger:period:type" and "company:ledger:period". They are
				// decremented so the next number handed out follows on from the shifted sequence.
				if (RedisUtils.isUseRedis()) {
					String code_typeNOKey = CompanyCodeID + ":" + ledgerID + ":" + fiscalYearPeriod + ":" + voucherTypeID;
					String code_totalKey = CompanyCodeID + ":" + ledgerID + ":" + fiscalYearPeriod;
					ICache cache = CacheFactory.getInstance().createCache(CACHE_NAME);
					cache.incr(code_typeNOKey, -1, null);
					cache.incr(code_totalKey, -1, null);
				}
			}

			// Entry rows are removed by SOID before the head, so no entries are left pointing at a
			// deleted voucher.
			EFI_VoucherDtl_Entry.loader(this.getMidContext()).SOID(oid).delete();
			this.delete(vch);

		}
		return isUnposted;
	}

	/**
	 * 凭证删除时，需要检查对应(通过同步方式生成到目标分类账)的关联的分类账未经过复核和未经过账
	 * 情景一：当下正在删除的凭证是主账的凭证，则从当前凭证查询出侧账下对应的凭证
	 * 情景二：当下正在删除的凭证是侧账的凭证，则依据侧账当前凭证下的来源分类账ID和来源凭证 ID，查询出主账和其他侧账的所有关联凭证
	 * @param vchHead
	 * @return 找出对应关联凭证的ID
	 * @throws Throwable
	 */
	private Set<Long> getRelatedVoucherIDs(EFI_VoucherHead vchHead) throws Throwable {
		HashSet<Long> relatedVchIDs = new HashSet<Long>();
		List<EFI_LedgerVoucherRelation> ledgerVchRelations = EFI_LedgerVoucherRelation.loader(this.getMidContext()).SrcLedgerID(vchHead.getLedgerID())
		.SrcVoucherID(vchHead.getOID()).loadList();
		//情景一
		if (ledgerVchRelations != null && ledgerVchRelations.size() > 0) {
			for(EFI_LedgerVoucherRelation relation:ledgerVchRelations){
				relatedVchIDs.add(relation.getTgtVoucherID());
			}
		} else {
			//情景二
			EFI_LedgerVoucherRelation targetVchRelation = EFI_LedgerVoucherRelation.loader(this.getMidContext()).TgtLedgerID(vchHead.getLedgerID())
			.TgtVoucherID(vchHead.getOID()).load();
			
			if (targetVchRelation == null) {
				return null;
			} else {
				relatedVchIDs.add(targetVchRelation.getSrcVoucherID());
				// The current voucher is excluded, so only the source voucher and its other
				// targets are returned.
				ledgerVchRelations = EFI_LedgerVoucherRelation.loader(this.getMidContext()).SrcLedgerID(targetVchRelation.getSrcLedgerID())
				.SrcVoucherID(targetVchRelation.getSrcVoucherID()).TgtVoucherID("<>", vchHead.getOID()).loadList();
				if (ledgerVchRelations != null && ledgerVchRelations.size() > 0) {
					for(EFI_LedgerVoucherRelation relation:ledgerVchRelations){
						relatedVchIDs.add(relation.getTgtVoucherID());
					}
				}
			}
		}
		return relatedVchIDs;
	}

	public Long getBusinessAreaID(Long businessAreaID, Long postingDate, Long assetsCardID, Long isTimeRelated, Long costCenterID, String orderKey, Long orderID, Long wbsElementID, Long networkID, Long activityID) throws Throwable {
		return this.getBusinessAreaID(businessAreaID, postingDate, assetsCardID, isTimeRelated, costCenterID, orderKey, orderID, wbsElementID, networkID, activityID, true);
	}

	/**
	 * With ignoreException, any Exception from resolution, including the conflicting-areas error,
	 * yields 0 instead of failing. Throwables that are not Exceptions still propagate.
	 */
	public Long getBusinessAreaID(Long businessAreaID, Long postingDate, Long assetsCardID, Long isTimeRelated, Long costCenterID, String orderKey, Long orderID, Long wbsElementID, Long networkID, Long activityID, Boolean ignoreException) throws Throwable {
		Long dFAreaID = 0L;
		if (ignoreException) {
			try {
				dFAreaID = resolveAreaID("BusinessAreaID", businessAreaID, postingDate, assetsCardID, isTimeRelated, costCenterID, orderKey, orderID, wbsElementID, networkID, activityID);
			} catch (Exception e) {
				dFAreaID = 0L;
			}
		} else {
			dFAreaID = resolveAreaID("BusinessAreaID", businessAreaID, postingDate, assetsCardID, isTimeRelated, costCenterID, orderKey, orderID, wbsElementID, networkID, activityID);
		}
		
		return dFAreaID;
	}

	/**
	 * Resolves one kind of area (business, functional or profit center) from the account
	 * assignment objects on a line. Values of 0 or less are treated as "not set".
	 */
	private Long resolveAreaID(String areaID, Long businessAreaID, Long postingDate, Long assetsCardID, Long isTimeRelated, Long costCenterID, String orderKey, Long orderID, Long wbsElementID, Long networkID, Long activityID) throws Throwable {
		Long dFAreaID = Long.valueOf(0L);
		if (assetsCardID > 0L) {
			// Takes the relate-time record with the latest FromDate among those not earlier than
			// the posting date.
			EAM_AssetsCard_RelateTime assetsCard_RelateTime = EAM_AssetsCard_RelateTime.loader(getMidContext()).FromDate(">=", postingDate).SOID(Long.valueOf(assetsCardID)).orderBy("FromDate").desc().loadFirst();
			if (assetsCard_RelateTime != null) {
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					dFAreaID = assetsCard_RelateTime.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					dFAreaID = assetsCard_RelateTime.getFunctionalAreaID();
				}
			}
			// When the asset is not time-related, the asset card decides alone. If it has no
			// value, the caller's businessAreaID is returned, whatever kind of area was requested.
			// Time-related assets fall through to the other objects, and the asset's own value is
			// not added to the set.
			if (isTimeRelated.longValue() <= 0L) {
				if (dFAreaID.longValue() > 0L) {
					return dFAreaID;
				}
				return businessAreaID;
			} 
		}

		Set<Long> dFAreaIDs = new HashSet<Long>();

		if (costCenterID > 0L) {
			Long costCenterAreaID = 0L;
			BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
				costCenterAreaID = costCenter.getBusinessAreaID();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				costCenterAreaID = costCenter.getFunctionalAreaID();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				costCenterAreaID = costCenter.getProfitCenterID();
			}
			if (costCenterAreaID > 0L) {
				dFAreaIDs.add(costCenterAreaID);
			}
		}
		if (orderID > 0L) {
			Long orderAreaID = 0L;
			// Order keys map to order types: 01 cost order, 06 quality order, 10 production order,
			// 30 maintenance order. Any other key contributes no area.
			if ("01".equalsIgnoreCase(orderKey)) {
				ECO_CostOrder costOrder = ECO_CostOrder.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = costOrder.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = costOrder.getFunctionAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = costOrder.getProfitCenterID();
				}
			} else if ("06".equalsIgnoreCase(orderKey)) {
				QM_QualityManagementOrder qualityManagementOrder = QM_QualityManagementOrder.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = qualityManagementOrder.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = qualityManagementOrder.getFunctionAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = qualityManagementOrder.getProfitCenterID();
				}
			} else if ("10".equalsIgnoreCase(orderKey)) {
				EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = productionOrder.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = productionOrder.getFunctionalAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = productionOrder.getProfitCenterID();
				}
			} else if ("30".equalsIgnoreCase(orderKey)) {
				EPM_MaintenanceOrderHead maintenanceOrderHead = EPM_MaintenanceOrderHead.load(getMidContext(), orderID);
				if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = maintenanceOrderHead.getBusinessAreaID();
				} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
					orderAreaID = maintenanceOrderHead.getFunctionalAreaID();
				} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
					orderAreaID = maintenanceOrderHead.getProfitCenterID();
				}
			}
			if (orderAreaID > 0L) {
				dFAreaIDs.add(orderAreaID);
			}
		}
		if (wbsElementID > 0L) {
			Long wbsElementAreaID = 0L;
			EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(), wbsElementID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) { 
				wbsElementAreaID = wbsElement.getBusinessArea();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				wbsElementAreaID = wbsElement.getFunctionalArea();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				wbsElementAreaID = wbsElement.getProfitCenter();
			}
			if (wbsElementAreaID > 0L) {
				dFAreaIDs.add(wbsElementAreaID);
			}
		}
		if (networkID > 0L) {
			Long networkAreaID = 0L;
			EPS_Network network = EPS_Network.load(getMidContext(), networkID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
				networkAreaID = network.getBusinessArea();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				networkAreaID = network.getFunctionalArea();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				networkAreaID = network.getProfitCenter();
			}
			if (networkAreaID > 0L) {
				dFAreaIDs.add(networkAreaID);
			}
		}
		if (activityID > 0L) {
			Long activityAreaID = 0L;
			EPS_Activity activity = EPS_Activity.load(getMidContext(), activityID);
			if ("BusinessAreaID".equalsIgnoreCase(areaID)) {
				activityAreaID = activity.getBusinessArea();
			} else if ("FunctionalAreaID".equalsIgnoreCase(areaID)) {
				activityAreaID = activity.getFunctionalArea();
			} else if ("ProfitCenterID".equalsIgnoreCase(areaID)) {
				activityAreaID = activity.getProfitCenter();
			}
			if (activityAreaID > 0L) {
				dFAreaIDs.add(activityAreaID);
			}
		}

		// The set removes duplicates. If the cost center and the WBS element both give area 5, the
		// result is 5. If they give 5 and 7, the method throws. When no object has an area, the
		// caller's value is kept.
		if (dFAreaIDs.size() == 0) {
			return businessAreaID;
		}
		if (dFAreaIDs.size() == 1) {
			return dFAreaIDs.iterator().next();
		}
		throw new Exception("必须将有业务范围分配的所有成本科目分配对象分配到同一个业务范围");
	}

	/**
	 * 生成凭证总号，取EFI_VoucherHead中TotalNumber最大值加1
	 * @param paraCompanyCodeID
	 * @param ledgerID
	 * @param fiscalYearPeriod
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int generateTotalNumber(Long paraCompanyCodeID, Long ledgerID, int fiscalYearPeriod) throws Throwable 
	{
		if ((paraCompanyCodeID <= 0) || (fiscalYearPeriod <= 0)) {
			return -1;
		}
		if (ledgerID <= 0) {
			ledgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		}

		// 获取当前凭证Status
		String vchHeadKey = "";
		RichDocument bill = this.getDocument();
		if (bill.getMetaForm().getKey().equals("FI_Voucher_Model")) {
			vchHeadKey = "EFI_VoucherHead_Model";
		} else {
			vchHeadKey = "EFI_VoucherHead";
		}
		DataTable dt = this.getDocument().getDataTable(vchHeadKey);
		int statusFlag = dt.getInt(0, "Status");
		// 仅在头表首行状态为1且Status>0时取号
		if (!(dt.getState() == 1 && statusFlag > 0)) {
			return -1;
		}
		
		Long clientID = getClientID();
		
		//取上次最大值
		SqlString sqlStr = new SqlString().append("select Max(TotalNumber) MaxNo from EFI_VoucherHead where Status>0 and TotalNumber>0 and ClientID=").appendPara(clientID)
		.append(" and CompanyCodeID=")
		.append(paraCompanyCodeID)
		.append(" and LedgerID=")
		.appendPara(ledgerID)
		.append(" and FiscalYearPeriod=")
		.appendPara(fiscalYearPeriod);

		DataTable dataTable = this.getMidContext().getResultSet(sqlStr);
		if (dataTable.size() > 0) 
		{
			return (dataTable.getInt(0, "MaxNo") + 1);
		}
		return -1;
	}
	
	
	/**
	 * 生成凭证类型号，取EFI_VoucherHead中TypeNumber最大值加1
	 * @param paraCompanyCodeID
	 * @param ledgerID
	 * @param fiscalYearPeriod
	 * @param voucherTypeID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int generateTypeNumber(Long paraCompanyCodeID, Long ledgerID, int fiscalYearPeriod,Long voucherTypeID) throws Throwable 
	{
		if ((paraCompanyCodeID <= 0) || (fiscalYearPeriod <= 0) || (voucherTypeID <= 0)) {
			return -1;
		}
		
		if (ledgerID <= 0) {
			ledgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		}

		String vchHeadKey = "";
		RichDocument bill = this.getDocument();
		if (bill.getMetaForm().getKey().equals("FI_Voucher_Model")) {
			vchHeadKey = "EFI_VoucherHead_Model";
		} else {
			vchHeadKey = "EFI_VoucherHead";
		}
		DataTable dt = this.getDocument().getDataTable(vchHeadKey);
		int statusFlag = dt.getInt(0, "Status");
		// 仅在头表首行状态为1且Status>0时取号
		if (!(dt.getState() == 1 && statusFlag > 0)) {
			return -1;
		}
		
		Long clientID = getClientID();

		//取上次最大值
		SqlString sqlStr = new SqlString().append("select Max(TypeNumber) MaxNo from EFI_VoucherHead where Status>0 and TypeNumber>0 and ClientID=").appendPara(clientID)
		.append(" and CompanyCodeID=")
		.appendPara(paraCompanyCodeID)
		.append(" and LedgerID=")
		.appendPara(ledgerID)
		.append(" and FiscalYearPeriod=")
		.appendPara(fiscalYearPeriod)
		.append(" and VoucherTypeID=")
		.appendPara(voucherTypeID);

		DataTable dataTable = this.getMidContext().getResultSet(sqlStr);
		if (dataTable.size() > 0) {
			return (dataTable.getInt(0, "MaxNo") + 1);
		}
		return -1;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isFieldCanEnabled(String controlKey) throws Throwable {
		boolean isEnabled = false;

		RichDocument bill = getDocument();
		String docType = ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
		if ((!("FI_Voucher".equals(docType))) && (!("FI_VoucherWithClearing".equals(docType))))
			return false;
		isEnabled = bill.isNew();

		// Once the voucher has been saved, the numbering and period fields stay locked regardless
		// of status.
		if ((!(isEnabled)) && 
				(("CompanyCodeID".equalsIgnoreCase(controlKey)) || 
						("VoucherTypeID".equalsIgnoreCase(controlKey)) || 
						("PostingDate".equalsIgnoreCase(controlKey)) || 
						("FiscalYear".equalsIgnoreCase(controlKey)) || 
						("FiscalPeriod".equalsIgnoreCase(controlKey)) || 
						("CrossCpyCodeDocumentNumber".equalsIgnoreCase(controlKey)) || 
						("TypeNumber".equalsIgnoreCase(controlKey)) || 
						("TotalNumber".equalsIgnoreCase(controlKey)))) {
			return false;
		}

		int status = TypeConvertor.toInteger(bill.getHeadFieldValue("Status"));
		// A negative status unlocks every remaining field. Status 1 does the same. For other
		// statuses, only the fields in EditableFieldKeys stay editable.
		if (status < 0) 
			return true;
		if (status == 1) {
			isEnabled = true;
		}

		if (EditableFieldKeys.contains(controlKey)) {
			isEnabled = true;
		}

		return isEnabled;
	}

	private static final int BlankTermOfPaymentID = 0;
	public static final List<String> EditableFieldKeys = Arrays.asList(new String[] { "HeaderText", "ItemText", "AssignmentNumber", "SpecialGLAssignmentNumber", "PaymentBlockReasonID", "CashFlowItemID" });

	private Map<String, String> stringCache;

	/**
	 * "D" takes the customer path and "K" the vendor path. Any other account type gets the blank
	 * term of payment, 0.
	 */
	public Long getCommonTermOfPaymentID(String accountType, Long postingKeyID, Long companyCodeID, Long customerID, Long vendorID, Long termOfPaymentID) throws Throwable {
		if ("D".equalsIgnoreCase(accountType)) {
			return getCustomerTermOfPaymentID(postingKeyID, companyCodeID, customerID, termOfPaymentID);
		}
		if ("K".equalsIgnoreCase(accountType)) {
			return resolveTermOfPaymentID(postingKeyID, companyCodeID, vendorID, termOfPaymentID);
		}

		return new Long(BlankTermOfPaymentID);
	}

	private Long getCustomerTermOfPaymentID(Long postingKeyID, Long companyCodeID, Long customerID, Long termOfPaymentID) throws Throwable {
		// A term already on the line is never overridden. The lookup runs only when the posting
		// key, company code and customer are all set and the term is 0 or less. Otherwise 0 is
		// returned.
		if ((postingKeyID > 0L) && (companyCodeID > 0L) && (customerID > 0L) && (termOfPaymentID <= 0L)) {
			EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), postingKeyID);
			// Posting keys that are payment transactions never receive a term of payment.
			if (postingKey.getIsPaymentTransaction() != 0) {
				return new Long(BlankTermOfPaymentID);
			}
			Long paymentTermOfPaymentID = new Long(BlankTermOfPaymentID);
			EFI_Customer_CpyCodeDtl customerDtl = EFI_Customer_CpyCodeDtl.loader(getMidContext()).SOID(customerID).CompanyCodeID(companyCodeID).load();
			// Missing company-code data for the customer, or Status_FI 2, is an error rather than
			// a silent fallback to the blank term.
			if ((customerDtl == null) || (customerDtl.getStatus_FI() == 2)) {
				BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
				BK_Customer customer = BK_Customer.load(getMidContext(), customerID);
				throw new Exception("请维护客户 " + customer.getCode() + "公司代码" + companyCode.getCode() + "的数据");
			}
			// Direction 1 uses the customer's normal term of payment. Any other direction uses the
			// credit term.
			if (postingKey.getDirection() == 1){
				paymentTermOfPaymentID = customerDtl.getTermOfPaymentID();
			}	
			else{
				paymentTermOfPaymentID = customerDtl.getCreditTermOfPaymentID();
			}
			return (paymentTermOfPaymentID > 0L) ? paymentTermOfPaymentID : new Long(BlankTermOfPaymentID);
		}
		return new Long(BlankTermOfPaymentID);
	}

}
