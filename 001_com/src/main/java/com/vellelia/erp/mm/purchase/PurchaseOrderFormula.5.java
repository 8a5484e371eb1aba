package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Formula actions for the purchase order form. Each method rebuilds the order from the mid context
 * and writes derived values back into the document rows by their bookmark.
 */
public class PurchaseOrderFormula extends EntityContextAction {

	/**
	 * 服务行：分配（净值行），得到相应的明细，计算数量百分比、净值
	 * @param itemOid
	 * @param serviceOID
	 * @throws Throwable
	 */
	public void servicesAssign(Long itemOid, Long serviceOID) throws Throwable {
		// 防御：没有选择订单行
		if (itemOid.compareTo(0L) <= 0)
			return;
		// 将包括SOID+itemOid的订单一层数据取出
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(itemOid);

		// serviceOID is matched by OID, so at most one service line is expected and only the first
		// is used.
		List<EMM_PO_ServicesDtl> servicesDtlList = purchaseOrder.emm_pO_ServicesDtls("OID", serviceOID);
		// 服务行分配
		if (CollectionUtils.isNotEmpty(servicesDtlList)) {
			EMM_PO_ServicesDtl servicesDtl = servicesDtlList.get(0);
			// 取出该服务行的服务分配对象表
			List<EMM_PO_ServicesDtl_AssignDtl> servicesAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
					serviceOID);
			/**
			 * 数量百分比 = 含税总金额/所有行(含当前行)的含税总金额
			 */
			// 计算合计含税总金额
			Map<Long, BigDecimal> rowMap = new HashMap<>();
			// The ratio denominator is the sum of the assign rows' NetMoney. Ratios are rounded to
			// 2 places, so they can fall short of 1 (0.33 * 3 = 0.99). The last-row remainder
			// below covers that gap.
			BigDecimal sAND = BigDecimal.ZERO;
			for (EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtlList) {
				sAND = sAND.add(servicesAssignDtl.getNetMoney());
			}
			// 计算比率
			for (EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtlList) {
				rowMap.put(servicesAssignDtl.getOID(),
						servicesAssignDtl.getNetMoney().divide(sAND, 2, BigDecimal.ROUND_HALF_UP));
			}

			/**
			 * 少精度特殊处理：确保最后一行的数量百分比+前面行的数量百分比 = 明细行表头的 数量/含税总金额
			 */
			BigDecimal tempQuantityPercentage = BigDecimal.ZERO;// 总行累计百分比
			BigDecimal totalRN = BigDecimal.ZERO;// 总行净值行
			BigDecimal totalNetMoney_F_100 = servicesDtl.getSumPrice();
			
			// 含税定价过程时换算为不含税金额
			if(purchaseOrderDtl.getTaxCodeID() > 0){
				EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).SOID(purchaseOrder.getPricingProcedureID()).load();
				if(procedure != null){
					int isIncludeTax = procedure.getIsIncludeTax();
					if(isIncludeTax ==1){
						EGS_A_A_TX_003_Dtl conditionValue = EGS_A_A_TX_003_Dtl.loader(getMidContext()).TaxCodeID(purchaseOrderDtl.getTaxCodeID()).load();
						if(conditionValue != null){
							// Converts a tax-inclusive amount to net as amount * 100 / (100 +
							// rate), rounded to 2 places. Example: 113.00 at rate 13 gives 100.00.
							totalNetMoney_F_100 = totalNetMoney_F_100.multiply(new BigDecimal(100)).divide(new BigDecimal(100).add(conditionValue.getConditionValue()),2,BigDecimal.ROUND_HALF_UP);
						}
					}
				}
			}
			for (int i = 0; i < servicesAssignDtlList.size(); i++) {
				EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl = servicesAssignDtlList.get(i);
				BigDecimal newQuantityPercentage = BigDecimal.ZERO;
				BigDecimal newMoneyPercentage = BigDecimal.ZERO;

				// The last row takes the remainder so the rows add up exactly. Example: three rows
				// with equal net 1/1/1 and a total of 100 give ratios of 0.33 each, so the first
				// two get 33.00 and the last gets 100.00 - 66.00 = 34.00.
				if (i == servicesAssignDtlList.size() - 1) {
					// 最后一行
					if (servicesDtl.getDistributionType() == 2) {
						newQuantityPercentage = BigDecimal.ONE.subtract(tempQuantityPercentage);
					} else {
						newQuantityPercentage = servicesDtl.getQuantity().subtract(tempQuantityPercentage);
					}
					newMoneyPercentage = totalNetMoney_F_100.setScale(2, BigDecimal.ROUND_HALF_UP).subtract(totalRN);
				} else {
					// 非最后一行
					if (servicesDtl.getDistributionType() == 2) {
						newQuantityPercentage = rowMap.get(servicesAssignDtl.getOID());
					} else {
						newQuantityPercentage = servicesDtl.getQuantity().multiply(rowMap.get(servicesAssignDtl.getOID()));
					}
					tempQuantityPercentage = tempQuantityPercentage.add(newQuantityPercentage);
					newMoneyPercentage = totalNetMoney_F_100.multiply(rowMap.get(servicesAssignDtl.getOID()))
							.setScale(2, BigDecimal.ROUND_HALF_UP);
					totalRN = totalRN.add(newMoneyPercentage);
				}
				// The derived values are written into the row addressed by its bookmark.
				purchaseOrder.document.setValueNoChanged("SA_QuantityPercentage", servicesAssignDtl.getBookMark(),
						newQuantityPercentage);
				purchaseOrder.document.setValueNoChanged("SA_NetMoney", servicesAssignDtl.getBookMark(),
						newMoneyPercentage);
			}
		}
		
		// 汇总订单行金额条件类型的金额
		BigDecimal totalNetMoney = purchaseOrderDtl.getUnplanMoney();
		// The total is the item's UnplanMoney plus every service line's SumPrice as stored,
		// without the tax conversion used above.
		List<EMM_PO_ServicesDtl> servicesDtls = purchaseOrder.emm_pO_ServicesDtls("POID", itemOid);
		if(CollectionUtils.isNotEmpty(servicesDtls)){
			for(EMM_PO_ServicesDtl servciesDtl:servicesDtls){
				totalNetMoney = totalNetMoney.add(servciesDtl.getSumPrice());
			}
		}
		
		// 修改订单行金额条件类型的金额
		this.changePriceConditionTypeValue(purchaseOrder.getPricingProcedureID(), itemOid,totalNetMoney);
		
		// 服务行[分配]对象明细表的单价和数量数据传递给对象>总账科目分配策略；明细行的非限制值，对象>限制分配策略
		this.serviceAssignDataToAccountAssign(itemOid);
	}

	/**
	 * 服务行：当净值变动时，更新[分配]对象明细表中的净值
	 * 
	 * @param itemOid
	 * @param serviceOID
	 * @throws Throwable
	 */
	public void updateServiceAssignNetValue(Long itemOid, Long serviceOID) throws Throwable {
		if (itemOid.longValue() == 0L || serviceOID.longValue() == 0)
			return;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PO_ServicesDtl servicesDtl = purchaseOrder.emm_pO_ServicesDtl(serviceOID);
		// A zero SumPrice or Quantity stops here. This keeps the type 1 division by Quantity away
		// from zero.
		if (servicesDtl.getSumPrice().compareTo(BigDecimal.ZERO) == 0 || servicesDtl.getQuantity().compareTo(BigDecimal.ZERO) == 0)
			return;

		// Type 3 runs the other way: updateServiceQuantityPercentage derives the percentages from
		// NetMoney, so this method leaves it alone.
		int disType = servicesDtl.getDistributionType();
		if (disType == 3)
			return;// 分配类型为 3 时不处理

		// 当前服务行[分配]对象明细表数据
		List<EMM_PO_ServicesDtl_AssignDtl> servicesAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
				serviceOID);
		// 计算总行的服务比率
		BigDecimal totalQuantityPercentage = BigDecimal.ZERO;
		for (EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtlList) {
			totalQuantityPercentage = totalQuantityPercentage.add(servicesAssignDtl.getQuantityPercentage());
		}

		BigDecimal tempQuantityPercentage = BigDecimal.ZERO;// 总行累计百分比
		BigDecimal totalRN = BigDecimal.ZERO;// 总行净值行
		BigDecimal totalNetMoney_F_100 = servicesDtl.getSumPrice();
		
		//经过税：不含税金额
		EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.loader(getMidContext()).OID(itemOid).load();
		if(orderDtl != null && orderDtl.getTaxCodeID() > 0){
			EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).SOID(purchaseOrder.getPricingProcedureID()).load();
			if(procedure != null){
				int isIncludeTax = procedure.getIsIncludeTax();
				if(isIncludeTax ==1){
					EGS_A_A_TX_003_Dtl conditionValue = EGS_A_A_TX_003_Dtl.loader(getMidContext()).TaxCodeID(orderDtl.getTaxCodeID()).load();
					if(conditionValue != null){
						totalNetMoney_F_100 = totalNetMoney_F_100.multiply(new BigDecimal(100)).divide(new BigDecimal(100).add(conditionValue.getConditionValue()),2,BigDecimal.ROUND_HALF_UP);
					}
				}
			}
		}

		EMM_PO_ServicesDtl_AssignDtl lastAssignDtl = null;
		for (int i = 0; i < servicesAssignDtlList.size(); i++) {
			EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl = servicesAssignDtlList.get(i);
			BigDecimal _totalMoneyPercentage = BigDecimal.ZERO;// 当前行净值
			// 计算当前行净值
			if (disType == 0) {
				// Type 0 divides by the sum of the row percentages. Type 1 divides by the service
				// quantity (e.g. net 200, quantity 4, row 1 gives 50.00). Type 2 multiplies by the
				// fraction directly.
				_totalMoneyPercentage = totalNetMoney_F_100.multiply(servicesAssignDtl.getQuantityPercentage())
						.divide(totalQuantityPercentage, 2, BigDecimal.ROUND_HALF_UP);
			} else if (disType == 1) {
				_totalMoneyPercentage = totalNetMoney_F_100.multiply(servicesAssignDtl.getQuantityPercentage())
						.divide(servicesDtl.getQuantity(), 2, BigDecimal.ROUND_HALF_UP);
			} else if (disType == 2) {
				_totalMoneyPercentage = totalNetMoney_F_100.multiply(servicesAssignDtl.getQuantityPercentage())
						.setScale(2, BigDecimal.ROUND_HALF_UP);
			}
			// 存计算的数据
			purchaseOrder.document.setValueNoChanged("SA_NetMoney", servicesAssignDtl.getBookMark(), _totalMoneyPercentage);
			
			//累计数量百分比，用于判断是否已分配完数量
			tempQuantityPercentage = tempQuantityPercentage.add(servicesAssignDtl.getQuantityPercentage());
			// 最后一行不用累加净值
			if(i < servicesAssignDtlList.size()-1){	
				totalRN = totalRN.add(_totalMoneyPercentage);
			}else{
				lastAssignDtl = servicesAssignDtl;
			}
			
		}
		
		//修正最后一行的值
		if(tempQuantityPercentage.compareTo(servicesDtl.getQuantity()) == 0 && lastAssignDtl != null){
			if(totalRN.add(lastAssignDtl.getNetMoney()).compareTo(servicesDtl.getSumPrice()) != 0){
				purchaseOrder.document.setValueNoChanged("SA_NetMoney", lastAssignDtl.getBookMark(),
						totalNetMoney_F_100.subtract(totalRN));				
			}
		}		

		// 服务行[分配]对象明细表的单价和数量数据传递给对象>总账科目分配策略；明细行的非限制值，对象>限制分配策略
		this.serviceAssignDataToAccountAssign(itemOid);
	}

	/**
	 * 服务行：分配类型为 3 时，当净值变动时，更新[分配]对象明细表中的数量百分比
	 * 
	 * @param itemOid
	 * @param serviceOID
	 * @throws Throwable
	 */
	public void updateServiceQuantityPercentage(Long itemOid, Long serviceOID) throws Throwable {
		if (itemOid.longValue() == 0L || serviceOID.longValue() == 0)
			return;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PO_ServicesDtl servicesDtl = purchaseOrder.emm_pO_ServicesDtl(serviceOID);
		if (servicesDtl.getSumPrice().compareTo(BigDecimal.ZERO) == 0 || servicesDtl.getQuantity().compareTo(BigDecimal.ZERO) == 0)
			return;

		int disType = servicesDtl.getDistributionType();
		if (disType != 3)
			return;// 该分配方法时才需要该方法

		// 当前服务行[分配]对象明细表数据
		List<EMM_PO_ServicesDtl_AssignDtl> servicesAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
				serviceOID);
		// 计算总金额/累计金额
		BigDecimal sumNetMoney = BigDecimal.ZERO;
		BigDecimal tempQuantityPercentage = BigDecimal.ZERO;// 总行累计数量百分比
		int lastIndex = 0;EMM_PO_ServicesDtl_AssignDtl lastAssignDtl = null;
		
		for (int i = 0;i< servicesAssignDtlList.size(); i++) {
			EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl = servicesAssignDtlList.get(i);
			
			// Quantity share = Quantity * row NetMoney / SumPrice, rounded to 2 places. Example:
			// quantity 10, sum 300, row 100 gives 3.33.
			BigDecimal totalQuantityPercentageRow = servicesDtl.getQuantity().multiply(servicesAssignDtl.getNetMoney())
					.divide(servicesDtl.getSumPrice(), 2, BigDecimal.ROUND_HALF_UP);
			// 存计算的数据
			purchaseOrder.document.setValueNoChanged("SA_QuantityPercentage", servicesAssignDtl.getBookMark(), totalQuantityPercentageRow);
			
			// 计算净值累计
			sumNetMoney = sumNetMoney.add(servicesAssignDtl.getNetMoney());

			// 最后一行不累加数量百分比
			if(i < servicesAssignDtlList.size()-1){	
				tempQuantityPercentage = tempQuantityPercentage.add(totalQuantityPercentageRow);
			}else{
				lastIndex = i;
				lastAssignDtl = servicesAssignDtl;
			}
		}
		
		//修正最后一行的值
		if(sumNetMoney.compareTo(servicesDtl.getSumPrice()) == 0 && lastAssignDtl != null){
			if(tempQuantityPercentage.add(lastAssignDtl.getQuantityPercentage()).compareTo(servicesDtl.getQuantity()) != 0){
				purchaseOrder.document.setValueNoChanged("SA_QuantityPercentage", servicesAssignDtlList.get(lastIndex).getBookMark(), servicesDtl.getQuantity().subtract(tempQuantityPercentage));				
			}
		}

		// 服务行[分配]对象明细表的单价和数量数据传递给对象>总账科目分配策略；明细行的非限制值，对象>限制分配策略
		this.serviceAssignDataToAccountAssign(itemOid);
	}
	
	/**
	 * 限制程度为限制，计算对象>限制分配策略 的明细行中的【净值】
	 * @param itemOid
	 * @param showProgress 为 true 时计算后重新传递分配数据
	 * @throws Throwable
	 */
	public void limitAssign(Long itemOid, boolean showProgress) throws Throwable{
		//没有选择订单行
		if (itemOid <= 0L)
			return;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());		
		EMM_PurchaseOrderDtl orderDtl = purchaseOrder.emm_purchaseOrderDtl(itemOid);
		BigDecimal netValue4Limit = orderDtl.getUnplanMoney();
		
		List<EMM_PO_LimitAssignDtl> limitAssignDtls = purchaseOrder.emm_pO_LimitAssignDtls("POID", itemOid);
		if(limitAssignDtls == null || limitAssignDtls.size() == 0)
			return;
		
		// 计算总行的服务比率
		BigDecimal totalQuantityPercentage = BigDecimal.ZERO;
		for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
			totalQuantityPercentage = totalQuantityPercentage.add(limitAssignDtl.getQuantityPercentage());
		}
		
		// Splits sequentially: each row gets the remaining amount * its percentage / the remaining
		// percentage, at 10 decimals. Both remainders shrink after each row. The last row takes
		// whatever amount is left, so the rows always sum to UnplanMoney. If the total percentage
		// is not positive, the earlier rows get 0 and the last row gets everything.
		int i = 1;
		for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
			//金额 = 未分配金额*百分比/所有行的百分比；最后一行 = 未分配金额
			BigDecimal netMoney = BigDecimal.ZERO;
			BigDecimal quantityPercentage = limitAssignDtl.getQuantityPercentage();
			
			if(i == limitAssignDtls.size()){
				//最后一行
				netMoney = netValue4Limit;
			}else{
				//非最后一行
				if(totalQuantityPercentage.compareTo(BigDecimal.ZERO) > 0)
					netMoney = netValue4Limit.multiply(quantityPercentage).divide(totalQuantityPercentage,10,BigDecimal.ROUND_HALF_UP);
			}
			
			//赋值
			limitAssignDtl.setNetMoney(netMoney);
			
			// 未分配金额 = 未分配金额 - 当前行分配的值
			netValue4Limit = netValue4Limit.subtract(netMoney);
			// 总百分比 = 总百分比 - 当前行百分比
			totalQuantityPercentage = totalQuantityPercentage.subtract(quantityPercentage); 
			i++;
		}
		
		//重新计算过来
		if(showProgress)
			this.serviceAssignDataToAccountAssign(itemOid);
		
	}

	/**
	 * 保存前：订单行信息数据够全才能保存
	 * 
	 * @return 校验通过时返回 true，否则抛出异常
	 * @throws Throwable
	 */
	public boolean checkRowData() throws Throwable {
		// 计数器
		int i = 0;

		// 提示语：包含行号
		String str = "";

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		List<EMM_PurchaseOrderDtl> purchaseOrderDtls = purchaseOrder.emm_purchaseOrderDtls();

		for (EMM_PurchaseOrderDtl purchaseOrderDtl : purchaseOrderDtls) {
			// 没有计划行，不允许保存（按行）
			if (purchaseOrder.emm_pO_DeliveryScheduleDtls("POID", purchaseOrderDtl.getOID()).size() == 0)
				MessageFacade.throwException("PURCHASEORDERFORMULA011", purchaseOrderDtl.getSequence());

			// 根据行项目分类计算项目分类码
			String itemCategoryCode = this.getItemCategoryCode(purchaseOrderDtl.getItemCategoryID());
			// The "_" category code skips all category-specific checks.
			if (!itemCategoryCode.equals("_")) {

				if (itemCategoryCode.equalsIgnoreCase("D")) { // 服务
					int isGoodsReceipt = purchaseOrderDtl.getIsGoodsReceipt();
					int isEstimatedPrice = purchaseOrderDtl.getIsEstimatedPrice();
					int isGRInvoiceVerification = purchaseOrderDtl.getIsGRInvoiceVerification();
					int isServiceInvoiceVerification = purchaseOrderDtl.getIsServiceInvoiceVerification();
					// 未勾选收货时不允许勾选估价
					if ((isEstimatedPrice == 1) && (isGoodsReceipt == 0))
						MessageFacade.throwException("PURCHASEORDERFORMULA012");
					// 按发票校验标识校验收货与估价的组合
					if (isGRInvoiceVerification == 0 && isServiceInvoiceVerification == 0) {
						if (isGoodsReceipt == 1 && isEstimatedPrice == 0)
							MessageFacade.throwException("PURCHASEORDERFORMULA010");
					} else if (isGRInvoiceVerification == 1) {
						if (isGoodsReceipt == 0 && isEstimatedPrice == 0)
							MessageFacade.throwException("PURCHASEORDERFORMULA013");
					} else if (isGRInvoiceVerification == 0 && isServiceInvoiceVerification == 1
							&& isGoodsReceipt == 1)
						MessageFacade.throwException("PURCHASEORDERFORMULA014");

					// 限制的：服务行、限制分配 需要至少一行
					List<EMM_PO_ServicesDtl> servicesDtlList = purchaseOrder.emm_pO_ServicesDtls("POID",
							purchaseOrderDtl.getOID());
					// A D row needs service lines, a positive overall limit, or the no-limit flag.
					if (servicesDtlList.size() == 0 && purchaseOrderDtl.getOverallLimitMoney().compareTo(BigDecimal.ZERO) <= 0
							&& purchaseOrderDtl.getIsNoLimit() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA015", purchaseOrderDtl.getSequence());
					if (servicesDtlList.size() > 0) {
						for (EMM_PO_ServicesDtl servicesDtl : servicesDtlList) {
							String errMsg = this.validateServiceAssign(purchaseOrder, servicesDtl);
							if (!errMsg.isEmpty()) {
								str = ERPStringUtil.formatMessage(this.getEnv(), "第 {1} 行（{2}）服务数据有误：",
										purchaseOrderDtl.getSequence(), servicesDtl.getShortText());
								MessageFacade.throwException("PURCHASEORDERFORMULA016", str + errMsg);
							}
						}
					}

					if (purchaseOrderDtl.getOverallLimitMoney().compareTo(BigDecimal.ZERO) > 0|| purchaseOrderDtl.getIsNoLimit() == 1) {
						// 校验限制错误
						String errMsg = this.validateLimitAssign(purchaseOrder, purchaseOrderDtl);
						if (!errMsg.isEmpty()) {
							str = ERPStringUtil.formatMessage(this.getEnv(), "第 {1} 行限制数据有误：",
									purchaseOrderDtl.getSequence());
							MessageFacade.throwException("PURCHASEORDERFORMULA016", str + errMsg);
						}
					}

				} else if (itemCategoryCode.equalsIgnoreCase("L")) { // 组分
					// 组分数据：L+无BOM，不能保存
					List<EMM_ComponentBill> componentBills = purchaseOrder.emm_componentBills("SOID",
							purchaseOrder.getOID());
					if (componentBills.size() == 0) {
						MessageFacade.throwException("PURCHASEORDERFORMULA017", purchaseOrderDtl.getSequence());
					}
				}

			}

			// 校验账户分配后的信息
			int accountAssignmentMean = purchaseOrderDtl.getAccountAssignmentMean();
			List<EMM_PO_AccountAssignDtl> accountAssignDtls = purchaseOrder.emm_pO_AccountAssignDtls("POID",
					purchaseOrderDtl.getOID());

			// 项目分类为 D 的行不在此校验账户分配
			if (purchaseOrderDtl.getAccountAssignmentCategoryID() > 0L && !this.getItemCategoryCode(purchaseOrderDtl.getItemCategoryID()).equals("D")) {
				switch (accountAssignmentMean) {
				case 0:
					// 单一分配
					if (accountAssignDtls.size() > 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA018", purchaseOrderDtl.getSequence());
					} else if (accountAssignDtls.size() == 1) {
						// 行数量与分配行的数量不一致
						if (purchaseOrderDtl.getQuantity().compareTo(accountAssignDtls.get(0).getQuantity()) != 0)
							MessageFacade.throwException("PURCHASEORDERFORMULA019", purchaseOrderDtl.getSequence());
					} else if (accountAssignDtls.size() == 0) {
						// 未分配
						MessageFacade.throwException("PURCHASEORDERFORMULA020", purchaseOrderDtl.getSequence());
					}
					break;
				// Modes 1 to 3 reject exactly one assign row and reject goods receipt without an
				// estimated price. Zero rows pass the count check but then fail the sum check.
				case 1:
					// 数量分配
					BigDecimal rowQuantity = purchaseOrderDtl.getQuantity();
					BigDecimal quantity = BigDecimal.ZERO;
					if (accountAssignDtls.size() == 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA021", purchaseOrderDtl.getSequence());
					}
					if (purchaseOrderDtl.getIsGoodsReceipt() == 1 && purchaseOrderDtl.getIsEstimatedPrice() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA024", purchaseOrderDtl.getSequence());

					for (EMM_PO_AccountAssignDtl accountAssignDtl : accountAssignDtls) {
						// Quantities are rounded to 3 places before summing. compareTo ignores
						// scale, so 5 equals 5.000.
						quantity = quantity.add(accountAssignDtl.getQuantity().setScale(3, BigDecimal.ROUND_HALF_UP));
					}
					if (rowQuantity.compareTo(quantity) != 0) {
						// 行数量与分配行的数量和不一致
						MessageFacade.throwException("PURCHASEORDERFORMULA022", purchaseOrderDtl.getSequence());
					}
					break;
				case 2:
					// 百分比分配
					BigDecimal percentage = BigDecimal.ZERO;
					if (accountAssignDtls.size() == 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA021", purchaseOrderDtl.getSequence());
					}
					if (purchaseOrderDtl.getIsGoodsReceipt() == 1 && purchaseOrderDtl.getIsEstimatedPrice() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA024", purchaseOrderDtl.getSequence());

					for (EMM_PO_AccountAssignDtl accountAssignDtl : accountAssignDtls) {
						// 转精度计算
						percentage = percentage.add(accountAssignDtl.getPercentage().setScale(2, BigDecimal.ROUND_HALF_UP));
					}
					// Percentages are fractions rounded to 2 places, which must total exactly 1
					// (e.g. 0.50 + 0.50).
					if (percentage.compareTo(BigDecimal.ONE) != 0) {
						// 百分比分配的百分比未达到100%
						MessageFacade.throwException("PURCHASEORDERFORMULA023", purchaseOrderDtl.getSequence());
					}
					break;
				case 3:
					// 价值分配
					BigDecimal rowMoney = purchaseOrderDtl.getNetMoney();
					BigDecimal moneyTotal = BigDecimal.ZERO;
					if (accountAssignDtls.size() == 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA021", purchaseOrderDtl.getSequence());
					}
					if (purchaseOrderDtl.getIsGoodsReceipt() == 1 && purchaseOrderDtl.getIsEstimatedPrice() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA024", purchaseOrderDtl.getSequence());

					for (EMM_PO_AccountAssignDtl accountAssignDtl : accountAssignDtls) {
						// 转精度计算
						moneyTotal = moneyTotal.add(accountAssignDtl.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
					}

					// The row NetMoney must equal the assigned money summed at 2 places.
					if (rowMoney.compareTo(moneyTotal) != 0) {
						// 行净值与分配行的金额合计不一致
						MessageFacade.throwException("PURCHASEORDERFORMULA025", purchaseOrderDtl.getSequence());
					}
					break;

				// Other assignment means are not checked.
				default:
					break;
				}
			}
			//未配置账户分配类别且 FM 激活时
			else if(purchaseOrderDtl.getAccountAssignmentCategoryID() <= 0L && purchaseOrderDtl.getIsFMActive() > 0){
				//单一
				if (accountAssignDtls.size() > 1) {
					MessageFacade.throwException("PURCHASEORDERFORMULA026", purchaseOrderDtl.getSequence());
				}
				else if (accountAssignDtls.size() == 1) {
					// 行数量与分配行的数量不一致
					if (purchaseOrderDtl.getQuantity().compareTo(accountAssignDtls.get(0).getQuantity()) != 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA019", purchaseOrderDtl.getSequence());
				} 
				else if (accountAssignDtls.size() == 0 ) {
					// 未分配
					MessageFacade.throwException("PURCHASEORDERFORMULA027", purchaseOrderDtl.getSequence());
				}
				
			}
			
			// The batch code valuation check runs for every row, whatever its category.
			this.checkBatchCodeValuationUnique(purchaseOrderDtl);
		}

		return true;// 默认为校验信息无误
	}

}
