/*
 * Fills in the profit center, business area and their partner counterparts on the lines of a
 * voucher built by FIVoucherGenerator. processByVoucher walks the voucher's detail lines. For
 * material-document value data it first scans all lines for a BSX transaction key, then runs
 * assignProfitCenters and resetBusinessArea on each line. For other value data it takes the fields
 * from the line's actual CO object. processByValueData treats one material-document line at a time
 * and acts only on in-company transfers, using the material info. The profit-center and
 * business-area rules read the line's IDs once, then write those captured values back in swapped
 * or cleared form, so later rules override earlier ones.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.co.common.COCostObjectUtil;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * Has only static methods and no fields; every call works on the voucher, value data and line
 * objects passed in.
 */
public class ProfitCenterAndBusinessArea implements IIntegrationConst {

	/**
	 * Entry point over a whole voucher: it mutates the detail lines of voucherGenerator's
	 * FI_Voucher in place and returns nothing. Each line is matched to its source value data
	 * through the generator's map keyed by the line's oid.
	 */
	public static void processByVoucher(RichDocumentContext c, ValueBeans vb, FIVoucherGenerator voucherGenerator) throws Throwable {
		List<ValueData> valueDatas = vb.getValueDatas();
		FI_Voucher fiVoucher = voucherGenerator.getFIVoucher();
		// A null or empty value-data list leaves the voucher untouched.
		if (valueDatas == null || valueDatas.size() == 0) {
			return;
		}

		List<EFI_VoucherDtl_Entry> dtlEntrys = fiVoucher.efi_voucherDtl_Entrys();
		// Only the first value data's type picks the branch, so the whole voucher is handled as
		// either material-document lines or CO-assigned lines.
		if (valueDatas.get(0) instanceof ValueDataMSEG) {
			// 物料凭证
			boolean isBSXExists = false;
			// 判断单据中是否存在BSX凭证行
			for (EFI_VoucherDtl_Entry bufEntry : dtlEntrys) {
				// First pass: isBSXExists must be known for the whole voucher before any line's
				// business area is reset, because resetBusinessArea uses it for WRX lines anywhere
				// in the list. Merging the two loops would let WRX lines that come before a BSX
				// line see false.
				if (CommonIntegration.isValidVoucherDtl(bufEntry)) {
					if (bufEntry.getValueStringDtlOID() > 0 && "BSX".equals(loadTransactionKeyCode(c, vb, bufEntry))) {
						isBSXExists = true;
						break;
					}
				}
			}

			// Second pass: invalid lines and lines with no value string detail (OID ≤ 0) are
			// skipped, since the rules below need that detail's LID and flags.
			for (EFI_VoucherDtl_Entry bufEntry : dtlEntrys) {
				if (!CommonIntegration.isValidVoucherDtl(bufEntry))
					continue;
				if (bufEntry.getValueStringDtlOID() <= 0)
					continue;

				// A line with no cost element loses its functional area before any profit-center
				// logic runs.
				if (bufEntry.getCostElementID() <= 0L) {
					bufEntry.setFunctionalAreaID(0L);
				}

				EGS_ValueStringDtl valueDeclarationDtl = EGS_ValueStringDtl.load(c, bufEntry.getValueStringDtlOID());

				// Unlike the other branch, a missing map entry is reported through MessageFacade
				// with the message key shown here, not skipped.
				ValueData valueData = voucherGenerator.getVoucherDtlDataMap().get(bufEntry.oid);
				if (valueData == null) {
					MessageFacade.throwException("PROFITCENTERANDBUSINESSAREA000");
				}
				// The cast assumes every line in this branch maps to a ValueDataMSEG, in line with
				// the first-element check above.
				EMM_MaterialDocument mseg = ((ValueDataMSEG) valueData).getMSEG();

				// update profitCenterIDs
				ProfitCenterAndBusinessArea.assignProfitCenters(voucherGenerator, vb, mseg, bufEntry, valueDeclarationDtl);

				// update businessAreaIDs
				ProfitCenterAndBusinessArea.resetBusinessArea(voucherGenerator, vb, mseg, bufEntry, valueDeclarationDtl, isBSXExists);
			}
		}
		else {
			// Non-material branch: the same validity and value-string filters apply, but lines
			// with no mapped value data are quietly skipped.
			for (EFI_VoucherDtl_Entry bufEntry : dtlEntrys) {
				if (!CommonIntegration.isValidVoucherDtl(bufEntry))
					continue;
				if (bufEntry.getValueStringDtlOID() <= 0)
					continue;

				ValueData valueData = voucherGenerator.getVoucherDtlDataMap().get(bufEntry.oid);
				if (valueData == null) {
					continue;
				}

				boolean isCOAssignmentExists = false;
				// A line counts as CO-assigned when its value data carries any positive cost
				// center, order, WBS element, network or activity ID. Lines without one keep their
				// profit center and business area unchanged.
				if (valueData.getCostCenterID() > 0L || valueData.getOrderBillID() > 0L || valueData.getWBSElementID() > 0L || valueData.getNetworkID() > 0L || valueData.getActivityID() > 0L) {
					isCOAssignmentExists = true;
				}

				// CO分配
				Long profitCenterID = bufEntry.getProfitCenterID();
				// Both original IDs are captured before being overwritten so they can move into
				// the partner fields. Example: a line with profit center 10 whose CO object has
				// profit center 20 ends with profit center 20 and partner 10.
				Long businessAreaID = bufEntry.getBusinessAreaID();
				if (isCOAssignmentExists) {
					// The lookup uses the line's own CO assignment. The result is read only
					// through its ProfitCenterID and BusinessAreaID columns.
					AbstractTableEntity tableEntity = COCostObjectUtil.getActualCOObject(c, bufEntry.getCompanyCodeID(), bufEntry.getPlantID(), bufEntry.getCostElementID(), bufEntry.getCostCenterID(),
							bufEntry.getOrderCategory(), bufEntry.getDynOrderID(), bufEntry.getWBSElementID(), bufEntry.getNetworkID(), bufEntry.getActivityID(), bufEntry.getProfitSegmentSOID());
					if (tableEntity != null) {
						bufEntry.setProfitCenterID(TypeConvertor.toLong(tableEntity.valueByColumnName("ProfitCenterID")));
						bufEntry.setBusinessAreaID(TypeConvertor.toLong(tableEntity.valueByColumnName("BusinessAreaID")));
						bufEntry.setPartnerProfitCenterID(profitCenterID);
						bufEntry.setPartnerBusinessAreaID(businessAreaID);
					}
					else {
						// Fallback when the line's own assignment gives no object. Company code,
						// plant, cost center, order category, order and WBS element come from the
						// value data, while cost element, network, activity and profit segment
						// still come from the line. Only the partner fields are filled here; the
						// line's own profit center and business area stay as they were.
						tableEntity = COCostObjectUtil.getActualCOObject(c, valueData.getCompanyCodeID(), valueData.getPlantID(), bufEntry.getCostElementID(), valueData.getCostCenterID(),
								valueData.getOrderCategory(), valueData.getOrderBillID(), valueData.getWBSElementID(), bufEntry.getNetworkID(), bufEntry.getActivityID(), bufEntry.getProfitSegmentSOID());
						if (tableEntity != null) {
							bufEntry.setPartnerProfitCenterID(TypeConvertor.toLong(tableEntity.valueByColumnName("ProfitCenterID")));
							bufEntry.setPartnerBusinessAreaID(TypeConvertor.toLong(tableEntity.valueByColumnName("BusinessAreaID")));
						}
					}
					// Asset value data always ends with both partner fields at 0, whichever lookup
					// succeeded before.
					if (valueData instanceof ValueDataAM) {
						bufEntry.setPartnerProfitCenterID(0L);
						bufEntry.setPartnerBusinessAreaID(0L);
					}
				}
			}
		}
	}

