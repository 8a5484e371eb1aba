package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_InternalConfirmCategory;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseOrderModify;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_SetConfirmationControl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.mm.masterdata.MaterialGroupInfoRecordParas;
import com.vellelia.erp.mm.masterdata.MaterialInfoRecordParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

@SuppressWarnings("unchecked")
public class PurchaseOrderFormula extends EntityContextAction {

	// 创建时填充所有的DocumentNumber
	public void updatePurchaseDtlsOrderNo() throws Throwable {
		RichDocument doc = getDocument();
		// Only new documents get the number. Rows that already have a number keep it.
		if (doc.isNew()) {
			MM_PurchaseOrder purchaseOrderHead = MM_PurchaseOrder.parseDocument(doc);
			List<EMM_PurchaseOrderDtl> detailList = purchaseOrderHead.emm_purchaseOrderDtls();
			if (CollectionUtils.isNotEmpty(detailList)) {
				for (EMM_PurchaseOrderDtl detail : detailList) {
					if (StringUtil.isBlankOrNull(detail.getDocumentNumber())) {
						detail.setDocumentNumber(purchaseOrderHead.getDocumentNumber());
					}
				}
			}
		}
	}

	// 【后台公式】获取交货日期
	public Long getDeliveryDate(int PlannedDeliveryTime, Long plantID) throws Throwable {
		Long mDate = ERPDateUtil.getNowDateLong();
		// 根据当前日期、PlannedDelieryTime天数、工厂获取一个不休息的天
		mDate = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", PlannedDeliveryTime, mDate));
		CommonFormulaUtils cmf = new CommonFormulaUtils(this.getMidContext());
		return cmf.freshDayNotRest(mDate, plantID);
	}

