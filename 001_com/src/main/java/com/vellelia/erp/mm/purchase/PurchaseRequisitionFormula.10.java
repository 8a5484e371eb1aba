package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_PurchaseRequisitionUpd;
import com.vellelia.erp.billentity.V_StorageLocation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseRequisitionFormula extends EntityContextAction{

	/**
	 * Returns the next item's project number: the first item gets the step itself, and each later
	 * item adds the step to the project number of the item whose Sequence is one lower. With a
	 * step of 10 and a previous "20", the result is "30". An item with the previous sequence must
	 * exist, or get(0) throws.
	 */
	public String getItemProjectNo(Long pordertypeId,Long plantId,Boolean isChange,Long prItemID) throws Throwable{
		int step = 10;
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this._context);
		int itemNo = purchaseRequisition.emm_purchaseRequisitionDtl(prItemID).getSequence();
		if(isChange){
			EMM_DocumentTypes documentType =  EMM_DocumentTypes.load(_context, pordertypeId);
			int projectNo = 0;
			// Change mode takes the step from the document type and falls back to 10 when it is
			// zero or negative.
			projectNo = documentType.getProjectNo4Change()>0?documentType.getProjectNo4Change():step;
			if(itemNo > 1){
				return TypeConvertor.toString(TypeConvertor.toInteger(purchaseRequisition.emm_purchaseRequisitionDtls("Sequence", itemNo - 1).get(0).getProjectNo())	+ projectNo);
			}else {
				return TypeConvertor.toString(projectNo);
			}
		}else{
			BK_Plant plant = BK_Plant.load(_context, plantId);
			int projectNo = 0;
			// Create mode takes the step from the plant, with the same fallback to 10.
			projectNo = plant.getProjectNo4Create()>0?plant.getProjectNo4Create():step;
			if(itemNo > 1){
				return TypeConvertor.toString(TypeConvertor.toInteger(purchaseRequisition.emm_purchaseRequisitionDtls("Sequence", itemNo - 1).get(0).getProjectNo())	+ projectNo);
			}else {
				return TypeConvertor.toString(projectNo);
			}
		}
	}

	/**
	 * 汇总配额分配明细的分配数量
	 */
	public BigDecimal whetherDetailRemove(Long POID) throws Throwable {
		// A POID of 0 means no order, so no query is run.
		if(POID==0)
			return BigDecimal.ZERO;
		List<EMM_QuotaArrangementDtl> emmqad = EMM_QuotaArrangementDtl.loader(this.getMidContext())
		.POID(POID).loadList();
		if (emmqad == null || emmqad.size() == 0)
			return BigDecimal.ZERO;
		BigDecimal sumQty = BigDecimal.ZERO;
		for (EMM_QuotaArrangementDtl dtl : emmqad) {
			sumQty = sumQty.add(dtl.getAllocateQty());
		}
		return sumQty;
	}

	/**
	 * Returns the OID of the info record head valid at the delivery date, or 0 when there is none.
	 * A positive purchasing organisation limits both loads to that organisation. Only null lists
	 * give 0; empty lists still return the head.
	 */
	public Long getFitInfoRecordID(Long vendorID, Long purchasingOrgID, Long materialID, Long deliveryDate)
			throws Throwable {
		EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = this.getPurchaseInfoRecordHeadByDeliveryDate(materialID, vendorID,
				deliveryDate);
		EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = null;
		EMM_PurchaseInfoRecordValid purchaseInfoRecordValid = null;
		if (purchaseInfoRecordHead == null) {
			return 0l;
		} else {
			if (purchasingOrgID > 0) {
				List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext())
				.SOID(purchaseInfoRecordHead.getOID()).PurchasingOrganizationID(purchasingOrgID).loadList();
				List<EMM_PurchaseInfoRecordValid> purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext())
						.ValidPurchasingOrgID(purchasingOrgID)
						.SOID(purchaseInfoRecordHead.getOID()).loadList();

				if (purchaseInfoRecordDtls == null || purchaseInfoRecordValids == null) {
					return 0l;
				}
			} else {
				List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext())
						.SOID(purchaseInfoRecordHead.getOID()).loadList();
				List<EMM_PurchaseInfoRecordValid> purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext())
						.SOID(purchaseInfoRecordHead.getOID()).loadList();

				if (purchaseInfoRecordDtls == null || purchaseInfoRecordValids == null) {
					return 0l;
				}
			}
		}

		return purchaseInfoRecordHead.getOID();
	}

	@FunctionSetValue
	public void checkAccountAssignment(Long prItemID) throws Throwable {
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(_context);
		List<EMM_PR_AccountAssignDtl> prAccountAssignDtls = purchaseRequisition.emm_pR_AccountAssignDtls("POID", prItemID);
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(prItemID);
		validateAccountAssignment(purchaseRequisitionDtl, prAccountAssignDtls);
	}


	private void validateAccountAssignment(EMM_PurchaseRequisitionDtl dtl, List<EMM_PR_AccountAssignDtl> dtlList) throws Throwable {
		if (dtl == null || dtlList == null || dtlList.size() == 0) return;
		// The message is cleared first so that an earlier result does not remain once the data is
		// consistent.
		dtl.setHelpCheckAccountAssignment_NODB("");
		boolean isComplete = isAccountAssignmentComplete(dtlList, dtl);

		// Means 0 expects exactly one complete row. Any other means expects a split, so a single
		// complete row gets a hint to switch.
		if (dtl.getAccountAssignmentMeans() == 0) {
			if (!isComplete || dtlList.size() > 1 ) {
				dtl.setHelpCheckAccountAssignment_NODB("请选择按数量分配或按百分比分配");
			}
		} else {
			if (isComplete && dtlList.size() == 1) {
				dtl.setHelpCheckAccountAssignment_NODB("请选择单个科目设置");
			}
		}
	}

	private boolean isAccountAssignmentComplete(List<EMM_PR_AccountAssignDtl> dtlList, EMM_PurchaseRequisitionDtl dtl) throws Throwable {
		BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
		// The lambda cannot throw Throwable, so a failing getter is only printed and that row adds
		// nothing. The array holds the running sums because a lambda can only change them through
		// an effectively final holder.
		dtlList.forEach(e -> {
			try {
				sums[0] = sums[0].add(e.getBusinessQuantity());
				sums[1] = sums[1].add(e.getPercentage());
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		});
		// 数量合计不小于行数量，且百分比合计不小于1
		return (sums[0].compareTo(dtl.getBusinessQuantity()) >= 0) &&
				(sums[1].compareTo(BigDecimal.ONE) >= 0);
	}

	/**
	 * 调整科目方式以匹配数据状态
	 */
	private void adjustAccountAssignmentMeans(List<EMM_PR_AccountAssignDtl> dtlList, EMM_PurchaseRequisitionDtl dtl) throws Throwable {
		// Uses the same conditions as validateAccountAssignment, but changes the means instead of
		// setting a message.
		if (dtl == null || dtlList == null || dtlList.size() == 0) return;

		boolean isComplete = isAccountAssignmentComplete(dtlList, dtl);

		if (dtl.getAccountAssignmentMeans() == 0) {
			// 方式0下若分配不完整或有多行，改为方式1
			if (!isComplete || dtlList.size() > 1) {
				dtl.setAccountAssignmentMeans(1);
			}
		} else {
			// 其他方式下若分配完整且只有一行，改为方式0
			if (isComplete && dtlList.size() == 1) {
				dtl.setAccountAssignmentMeans(0);
			}
		}
	}


	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyPurchaseRequisitionFormulaBatch(String fieldKey) throws Throwable {
		String info = "";
		//批量修改界面实体
		MM_PurchaseRequisitionUpd purchaseRequisitionUpd = MM_PurchaseRequisitionUpd.parseEntity(_context);
		//待修改的字段
		String[] fk = fieldKey.split(",");
		//存储 需要进行修改的采购申请号
		Set<Long> sameSOIDList = new HashSet<>();
		for (EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionUpd.emm_purchaseRequisitionDtls()) {
			if (purchaseRequisitionDtl.getMM_Selected_NODB() == 1) {
				sameSOIDList.add(purchaseRequisitionDtl.getSOID());
			}

		}
		for (EMM_PurchaseRequisitionHead head : purchaseRequisitionUpd.emm_purchaseRequisitionHeads()) {
			try {
				if (1 == head.getSelected_NODB() || sameSOIDList.contains(head.getOID())) {
					MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.load(_context, head.getOID());
					IDLookup lookup = IDLookup.getIDLookup(purchaseRequisition.document.getMetaForm());
					//修改表头选项
					if (1 == head.getSelected_NODB()) {
						for (String fieldName : fk) {
							if (fieldName.length() > 0) {
								// The table key sends each field to the head or the line table.
								// Fields of any other table are ignored.
								if ("EMM_PurchaseRequisitionHead".equals(lookup.getTableKeyByFieldKey(fieldName))) {
									purchaseRequisition.setValue(fieldName, head.valueByFieldKey(fieldName));

								}
							}
						}
					}

					for (EMM_PurchaseRequisitionDtl dtl : purchaseRequisitionUpd.emm_purchaseRequisitionDtls("SOID", head.getOID())) {
						if (dtl.getMM_Selected_NODB() != 0) {
							for (String fieldName : fk) {
								if (fieldName.length() > 0) {
									if ("EMM_PurchaseRequisitionDtl".equals(lookup.getTableKeyByFieldKey(fieldName))) {
										purchaseRequisition.setValue(fieldName, dtl.getOID(), dtl.valueByFieldKey(fieldName));
									}
								}
							}
						}
					}
					this.save(purchaseRequisition);
				}
			} catch (Exception e) {
				// A failed document does not stop the others. Its number is collected, and one
				// alert lists all failures, each followed by a comma.
				info += head.getDocumentNumber() + ",";
				continue;
			}
		}
		if (!info.equalsIgnoreCase("")) {
			this.getDocument().appendUICommand(new UICommand("Alert", info));
		} else {
			this.getDocument().appendUICommand(new UICommand("Alert", "批量修改成功"));
		}

	}

	/**
	 * Selects every head with the given document number, including duplicates.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setSelectedOne(String documentNumber) throws Throwable {
		MM_PurchaseRequisitionUpd purchaseRequisitionUpd = MM_PurchaseRequisitionUpd.parseEntity(_context);
		List<EMM_PurchaseRequisitionHead> purchaseRequisitionHead = purchaseRequisitionUpd.emm_purchaseRequisitionHeads("DocumentNumber", documentNumber);
		for (EMM_PurchaseRequisitionHead head : purchaseRequisitionHead) {
			head.setSelected_NODB(1);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyHeadPurchaseRequisitionFormulaBatch() throws Throwable {
		MM_PurchaseRequisitionUpd purchaseRequisitionUpd = MM_PurchaseRequisitionUpd.parseEntity(_context);
		for (EMM_PurchaseRequisitionHead head : purchaseRequisitionUpd.emm_purchaseRequisitionHeads()) {
			if (head.getSelected_NODB() == 1) {
				// Zero or empty header values mean "leave unchanged".
				if (purchaseRequisitionUpd.getHeadDocumentDate() > 0) {
					head.setDocumentDate(purchaseRequisitionUpd.getHeadDocumentDate());
				}
			}
			for (EMM_PurchaseRequisitionDtl dtl : purchaseRequisitionUpd.emm_purchaseRequisitionDtls()) {
				if (dtl.getMM_Selected_NODB() == 1) {
					if (purchaseRequisitionUpd.getHeadBusinessQuantity().compareTo(BigDecimal.ZERO)>0) {
						dtl.setBusinessQuantity(purchaseRequisitionUpd.getHeadBusinessQuantity());
					}
					if (purchaseRequisitionUpd.getHeadPurchasingGroupID() > 0) {
						dtl.setPurchasingGroupID(purchaseRequisitionUpd.getHeadPurchasingGroupID());
					}
					if (purchaseRequisitionUpd.getHeadStorageLocationID() > 0) {
						List<EPP_StorageLocationDtl> epp_storageLocationDtls = V_StorageLocation.load(_context, purchaseRequisitionUpd.getHeadStorageLocationID()).epp_storageLocationDtls();
						List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtls = MM_PurchaseRequisition.loader(_context).DocumentNumber(dtl.getDocumentNumber()).load().emm_purchaseRequisitionDtls();
						for (EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionDtls) {
							// A line with processing status 1 blocks the storage location change.
							// The exception ends the whole run.
							if (purchaseRequisitionDtl.getProcStatus_NODB() != 1) {
								for (EPP_StorageLocationDtl epp_storageLocationDtl : epp_storageLocationDtls) {
									if (epp_storageLocationDtl.getPlantID().longValue() == dtl.getPlantID().longValue()) {
										dtl.setStorageLocationID(purchaseRequisitionUpd.getHeadStorageLocationID());
									} else {
										throw new Exception("选择的存储地点不属于明细行第"+(dtl.getBookMark()+1)+"行工厂");

									}
								}
							} else {
								throw new Exception("选择的第"+(dtl.getBookMark()+1)+"行采购申请已经创建采购订单，存储地点不能修改");
							}
						}
					}
				}
			}
		}


	}


	public void checkPRhasPushed(Long PRID) throws Throwable {
		BigDecimal sumBaseQty = MM_PurchaseRequisition.load(this._context, PRID).emm_purchaseRequisitionDtls().stream()
				.map(dtl -> {
			BigDecimal baseQty = null;
			try {
				baseQty = dtl.getPushedBaseQuantity();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return baseQty;
		})
				.reduce(BigDecimal.ZERO, BigDecimal::add);  // 累加数量

		// Any pushed base quantity above zero blocks deletion with an exception.
		if (sumBaseQty.compareTo(BigDecimal.ZERO) > 0) {
			throw new Exception("采购申请已被使用，不得删除");
		}
	}
}