	/**
	 * Works on a single line while it is being generated, and only for material-document value
	 * data with a non-null line and value string detail. Every other input returns without
	 * changes.
	 */
	public static void processByValueData(FIVoucherGenerator voucherGenerator, ValueData valueData, EFI_VoucherDtl_Entry bufDtlEntry, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		if (!(valueData instanceof ValueDataMSEG) || bufDtlEntry == null) {
			return;
		}
		if (valueStringDtl == null) {
			return;
		}

		LogSvr.getInstance().info("处理凭证行(伙伴)利润中心，(伙伴)业务范围");

		ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;
		EMM_MaterialDocument mseg = valueDataMSEG.getMSEG();

		// Normalises the POE flag to 0 or 1 so the later tests can compare against 0.
		int isPOE = (valueStringDtl.getIsPOE() != 0 ? 1 : 0);

		// 借方凭证行Entity
		String borrowLID = valueStringDtl.getLID();
		// 本公司代码内转
		boolean isTransferEntry = isTransferEntry(voucherGenerator, bufDtlEntry);

		String movementIndicator = valueDataMSEG.getMovementIndicator();
		String transactionKeyCode = valueDataMSEG.getTransactionKeyCode();
		// The TCode, valuation-category and value-update lookups run before the null check below.
		// Their record loads therefore happen even when the method then returns without writing
		// anything.
		boolean isNotTransferTCode = isNotTransferTCode(voucherGenerator.getMidContext(), valueDataMSEG.getValueBeans(), mseg);
		// 库存移动不做价格更新
		boolean isValueUpdateSkipped = isValueUpdateSkipped(voucherGenerator.getMidContext(), valueDataMSEG.getValueBeans(), mseg);
		// Without a transaction key rule or an LID no rule can be chosen, so the line is left as
		// it is.
		if (valueData.getTransactionKeyRule() == null || borrowLID == null) {
			return;
		}

		// 处理(伙伴)利润中心
		// 说明:
		// 正常流程:（伙伴）利润中心=物料主数据中的利润中心
		// 如果是“定制功能1”:
		// "1、凭证行为贷记
		// 2、物料评估类别为空
		// 3、缺少“公司代码移转的移动类型”配置
		// 则正常流程
		// （伙伴）利润中心=“成本要素对应的存货利润中心”
		// （伙伴）利润中心 只有凭证行为贷记时显示
		if (isTransferEntry) {
			// 判断处理过的是否都是具有不同类型的同一物料数据行，如果是的，获取“一个、不含前缀”数据行的物料主数据
			Long profitCenterID = 0L;
			// Only in-company transfer lines are changed. Split lines (MSEG_PID > 0) that have a
			// main value data take the material's profit center and business area from that main
			// line, and all others use their own material info.
			Long businessAreaID = 0L;

			if (valueDataMSEG.getMSEG_PID() > 0 && valueDataMSEG.getMainValueData() != null) {
				ValueDataMSEG mainValueDataMSEG = valueDataMSEG.getMainValueData();

				profitCenterID = mainValueDataMSEG.getMaterialInfo().getProfitCenterID();
				businessAreaID = mainValueDataMSEG.getMaterialInfo().getBusinessAreaID();
			}
			else {
				profitCenterID = valueDataMSEG.getMaterialInfo().getProfitCenterID();
				businessAreaID = valueDataMSEG.getMaterialInfo().getBusinessAreaID();
			}

			// M、(伙伴)利润中心=对应物料主数据上的利润中心。
			if ("M".equalsIgnoreCase(borrowLID)) {
				// For M lines with value update skipped, positive material values overwrite the
				// partner fields. After that, partner fields that are still negative are filled,
				// but a partner value of 0 stays 0 because the test is < 0.
				if (isValueUpdateSkipped) {
					if (profitCenterID > 0) {
						bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
					}
					if (businessAreaID > 0) {
						bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
					}
				}
				if (bufDtlEntry.getPartnerProfitCenterID() < 0) {
					bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
				}
				if (bufDtlEntry.getPartnerBusinessAreaID() < 0) {
					bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
				}
			}

			// GBB且为全面发票校验：利润中心与(伙伴)利润中心对调
			if ("GBB".equalsIgnoreCase(transactionKeyCode)
				&& isPOE != 0) {
				// GBB lines with POE set that are not automatic move the partner value into the
				// main field and put the material value into the partner field. Each swap happens
				// only when that partner value is positive. This runs after the M step, so a
				// partner set there can end up as the main value.
				if (!valueDataMSEG.getXAuto()) {
					if (bufDtlEntry.getPartnerProfitCenterID() > 0) {
						bufDtlEntry.setProfitCenterID(bufDtlEntry.getPartnerProfitCenterID());
						bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
					}
					if (bufDtlEntry.getPartnerBusinessAreaID() > 0) {
						bufDtlEntry.setBusinessAreaID(bufDtlEntry.getPartnerBusinessAreaID());
						bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
					}
				}
			}

			// S lines posted by a TCode other than MB1A/MB1B/MB1C, with movement indicator L and
			// value update not skipped, take the line's own profit center and business area as
			// partners, but only when POE is 0. With POE set, the partner fields keep what the
			// earlier steps wrote.
			if ("S".equalsIgnoreCase(borrowLID)
				&& isNotTransferTCode
				&& "L".equalsIgnoreCase(movementIndicator)
				&& !isValueUpdateSkipped) {
				if (isPOE == 0) {
					// 如果是库存凭证行，100%全面发票校验，“（伙伴）利润中心”的默认值为“利润中心”
					bufDtlEntry.setPartnerProfitCenterID(valueDataMSEG.getProfitCenterID());
					bufDtlEntry.setPartnerBusinessAreaID(valueDataMSEG.getBusinessAreaID());
				}
			}
			else if (valueDataMSEG.getMaterialInfo() != null) {
				bufDtlEntry.setPartnerProfitCenterID(valueDataMSEG.getProfitCenterID());
				bufDtlEntry.setPartnerBusinessAreaID(valueDataMSEG.getBusinessAreaID());
			}
		}
	}

