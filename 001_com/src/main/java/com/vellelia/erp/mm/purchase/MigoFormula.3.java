package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PushDataStyleSetting;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_DocumentTypes;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.EStockType;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MigoFormula extends EntityContextAction {

	/**
	 * @功能 设置批次的评估类型
	 * @param materialID
	 * @param plantID
	 * @param sbatchCode
	 * @param valuationTypeID
	 * @throws Throwable
	 */

	private void setBatchValuationType(Long materialID, Long plantID, String sbatchCode, Long valuationTypeID)
			throws Throwable {
		// Non-positive IDs, an empty batch code or "_" leave the batch untouched without an error.
		if (materialID <= 0 || plantID <= 0 || valuationTypeID <= 0 || sbatchCode.length() == 0
				|| sbatchCode.equals("_")) {
			return;
		}

		MM_BatchCode batchCode = new BatchCodeFormula(this._context).getBatchCodeData(materialID, plantID, sbatchCode);
		if (batchCode == null)
			return;

		EMM_BatchcodeBaseData emm_batchcodeBaseData = batchCode.emm_batchcodeBaseData();

		// A batch's valuation type can be set only once. A batch that already has one raises an
		// error instead of being overwritten.
		if (emm_batchcodeBaseData.getValuationTypeID() > 0) {
			EMM_GlobalValuationTypes globalValuationTypes = EMM_GlobalValuationTypes.load(this.getMidContext(),
					valuationTypeID);
			throw new Exception(sbatchCode + "批次已经存在评估类型，不能再被更新到" + globalValuationTypes.getName());
		}

		emm_batchcodeBaseData.setValuationTypeID(valuationTypeID);
		this.directSave(batchCode);
	}

	/**
	 * @功能 获取不同功能的推送数据的模式
	 * @param functionPoint
	 * @throws Throwable
	 */

	public int getPushDataStyle(int functionPoint) throws Throwable {
		EMM_PushDataStyleSetting entity = EMM_PushDataStyleSetting.loader(this.getMidContext())
				.FunctionPoint(functionPoint).load();

		// Without a setting for this function point, style 1 is used.
		if (null == entity)
			return 1;

		return entity.getPushDataStyle();
	}

	public String getDropItems4MaterialPeriod(Long companyCodeID) throws Throwable {
		String dropItems = "";
		List<EGS_PeriodTypeDetailList> periodList = null;

		if (companyCodeID > 0) {
			EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).load();
			if (materialPeriod != null) {
				BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
				periodList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
						.PeriodTypeID(companyCode.getPeriodTypeID())
						.FiscalYearPeriod(">=", materialPeriod.getInitializeFiscalYearPeriod())
						.FiscalYearPeriod("<=", materialPeriod.getFiscalYearPeriod()).orderBy("FiscalYearPeriod")
						.desc().loadList();
			}
		}

		// Fallback when no company is given or it has no material period. The range runs from the
		// earliest initial period of any company to the latest period from getFicalPeriodNoPlant,
		// with no period type filter, so the same period can appear more than once.
		if (periodList == null) {
			List<EMM_MaterialPeriod> materialPeriodList = EMM_MaterialPeriod.loader(this.getMidContext())
					.orderBy("InitializeFiscalYearPeriod").asc().loadList();
			if (materialPeriodList == null || materialPeriodList.isEmpty())
				return dropItems;
			// The list is ascending, so the first entry holds the earliest initial period.
			int lowestPeriod = materialPeriodList.get(0).getInitializeFiscalYearPeriod();

			int fiscalPeriodNoPlant = getFicalPeriodNoPlant();

			periodList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
					.FiscalYearPeriod(">=", lowestPeriod).FiscalYearPeriod("<=", fiscalPeriodNoPlant)
					.orderBy("FiscalYearPeriod").desc().loadList();
		}

		for (EGS_PeriodTypeDetailList periodType : periodList) {
			String sFiscalYearPeriod = String.valueOf(periodType.getFiscalYearPeriod());
			// Values are pairs of the form "2024003,2024003;". Searching for ",period;" matches
			// the second copy, so a period already listed from another period type is skipped.
			// Only fiscal periods 1 to 12 are offered.
			if (dropItems.indexOf("," + sFiscalYearPeriod + ";") < 0 && periodType.getFiscalPeriod() > 0
					&& periodType.getFiscalPeriod() <= 12) {
				dropItems = dropItems + sFiscalYearPeriod + "," + sFiscalYearPeriod + ";";
			}
		}

		if (dropItems.length() > 0) {
			// Drops the trailing ";".
			dropItems = dropItems.substring(0, dropItems.length() - 1);
		}
		return dropItems;
	}

	/**
	 * Returns the larger of the latest material period and the latest end of an open posting
	 * period, both encoded as year*1000+period, so 2024 period 3 is 2024003. Returns 0 if neither
	 * exists.
	 */
	public int getFicalPeriodNoPlant() throws Throwable {
		int fiscalYearPeriod = 0;

		List<EMM_MaterialPeriod> materialPeriodList = EMM_MaterialPeriod.loader(this.getMidContext())
				.orderBy("FiscalYearPeriod").desc().loadList();
		if (materialPeriodList != null && materialPeriodList.size() > 0) {
			fiscalYearPeriod = materialPeriodList.get(0).getFiscalYearPeriod();
		}

		SqlString sqlString = new SqlString();
		sqlString.append("select max(EndFiscalYear*1000+EndFiscalPeriod) FiscalYearPeriod from EFI_OpenClosePostPeriod ");
		DataTable dt = this._context.getResultSet(sqlString);
		if (dt != null && dt.size() != 0) {
			fiscalYearPeriod = dt.getInt(0, "FiscalYearPeriod") > fiscalYearPeriod
					? dt.getInt(0, "FiscalYearPeriod") : fiscalYearPeriod;
		}
		
		return fiscalYearPeriod;
	}
	/**
	 * @功能 根据订单类别,获得相应的数据元素
	 * @param OrderCategory
	 */
	public String getDicFromOrderCategory(String OrderCategory) {
		return MSEGUtils.getDicFromOrderCategory(OrderCategory);
	}

	/**
	 * @功能 获取所有订单类别的下拉项
	 * @return 01,01 内部订单 (控制);04,04 成本控制生产订单;06,06 CM 订单;
	 *         10,10 PP 生产订单;30,30 维护订单
	 */
	public String getDropItems4OrderCategory() {
		String dropItems = "";
		dropItems = dropItems + "01,01 内部订单 (控制)";
		dropItems = dropItems + ";04,04 成本控制生产订单";
		dropItems = dropItems + ";06,06 CM 订单";
		dropItems = dropItems + ";10,10 PP 生产订单";
		dropItems = dropItems + ";30,30 维护订单";

		return dropItems;
	}

	/**
	 * @功能 获取指定订单类别(以;分隔)的下拉项，为空时返回所有订单类别
	 * @return 例如 01,01 内部订单 (控制);04,04 成本控制生产订单
	 */
	public String getDropItems4OrderCategory(String orderCategories) throws Exception {
		// An empty string yields all five categories. Each listed code must be 01, 04, 06, 10 or
		// 30, otherwise the caption lookup throws.
		if (orderCategories.isEmpty()) {
			return this.getDropItems4OrderCategory();
		}

		String dropItems = "";
		String[] orderCats = orderCategories.split(";");
		for (int i = 0; i < orderCats.length; i++) {
			if (!dropItems.isEmpty()) {
				dropItems = dropItems + ";";
			}
			dropItems = dropItems + String.format("%s,%s %s", orderCats[i], orderCats[i],
					this.getOrderCategoryCaption(orderCats[i]));
		}
		return dropItems;

	}

	private String getOrderCategoryCaption(String orderCategory) throws Exception {
		String caption = "";
		if (orderCategory.equals("01")) {
			caption = "内部订单 (控制)";
		} else if (orderCategory.equals("04")) {
			caption = "成本控制生产订单";
		} else if (orderCategory.equals("06")) {
			caption = "CM 订单";
		} else if (orderCategory.equals("10")) {
			caption = "PP 生产订单";
		} else if (orderCategory.equals("30")) {
			caption = "维护订单";
		} else {
			throw new Exception();
		}
		return caption;
	}

	/**
	 * @功能 过量交货超出检查
	 * @param grDetailID
	 * @param storageLocationID
	 * @param transEvent
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String checkOverPush(Long grDetailID, Long storageLocationID, String transEvent) throws Throwable {
		// 获取收货明细
		if (grDetailID <= 0) {
			return "";
		}

		EMM_GoodsReceiptDtl grDetail = MM_GoodsReceipt.parseEntity(this.getMidContext())
				.emm_goodsReceiptDtl(grDetailID);
		// Only rows sourced from a purchase order line are checked. Others always pass with "".
		if (grDetail.getSrcPOBillDtlID() <= 0) { // 收货明细源单不是采购订单
			return "";
		}

		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(this.getMidContext(), grDetail.getSrcPOBillID());
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), grDetail.getSrcPOBillDtlID());
		MoveType moveType = MoveType.load(this.getMidContext(), grDetail.getMoveTypeID());
		Long documentTypesID = poHead.getDocumentTypeID();
		MM_DocumentTypes documentTypes = MM_DocumentTypes.load(this.getMidContext(), documentTypesID);

		// 获取截至当前行(含当前行)同源行项的收货数量
		BigDecimal grQuantity = BigDecimal.ZERO;
		// Sums, in the purchase order line's unit, the quantities of rows from the same PO line
		// (and from the same source material document line when this row has one). Only rows up to
		// and including this one count, so each row is checked against the rows above it. Rows
		// with no OID or a zero quantity are skipped, and a row with no unit is taken as being in
		// the PO unit.
		DataTable dataTable = getDocument().getDataTable("EMM_GoodsReceiptDtl");
		for (int i = 0; i < dataTable.size(); i++) {
			Long oid = dataTable.getLong(i, "OID");
			if (oid <= 0) {
				continue;
			}
			BigDecimal quantity = dataTable.getNumeric(i, "BusinessQuantity");
			if (quantity.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long unitID = dataTable.getLong(i, "BusinessUnitID");
			if (unitID.longValue() == 0) {
				unitID = poDtl.getUnitID();
			}
			Long materialID = dataTable.getLong(i, "MaterialID");
			if (grDetail.getSrcMSEGBillDtlID() > 0) {
				if (dataTable.getLong(i, "SrcPOBillDtlID").equals(grDetail.getSrcPOBillDtlID())
						&& dataTable.getLong(i, "SrcMSEGBillDtlID").equals(grDetail.getSrcMSEGBillDtlID())) {
					grQuantity = grQuantity.add(new UnitFormula(this.getMidContext()).getMaUnitEx(unitID, poDtl.getUnitID(), materialID, null, 3, quantity, true, true));
				}
			} else {
				if (dataTable.getLong(i, "SrcPOBillDtlID").equals(grDetail.getSrcPOBillDtlID())) {
					grQuantity = grQuantity.add(new UnitFormula(this.getMidContext()).getMaUnitEx(unitID, poDtl.getUnitID(), materialID, null, 3, quantity, true, true));
				}
			}
			if (oid.equals(grDetailID)) {
				break;
			}
		}

		// 按移动类型确定可收货的最大数量
		if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("109") || (moveType.getMoveTypeInnerCode().equalsIgnoreCase("101")
				&& documentTypes.getControl().equalsIgnoreCase("T") && poHead.getSTOType() == 3)) {
			BigDecimal pushGRQuantity = BigDecimal.ZERO;
			String sInnerCode = "";
			EMM_MaterialDocument materialDocument = null;
			if (grDetail.getSrcMSEGBillDtlID() > 0) {
				materialDocument = EMM_MaterialDocument.load(this.getMidContext(), grDetail.getSrcMSEGBillDtlID());
			}
			// When there is a source material document, the limit comes from that document's own
			// quantity rather than from the PO line totals.
			if (materialDocument != null) {
				if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
					pushGRQuantity = materialDocument.getBusinessQuantity().subtract(materialDocument.getOverPushGRQuantity105()).subtract(materialDocument.getOverPushGRQuantity124());
					sInnerCode = "103";
				} else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")) {
					pushGRQuantity = materialDocument.getBusinessQuantity().subtract(materialDocument.getOverPushGRQuantity109());
					sInnerCode = "107";
				}
			} else {
				if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
					pushGRQuantity = poDtl.getOverPushGRQuantity103().subtract(poDtl.getOverPushGRQuantity105())
							.subtract(poDtl.getOverPushGRQuantity124());
					sInnerCode = "103";
				} else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")) {
					pushGRQuantity = poDtl.getOverPushGRQuantity107().subtract(poDtl.getOverPushGRQuantity109());
					sInnerCode = "107";
				} else {
					pushGRQuantity = poDtl.getOverPushGRQuantity351().subtract(poDtl.getOverPushGRQuantity());
					sInnerCode = "351";
				}
			}

			if (grQuantity.compareTo(pushGRQuantity) > 0) {
				Long poMaterialID = grDetail.getMaterialID();
				int poSequence = grDetail.getSequence();
				BK_Material material = BK_Material.load(this.getMidContext(), poMaterialID);
				return "行号 " + poSequence + " 物料 " + material.getCode() + " " + material.getName() + " "
						+ moveType.getCode() + " 收货,超过了" + sInnerCode + "收货的最大数量 " + pushGRQuantity;
			}
		} else {
			// A reversal (direction -1) on a non-return PO line may not exceed what was received.
			// For transaction event A02, the source material document is ignored and the PO line
			// totals are used.
			if (poDtl.getIsReturnItem() == 0 && grDetail.getDirection() == -1) {
				BigDecimal stoQuantity = BigDecimal.ZERO;
				EMM_MaterialDocument materialDocument = null;
				if (grDetail.getSrcMSEGBillDtlID() > 0) {
					materialDocument = EMM_MaterialDocument.load(this.getMidContext(), grDetail.getSrcMSEGBillDtlID());
				}

				if (materialDocument != null
						&& !"A02".equals(transEvent)) {

					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
						stoQuantity = materialDocument.getBusinessQuantity()
								.subtract(materialDocument.getOverPushGRQuantity105())
								.subtract(materialDocument.getOverPushGRQuantity124());
					} else {
						stoQuantity = materialDocument.getBusinessQuantity()
								.subtract(materialDocument.getOverPushGRQuantity122());
					}
				} else {

					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
						stoQuantity = poDtl.getOverPushGRQuantity103().subtract(poDtl.getOverPushGRQuantity105())
								.subtract(poDtl.getOverPushGRQuantity124());
					} else {
						stoQuantity = poDtl.getOverPushGRQuantity();
					}
				}

				if (grQuantity.compareTo(stoQuantity) > 0) { // 退货数量超过收货数量
					return "退货数量超出收货数量";
				}
			} else {
				// A receipt on a line with unlimited delivery skips the check. The exception is a
				// non-return line on STO type 4, which is still bounded by the STO posting
				// quantity below.
				if (poDtl.getIsDeliveryUnlimited() == 1 && grDetail.getDirection() == 1) {
					if (poDtl.getIsReturnItem() != 0 || poHead.getSTOType() != 4) {

						return "";
					}
				}


				BigDecimal scale = poDtl.getOverdeliveryLimit();

				// Overdelivery limit as a percentage: quantity 100 with a limit of 10 gives 110.
				BigDecimal grQuantityLimit = poDtl.getQuantity()
						.multiply((BigDecimal.ONE.add(scale.divide(MMConstant.One_Hundred))));

				// 收货数量合计：订单收货数量+103收货数量+107数量-105数量-124数量-109数量+当前单据的明细数量
				BigDecimal totalGRQuantity = poDtl.getOverPushGRQuantity().add(poDtl.getOverPushGRQuantity103())
						.add(poDtl.getOverPushGRQuantity107()).subtract(poDtl.getOverPushGRQuantity105())
						.subtract(poDtl.getOverPushGRQuantity124()).subtract(poDtl.getOverPushGRQuantity109())
						.add(grQuantity);
				// For non-return lines on STO type 4, the posted STO quantity replaces the
				// tolerance-based limit, with no overdelivery allowance.
				if (poDtl.getIsReturnItem() == 0 && poHead.getSTOType() == 4) {

					grQuantityLimit = poDtl.getOverPushSTOPostingQuantity();
				}

				if (totalGRQuantity.compareTo(grQuantityLimit) > 0) {
					String strMsg = "订购数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)";
					// The excess is reported in the PO line's unit. Material and storage location
					// codes are left blank when their IDs are not set.
					BigDecimal minusQuantity = totalGRQuantity.subtract(grQuantityLimit);
					V_Unit unit = V_Unit.load(this.getMidContext(), poDtl.getUnitID());
					BK_Material material = null;
					if (grDetail.getMaterialID() > 0) {
						material = BK_Material.load(this.getMidContext(), grDetail.getMaterialID());
					}
					BK_Plant plant = BK_Plant.load(this.getMidContext(), grDetail.getPlantID());
					BK_StorageLocation storageLocation = null;
					if (storageLocationID > 0) {
						storageLocation = BK_StorageLocation.load(this.getMidContext(), storageLocationID);
					}

					return String.format(strMsg, minusQuantity, unit.getCode(), material == null ? "" : material.getCode(),
							plant.getCode(), storageLocation == null ? "" : storageLocation.getCode());
				}
			}
		}

		return "";
	}

	/**
	 * @功能 判断某个物料移动类型组合是否需要校验库存量
	 * @param materialID
	 *            物料ID
	 * @param accountAssignmentCategoryID
	 *            帐户分配类型ID
	 * @param moveTypeID
	 *            移动类型ID
	 * @param specialIdentity
	 *            移动类型的特殊标识符
	 * @param movementIndicator
	 *            移动指示符
	 * @param consumeFlag
	 *            移动标识
	 * @return true or false
	 * @throws Throwable
	 */
	public boolean needCheckStock(Long materialID, Long accountAssignmentCategoryID, Long moveTypeID,
			String specialIdentity, int movementIndicator, int consumeFlag) throws Throwable {
		if (materialID <= 0) {
			return false;
		}

		if (moveTypeID <= 0) {
			return false; // 移动类型为空，不予检查库存量
		}

		MoveType moveTypeEntity = MoveType.load(this.getMidContext(), moveTypeID);
		// Movement type 121 is never checked, whatever its special identity.
		if (moveTypeEntity.getMoveTypeInnerCode().equalsIgnoreCase("121")) {
			// 移动类型121不需要检查库存量
			return false;
		}

		// E, K and Q always need a stock check, and O never does. Any other identity besides "_"
		// is logged and raises an exception.
		if (specialIdentity.equalsIgnoreCase("E") || specialIdentity.equalsIgnoreCase("K")
				|| specialIdentity.equalsIgnoreCase("Q")) {
			return true;
		} else if (specialIdentity.equalsIgnoreCase("O")) {
			return false;
		} else if (specialIdentity.equalsIgnoreCase("_")) {
			// 普通移动类型
			if (accountAssignmentCategoryID <= 0) {
				return true;
			}

			AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory
					.load(this.getMidContext(), accountAssignmentCategoryID);
			if (!accountAssignmentCategory.getSpecialIdentity().equalsIgnoreCase("_")) {
				return true;
			}

			if (movementIndicator == 1 && consumeFlag == 0) {
				return true;
			}

			return accountAssignmentCategory.getConsumeIndicator().equalsIgnoreCase("_");
		} else {
			DebugUtil.debug("needCheckStock materialID= " + materialID + " accountAssignmentCategoryID= "
					+ accountAssignmentCategoryID + " moveTypeID= " + moveTypeID + " specialIdentity="
					+ specialIdentity);
			throw new Exception();
		}

	}

	/**
	 * @功能 获取某个表格中所有行的库存类型，用于Expand
	 * @param tableKey
	 * @param stockTypeKey
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String getStockType4Expand(String tableKey, String stockTypeKey) throws Throwable {
		// A numeric argument means a caller still passes the old parameter instead of a table key,
		// so it is rejected.
		if (StringUtils.isNumeric(tableKey)) {
			throw new Exception("getAllSpecialIdentity4Expand改为传tableKey,需要修改");
		}

		DataTable dt = this.getDocument().getDataTable(tableKey);
		if (dt == null || dt.size() == 0) {
			return "";
		}

		// Starting with ";" lets each entry be matched as ";type,", so a type is added only once.
		// For example, ";1,cap;" becomes "1,cap" after the first and last characters are trimmed.
		String result = ";";
		SortCriteria[] criterias = new SortCriteria[1];
		criterias[0] = new SortCriteria("StockType", true);
		dt.setSort(criterias);

		int iStockType = 0;
		for (int i = 0; i < dt.size(); i++) {
			iStockType = dt.getInt(i, stockTypeKey);

			if (!StringUtil.instr(result, ";" + iStockType + ",", "")) { // 如果该库存类型还未被记录，则添加
				String caption = EStockType.parse(iStockType).toCaption();
				result = result + iStockType + "," + caption + ";";
			}
		}

		if (result.equals(";")) {
			return "";
		}

		return result.substring(1, result.length() - 1);
	}

	@FunctionSetValue
	public void setMoveTypeID(Long OID) throws Throwable {
		RichDocument doc = this.getDocument();
		Long moveTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("MovementTypeID"));

		// Transaction event A11 always uses movement type 121 instead of the head value.
		if (TypeConvertor.toString(doc.getHeadFieldValue("TransEvent")).equalsIgnoreCase("A11")) {
			moveTypeID = MoveType.loader(getMidContext()).loadByCode("121").getID();
		}

		MM_GoodsReceipt mgr = MM_GoodsReceipt.parseEntity(getMidContext());
		EMM_GoodsReceiptDtl emgd = mgr.emm_goodsReceiptDtl(OID);
		if (emgd == null) {
			throw new UserException(-1, "表单 billDtlID " + OID);
		}

		// For A02 and A05, the row takes the head movement type only when one is set, and is
		// otherwise left unchanged. No return conversion is applied.
		if (mgr.getTransEvent().equalsIgnoreCase("A02") || mgr.getTransEvent().equalsIgnoreCase("A05")) {

			Long headMoveTypeID = mgr.getHead_MoveTypeID();

			if (headMoveTypeID > 0) {
				doc.setValue("MoveTypeID", OID, headMoveTypeID);
			}
			return;
		}

		// Return items get the movement type derived from the head one.
		if (emgd.getIsReturnItem() == 1) {
			moveTypeID = new MovementTypeFormula(getMidContext()).getWEREMoveTypeID(moveTypeID);
		}

		doc.setValue("MoveTypeID", OID, moveTypeID);
	}

}
