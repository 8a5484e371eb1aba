package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchasePartners;
import com.vellelia.erp.billentity.MM_DocumentTypes;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PartnerRoles;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Builds the candidate rows for invoice verification from goods receipts and purchase orders, and
 * reverses posted incoming invoices.
 */
public class InvoiceVerificationFormula extends EntityContextAction {
	private Map<Long, BigDecimal> orignCurrentInvoicesAmountMap = null;

	/*========================== 获得分类交货的数据－多选 ============================*/
	public DataTable dispatchInvoiceVerificationService(InvoiceVerificationPara para) throws Throwable {
		// Rows pass through a fixed sequence: fill, drop pushed rows, set amounts, filter, set
		// transaction, filter, copy account assignment, set vendor, convert currency, sort. Later
		// steps read columns that earlier steps write, so the order matters.
		int invoiceType = para.getReferenceType();
		Long searchBillID = para.getSearchBillID();
		int 收货行业务 = para.getIndicator();
		// 是否寄售采购订单
		boolean isTPPurchaseOrder = false;
		// Consignment mode is decided only for reference type 1 with a chosen order. The document
		// type control of that single order must be "T".
		if (invoiceType == 1 && searchBillID > 0) {
			// 如果此处可以验证多个采购订单,这逻辑就需要修改
			Long documentTypeID = EMM_PurchaseOrderHead.load(this.getMidContext(), searchBillID).getDocumentTypeID();
			String documentTypeCategoryValue = MM_DocumentTypes.load(this.getMidContext(), documentTypeID)
					.getControl();
			isTPPurchaseOrder = documentTypeCategoryValue.equalsIgnoreCase("T");
		}
		// ByCC 收货, 订单合并显示
		DataTable fillDataTable = this.getResultSet(this.buildPushServiceSql(para, 1).append(" Union ",
				this.buildPushServiceSql(para, 2), " Union ", this.buildOnlyPOServiceSql(para),
				" Order By Sequence,GRBillDtlID"));
		// fillVerificationTable writes its result into this holder. The else branch passes the
		// unioned query rows through as they are.
		RefParameter<DataTable> rhFillDataTable = new RefParameter<DataTable>();
		// With indicator 1 and reference type 1 (purchase order) or 5 (outbound delivery), the
		// queried rows are used without refilling.
		if (!(收货行业务 == 1 && (invoiceType == 1 || invoiceType == 5))) { // 收货行业务参数为1且发票参考类型为"采购订单" ||
																			// "外向交货单"则不需要处理
			this.fillVerificationTable(para, rhFillDataTable, fillDataTable, 收货行业务, isTPPurchaseOrder);
		} else {
			rhFillDataTable.setValue(fillDataTable);
		}
		// Rows already pushed into the current invoice are removed before any per-row work, so
		// later loops see only remaining candidates.
		DataTable dt = rhFillDataTable.getValue();
		// 过滤收货下推
		removePushedRows(para, dt);

		int count = dt.size();
		for (int i = 0; i < count; i++) {
			// For transaction 2 on non-return rows, Focus_Money becomes the net amount already
			// invoiced. Handles 1 and 3 add and handles 2 and 4 subtract. Only invoice lines whose
			// SrcInvoiceBillID and ToInvoiceBillID are both 0 are summed.
			if ((para.getTransaction() == 2) && (dt.getInt(i, "IsReturnItem") == 0)) {// 发票验证事务处理为贷项,不是退运行项,减项折扣
				String sqlI = "";
				Object unitReportArgs[] = null;

				EMM_PurchaseOrderDtl purchaseOrderDtlEntity = EMM_PurchaseOrderDtl.loader(this.getMidContext())
						.OID(dt.getLong(i, "OrderBillDtlID")).loadFirst();
				// With GR-based verification, invoices are matched by goods receipt line, plus the
				// condition line for condition rows. Otherwise they are matched by purchase order
				// line.
				if (purchaseOrderDtlEntity != null && purchaseOrderDtlEntity.getIsGRInvoiceVerification() == 1) {// 收货后发票校验
					sqlI = "select sum(CASE h.TransactionHandle when 1 then d.NetAmount when 2 then -d.NetAmount when 3 "
							+ "then d.NetAmount when 4 then -d.NetAmount else 0 end) NetAmount from "
							+ "EMM_IncomingInvoiceHead h join EMM_IncomingInvoiceDtl d on h.SOID=d.SOID where SrcInvoiceBillID=0 And ToInvoiceBillID=0";
					if (dt.getLong(i, "ConditionBillDtlID") == 0) {
						sqlI += " and SrcMSEGBillID=? And SrcMSEGBillDtlID=?";
						unitReportArgs = new Object[] { dt.getInt(i, "GRBillID"), dt.getInt(i, "GRBillDtlID") };
					} else {
						sqlI += " AND SrcMSEGBillID=? And SrcMSEGBillDtlID=? AND SrcConditionBillDtlID=?";
						unitReportArgs = new Object[] { dt.getInt(i, "GRBillID"), dt.getInt(i, "GRBillDtlID"),
								dt.getLong(i, "ConditionBillDtlID") };
					}
				} else {
					sqlI = "select sum(CASE h.TransactionHandle when 1 then d.NetAmount when 2 then -d.NetAmount when 3 "
							+ "then d.NetAmount when 4 then -d.NetAmount else 0 end) NetAmount from "
							+ "EMM_IncomingInvoiceHead h join EMM_IncomingInvoiceDtl d on h.SOID=d.SOID where SrcInvoiceBillID=0 And ToInvoiceBillID=0 and SrcPOBillID=? And SrcPOBillDtlID=?";
					unitReportArgs = new Object[] { dt.getInt(i, "OrderBillID"), dt.getInt(i, "OrderBillDtlID") };
				}

				DataTable invoicesTable = this.getPrepareResultSet(sqlI, unitReportArgs);
				// Focus_Money is overwritten only when the aggregate returns exactly one row.
				if (invoicesTable.size() == 1) {
					dt.setNumeric(i, "Focus_Money", invoicesTable.getNumeric(0, "NetAmount"));
				}

			} else if (dt.getInt(i, "IsBatchSpecificUnit") != 0) {// 批次特定计量单位

				// For batch-specific units, amount is quantity in price unit times Price divided
				// by PriceQuantity. For example, 20 × 5 / 10 = 10. GR-based return rows get
				// quantity 0 and therefore amount 0.
				BigDecimal currentGoodsNumTotal = BigDecimal.ZERO;
				BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this.getMidContext());
				if (dt.getInt(i, "IsGRInvoiceVerification") == 1) {// 收货后发票校验
					if (dt.getInt(i, "IsReturnItem") == 1) {
						currentGoodsNumTotal = BigDecimal.ZERO;
					} else {
						currentGoodsNumTotal = batchCodeFormula.getBatchSpecigicUnitQuantity4GoodsReceipt(
								dt.getLong(i, "GRBillDtlID"), dt.getLong(i, "PriceUnitID"));
					}
				} else {
					currentGoodsNumTotal = batchCodeFormula.getBatchSpecigicUnitQuantity4GoodsReceipt(
							dt.getLong(i, "OrderBillDtlID"), dt.getLong(i, "PriceUnitID"));
				}
				BigDecimal PriceQuantity = dt.getNumeric(i, "PriceQuantity");

				if (PriceQuantity.compareTo(BigDecimal.ZERO) <= 0) {
					PriceQuantity = BigDecimal.ZERO;
				}

				dt.setNumeric(i, "Focus_Money", currentGoodsNumTotal.multiply(dt.getNumeric(i, "Price"))
						.divide(PriceQuantity));
			}

		}