	/**
	 * Profit-center rules with the same shape as assignProfitCenters, plus tests on isValueExempt.
	 * Since isValueExempt returns false, the swap branch and the non-exempt conditions are the
	 * ones met.
	 */
	@Deprecated
	// 老版本
	private static void assignProfitCentersLegacy(FIVoucherGenerator voucherGenerator, ValueBeans vb, EMM_MaterialDocument mseg, EFI_VoucherDtl_Entry bufDtlEntry, EGS_ValueStringDtl valueStringDtl)
			throws Throwable {
		// Every later assignment writes combinations of these two values read at entry, never the
		// line's current values. A later block can therefore fully undo an earlier one.
		Long profitCenterID = bufDtlEntry.getProfitCenterID();
		Long partnerProfitCenterID = bufDtlEntry.getPartnerProfitCenterID();

		int isPOE = (valueStringDtl.getIsPOE() != 0 ? 1 : 0);
		// 借方凭证行Entity
		String borrowLID = valueStringDtl.getLID();
		int isRevaluation = (valueStringDtl.getIsRevaluation() != 0 ? 1 : 0);
		// 本公司代码内转
		boolean isTransferEntry = isTransferEntry(voucherGenerator, bufDtlEntry);
		String ValuationCategory = getValuationCategory(voucherGenerator.getMidContext(), vb, mseg);
		String specialIdentity = mseg.getSpecialIdentity();
		String movementIndicator = mseg.getMovementIndicator();
		String consumptionIndicator = mseg.getConsumptionIndicator();
		boolean isValueExempt = isValueExempt(vb, mseg);
		String transactionKeyCode = loadTransactionKeyCode(voucherGenerator.getMidContext(), vb, bufDtlEntry);

		// 处理(伙伴)利润中心
		// 说明:
		// 正常流程:（伙伴）利润中心=物料主数据中的利润中心
		// 如果是“定制功能1”:
		// "1、凭证行为贷记
		// 2、物料评估类别为空
		// 3、缺少“公司代码移转的移动类型”配置
		// 则正常流程
		// （伙伴）利润中心=“成本要素对应的存货利润中心”
		// （伙伴）利润中心 只有凭证行为贷记时显示
		// 借方凭证行：
		// - S、物料评估类别不为空，则（伙伴）利润中心=物料主数据中的利润中心
		// - W、物料评估类别不为空，则（伙伴）利润中心=物料主数据中的利润中心
		// 特殊库存为E或Q且评估类字段为“_”时暂时没有具体定义，不处理此情况
		if (("S".equals(borrowLID) || "W".equals(borrowLID)) && !isTransferEntry) {
			// E or Q special stock with valuation category "_" leaves S/W lines untouched in this
			// first block.
			if (("E".equals(specialIdentity) || "Q".equals(specialIdentity)) && "_".equals(ValuationCategory)) {
				// 这个暂时没有具体定义，不处理此情况
			}
			else {
				if (!"_".equals(ValuationCategory) && "B".equals(movementIndicator)) {
					// 针对利润中心设置为利润中心
					// 针对对称利润中心设置为空
					bufDtlEntry.setProfitCenterID(profitCenterID);
					bufDtlEntry.setPartnerProfitCenterID(0L);
				} else {
					if (!isValueExempt) {
						// • S、公司代码移转=否：
						bufDtlEntry.setProfitCenterID(partnerProfitCenterID);
						bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
					} else {
						// “利润中心=开票工厂”
						// “(伙伴)利润中心=供应工厂”
						bufDtlEntry.setProfitCenterID(profitCenterID);
						bufDtlEntry.setPartnerProfitCenterID(partnerProfitCenterID);
					}
				}
			}
		}
		// - P，公司代码移转=是，凭证行行为贷记=利润中心开票工厂，(伙伴)利润中心=供应工厂。
		boolean isCustomizedFunction1 = false;

		// 独立出该条件，即同时满足PO和Member
		if (isTransferEntry && isValueExempt || "P".equals(borrowLID)) {
			bufDtlEntry.setProfitCenterID(profitCenterID);
			bufDtlEntry.setPartnerProfitCenterID(partnerProfitCenterID);
		}

		if ("P".equals(borrowLID) && !isTransferEntry && !isValueExempt && isPOE != 0
			&& (!"F".equals(movementIndicator) || ("F".equals(movementIndicator) && isPOE != 0))
			&& !isCustomizedFunction1) {
			// 借方凭证行：
			// P、公司代码移转=否：
			// 如果是全面发票校验：总账──成本，重新分配
			// =》反向
			if (isPOE != 0) {
				// 利润中心=供应工厂
				bufDtlEntry.setProfitCenterID(partnerProfitCenterID);
				bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
			}
		}
		if ("P".equals(borrowLID) && isTransferEntry) {
			// P，公司代码移转=是，评估类字段不为_，移动类型=B
			if ("B".equals(movementIndicator) && !"_".equals(ValuationCategory)) {
				bufDtlEntry.setProfitCenterID(profitCenterID);
				bufDtlEntry.setPartnerProfitCenterID(0L);
			}
		}
		// 以下调整有其先后顺序
		// 依据凭证行的CO分配，从该公式取出利业，作为默认值
		// 前置条件
		// - 若凭证行上不存在CO分配，且（伙伴）利润中心为空
		if (partnerProfitCenterID <= 0 && !hasActualCOObject(voucherGenerator.getMidContext(), vb, bufDtlEntry)) {
			// S、W凭证行，或公司代码移转=否的P凭证行
			// - 默认值=利润中心
			if (("S".equals(borrowLID) || "W".equals(borrowLID))
				|| "P".equals(borrowLID) && !isTransferEntry) {
				// 利润中心（凭证行）=供应工厂
				// 伙伴利润中心（凭证行）=开票工厂
				bufDtlEntry.setProfitCenterID(profitCenterID);
				bufDtlEntry.setPartnerProfitCenterID(partnerProfitCenterID);
			}
		}

		// 重估价凭证行，（伙伴）利润中心清空
		if (isRevaluation != 0) {
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}

		// 如果消耗标识不为空，且为借方凭证行，则为原材料行。
		if (!"_".equals(consumptionIndicator) && "B".equals(movementIndicator)) {
			bufDtlEntry.setProfitCenterID(partnerProfitCenterID);
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}
		else if (!"_".equals(ValuationCategory) && "B".equals(movementIndicator)) {
			// 利润中心保持不变，对称利润中心设置为空
			bufDtlEntry.setProfitCenterID(profitCenterID);
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}

		if ("_".equals(consumptionIndicator) && "B".equals(movementIndicator)) {
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}

		// 处理采购发票价格调整的问题
		if ("_".equals(consumptionIndicator) && "L".equals(movementIndicator) && !isTransferEntry && !isValueExempt) {
			if ("BSX".equals(transactionKeyCode)
				|| bufDtlEntry.getProfitCenterID().equals(bufDtlEntry.getPartnerProfitCenterID())) {
				bufDtlEntry.setPartnerProfitCenterID(0L);
			}
		}
	}