	// 【后台公式】获取项目需求日期
	public Long getDefaultRequirementDate(Long oid, Long requirementDate) throws Throwable {
		// An empty detail ID yields date 0.
		if (oid.equals(0L)) {
			return 0L;
		}
		Long plantID = 0L;
		int plannedDeliveryTime = 0;
		Long mrRequirementDate = requirementDate;
		// 来自计划订单时直接返回需求日期
		if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("PP_PlanOrder")) {
			return mrRequirementDate;
		}
		// 计算从采购申请
		if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("MM_PurchaseRequisition")) {
			MM_PurchaseRequisition PR = MM_PurchaseRequisition.parseEntity(getMidContext());
			EMM_PurchaseRequisitionDtl prDtl = PR.emm_purchaseRequisitionDtl(oid);
			plantID = prDtl.getPlantID();
			Long purchaseInfoRecordID = prDtl.getPurchaseInfoRecordID();
			// A linked info record supplies the delivery time. Otherwise the material-plant data
			// does, and only when both material and plant are set. If neither applies, zero days
			// are subtracted.
			if (purchaseInfoRecordID > 0) {
				Object pidAllowNull = getPurchaseInfoRecordOrgPropAllowNull(purchaseInfoRecordID,
						"PurchaseInfoRecordID", "PlannedDeliveryTime",
						prDtl.getInfoRecordType(), prDtl.getPurchasingOrganizationID(), plantID);
				plannedDeliveryTime = TypeConvertor.toInteger(pidAllowNull);
			} else {
				if (!prDtl.getMaterialID().equals(0L) && !plantID.equals(0L)) {
					EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext())
							.SOID(prDtl.getMaterialID()).PlantID(plantID).load();
					if (materialPlant != null) {
						plannedDeliveryTime = materialPlant.getPlannedDeliveryDays();
					}
				}
			}
		} else if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("MM_PurchaseOrder")) {
			MM_PurchaseOrder doc = MM_PurchaseOrder.parseEntity(getMidContext());
			EMM_PurchaseOrderDtl poDtl = doc.emm_purchaseOrderDtl(oid);
			plantID = poDtl.getPlantID();
			plannedDeliveryTime = poDtl.getPlanDeliveryDays();
		} else {
			// Any other source form is rejected.
			MessageFacade.throwException("PURCHASEORDERFORMULA029");
		}
		// 加工时间
		CommonFormulaUtils cmf = new CommonFormulaUtils(this.getMidContext());
		int pt = this.getProcessingTime(plantID);
		Long mDate;
		// Start from the requirement date on a non-rest day. Subtract the planned delivery days
		// and land on a non-rest day again. Then step back over the processing time on the plant
		// calendar.
		mDate = cmf.freshDayNotRest(mrRequirementDate, plantID);
		mDate = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", -plannedDeliveryTime, mDate));
		mDate = cmf.freshDayNotRest(mDate, plantID, -1);
		mDate = cmf.getDateByPlantCalendar(mDate, -pt, plantID);
		if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("MM_PurchaseRequisition")) {
			// 获取当前日期
			Long nowDate = ERPDateUtil.getNowDateLong();
			// For requisitions, a computed date in the past is replaced by today's non-rest day.
			// This happens only while the requirement date itself is not yet past.
			if (mDate < nowDate && mrRequirementDate >= nowDate) {
				mDate = cmf.freshDayNotRest(nowDate, plantID, -1);
			}
		}
		return mDate;

	}

	//是否隐藏补充条件的信息
	public boolean isConditionDtlHided(Long conditionTypeID) throws Throwable {
		// An empty ID or a missing condition type counts as not hidden. Only category "B" hides.
		if (conditionTypeID.longValue() == 0L ) {
			return false;
		}
		EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
		if (egs_ConditionType == null) {
			return false;
		}
		String conditionCategory = egs_ConditionType.getConditionCategory();
		//补充条件则返回true
		if (!StringUtil.isBlankOrStrNull(conditionCategory) && "B".equals(conditionCategory)) {
			return true;
		}
		return false;
	}

	//修改选择字段根据单据编号
	public void setSelectedOne(String documentNumber) throws Throwable{
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		List<EMM_PurchaseOrderHead> purchaseOrderHeadlist = purchaseOrderModify.emm_purchaseOrderHeads("DocumentNumber", documentNumber);
		for(EMM_PurchaseOrderHead purchaseOrderHead : purchaseOrderHeadlist) {
			this.getDocument().setValueNoChanged("IsSelect", purchaseOrderHead.getOID(), 1);
		}
	}

	//修改字段批处理
	public void modifyPurchaseOrderFormulaBatch(String str) throws Throwable{
		String alertMessage = "";
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		// The argument is a comma-separated list of field keys. Empty entries are skipped. A key
		// that belongs to neither table is ignored.
		String [] strlist = str.split(",");
		Set<Long> dtlSOIDSet = new HashSet<>();
		for(EMM_PurchaseOrderDtl dtl : purchaseOrderModify.emm_purchaseOrderDtls()) {
			if(dtl.getSelectField()==1) {
				// A detail's SOID is its head OID. So this set marks heads that have at least one
				// selected row.
				dtlSOIDSet.add(dtl.getSOID());
			}
		}
		for(EMM_PurchaseOrderHead purchaseOrderHead : purchaseOrderModify.emm_purchaseOrderHeads()) {
			//若表头选择  或 表体有选中，则对其下所有子项操作
			if(1 == purchaseOrderHead.getSelectField() || dtlSOIDSet.contains(purchaseOrderHead.getOID())) {
				MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context, purchaseOrderHead.getOID());
				IDLookup idLookup = IDLookup.getIDLookup(purchaseOrder.document.getMetaForm());
				//如果表头选择
				if(1 == purchaseOrderHead.getSelectField()) {
					for(String fieldKey : strlist) {
						if(fieldKey.length()>0 && "EMM_PurchaseOrderHead".equals(idLookup.getTableKeyByFieldKey(fieldKey))) {
							purchaseOrder.setValue(fieldKey, purchaseOrderHead.valueByFieldKey(fieldKey));
						}
					}
				}
				List<EMM_PurchaseOrderDtl>  dtllist = purchaseOrderModify.emm_purchaseOrderDtls("SOID", purchaseOrderHead.getOID());
				for(EMM_PurchaseOrderDtl dtl : dtllist) {
					//表体未选中则跳过
					if(dtl.getSelectField() == 0) {
						continue;
					}
					_context.getDocument().getState();
					for(String fieldKey : strlist) {
						if (fieldKey.length() > 0 && "EMM_PurchaseOrderDtl".equals(idLookup.getTableKeyByFieldKey(fieldKey))) {
							purchaseOrder.setValue(fieldKey, dtl.getOID(), dtl.valueByFieldKey(fieldKey));
						}
					}
				}
				// Each order is saved on its own inside the loop. Orders saved before a later
				// failure keep their changes.
				this.save(purchaseOrder);
			}
		}
		if(!"".equalsIgnoreCase(alertMessage)) {
			getDocument().appendUICommand(new UICommand("Alert", alertMessage, new Object[0]));
		} else {
			MessageFacade.push("PURCHASEORDERFORMULA042");
		}
	}

	//处理表头选中的字段值
	public void modifyHeadPurchaseOrderModify() throws Throwable {
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		for(EMM_PurchaseOrderHead purchaseOrderHead : purchaseOrderModify.emm_purchaseOrderHeads()) {
			// A head value of 0 means "not entered" and leaves the row's own value unchanged.
			if(purchaseOrderHead.getSelectField() == 0x01 && purchaseOrderModify.getHead_DocumentDate() > 0) {
				purchaseOrderHead.setDocumentDate(purchaseOrderModify.getHead_DocumentDate());
			}
			for(EMM_PurchaseOrderDtl dtl : purchaseOrderModify.emm_purchaseOrderDtls()) {
				if(dtl.getSelectField() != 1) {
					continue;
				}
				if(purchaseOrderModify.getHead_Quantity().compareTo(BigDecimal.ZERO) > 0) {
					// The new quantity must be strictly above the quantity already pushed to goods
					// receipt. An equal value is rejected too. The bookmark plus 1 is reported as
					// the row number.
					if (purchaseOrderModify.getHead_Quantity().compareTo(dtl.getPushedGRQuantity()) > 0) {
						dtl.setQuantity(purchaseOrderModify.getHead_Quantity());
					} else {
						MessageFacade.throwException("PURCHASEORDERFORMULA030", dtl.getBookMark()+1);
					}
				}
				if(purchaseOrderModify.getHead_StorageLocationID() > 0) {
					List<BK_StorageLocation> storageLocationlist = BK_StorageLocation.loader(_context).PlantID(dtl.getPlantID()).loadList();
					// 为true表示库存地点不属于该工厂
					Boolean isExist = true;
					for(BK_StorageLocation storageLocation : storageLocationlist) {
						if(storageLocation.getOID().compareTo(purchaseOrderModify.getHead_StorageLocationID()) == 0) {
							isExist = false;
							break;
						}
					}
					// The storage location must be one of the detail plant's locations. Otherwise
					// processing stops with an error.
					if (isExist) {
						MessageFacade.throwException("PURCHASEORDERFORMULA031", dtl.getBookMark()+1);
					} else {
						dtl.setStorageLocationID(purchaseOrderModify.getHead_StorageLocationID());
					}
				}

			}

		}
	}

	public void deletePOHistoryForBillCopy() throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		// Removes the history rows carried over with the copied order, so the copy starts without
		// history.
		List<EMM_POHistory> historys = po.emm_pOHistorys("SOID" ,po.getOID());
		if (CollectionUtils.isNotEmpty(historys)) {
			for (EMM_POHistory history : historys) {
				po.deleteEMM_POHistory(history);
			}
		}
	}

	// 判断是否为内向交货，传入确认控制ID
	public int isInboundDelivery(Long OID) throws Throwable {
		if (OID > 0) {
			// Internal confirmation category 2 must exist, or loading fails. The result is 1 when
			// the control has a row for its external category.
			EMM_InternalConfirmCategory internalCategory = EMM_InternalConfirmCategory.loader(this.getMidContext())
					.IntConfcategory(2).loadNotNull();
			MM_SetConfirmationControl econfirm = MM_SetConfirmationControl.load(this.getMidContext(), OID);
			List dtl = econfirm.emm_setConfirmationControlDtls(
					"ExternalConfirmCategoryID",
					internalCategory.getExternalConfirmCategoryID());
			if (CollectionUtils.isNotEmpty(dtl)) {
				return 1;
			}

		}
		return 0;
	}
	//核算科目数量是否超过总数量
	public BigDecimal checkSubjectQty(Long subjectOID) throws Throwable{
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(_context);
		List<EMM_PO_AccountAssignDtl> dtllist = po.emm_pO_AccountAssignDtls("POID", subjectOID);
		EMM_PurchaseOrderDtl purchaseOrderDtl = po.emm_purchaseOrderDtl(subjectOID);
		// An unknown item returns zero before any assignment row is changed.
		if(purchaseOrderDtl == null) {
			return BigDecimal.ZERO;
		}
		BigDecimal amount = BigDecimal.ZERO;
		BigDecimal moneyMatch = BigDecimal.ZERO;
		// Items of category D that have an account assignment category are left untouched. For
		// every mode the caller always gets back the item quantity.
		if(isAccountAssignmentItem(purchaseOrderDtl) == false) {
			String checkStr = "";
			//1.数量分配
			//2.百分比分配
			//3.金额分配
			//0.通用科目第一行设为100%
			for(EMM_PO_AccountAssignDtl dtl : dtllist) {
				dtl.setLineCheck_NODB("");
				if(purchaseOrderDtl.getAccountAssignmentMean() == 1 && purchaseOrderDtl.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
					amount = amount.add(dtl.getQuantity());
					// Running total of quantity mode. With order quantity 10 and rows 4, 5 and 3,
					// the third row makes the total 12. It is cut to 10 - 12 + 3 = 1, and the
					// total is held at 10.
					if (amount.compareTo(purchaseOrderDtl.getQuantity()) > 0) {
						//总数超额处理
						dtl.setQuantity(purchaseOrderDtl.getQuantity().subtract(amount).add(dtl.getQuantity()));
						amount = purchaseOrderDtl.getQuantity();
					}
					//数量分配计算百分比
					BigDecimal p = dtl.getQuantity().divide(purchaseOrderDtl.getQuantity(), 8, BigDecimal.ROUND_HALF_UP);
					dtl.setPercentage(p.compareTo(BigDecimal.ZERO) > 0 ? p : BigDecimal.ZERO);
					checkStr = amount.compareTo(purchaseOrderDtl.getQuantity()) == 0 ? "" : "科目分配累计数量为"
					+ amount + ";不等于数量" + purchaseOrderDtl.getQuantity();
				} else if(purchaseOrderDtl.getAccountAssignmentMean() == 2) {
					amount = amount.add(dtl.getPercentage());
					// Percentages are fractions of 1. Rows 0.6 and 0.5 give 1.1, so the second row
					// is cut to 0.4.
					if (amount.compareTo(BigDecimal.ONE) > 0) {
						//总数超额处理
						dtl.setPercentage(BigDecimal.ONE.subtract(amount).add(dtl.getPercentage()));
						amount = BigDecimal.ONE;
					}
					checkStr = amount.compareTo(BigDecimal.ONE) == 0 ? "" : "科目分配累计数量为"
					+ amount + ";不等于1";
				}
				if(purchaseOrderDtl.getAccountAssignmentMean() == 3 && purchaseOrderDtl.getNetMoney().compareTo(BigDecimal.ZERO) > 0) {
					moneyMatch = moneyMatch.add(dtl.getMoney());
					// Same clipping as quantity mode, applied to money against the net value.
					if(moneyMatch.compareTo(purchaseOrderDtl.getNetMoney()) > 0) {
						dtl.setMoney(purchaseOrderDtl.getNetMoney().subtract(moneyMatch).add(dtl.getMoney()));
						moneyMatch = purchaseOrderDtl.getNetMoney();
					}
					//计算百分比
					BigDecimal p = dtl.getMoney().divide(purchaseOrderDtl.getNetMoney(), 8, BigDecimal.ROUND_HALF_UP);
					dtl.setPercentage(p.compareTo(BigDecimal.ZERO)> 0 ? p : BigDecimal.ZERO);
					checkStr = moneyMatch.compareTo(purchaseOrderDtl.getNetMoney()) == 0 ? "" : "科目分配累计金额为" + moneyMatch + ";不等于金额" + purchaseOrderDtl.getNetMoney();
				} else if(purchaseOrderDtl.getAccountAssignmentMean() == 0) {
					// Mode 0 gives 100% to the first row only. The continue skips the last-row
					// check message.
					if(dtl.equals(dtllist.get(0))) {
						dtl.setPercentage(BigDecimal.ONE);
					}
					continue;
				}
				// The mismatch message is written only on the last assignment row. Every earlier
				// row was cleared at the top of the loop.
				if(dtl.equals(dtllist.get(dtllist.size() - 1))) {
					dtl.setLineCheck_NODB(checkStr);
				}
			}
		}
		return purchaseOrderDtl.getQuantity();
	}
	/**
	 * 判断行项目是否已分配科目类别且行项目类别为D
	 *
	 */
	private boolean isAccountAssignmentItem(EMM_PurchaseOrderDtl dtl) throws Throwable {
        if(dtl.getItemCategoryID() > 0 && dtl.getAccountAssignmentCategoryID() > 0){
            EMM_ItemCategory itemCategory = EMM_ItemCategory.loader(this.getMidContext()).OID(dtl.getItemCategoryID()).load();
            if(itemCategory != null && "D".equals(itemCategory.getCode())){
                return true;
            }
        }
        return false;
	}

	// 校验项号是否存在
	public boolean checkRowNoExists(Long poid, int rowNo) throws Throwable {
		// Negative row numbers are rejected. 0 is accepted without lookup. Any other number must
		// match a detail Sequence in this order.
		if (rowNo < 0) {
			MessageFacade.throwException("PURCHASEORDERFORMULA032");
		}

		if (rowNo == 0) {
			return true;
		}
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).SOID(poid).Sequence(rowNo).load();

		if (poDtl == null) {
			MessageFacade.throwException("PURCHASEORDERFORMULA033", rowNo);
			return true;
		}

		return true;

	}

	// 【后台公式】获取数量
	public BigDecimal getBaseQuantity(Long componentBillID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_ComponentBill ecb = purchaseOrder.emm_componentBill(componentBillID);
		EMM_BatchcodeBaseData ebbd = EMM_BatchcodeBaseData.loader(this.getMidContext())
				.BatchCode(ecb.getBatchCode()).loadFirst();
		// Without batch base data for the batch code, the quantity is zero.
		if (ebbd == null) {
			return BigDecimal.ZERO;
		}
		UnitFormula unitFormula = new UnitFormula(this.getMidContext());
		int deno = unitFormula.getDeno4MaTunitBatch(ecb.getUnitID(), ecb.getBaseUnitID(), ecb.getMaterialID(),
				ebbd.getOID());
		int nume = unitFormula.getNume4MaTunitBatch(ecb.getUnitID(), ecb.getBaseUnitID(), ecb.getMaterialID(),
				ebbd.getOID());
		// quantity × numerator / denominator, with 10 decimal places. Example: 3 with 12/1 gives
		// 36.0000000000.
		BigDecimal quantity = ecb.getQuantity().multiply(TypeConvertor.toBigDecimal(nume)).divide(
				TypeConvertor.toBigDecimal(deno), 10, RoundingMode.HALF_UP);
		return quantity;

	}

	// 采购信息记录取默认值
	public Long getPurchaseInfoRecordID(Long vendorID, Long itemCategoryID, Long purchasingOrgID, Long plantID,
			Long materialID, Long plmRulesbookID, int infoRecordType) throws Throwable {

		Long purchaseInfoRecordID = 0L;
		EMM_PurchaseInfoRecordDtl infoRecordDtl;
		EMM_ItemCategory itemCategory = null;

		// Without a vendor, or for item category D, no info record is proposed and 0 is returned.
		if (vendorID <= 0) {
			return purchaseInfoRecordID;
		}
		if (itemCategoryID > 0) {
			// 判断行项目类型是否对应【D:不需要】
			itemCategory = EMM_ItemCategory.load(_context, itemCategoryID);
			if (itemCategory.getCode().equalsIgnoreCase("D")) {
				return purchaseInfoRecordID;
			}
		}
		// 定义采购信息记录公式对象
		PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(_context);
		// 判断物料是否为空，不为空才执行
		if (materialID > 0) {
			// 1、使用物料编号从 【采购信息记录-对象】 中查找记录，没有找到，到下一步；找到，取对应记录信息
			MaterialInfoRecordParas infoPara = new MaterialInfoRecordParas(materialID, vendorID, infoRecordType,
					purchasingOrgID, plantID);
			// The material-level record is looked up first. The material-group record is tried
			// only when that finds nothing.
			infoRecordDtl = purchaseInfoRecordFormula.getInfoRecordDtl(infoPara);
			if (infoRecordDtl != null) {
				purchaseInfoRecordID = infoRecordDtl.getSOID();
			}
		}
		// 没有找到，使用物料组编号从 【采购信息记录-对象】 中查找记录
		if (purchaseInfoRecordID <= 0) {
			if (plmRulesbookID > 0) {
				MaterialGroupInfoRecordParas para = new MaterialGroupInfoRecordParas(plmRulesbookID, vendorID,
						infoRecordType, purchasingOrgID, plantID);
				infoRecordDtl = purchaseInfoRecordFormula.getInfoRecordDtl(para);
				if (infoRecordDtl != null) {
					purchaseInfoRecordID = infoRecordDtl.getSOID();
				}
			}
		}

		if (itemCategory == null) {
			return purchaseInfoRecordID;
		}
		// 行项目类型为K时，查找采购信息记录的评分明细
		if (itemCategory.getCode().equalsIgnoreCase("K")) {
			Long billDtlID = purchaseInfoRecordFormula
					.getPurchaseInfoRecordBillDtlID(purchaseInfoRecordID, purchasingOrgID, plantID, infoRecordType);
			if (billDtlID > 0) {
				return purchaseInfoRecordID;
			}

		}
		return purchaseInfoRecordID;

	}

	// 检查采购信息记录有效期
	public String checkPurchaseInfoRecordID(Long purchaseInfoRecordID, Long callBackDate) throws Throwable {
		EMM_PurchaseInfoRecordHead head = EMM_PurchaseInfoRecordHead.load(this.getMidContext(), purchaseInfoRecordID);
		// A date of 0 means no bound. Both bounds are inclusive. An empty string means the record
		// is valid on the given date.
		if (head.getUsedStartDate() > 0 && head.getUsedStartDate().compareTo(callBackDate) > 0) {
			return MessageFacade.getMsgContent("PURCHASEORDERFORMULA034",
					DateFormatUtils.format(ERPDateUtil.longToDate(head.getUsedStartDate()), "yyyy-MM-dd"));
		}
		if (head.getUsedEndDate() > 0 && head.getUsedEndDate().compareTo(callBackDate) < 0) {
			return MessageFacade.getMsgContent("PURCHASEORDERFORMULA035",
					DateFormatUtils.format(ERPDateUtil.longToDate(head.getUsedEndDate()), "yyyy-MM-dd"));
		}
		return "";

	}

	// 判断采购申请中行项目“后续处理”是否为“不需要收货金额”
	public Integer isGRNoValueForPR(Long requisitionDtlID) throws Throwable {
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), requisitionDtlID);
		return prDtl.getIsGRNoMoney();
	}

	// 修改行项目状态时校验未清收货
	public void changeStatusItem(Long purchaseOrderDtlOID, int oldStatus, int newStatus) throws Throwable {
		RichDocument doc = getDocument();
		if (doc.isNew()) {
			// 新增单据不执行以下代码
			return;
		}
		MM_PurchaseOrder bill = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PurchaseOrderDtl dtl = bill.emm_purchaseOrderDtl(purchaseOrderDtlOID);
		if (oldStatus != newStatus) {
			if (newStatus == 2) {
				// 存在未清收货时恢复原状态并报错
				String errorMsg = checkUnclearReceipt(purchaseOrderDtlOID);
				if (!StringUtil.isBlankOrStrNull(errorMsg)) {
					// The old status is restored before throwing, so the row keeps its prior
					// value. Only a change to status 2 is checked.
					dtl.setStatusItem(oldStatus);
					throw new ERPException(getEnv(), errorMsg);
				}
			}
		}
	}

}