		// A consignment parent order keeps only condition rows. Deletion loops run backwards so
		// that deleting index i does not shift rows still to be visited.
		if (isTPPurchaseOrder) { // 父订单("寄售订单"单据类型)只保留条件行
			for (int i = dt.size() - 1; i >= 0; i--) {
				if (dt.getLong(i, "ConditionBillDtlID") > 0) {
					continue;
				} else {
					dt.delete(i); // 删除收货行
				}

			}
		} else { // 非"寄售订单"才过滤
			// Rows without an order, or whose order head is not found, are kept. Rows of "T"
			// orders are dropped unless they are condition rows.
			for (int i = dt.size() - 1; i >= 0; i--) {
				Long orderBillID = dt.getLong(i, "OrderBillID");// 取单号行号
				if (orderBillID == 0) {
					continue;
				} else { // 过滤发票参考类型为采购订单时,父订单问题

					EMM_PurchaseOrderHead pOHead = EMM_PurchaseOrderHead.load(this.getMidContext(), orderBillID);
					if (pOHead == null) {
						continue;
					} else {
						Long documentTypeID = pOHead.getDocumentTypeID();
						String documentTypeCategoryValue = MM_DocumentTypes.load(this.getMidContext(),
								documentTypeID).getControl();

						// 父订单("寄售订单"单据类型)的收货行没有条件行时删除
						if (documentTypeCategoryValue.equalsIgnoreCase("T")
								&& (dt.getLong(i, "ConditionBillDtlID") <= 0)) {
							dt.delete(i); // 删除收货行
						}
					}
				}
			}
		}