	/**
	 * Sets the line's profit center and partner profit center from the values it held on entry.
	 * The LID, transfer flag, valuation category, special stock and movement/consumption
	 * indicators choose between swapping, keeping and clearing them. Example: an S non-transfer
	 * line, valuation "_", movement L, consumption "_", profit center 100, partner 200, key BSX:
	 * the swap gives 200/100, and the BSX rule clears the partner, giving 200/0.
	 */
	private static void assignProfitCenters(FIVoucherGenerator voucherGenerator, ValueBeans vb, EMM_MaterialDocument mseg, EFI_VoucherDtl_Entry bufDtlEntry, EGS_ValueStringDtl valueStringDtl)
			throws Throwable {
		// Captured once. Every assignment below uses these entry values, so the result depends
		// only on which of the later blocks match, not on earlier writes.
		Long profitCenterID = bufDtlEntry.getProfitCenterID();
		Long partnerProfitCenterID = bufDtlEntry.getPartnerProfitCenterID();

		int isPOE = (valueStringDtl.getIsPOE() != 0 ? 1 : 0);
		// 借方凭证行Entity
		String borrowLID = valueStringDtl.getLID();
		int isRevaluation = (valueStringDtl.getIsRevaluation() != 0 ? 1 : 0);
		// 本公司代码内转
		boolean isTransferEntry = isTransferEntry(voucherGenerator, bufDtlEntry);
		String ValuationCategory = getValuationCategory(voucherGenerator.getMidContext(), vb, mseg);
		String specialIdentity = mseg.getSpecialIdentity();
		String movementIndicator = mseg.getMovementIndicator();
		String consumptionIndicator = mseg.getConsumptionIndicator();
		String transactionKeyCode = loadTransactionKeyCode(voucherGenerator.getMidContext(), vb, bufDtlEntry);

		// S、入库，评估类字段中默认有值，特殊库存为空或="Q=项目"或="E=销售订单"和评估类字段为“_”除外
		// → 借利润中心=供应工厂，贷利润中心=开票工厂
		// 非本公司代码内转
		if (("S".equals(borrowLID) || "W".equals(borrowLID)) && !isTransferEntry) {
			// S/W lines outside a transfer swap the two values, except movement B with a real
			// valuation category, which keeps the main value and clears the partner. E/Q stock
			// with valuation "_" is left as is.
			if (("E".equals(specialIdentity) || "Q".equals(specialIdentity)) && "_".equals(ValuationCategory)) {
				// 这个暂时没有具体定义，不处理此情况
			}
			else {
				if (!"_".equals(ValuationCategory) && "B".equals(movementIndicator)) {
					// 针对利润中心设置为利润中心
					// 针对对称利润中心设置为空
					bufDtlEntry.setProfitCenterID(profitCenterID);
					bufDtlEntry.setPartnerProfitCenterID(0L);
				}
				else {
					bufDtlEntry.setProfitCenterID(partnerProfitCenterID);
					bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
				}
			}
		}

		// 独立出该条件，即同时满足PO和Member
		if ("P".equals(borrowLID)) {
			// Every P line starts from its captured values. This matters because the blocks below
			// only change P lines in specific cases.
			bufDtlEntry.setProfitCenterID(profitCenterID);
			bufDtlEntry.setPartnerProfitCenterID(partnerProfitCenterID);
		}

		// P lines with POE set that are not transfers swap the values: the main field takes the
		// partner and the partner takes the main.
		if ("P".equals(borrowLID) && !isTransferEntry && isPOE != 0) {
			// 借方凭证行：
			// P、公司代码移转=否：
			// 如果是全面发票校验：即是发票校验的库存部分
			// =》反向
			if (isPOE != 0) {
				// 利润中心=供应工厂
				bufDtlEntry.setProfitCenterID(partnerProfitCenterID);
				bufDtlEntry.setPartnerProfitCenterID(profitCenterID);
			}
		}
		// Transfer P lines with movement B and a valuation category other than "_" keep the main
		// value and clear the partner.
		if ("P".equals(borrowLID) && isTransferEntry) {
			// P，公司代码移转=是，评估类字段不为_，移动类型=B
			if ("B".equals(movementIndicator) && !"_".equals(ValuationCategory)) {
				bufDtlEntry.setProfitCenterID(profitCenterID);
				bufDtlEntry.setPartnerProfitCenterID(0L);
			}
		}
		// 以下调整有其先后顺序
		// 依据凭证行的CO分配，从该公式取出利业，作为默认值
		// 前置条件
		if (partnerProfitCenterID <= 0 && !hasActualCOObject(voucherGenerator.getMidContext(), vb, bufDtlEntry)) {
			if (("S".equals(borrowLID) || "W".equals(borrowLID))
				|| "P".equals(borrowLID) && !isTransferEntry) {
				// 利润中心（凭证行）=供应工厂
				// 伙伴利润中心（凭证行）=开票工厂
				bufDtlEntry.setProfitCenterID(profitCenterID);
				bufDtlEntry.setPartnerProfitCenterID(partnerProfitCenterID);
			}
		}
		// 重估价凭证行，（伙伴）利润中心清空
		if (isRevaluation != 0) {
			// Revaluation lines never keep a partner profit center.
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}

		// 如果消耗标识不为空，且为借方凭证行，则为原材料行。
		if (!"_".equals(consumptionIndicator) && "B".equals(movementIndicator)) {
			// Movement B with a consumption indicator other than "_" puts the entry partner value
			// into the main field, so a line with partner 0 ends with profit center 0.
			bufDtlEntry.setProfitCenterID(partnerProfitCenterID);
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}
		else if (!"_".equals(ValuationCategory) && "B".equals(movementIndicator)) {
			// 利润中心保持不变，对称利润中心设置为空
			bufDtlEntry.setProfitCenterID(profitCenterID);
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}

		// Any B line with consumption "_" ends with no partner, whichever branch ran above.
		if ("_".equals(consumptionIndicator) && "B".equals(movementIndicator)) {
			bufDtlEntry.setPartnerProfitCenterID(0L);
		}

		// 处理采购发票价格调整的问题
		if ("_".equals(consumptionIndicator) && "L".equals(movementIndicator) && !isTransferEntry) {
			if ("BSX".equals(transactionKeyCode)
				|| bufDtlEntry.getProfitCenterID().equals(bufDtlEntry.getPartnerProfitCenterID())) {
				bufDtlEntry.setPartnerProfitCenterID(0L);
			}
		}
	}

