package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.ECM_PC_SubjectMatterDtl;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ToleranceKey;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseOrderModify;
import com.vellelia.erp.billentity.V_ExchangeRateType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.mm.masterdata.InfoRecordParas;
import com.vellelia.erp.mm.masterdata.MaterialFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PurchaseOrderFormula extends EntityContextAction {

	public void changePriceConditionTypeValue(Long conditionTypeID, Long purchaseOrderDtlOID, BigDecimal conditionValue)
			throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getRichDocument());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(purchaseOrderDtlOID);
		ConditionFormula formula = new ConditionFormula(this.getMidContext());
		// Only lines sourced from a purchase contract are converted. For any other line, or a
		// missing line, the caller's value reaches changePrice as given.
		if (purchaseOrderDtl != null && purchaseOrderDtl.getSrcCMPurchaseContractDtlOID() > 0l) {
			ECM_PC_SubjectMatterDtl contractItem = ECM_PC_SubjectMatterDtl.load(this.getMidContext(),
					purchaseOrderDtl.getSrcCMPurchaseContractDtlOID());
			if (purchaseOrder.document.isWFMapping()) {
				// In workflow mapping the incoming value is replaced by the contract's remaining
				// amount: price × quantity × (quantity − pushed) / quantity at scale 3, HALF_UP.
				// For example, price 10, quantity 100 and pushed 40 give 10 × 100 × 60 / 100 =
				// 600.000. A zero contract quantity makes the divide throw ArithmeticException.
				conditionValue = contractItem.getPrice().multiply(contractItem.getQuantity())
						.multiply(contractItem.getQuantity().subtract(contractItem.getPushedQuantity()))
						.divide(contractItem.getQuantity(), 3, RoundingMode.HALF_UP);
				// The contract amount is in the contract's price currency. It is divided by the
				// internal rate of the contract line's condition record, and only records with a
				// rate other than 1 are picked up.
				if (!contractItem.getPriceCurrencyID().equals(purchaseOrderDtl.getPriceCurrencyID())) {
					EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(getMidContext())
							.POID(purchaseOrderDtl.getSrcCMPurchaseContractDtlOID())
							.ConditionValueCurrencyID(contractItem.getPriceCurrencyID())
							.ConditionExchRateInterValue("!=", BigDecimal.ONE).loadFirst();
					if (conditionRecord != null) {
						conditionValue = conditionValue.divide(conditionRecord.getConditionExchRateInterValue(), 3,
								RoundingMode.HALF_UP);
					}
				}
			} else {
				// Outside workflow mapping a rate is applied only when the line's price currency
				// differs from its document currency. The order line's own record is tried first,
				// then the contract line's. If neither exists, the value passes through unchanged.
				if (!purchaseOrderDtl.getPriceCurrencyID().equals(purchaseOrderDtl.getCurrencyID())) {
					EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(getMidContext())
							.POID(purchaseOrderDtl.getOID())
							.ConditionValueCurrencyID(purchaseOrderDtl.getPriceCurrencyID())
							.ConditionExchRateInterValue("!=", BigDecimal.ONE).loadFirst();
					if (conditionRecord != null) {
						conditionValue = conditionValue.divide(conditionRecord.getConditionExchRateInterValue(), 3,
								RoundingMode.HALF_UP);
					} else {
						// 订单行未设置折算汇率，则取采购合同的
						EGS_ConditionRecord conditionRecord2 = EGS_ConditionRecord.loader(getMidContext())
								.POID(purchaseOrderDtl.getSrcCMPurchaseContractDtlOID())
								.ConditionValueCurrencyID(contractItem.getPriceCurrencyID())
								.ConditionExchRateInterValue("!=", BigDecimal.ONE).loadFirst();
						if (conditionRecord2 != null) {
							conditionValue = conditionValue
									.divide(conditionRecord2.getConditionExchRateInterValue(), 3,
											RoundingMode.HALF_UP);
						}
					}
				}
			}
		}
		formula.changePrice(conditionTypeID, purchaseOrderDtlOID, conditionValue);
	}

	public void checkMinPOQuantityByPurInfo() throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getRichDocument());

		List<EMM_PurchaseOrderDtl> purchaseOrderDtlList = purchaseOrder.emm_purchaseOrderDtls();

		String errorMsgKey = "PURCHASEORDERFORMULA037";

		for (EMM_PurchaseOrderDtl purchaseOrderDtl : purchaseOrderDtlList) {
			// Lines without an info record, or whose info record detail is not found, are skipped.
			if (purchaseOrderDtl.getPurchaseInfoRecordID().longValue() == 0) {
				continue;
			}
			PurchaseInfoRecordFormula formula = new PurchaseInfoRecordFormula(_context);
			InfoRecordParas infoPara = new InfoRecordParas(purchaseOrderDtl.getPurchaseInfoRecordID(),
					purchaseOrderDtl.getInfoRecordType(), purchaseOrderDtl.getPurchasingOrganizationID(),
					purchaseOrderDtl.getPlantID());
			EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = formula.getInfoRecordDtl(infoPara);
			if (purchaseInfoRecordDtl == null) {
				continue;
			}
			BigDecimal purchaseOrder_Quantity = purchaseOrderDtl.getQuantity();
			BigDecimal recordDtlMinPOQuantity = purchaseInfoRecordDtl.getMinPOQuantity();

			// A minimum of zero or less means no minimum. The first line below its minimum throws,
			// so later lines go unchecked.
			if (recordDtlMinPOQuantity.compareTo(BigDecimal.ZERO) > 0) {
				if (purchaseOrder_Quantity.compareTo(recordDtlMinPOQuantity) < 0) {
					MessageFacade.throwException(errorMsgKey,
							new Object[] { purchaseOrderDtl.getSequence(), purchaseOrderDtl.getQuantity(),
									purchaseInfoRecordDtl.getMinPOQuantity() });
				}

			}
		}

	}

	/**
	 * 手工修改退货标识时, 判断是否已存在参照该订单行的物料凭证
	 * 
	 * @throws Throwable
	 */
	public void checkIsReturnPOByMSEG() throws Throwable {

		DataTable dataTable = this.getRichDocument().getDataTable("EMM_PurchaseOrderDtl");

		if (null == dataTable)
			return;

		StringBuffer msgSbf = new StringBuffer();

		for (int i = 0; i < dataTable.size(); i++) {
			// Only rows whose return flag differs from the value originally loaded are checked, so
			// rows left untouched never block.
			if (TypeConvertor.toInteger(dataTable.getOriginalObject(i, "IsReturnItem"))
					.compareTo(dataTable.getInt(i, "IsReturnItem")) != 0) {
				List<EMM_MaterialDocument> list = EMM_MaterialDocument.loader(_context)
						.SrcPurchaseOrderDtlOID(dataTable.getLong(i, "OID")).loadList();

				if (null != list && !list.isEmpty()) {
					msgSbf.append(dataTable.getInt(i, "Sequence")).append(",");
				}
			}
		}

		// All offending sequences are reported in one message, comma-separated with a trailing
		// comma.
		if (!"".equalsIgnoreCase(msgSbf.toString())) {
			MessageFacade.throwException("PURCHASEORDERFORMULA038", new Object[] { msgSbf.toString() });
		}
	}

	public BigDecimal pushGRIRQuantity(Long purchaseOrderOID) throws Throwable {
		BigDecimal pushQty = BigDecimal.ZERO;
		// An unsaved order, with an OID of zero or less, returns zero without querying.
		if (purchaseOrderOID <= 0)
			return pushQty;
		SqlString sql = new SqlString();
		// Direction makes reversals subtract, so receipts of 10 with a reversal of 3 net to 7. The
		// absolute net quantity and the absolute delivery cost quantity are then added together.
		sql.append("select sum(Direction*Quantity) Quantity,sum(DeliveryCostQuantity) DeliveryCostQuantity ").append("from ")
				.append("EMM_POHistory where POID=").appendPara(purchaseOrderOID).append(" and BillType in(")
				.append(SqlStringUtil.genMultiParameters("1,2,P"))
				.append(")");
		DataTable table = getResultSet(sql);
		if (table != null && table.size() > 0) {
			pushQty = pushQty.add(table.getNumeric(0, "Quantity").abs())
					.add(table.getNumeric(0, "DeliveryCostQuantity").abs());
		}
		return pushQty;
	}

	public void deletePurchaseInfoRecordReferencePurchaseOrderData() throws Throwable {
		Long oid = this.getDocument().getOID();
		if (oid <= 0) {
			return;
		}

		List<EMM_PurchaseInfoRecordDtl> purList = EMM_PurchaseInfoRecordDtl.loader(_context)
				.SrcPurchaseOrderSOID(oid).loadList();
		if (purList == null || purList.size() == 0) {
			return;
		}
		// Clears every back-reference from info record lines to this order and saves them
		// together.
		for (EMM_PurchaseInfoRecordDtl p : purList) {
			p.setPurchasingOrder("");
			p.setPurchasingOrderItem("");
			p.setSrcPurchaseOrderSOID(0l);
			p.setSrcPurchaseOrderDtlOID(0l);

		}
		save(purList, "MM_PurchaseInfoRecord");
	}

	@PublishToERPFamily
	public String checkMaterial(Long dtlOID) throws Throwable {
		String msg = "";
		// Returns an empty string for an unsaved line or when isFeedBack is set.
		if (dtlOID > 0 && !TypeConvertor.toBoolean(this._context.getPara("isFeedBack"))) {
			MM_PurchaseOrder doc = MM_PurchaseOrder.parseEntity(_context);
			EMM_PurchaseOrderDtl dtl = doc.emm_purchaseOrderDtl(dtlOID);
			if (dtl == null) {
				return msg;
			}
			EMM_ItemCategory category = dtl.getItemCategory();
			EGS_AccountAssignCategory assignCategory = dtl.getAccountAssignmentCategory();
			// With an account assignment set, item category "_" or account assignment "F" skips
			// every material check.
			if (dtl.getAccountAssignmentCategoryID() > 0l) {
				if (category.getCode().equalsIgnoreCase("_")
						|| assignCategory.getCode().equalsIgnoreCase("F")) {
					return msg;
				}
			}
			Long materialID = dtl.getMaterialID();
			String errInfo = "";
			// Item category "D" must carry no material, and every other category must carry one.
			if (category.getCode().equalsIgnoreCase("D") && materialID > 0) {
				msg = MessageFacade.getMsgContent("PURCHASEORDERFORMULA039", new Object[0]);
				return msg;
			}
			if (!category.getCode().equalsIgnoreCase("D") && materialID <= 0) {
				msg = MessageFacade.getMsgContent("PURCHASEORDERFORMULA040", new Object[0]);
				return msg;
			}
			MaterialFormula materialFormula = new MaterialFormula(_context);

			// 检查该物料在工厂级别的状态，以及是否允许采购
			if (materialID > 0) {
				errInfo = materialFormula.checkMaterialPlantStatus(dtl.getPlantID(), materialID,
						"PurchaseInfo", doc.getDocumentDate(), "EMM_PurchaseOrderDtl",
						"MaterialID");

				if (StringUtil.isBlankOrStrNull(errInfo)) {
					errInfo = materialFormula.checkMaterialIsAllowPurchase(materialID, dtl.getItemCategoryID());
				}
			}
			// 检查该供货工厂
			if (doc.getSupplyingPlantID() > 0 && StringUtil.isBlankOrStrNull(errInfo)) {
				// Return-to-vendor lines and STO types 4 and 5 that have a sales organization
				// require sales data at the supplying plant. Other lines only require the material
				// to be defined there.
				if ((dtl.getIsReturnToVendor() == 1
						|| (doc.getSTOType() == 4 || doc.getSTOType() == 5))
						&& dtl.getSaleOrganizationID() > 0) {
					List<EGS_Material_Plant> list = EGS_Material_Plant.loader(getMidContext()).SOID(materialID)
							.PlantID(doc.getSupplyingPlantID()).Status_SDPlant(1).Status_SDPlant_T(0).loadList();

					if (list == null || list.size() == 0) {
						errInfo = ERPStringUtil.formatMessage(this.getEnv(), "物料在供货工厂{1}中未维护销售数据",
								doc.getSupplyingPlant().getCode());
					}
				} else {
					// 检查物料在供货工厂中是否已维护
					boolean isDefine = isMaterialDefinePlantData(doc.getDocumentTypeID(), doc.getSupplyingPlantID(),
							materialID, doc.getSupplyingPlantID());
					if (!isDefine) {
						errInfo = "物料在供货工厂中未被维护";
					}
				}
			}

			// Unless an earlier return is taken, the result is always built from message 036, even
			// when errInfo is empty.
			msg = MessageFacade.getMsgContent("PURCHASEORDERFORMULA036", new Object[] { errInfo });

		}
		return msg;
	}

	public void setDtlSelectedOne(String documentNo, int selectField) throws Throwable {
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		List<EMM_PurchaseOrderDtl> selectedDtl = purchaseOrderModify.emm_purchaseOrderDtls(
				"DocumentNumber", documentNo);
		for (EMM_PurchaseOrderDtl rowIndex : selectedDtl) {

			rowIndex.setSelectField(selectField);
		}
	}

	public void beforeBillDelete() throws Throwable {
		MM_PurchaseOrder PO = MM_PurchaseOrder.parseEntity(this._context);
		for (EMM_PurchaseOrderDtl poDtl : PO.emm_purchaseOrderDtls()) {
			String srcformKey = poDtl.getSrcFormKey();
			// A single line sourced from SD_ShipmentCost is enough to block deleting the whole
			// order.
			if (srcformKey.equalsIgnoreCase("SD_ShipmentCost")) {
				throw new ERPException(this.getEnv(),
						ERPStringUtil.formatMessage(this.getEnv(), "{1} 采购订单由系统自动生成，不允许手工删除。",
								new Object[] { PO.getDocumentNumber() }));
			}
		}
	}

	/**
	 * Effective price starts from the line's net money, and each condition record of the line then
	 * adjusts the running value. Category E subtracts, B adds, and plus/minus "X" flips the sign.
	 * Calculation type "A" is a percentage of the running value at scale 6. Order matters for
	 * percentages: net 1000, then E "A" 2 gives 980, then B absolute 5 gives 985.
	 */
	public void updateEffectivePrice() throws Throwable {
		MM_PurchaseOrder PO = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<EMM_PurchaseOrderDtl> poList = PO.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl poDtl : poList) {
			BigDecimal effectivePrice = poDtl.getNetMoney();
			List<EGS_ConditionRecord> poCList = PO.egs_conditionRecords("POID", poDtl.getOID());
			if (poCList != null) {
				for (EGS_ConditionRecord pocRecord : poCList) {
					if (pocRecord.getConditionTypeID() > 0) {
						ConditionType conditionType = ConditionType.load(getMidContext(),
								pocRecord.getConditionTypeID());
						BigDecimal multiple;
						if (conditionType.getPlusMinus().equals("X")) {
							multiple = BigDecimal.ONE.negate();
						} else {
							multiple = BigDecimal.ONE;
						}
						if (conditionType != null && conditionType.getConditionCategory().equals("E")) {
							if (conditionType.getCalculationType().equals("A")) {
								effectivePrice = effectivePrice
										.subtract(pocRecord.getConditionValue().multiply(multiple).multiply(effectivePrice)
												.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP));
							} else {
								effectivePrice = effectivePrice
										.subtract(pocRecord.getConditionValue().multiply(multiple));
							}
						} else if (conditionType != null && conditionType.getConditionCategory().equals("B")) {
							if (conditionType.getCalculationType().equals("A")) {
								effectivePrice = effectivePrice
										.add(pocRecord.getConditionValue().multiply(multiple).multiply(effectivePrice)
												.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP));
							} else {
								effectivePrice = effectivePrice.add(pocRecord.getConditionValue().multiply(multiple));
							}
						}
					}
				}
			}
			poDtl.setEffectivePrice(effectivePrice);
		}
	}

	public void checkPOItemServiceConfirm4Delete(Long poDtlOID) throws Throwable {
		// A positive OID checks that one line and zero checks every line of the order; a negative
		// OID checks nothing. The first confirmed line throws.
		if (poDtlOID > 0) {
			List<EMM_ServiceConfirmationDtl> confirmationDtls = EMM_ServiceConfirmationDtl.loader(_context)
					.SrcPurchaseOrderDtlOID(poDtlOID).loadList();
			if (CollectionUtils.isNotEmpty(confirmationDtls)) {
				MessageFacade.throwException("PURCHASEORDERFORMULA043");
			}
		}
		if (poDtlOID == 0) {
			MM_PurchaseOrder PO = MM_PurchaseOrder.parseEntity(_context);
			List<EMM_PurchaseOrderDtl> orderDtls = PO.emm_purchaseOrderDtls("SOID", PO.getOID());
			for (EMM_PurchaseOrderDtl orderDtl : orderDtls) {
				Long dtlOid = orderDtl.getOID();
				List<EMM_ServiceConfirmationDtl> confirmationDtls = EMM_ServiceConfirmationDtl.loader(_context)
						.SrcPurchaseOrderDtlOID(dtlOid).loadList();
				if (CollectionUtils.isNotEmpty(confirmationDtls)) {
					MessageFacade.throwException("PURCHASEORDERFORMULA043");
				}
			}

		}
	}

	/**
	 * Only the upper percentage limit of tolerance key "SE" is checked, and exceeding it raises an
	 * Alert rather than an exception.
	 */
	public void checkCashDiscountTolerance(Long companyCodeID, BigDecimal cashDiscount) throws Throwable {
		if (companyCodeID.equals(0l) || cashDiscount.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		EMM_ToleranceKey tolKey = EMM_ToleranceKey.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.ToleranceKey("SE").load();

		if (tolKey == null) {
			return;
		}

		if (tolKey.getIsUpper_Percentage_Check() == 1 && tolKey.getUpper_Percentage_CheckMoney().compareTo(BigDecimal.ZERO) > 0
		        && cashDiscount.compareTo(tolKey.getUpper_Percentage_CheckMoney()) > 0) {

			String errInfo = ERPStringUtil.formatMessage(this.getEnv(), "现金贴现率超过{1}%", tolKey.getUpper_Percentage_CheckMoney());
			this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
		}
	}

	public void checkPriceVarianceTolerance(Long purchaseOrderDtlOID) throws Throwable {
		// An unsaved line, a missing company code, plant or material, or a zero price skips the
		// check.
		if (purchaseOrderDtlOID.equals(0l)) {
			return;
		}
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getRichDocument());

		EMM_PurchaseOrderDtl pOrderDtl = purchaseOrder.emm_purchaseOrderDtl(purchaseOrderDtlOID);

		if (purchaseOrder.getCompanyCodeID().equals(0l) || pOrderDtl.getPlantID().equals(0l)
				|| pOrderDtl.getMaterialID().equals(0l) || pOrderDtl.getPrice().compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		EMM_ToleranceKey tolKey = EMM_ToleranceKey.loader(this.getMidContext())
				.CompanyCodeID(purchaseOrder.getCompanyCodeID()).ToleranceKey("PE")
				.load();

		if (tolKey == null) {
			return;
		}

		// With all four check flags off, nothing is loaded and no Alert can be raised.
		if (tolKey.getIsLower_D_DoNotCheck() == 0 && tolKey.getIsLower_Percentage_Check() == 0
				&& tolKey.getIsUpper_D_DoNotCheck() == 0 && tolKey.getIsUpper_Percentage_Check() == 0) {
			return;
		}

		EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(pOrderDtl.getMaterialID()).ValuationAreaID(pOrderDtl.getPlantID())
				.GlobalValuationTypeID(pOrderDtl.getGlobalValuationTypeID()).load();
		if (materialValuationArea == null) {
			return;
		}

		BK_Material material = BK_Material.loader(this.getMidContext()).SOID(pOrderDtl.getMaterialID()).load();
		if (material == null) {
			return;
		}
		BigDecimal materialPrice;
		// Price type "V" compares against the moving price; every other type compares against the
		// standard price.
		if (materialValuationArea.getPriceType().equals("V")) {
			materialPrice = materialValuationArea.getMovingPrice();
		} else {
			materialPrice = materialValuationArea.getStandardPrice();
		}

		// A zero material price ends the check. This also keeps the percentage divisions below
		// from dividing by zero.
		if (materialPrice.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		BigDecimal netprice = pOrderDtl.getPrice();

		// 币种折算成估价看法币种
		if (!pOrderDtl.getPriceCurrencyID().equals(materialValuationArea.getCurrencyID())) {
			// Exchange rate type "M" is used, taken at the order's document date.
			Long exchRateTypeID = V_ExchangeRateType.loader(getMidContext()).loadByCode("M").getOID();
			ExchangeRateFormula eRF = new ExchangeRateFormula(getMidContext());
			BigDecimal val = eRF.getExchangeRate(exchRateTypeID, pOrderDtl.getPriceCurrencyID(),
					materialValuationArea.getCurrencyID(), purchaseOrder.getDocumentDate());
			netprice = netprice.multiply(val);
		}

		// 换算成估价看法价格单位
		if (pOrderDtl.getPriceQuantity().compareTo(BigDecimal.ZERO) != 0
				&& pOrderDtl.getPriceQuantity().compareTo(BigDecimal.ONE) != 0) {
			// Rounding mode 4 is HALF_UP. A price of 250 per 100 becomes 2.50000 per one unit, and
			// a price quantity of 0 or 1 is left as is.
			netprice = netprice.divide(pOrderDtl.getPriceQuantity(), 5, 4);
		}

		// 换算成估价看法的基数
		if (materialValuationArea.getPriceQuantity() != 1) {
			// Scales up to the valuation area's price quantity: 2.5 per unit with a price quantity
			// of 10 becomes 25.
			netprice = netprice.multiply(new BigDecimal(materialValuationArea.getPriceQuantity()));
		}

		// 换算成物料基本单位价格
		if (!pOrderDtl.getPriceUnitID().equals(material.getBaseUnitID())) {
			UnitFormula uF = new UnitFormula(_context);
			BigDecimal unitExRate = uF.getUnitExRate(material.getBaseUnitID(), pOrderDtl.getPriceUnitID());
			netprice = netprice.multiply(unitExRate);
		}

		String errInfo = ERPStringUtil.formatMessage(this.getEnv(), "有效价格:{1} {2},物料价格: {3} {4}", netprice,
				materialValuationArea.getCurrencyCode(), materialPrice, materialValuationArea.getCurrencyCode());

		// 绝对下限差价
		if (tolKey.getIsLower_D_DoNotCheck() == 1 && tolKey.getLower_Absolute_CheckMoney().compareTo(BigDecimal.ZERO) > 0
				&& materialPrice.subtract(netprice).compareTo(tolKey.getLower_Absolute_CheckMoney()) > 0) {
			this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
			return;
		}

		// 相对下限差价
		if (tolKey.getIsLower_Percentage_Check() == 1 && tolKey.getLower_Percentage_CheckMoney().compareTo(BigDecimal.ZERO) > 0
				&& netprice.compareTo(materialPrice) < 0) {
			// The percentage is the shortfall relative to material price at scale 5, HALF_UP,
			// times 100. Material 100 and net 90 give 10.00000, which alerts when the limit is
			// below 10.
			if (materialPrice.subtract(netprice).divide(materialPrice, 5, 4).multiply(new BigDecimal(100))
					.compareTo(tolKey.getLower_Percentage_CheckMoney()) > 0) {
				this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
				return;
			}
		}

		// 绝对上限差价
		if (tolKey.getIsUpper_D_DoNotCheck() == 1 && tolKey.getUpper_Absolute_CheckMoney().compareTo(BigDecimal.ZERO) > 0
				&& netprice.subtract(materialPrice).compareTo(tolKey.getUpper_Absolute_CheckMoney()) > 0) {
			this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
			return;
		}

		// 相对上限差价
		if (tolKey.getIsUpper_Percentage_Check() == 1 && tolKey.getUpper_Percentage_CheckMoney().compareTo(BigDecimal.ZERO) > 0
				&& netprice.compareTo(materialPrice) > 0) {

			if (netprice.subtract(materialPrice).divide(materialPrice, 5, 4).multiply(new BigDecimal(100))
					.compareTo(tolKey.getUpper_Percentage_CheckMoney()) > 0) {
				this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
			}
		}
	}

}