		// 设置行的事务处理
		int rowCount = dt.size();
		// If the change flag is 0, every row takes the header transaction. Otherwise the return
		// flag picks the goods receipt or goods return handle. This runs before the next filter,
		// which reads TransactionHandle.
		for (int i = 0; i < rowCount; i++) {
			if (para.getChangeTransactionHandle() == 0) {
				dt.setInt(i, "TransactionHandle", para.getTransaction());
			} else if (dt.getInt(i, "IsReturnItem") == 0) {
				dt.setInt(i, "TransactionHandle", para.getTransactionHandle_GoodsReceipt());
			} else {
				dt.setInt(i, "TransactionHandle", para.getTransactionHandle_GoodsReturn());
			}
		}

		/*
		 * 对于外向交货单和采购订单，只显示超量值大于0这一部分; 项目类别为K的行删除, 项目类别为D的行保留
		 */
		for (int i = dt.size() - 1; i >= 0; i--) {
			// Only non-condition rows are filtered. Category D is always kept and category K is
			// always removed. Transaction 2 rows need a nonzero open quantity: OverPushGRQuantity
			// for returns, OverGIQuantity1 otherwise. Other GR-based rows need a nonzero
			// OverPushGRQuantity.
			if (dt.getInt(i, "ConditionBillDtlID") <= 0) {
				MM_ItemCategories itemCategories = MM_ItemCategories.load(this.getMidContext(),
						dt.getLong(i, "ItemCategoryID"));
				if (itemCategories.getCode().equalsIgnoreCase("D")) {
					continue;
				}
				if (itemCategories.getCode().equalsIgnoreCase("K")) {
					dt.delete(i);
				} else if (dt.getInt(i, "TransactionHandle") == 2) {
					if (dt.getInt(i, "IsReturnItem") == 1) { // 退运订单行
						if (dt.getNumeric(i, "OverPushGRQuantity").compareTo(BigDecimal.ZERO) == 0) {
							dt.delete(i);
						}
					} else { // 正向销售订单
						if (dt.getNumeric(i, "OverGIQuantity1").compareTo(BigDecimal.ZERO) == 0) {
							dt.delete(i);
						}
					}
				} else { // 采购
					if (dt.getInt(i, "IsGRInvoiceVerification") == 1) {
						if (dt.getNumeric(i, "OverPushGRQuantity").compareTo(BigDecimal.ZERO) == 0) {
							dt.delete(i);
						}

					}
				}
			}
		}