	/**
	 * Business-area rules whose body matches resetBusinessArea step for step; the comments on that
	 * method apply here too.
	 */
	@Deprecated
	// 老版本，保留备用
	public static void resetERPBusinessArea(FIVoucherGenerator voucherGenerator, ValueBeans vb, EMM_MaterialDocument mseg, EFI_VoucherDtl_Entry bufDtlEntry, EGS_ValueStringDtl valueStringDtl,
			boolean isBSXExists) throws Throwable {

		Long businessAreaID = bufDtlEntry.getBusinessAreaID();
		Long partnerBusinessAreaID = bufDtlEntry.getPartnerBusinessAreaID();

		// Like the profit-center rules, every write below uses the two business areas captured on
		// entry.
		String borrowLID = valueStringDtl.getLID();
		int isRevaluation = (valueStringDtl.getIsRevaluation() != 0 ? 1 : 0);
		boolean isTransferEntry = isTransferEntry(voucherGenerator, bufDtlEntry);
		String movementIndicator = mseg.getMovementIndicator();
		String consumptionIndicator = mseg.getConsumptionIndicator();
		String transactionKeyCode = loadTransactionKeyCode(voucherGenerator.getMidContext(), vb, bufDtlEntry);

		// WRX（收货借），S：
		// 1、如果贷记行中存在BSX（库存收货贷）：
		// 则“业务范围”直接复制BSX的“伙伴业务范围”；“（伙伴）业务范围”直接复制BSX的“业务范围”。
		// 即，WRX的“业务范围”和BSX的“（伙伴）业务范围”保持一致，WRX的“（伙伴）业务范围”和BSX的“业务范围”一致
		// 2、如果贷记行不存在BSX，如果“（伙伴）业务范围”为空，则
		// A）成本要素对应的存货中无“ProfitCenterID”，则“业务范围”直接复制“凭证行的业务范围”；“（伙伴）业务范围”直接复制“凭证行的（伙伴）业务范围”
		// B）成本要素对应的存货中有“ProfitCenterID”，则“业务范围”直接复制“凭证行的（伙伴）业务范围”；“（伙伴）业务范围”直接复制“凭证行的业务范围”
		// 3、如果贷记行不存在BSX，如果“（伙伴）业务范围”不为空，则“业务范围”直接复制“凭证行的（伙伴）业务范围”；“（伙伴）业务范围”直接复制“凭证行的业务范围”
		if ("WRX".equals(transactionKeyCode)) {
			// 判断单据中是否存在BSX凭证行
			if (isBSXExists) {
				// 则"业务范围"直接复制BSX的"伙伴业务范围"；
				// "(伙伴)业务范围"直接复制BSX的"业务范围"。
				// 即，WRX的"业务范围"和BSX的"(伙伴)业务范围"保持一致，WRX的(伙伴)业务范围"和BSX的"业务范围"一致
				bufDtlEntry.setBusinessAreaID(businessAreaID);
				// In the BSX case the line's captured values are written back unchanged; only the
				// flag is consulted, and no BSX line's values are read.
				bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
			}
			else {
				// 如果贷记行不存在BSX，如果"(伙伴)业务范围"为空，则
				if (partnerBusinessAreaID <= 0) {
					// A）成本要素对应的存货无"ProfitCenterID"
					// ，则"业务范围"直接复制"凭证行的业务范围"；"(伙伴)业务范围"直接复制"凭证行的(伙伴)业务范围"
					if (!hasActualCOObject(voucherGenerator.getMidContext(), vb, bufDtlEntry)) {
						bufDtlEntry.setBusinessAreaID(businessAreaID);
						bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
					}
					else {
						// B）成本要素对应的存货中有"ProfitCenterID"
						// ，则"业务范围"直接复制"凭证行的(伙伴)业务范围"；"(伙伴)业务范围"直接复制"凭证行的业务范围"
						bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
						bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
					}
				}
				else {
					// 如果贷记行不存在BSX，如果"(伙伴)业务范围"不为空，则"业务范围"直接复制"凭证行的(伙伴)业务范围"；
					// "(伙伴)业务范围"直接复制"凭证行的业务范围"
					bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
				}
			}
		}
		else {
			// 系统根据生效日期寻找该公式
			// 需求：业务范围=系统获得的“业务范围”，(伙伴)业务范围=系统获得的“(伙伴)业务范围”。
			bufDtlEntry.setBusinessAreaID(businessAreaID);
			bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);

			// 借方凭证行：
			// S、公司代码移转=否：
			// 需求：业务范围=系统获得的“（伙伴）业务范围”，（伙伴）业务范围=系统获得的“业务范围”。
			// S、公司代码移转=是：
			// 需求：业务范围=系统获得的“业务范围”，（伙伴）业务范围=系统获得的“（伙伴）业务范围”。
			// 说明：
			// -- 此处的“业务范围”和“（伙伴）业务范围”对调规则和利润中心的对调规则一致。
			if ("S".equals(borrowLID) || "W".equals(borrowLID)) {
				if (isRevaluation != 0 || "EKG".equals(transactionKeyCode)) {
					bufDtlEntry.setBusinessAreaID(businessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
				}
				else {
					bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
				}
			}
			if (isTransferEntry && "P".equals(borrowLID)) {
				// P，公司代码移转=是：
				// 需求：业务范围=系统获得的“业务范围”，（伙伴）业务范围=系统获得的“（伙伴）业务范围”。
				bufDtlEntry.setBusinessAreaID(businessAreaID);
				bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
			}
			if (!isTransferEntry && "P".equals(borrowLID)) {
				// P，公司代码移转=否：
				// 需求：业务范围=系统获得的“（伙伴）业务范围”，（伙伴）业务范围=系统获得的“业务范围”。
				bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
				bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
			}

			// 依据凭证的CO分配，从该公式取出业务范围，作为默认值
			if (partnerBusinessAreaID <= 0 && !hasActualCOObject(voucherGenerator.getMidContext(), vb, bufDtlEntry)) {
				if (("S".equals(borrowLID) || "W".equals(borrowLID) || (!isTransferEntry && "P".equals(borrowLID)))) {
					bufDtlEntry.setBusinessAreaID(businessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
				}
			}
		}

		if (isRevaluation != 0) {
			bufDtlEntry.setPartnerBusinessAreaID(0L);
		}

		if (!"_".equals(consumptionIndicator) && "B".equals(movementIndicator)) {
			bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
			bufDtlEntry.setPartnerBusinessAreaID(0L);
		}

		// Non-transfer L lines always end with no partner business area.
		if ("L".equals(movementIndicator) && !isTransferEntry) {
			bufDtlEntry.setPartnerBusinessAreaID(0L);
		}
	}

	/**
	 * Sets the line's business area and partner business area from the values it held on entry.
	 * processByVoucher calls it after assignProfitCenters with the voucher-wide BSX flag. WRX
	 * lines follow the BSX flag and the partner value; other lines follow the LID, transfer flag,
	 * revaluation flag and EKG key. Revaluation, consumption and L-movement rules then apply to
	 * every line.
	 */
	public static void resetBusinessArea(FIVoucherGenerator voucherGenerator, ValueBeans vb, EMM_MaterialDocument mseg, EFI_VoucherDtl_Entry bufDtlEntry, EGS_ValueStringDtl valueStringDtl,
			boolean isBSXExists) throws Throwable {

		// Captured once; every later assignment writes these entry values, so a later matching
		// block replaces an earlier one rather than building on it.
		Long businessAreaID = bufDtlEntry.getBusinessAreaID();
		Long partnerBusinessAreaID = bufDtlEntry.getPartnerBusinessAreaID();

		String borrowLID = valueStringDtl.getLID();
		int isRevaluation = (valueStringDtl.getIsRevaluation() != 0 ? 1 : 0);
		boolean isTransferEntry = isTransferEntry(voucherGenerator, bufDtlEntry);
		String movementIndicator = mseg.getMovementIndicator();
		String consumptionIndicator = mseg.getConsumptionIndicator();
		String transactionKeyCode = loadTransactionKeyCode(voucherGenerator.getMidContext(), vb, bufDtlEntry);

		// WRX（收货借），S：
		// 1、如果贷记行中存在BSX（库存收货贷）：
		// 则“业务范围”直接复制BSX的“伙伴业务范围”；“（伙伴）业务范围”直接复制BSX的“业务范围”。
		// 即，WRX的“业务范围”和BSX的“（伙伴）业务范围”保持一致，WRX的“（伙伴）业务范围”和BSX的“业务范围”一致
		// 2、如果贷记行不存在BSX，如果“（伙伴）业务范围”为空，则
		// A）成本要素对应的存货中无“ProfitCenterID”，则“业务范围”直接复制“凭证行的业务范围”；“（伙伴）业务范围”直接复制“凭证行的（伙伴）业务范围”
		// B）成本要素对应的存货中有“ProfitCenterID”，则“业务范围”直接复制“凭证行的（伙伴）业务范围”；“（伙伴）业务范围”直接复制“凭证行的业务范围”
		// 3、如果贷记行不存在BSX，如果“（伙伴）业务范围”不为空，则“业务范围”直接复制“凭证行的（伙伴）业务范围”；“（伙伴）业务范围”直接复制“凭证行的业务范围”
		if ("WRX".equals(transactionKeyCode)) {
			// 判断单据中是否存在BSX凭证行
			if (isBSXExists) {
				// 则"业务范围"直接复制BSX的"伙伴业务范围"；
				// "(伙伴)业务范围"直接复制BSX的"业务范围"。
				// 即，WRX的"业务范围"和BSX的"(伙伴)业务范围"保持一致，WRX的(伙伴)业务范围"和BSX的"业务范围"一致
				bufDtlEntry.setBusinessAreaID(businessAreaID);
				// When the voucher has a BSX line, this WRX line keeps its own entry values.
				// Nothing is copied from the BSX line itself.
				bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
			}
			else {
				// 如果贷记行不存在BSX，如果"(伙伴)业务范围"为空，则
				if (partnerBusinessAreaID <= 0) {
					// A）成本要素对应的存货无"ProfitCenterID"
					// ，则"业务范围"直接复制"凭证行的业务范围"；"(伙伴)业务范围"直接复制"凭证行的(伙伴)业务范围"
					if (!hasActualCOObject(voucherGenerator.getMidContext(), vb, bufDtlEntry)) {
						bufDtlEntry.setBusinessAreaID(businessAreaID);
						bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
					}
					else {
						// B）成本要素对应的存货中有"ProfitCenterID"
						// ，则"业务范围"直接复制"凭证行的(伙伴)业务范围"；"(伙伴)业务范围"直接复制"凭证行的业务范围"
						bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
						bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
					}
				}
				else {
					// 如果贷记行不存在BSX，如果"(伙伴)业务范围"不为空，则"业务范围"直接复制"凭证行的(伙伴)业务范围"；
					// "(伙伴)业务范围"直接复制"凭证行的业务范围"
					bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
				}
			}
		}
		else {
			// 系统根据生效日期寻找该公式
			// 需求：业务范围=系统获得的“业务范围”，(伙伴)业务范围=系统获得的“(伙伴)业务范围”。
			bufDtlEntry.setBusinessAreaID(businessAreaID);
			// Non-WRX lines start from their entry values, and the blocks below may then swap
			// them.
			bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);

			// 借方凭证行：
			// S、公司代码移转=否：
			// 需求：业务范围=系统获得的“（伙伴）业务范围”，（伙伴）业务范围=系统获得的“业务范围”。
			// S、公司代码移转=是：
			// 需求：业务范围=系统获得的“业务范围”，（伙伴）业务范围=系统获得的“（伙伴）业务范围”。
			// 说明：
			// -- 此处的“业务范围”和“（伙伴）业务范围”对调规则和利润中心的对调规则一致。
			if ("S".equals(borrowLID) || "W".equals(borrowLID)) {
				// Revaluation and EKG lines keep the order; other S/W lines swap. Example:
				// business area 5, partner 7 on a non-revaluation S line becomes 7/5.
				if (isRevaluation != 0 || "EKG".equals(transactionKeyCode)) {
					bufDtlEntry.setBusinessAreaID(businessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
				}
				else {
					bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
				}
			}
			// P lines keep the order inside a transfer and swap outside one, in line with the
			// profit-center rules.
			if (isTransferEntry && "P".equals(borrowLID)) {
				// P，公司代码移转=是：
				// 需求：业务范围=系统获得的“业务范围”，（伙伴）业务范围=系统获得的“（伙伴）业务范围”。
				bufDtlEntry.setBusinessAreaID(businessAreaID);
				bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
			}
			if (!isTransferEntry && "P".equals(borrowLID)) {
				// P，公司代码移转=否：
				// 需求：业务范围=系统获得的“（伙伴）业务范围”，（伙伴）业务范围=系统获得的“业务范围”。
				bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
				bufDtlEntry.setPartnerBusinessAreaID(businessAreaID);
			}

			// 依据凭证的CO分配，从该公式取出业务范围，作为默认值
			if (partnerBusinessAreaID <= 0 && !hasActualCOObject(voucherGenerator.getMidContext(), vb, bufDtlEntry)) {
				if (("S".equals(borrowLID) || "W".equals(borrowLID) || (!isTransferEntry && "P".equals(borrowLID)))) {
					bufDtlEntry.setBusinessAreaID(businessAreaID);
					bufDtlEntry.setPartnerBusinessAreaID(partnerBusinessAreaID);
				}
			}
		}

		// Revaluation lines end with no partner business area, whatever branch ran above.
		if (isRevaluation != 0) {
			bufDtlEntry.setPartnerBusinessAreaID(0L);
		}

		// Movement B with a consumption indicator other than "_" moves the entry partner into the
		// main field and clears the partner.
		if (!"_".equals(consumptionIndicator) && "B".equals(movementIndicator)) {
			bufDtlEntry.setBusinessAreaID(partnerBusinessAreaID);
			bufDtlEntry.setPartnerBusinessAreaID(0L);
		}

		// Non-transfer L lines always end without a partner business area, which overrides every
		// earlier write to that field.
		if ("L".equals(movementIndicator) && !isTransferEntry) {
			bufDtlEntry.setPartnerBusinessAreaID(0L);
		}
	}

	/**
	 * Loads the transaction key record only when the line has a key ID above 0. Otherwise the
	 * returned value matches none of the codes the callers compare it with, such as BSX, WRX or
	 * EKG.
	 */
	private static String loadTransactionKeyCode(RichDocumentContext c, ValueBeans vb, EFI_VoucherDtl_Entry bufDtlEntry) throws Throwable {
		String transactionKeyCode = "";
		if (bufDtlEntry.getTransactionKeyID() > 0) {
			EGS_TransactionKey transactionKey = EGS_TransactionKey.load(c, bufDtlEntry.getTransactionKeyID());
			transactionKeyCode = transactionKey.getCode();
		}
		return transactionKeyCode;
	}

	/**
	 * Runs the same CO-object lookup as processByVoucher, built from the line's own company code,
	 * plant, cost element and CO assignment fields, and reports only whether it found an object.
	 */
	private static boolean hasActualCOObject(RichDocumentContext c, ValueBeans vb, EFI_VoucherDtl_Entry bufDtlEntry) throws Throwable {
		AbstractTableEntity tableEntity = COCostObjectUtil.getActualCOObject(c, bufDtlEntry.getCompanyCodeID(), bufDtlEntry.getPlantID(), bufDtlEntry.getCostElementID(), bufDtlEntry.getCostCenterID(),
				bufDtlEntry.getOrderCategory(), bufDtlEntry.getDynOrderID(), bufDtlEntry.getWBSElementID(), bufDtlEntry.getNetworkID(), bufDtlEntry.getActivityID(), bufDtlEntry.getProfitSegmentSOID());
		if (tableEntity != null) {
			return true;
		}
		return false;
	}

	// 暂未实现，始终返回false
	private static boolean isValueExempt(ValueBeans vb, EMM_MaterialDocument mseg) {
		return false;
	}

	// 事务代码不是MB1A、MB1B、MB1C时返回true
	private static boolean isNotTransferTCode(RichDocumentContext c, ValueBeans vb, EMM_MaterialDocument mseg) throws Throwable {
		EGS_TCode tcode = EGS_TCode.load(c, mseg.getTCodeID());
		String tcodeCode = tcode.getCode();
		if ("MB1A".equals(tcodeCode) || "MB1B".equals(tcodeCode) || "MB1C".equals(tcodeCode)) {
			return false;
		}
		return true;
	}

	// 是否不进行价格更新
	private static boolean isValueUpdateSkipped(RichDocumentContext c, ValueBeans vb, EMM_MaterialDocument mseg) throws Throwable {
		int isValueUpdate = mseg.getIsValueUpdate();
		String specialIdentity = mseg.getSpecialIdentity();
		String consumptionIndicator = mseg.getConsumptionIndicator();
		// The valuation category is resolved before the flag test, so its record loads happen even
		// when the flag alone decides.
		String ValuationCategory = getValuationCategory(c, vb, mseg);
		// 消耗标识的判断暂不启用
		boolean checkConsumptionIndicator = false;

		if (isValueUpdate == 0) {
			// isValueUpdate=0表示不需要更新
			return true;
		}
		if (("_".equals(ValuationCategory)) &&
			("Q".equals(specialIdentity) || "T".equals(specialIdentity) || "E".equals(specialIdentity))) {
			// 以上三种特殊库存不需要更新
			return true;
		}
		if (checkConsumptionIndicator && ("A".equals(consumptionIndicator) || "V".equals(consumptionIndicator))) {
			return true;
		}
		return false;
	}

	/**
	 * Starts from "_" and changes it only for special stock E or Q with a positive dynamic
	 * identity ID. All other stock, and any ID of 0 or below, keeps "_".
	 */
	private static String getValuationCategory(RichDocumentContext c, ValueBeans vb, EMM_MaterialDocument mseg) throws Throwable {
		String ValuationCategory = "_";
		String specialIdentity = mseg.getSpecialIdentity();
		if ("E".equals(specialIdentity) && mseg.getDynIdentityID() > 0) {
			// For sale-order stock the valuation category is the assessment of the referenced sale
			// order detail.
			ValuationCategory = ESD_SaleOrderDtl.load(c, mseg.getDynIdentityID()).getAssessment();
		}
		if ("Q".equals(specialIdentity) && mseg.getDynIdentityID() > 0) {
			// For project stock the entity class is found from the dynamic identity's item key and
			// loaded by reflection through its static load(RichDocumentContext, Long). The bill
			// must expose a ProjectID value.
			String entityClassName = EntityClassNameMap.instance.getEntityClassName(mseg.getDynIdentityIDItemKey());
			AbstractBillEntity billEntity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "load", new Class[] {
				RichDocumentContext.class,
				Long.class
			}, new Object[] { c, mseg.getDynIdentityID() });
			Long projectID = TypeConvertor.toLong(billEntity.getValue("ProjectID"));
			// Only a positive project ID whose project has valuated stock set yields "M"; anything
			// else keeps "_".
			if (projectID > 0) {
				EPS_Project epsProject = EPS_Project.load(c, projectID);
				if (epsProject.getIsValuatedStock() != 0) {
					ValuationCategory = "M";
				}
			}
		}
		return ValuationCategory;
	}

	private static boolean isTransferEntry(FIVoucherGenerator voucherGenerator, EFI_VoucherDtl_Entry bufDtlEntry) {
		// Relies on the generator's map holding a ValueDataMSEG for this line's oid. Another
		// subtype fails the cast, and a missing entry throws a NullPointerException on the
		// getIsTransfer call.
		boolean isTransferEntry = ((ValueDataMSEG) voucherGenerator.getVoucherDtlDataMap().get(bufDtlEntry.oid)).getIsTransfer();
		return isTransferEntry;
	}

}