		/*
		 * 采购明细里科目分配里的一些信息带到发票校验单中。
		 */
		int dtCount = dt.size(); // 单据行总数
		for (int i = 0; i < dtCount; i++) {
			Long orderBillID = dt.getLong(i, "OrderBillID");
			Long orderBillDtlID = dt.getLong(i, "OrderBillDtlID");
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), orderBillID);
			List<EMM_PO_AccountAssignDtl> poAccountAssignDtls = purchaseOrder.emm_pO_AccountAssignDtls("POID",
					orderBillDtlID);
			Long businessAreaID = new Long(0);// 最终传入发票校验单的业务范围的值
			// Fields are copied only when the order line has exactly one account assignment. With
			// none or several, the queried values stay.
			if ((poAccountAssignDtls.size() != 0) && (poAccountAssignDtls.size() == 1)) {
				EMM_PO_AccountAssignDtl poAccountAssignDtl = poAccountAssignDtls.get(0);
				dt.setLong(i, "CostCenterID", poAccountAssignDtl.getCostCenterID());// 成本中心ID
				dt.setLong(i, "ProfitCenterID", poAccountAssignDtl.getProfitCenterID());// 利润中心ID
				dt.setLong(i, "GLAccountID", poAccountAssignDtl.getGLAccountID());// 总帐科目ID
				businessAreaID = poAccountAssignDtl.getBusinessAreaID();// 业务范围ID
				dt.setLong(i, "BusinessAreaID", businessAreaID);
				dt.setLong(i, "WBSElementID", poAccountAssignDtl.getWBSElementID());// WBS元素ID
				dt.setLong(i, "NetworkID", poAccountAssignDtl.getNetworkID());// 网络ID
				dt.setLong(i, "ActivityID", poAccountAssignDtl.getActivityID());// 活动ID
				dt.setLong(i, "AssetID", poAccountAssignDtl.getAssetID());// 资产ID
				/*
				 * 采购明细里科目分配里销售订单三个字段带到发票校验单中。
				 */
				dt.setLong(i, "SrcSaleOrderItemNo", poAccountAssignDtl.getSrcSaleOrderItemNo());// 销售订单的销售订单项目号
				dt.setString(i, "OrderCategory", poAccountAssignDtl.getOrderCategory());// 销售订单的订单类型
				dt.setLong(i, "OrderNo", poAccountAssignDtl.getOrderNo());// 销售订单的订单号
			}
			// 业务范围
			if (businessAreaID <= 0) { // 采购明细里科目分配里没有业务范围信息,或者采购明细里科目分配里业务范围信息为0,则通过寻找工厂业务范围对应表,找到对应的业务范围信息
				// 需要根据物料信息找到物料业务部门
				if (dt.getLong(i, "MaterialID") > 0) {
					// Fallback business area comes from the plant plus the material's division. If
					// no mapping is found, the value still ≤ 0 is written back.
					BK_Material material = BK_Material.load(this.getMidContext(), dt.getLong(i, "MaterialID"));
					EGS_BusinessAreaTOPlant businessAreaTOPlant = EGS_BusinessAreaTOPlant.loader(this.getMidContext())
							.PlantID(dt.getLong(i, "PlantID")).DivisionID(material.getDivisionID()).load();
					if (businessAreaTOPlant != null) {
						businessAreaID = businessAreaTOPlant.getBusinessAreaID();
					}
					dt.setLong(i, "BusinessAreaID", businessAreaID);
				}
			}
		}

		int dtp = dt.size();
		for (int i = 0; i < dtp; i++) {
			Long orderBillID = dt.getLong(i, "OrderBillID");
			if (orderBillID.longValue() == 0) {
				continue;
			}
			// VendorID is overwritten by each partner with role code "PI". If there are several
			// such partners, the last one loaded wins.
			List<EMM_PurchasePartners> purchasePartners = EMM_PurchasePartners.loader(this.getMidContext())
					.SOID(orderBillID).loadList();
			if (purchasePartners != null) {
				for (EMM_PurchasePartners purchasePartner : purchasePartners) {
					Long partnerRolesID = purchasePartner.getPartnerRolesID();
					if (partnerRolesID > 0) {
						MM_PartnerRoles mM_PartnerRoles = MM_PartnerRoles.load(this._context, partnerRolesID);
						String code = mM_PartnerRoles.getCode();

						if (code.equals("PI")) {
							dt.setLong(i, "VendorID", purchasePartner.getPartnerNumberID());
						}
					}

				}
			}
		}

		int count_i = dt.size();
		for (int i = 0; i < count_i; i++) {
			// Negative or null quantity and amount are clamped to 0. A row with clamped amount
			// skips currency work, so its HeadCurrencyID and ExchangeRate stay as queried.
			if ((dt.getNumeric(i, "Focus_Quantity") == null)
					|| (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) < 0)) {// 负数处理
				dt.setNumeric(i, "Focus_Quantity", BigDecimal.ZERO);
			}
			if ((dt.getNumeric(i, "Focus_Money") == null)
					|| (dt.getNumeric(i, "Focus_Money").compareTo(BigDecimal.ZERO) < 0)) {
				dt.setNumeric(i, "Focus_Money", BigDecimal.ZERO);
				continue;
			}

			Long rowCurrencyID = dt.getLong(i, "CurrencyID");
			Long headCurrencyID = para.getHeadCurrencyID();
			// The first converted row fills an empty header currency on para, so all later rows
			// convert into that same currency.
			if (headCurrencyID <= 0) {
				para.setHeadCurrencyID(rowCurrencyID);
			}
			headCurrencyID = para.getHeadCurrencyID();
			dt.setLong(i, "HeadCurrencyID", headCurrencyID);
			if (para.getHeadRateFixed() == 1) {
				dt.setNumeric(i, "ExchangeRate", para.getHeadExchangeRate());
				dt.setInt(i, "IsExchangeRateFixed", 1);
			}
			// 行货币与表头货币不同时换算金额
			if (!rowCurrencyID.equals(para.getHeadCurrencyID())) {
				// With a fixed rate and a row currency equal to the company code currency, the
				// amount is divided by the header rate to 2 decimals. For example, 1000 / 7.2 =
				// 138.89. Otherwise rate type "M" at the posting date is multiplied in, also to 2
				// decimals. If type "M" is missing, an exception is thrown.
				if ((para.getHeadRateFixed() == 1)
						&& BK_CompanyCode.load(this.getMidContext(), dt.getLong(i, "CompanyCodeID")).getCurrencyID()
								.equals(rowCurrencyID)) {
					// 汇率固定且本位币与行货币相同时按表头汇率换算
					dt.setNumeric(i, "Focus_Money",
							dt.getNumeric(i, "Focus_Money").divide(para.getHeadExchangeRate(), 2, BigDecimal.ROUND_HALF_UP));
				} else {
					Long exchangeRateTypeID = new Long(0);
					// 否则汇率类型取出, 且找出汇率
					BK_ExchangeRateType exchangeRateType = BK_ExchangeRateType.loader(this.getMidContext())
							.Code("M").load();
					if (exchangeRateType == null) {
						throw new Exception("汇率类型未定义。");
					}
					exchangeRateTypeID = exchangeRateType.getOID();

					ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this.getMidContext());

					BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, rowCurrencyID,
							para.getHeadCurrencyID(), para.getPostingDate());

					dt.setNumeric(i, "Focus_Money",
							dt.getNumeric(i, "Focus_Money").multiply(exchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
			}
		}

		// After clamping, a quantity ≤ 0 can only be 0, so this drops zero-quantity rows.
		if (para.getZeroIsDisplay() == 0) { // 不显示为零的行
			for (int i = dt.size() - 1; i >= 0; i--) {
				if (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) <= 0) {
					dt.delete(i);
				}
			}
		}
		/*
		 * 所有有价格的行按照采购订单号，有父子关系的行按照先主行后子行排列
		 */
		SortCriteria[] criterias = new SortCriteria[3];
		// Rows are sorted by order, then by source sequence, with the main row (ConditionBillDtlID
		// 0) before its condition rows.
		criterias[0] = new SortCriteria("OrderBillID", true);
		criterias[1] = new SortCriteria("SrcSequence", true);
		criterias[2] = new SortCriteria("ConditionBillDtlID", true);
		dt.setSort(criterias);
		dt.sort();
		return dt;
	}

	// 用校验单明细的单位、数量和金额填充发票行
	private void fillCheckOrderFields(Long clearInvoicesBillID, DataTable dtInvoiceBill) throws Throwable {
		// ID 0 means there is no check order to copy from.
		if (clearInvoicesBillID == 0l) {
			return;
		}

		List<EMM_CheckOrderDtl> checkOrderDtlList = EMM_CheckOrderDtl.loader(this.getMidContext())
				.SOID(clearInvoicesBillID).loadList();

		// 判断该list是否为空
		if (CollectionUtils.isEmpty(checkOrderDtlList) || dtInvoiceBill == null || dtInvoiceBill.size() == 0)
			return;

		// 将校验单明细的值赋给发票行
		for (int i = 0; i < dtInvoiceBill.size(); i++) {
			// Rows without a matching check order line keep their values.
			Long srcCheckOrderBillDtlID = (Long) dtInvoiceBill.getLong(i, "SrcCheckOrderBillDtlID");
			for (EMM_CheckOrderDtl item : checkOrderDtlList) {
				if (item.getOID().equals(srcCheckOrderBillDtlID)) {
					// 计量单位
					dtInvoiceBill.setLong(i, "UnitID", item.getUnitID());
					// 发票校验单行的入库数量
					dtInvoiceBill.setNumeric(i, "Focus_Quantity", item.getPresentInvoicesQty());
					// 不含税金额
					dtInvoiceBill.setNumeric(i, "Focus_Money", item.getAmount());
				}
			}

		}

	}

	/**
	 * 剔除已经推送到发票校验中的收货,采购订单行
	 * 
	 * @param para
	 * @param dataTable
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	private void removePushedRows(InvoiceVerificationPara para, DataTable dataTable) throws Throwable {
		// Both pushed-ID parameters are comma-separated integers. An entry that is not a number
		// throws NumberFormatException.
		List<Integer> grBillDtlIDs = new ArrayList<>();
		List<Integer> orderBillDtlIDs = new ArrayList<>();
		int grBillDtlID, orderBillDtlID;

		if (para.getPushedSrcGRBillDtlID() != null && para.getPushedSrcGRBillDtlID().length() > 0) {
			String[] ids = para.getPushedSrcGRBillDtlID().split(",");
			for (int i = 0; i < ids.length; i++) {
				grBillDtlIDs.add(Integer.parseInt(ids[i]));
			}
		}
		if (para.getPushedSrcOrderBillDtlID() != null && para.getPushedSrcOrderBillDtlID().length() > 0) {
			String[] ids = para.getPushedSrcOrderBillDtlID().split(",");
			for (int i = 0; i < ids.length; i++) {
				orderBillDtlIDs.add(Integer.parseInt(ids[i]));
			}
		}

		// 发票参考类型为采购订单时，此处没有值
		if (grBillDtlIDs.size() == 0 && orderBillDtlIDs.size() == 0)
			return;

		for (int i = dataTable.size() - 1; i >= 0; i--) {
			grBillDtlID = dataTable.getInt(i, "GRBillDtlID");
			orderBillDtlID = dataTable.getInt(i, "OrderBillDtlID");
			// A row with a goods receipt line is judged only against the goods receipt list, never
			// against the order list.
			if (grBillDtlID > 0) {
				if (grBillDtlIDs.contains(grBillDtlID)) {
					dataTable.delete(i);
				}
				continue;
			}
			if (orderBillDtlID > 0) {
				if (orderBillDtlIDs.contains(orderBillDtlID)) {
					dataTable.delete(i);
				}
			}

		}
	}

	/*========================== 取消发票凭证 ============================*/
	@FunctionSetValue
	public String cancelInvoiceDocument() throws Throwable {
		// Purchase orders referenced by lines whose source number starts with "PO" are
		// write-locked ("W") and released in the finally block together with both document locks.
		CancelInvoiceDocumentPara para = new CancelInvoiceDocumentPara(this.getMidContext());
		EMM_IncomingInvoiceHead incomingInvoiceHead = EMM_IncomingInvoiceHead.load(this.getMidContext(),
				para.getInvoiceDocumentNo());
		List<EMM_IncomingInvoiceDtl> tempInDtlList = EMM_IncomingInvoiceDtl.loader(getMidContext())
                .SOID(incomingInvoiceHead.getSOID()).loadList();

		 if (tempInDtlList != null && tempInDtlList.size() > 0)
		 {
	            for (EMM_IncomingInvoiceDtl techInfo : tempInDtlList)
	            {
	                if (StringUtils.isNotEmpty(techInfo.getSrcDocumentNumber()) && techInfo.getSrcDocumentNumber().startsWith("PO"))
	                {
	                    new BusinessLockManagement(getMidContext()).addLock(new String[] { "MM_PurchaseOrder" }, new Long[] { techInfo.getSrcPOBillID() }, "W"); 
	                }
	            }
		 }
		
		checkReversalPostingDate(para, incomingInvoiceHead);

		MM_IncomingInvoice bill = MM_IncomingInvoice.load(this.getMidContext(), para.getInvoiceDocumentNo());
		checkCanCancel(para, bill);

	    RichDocument rd = null;
	    RichDocument locked_rd = bill.document;
	    try {
			MM_IncomingInvoice invoiceBill = newBillEntity(MM_IncomingInvoice.class);

			// The reverse document's transaction handle is derived from the original header
			// handle.
			int actionType = invoiceReverse(bill.getTransactionHandle_Head());// 事务处理代码,发票事务处理

			MetaTableCollection tableCollection = locked_rd.getMetaForm().getDataSource().getDataObject()
					.getTableCollection();
			String fields = "TransactionHandle,DocumentNumber";
			// Every table of the original is copied into the new bill. The head then has the
			// reversed handle set on row 0.
			for (Iterator<MetaTable> it = tableCollection.iterator(); it.hasNext();) {
				MetaTable metaTable = it.next();
				String key = metaTable.getKey();
				DataTable dataTable = invoiceBill.getDataTable(key);
				dataTable.clear();

				if ("EMM_IncomingInvoiceHead".equals(key)) {
					ERPDataTableUtil.appendAll(bill.getDataTable(key), dataTable, fields);
					dataTable.setObject(0, "TransactionHandle", actionType);// 单头事务处理
				} else {
					ERPDataTableUtil.appendAll(bill.getDataTable(key), dataTable);
				}

				invoiceBill.setDataTable(key, dataTable);
			}

			rd = DocumentFunctionUtil.changeMetaForm(invoiceBill.document, "EMM_IncomingInvoiceHead");

			// 设置单头字段的值
			this.fillReversalHead(invoiceBill, bill, para);
			
			invoiceBill.setBalance(bill.getBalance());//余额
			
			// The reverse is saved first, so its OID and number exist before the original is
			// linked to it.
			this.save(invoiceBill, "Macro_MidSave()");

			bill.setToInvoiceBillID(invoiceBill.getOID()); // 反向发票参考
			bill.setToInvoiceDocumentNo(invoiceBill.getDocumentNumber()); // 反向发票编号
			directSave(bill);
			
			// Commitments are restored only after the original carries the link to its reverse.
			PS_CommitmentFormula cf = new PS_CommitmentFormula(getMidContext());
			cf.RecoverCommitment4ReverseIR(bill);
			return "取消发票成功，对应发票凭证为" + invoiceBill.getDocumentNumber();
	    } finally {
	      BusinessLockFormula blf=new BusinessLockFormula(getMidContext());
	      blf.unLockByDocument(rd);
	      blf.unLockByDocument(locked_rd);
	      if (tempInDtlList != null && tempInDtlList.size() > 0)
	      {
	        for (EMM_IncomingInvoiceDtl techInfo : tempInDtlList)
	        {
	          if (StringUtils.isNotEmpty(techInfo.getSrcDocumentNumber()) && techInfo.getSrcDocumentNumber().startsWith("PO"))
	          {
	            blf.unLockByLockBillID("MM_PurchaseOrder", techInfo.getSrcPOBillID(), "W");
	          }
	        }
	      }
	    }
	}
   	
}
