package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.basis.integration.valueString.MoneyDIF;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtls;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expands incoming invoice rows that come from purchase orders with account assignments into
 * invoice account-assignment rows, and writes quantity and amount back to the invoice rows.
 */
public class InvoiceVerificationFormula extends EntityContextAction {

	private Map<Long, BigDecimal> valuesByOID;

	@FunctionSetValue
	public void refreshIncomingInvoiceServicesData() throws Throwable {
		RichDocument doc = this.getDocument();
		MM_IncomingInvoice sourceBill = MM_IncomingInvoice.parseDocument(this.getDocument());
		
		int sourceType = TypeConvertor.toInteger(doc.getHeadFieldValue("ReferenceType"));
		if (sourceType != 1)
			return;
		
		// When this is false, qty and amount stay zero and the row update and condition copy do
		// nothing. Account-assign rows are still created, carrying zero values.
		boolean transactionHandle = TypeConvertor.toInteger(doc.getHeadFieldValue("TransactionHandle_Head")) == 1;// 是否处理交易
		
		Long searchBillID = TypeConvertor.toLong(doc.getHeadFieldValue("SearchBillID_NODB4Other"));
		String billDtlIDs = TypeConvertor.toString(doc.getHeadFieldValue("BillDtlIDs_NODB4Other")).trim();
		
		List<Long> poBillDtlIDs = null;
		// With no listed detail IDs, rows are picked by the whole purchase order in SearchBillID.
		// Otherwise they are picked only by the listed PO detail IDs.
		if(billDtlIDs != null && billDtlIDs.isEmpty() == false) {
			poBillDtlIDs = VarUtil.String2ArrayListLong(billDtlIDs, ",");
		}
		
		List<Long> services_sourceBillDetailOIDs = new ArrayList<Long>();
		for (EMM_IncomingInvoiceDtl dtl : sourceBill.emm_incomingInvoiceDtls()) {
			List<EMM_PO_AccountAssignDtl> accountAssignDtls = EMM_PO_AccountAssignDtl.loader(getMidContext()).POID(dtl.getSrcPOBillDtlID()).loadList();
			// A row whose PO line has no account assignment is never treated as a service row.
			if(accountAssignDtls == null || accountAssignDtls.size() <=0) {
				continue;
			}
			if(poBillDtlIDs == null) {
				// Rows already marked as service rows are skipped, so a second run does not expand
				// them again.
				if (searchBillID.equals(dtl.getSrcPOBillID())&&dtl.getIsServicesExpRow() == 0)//标识是来源与采购订单
					services_sourceBillDetailOIDs.add(dtl.getOID());
			}else {
				if(poBillDtlIDs.contains(dtl.getSrcPOBillDtlID())&&dtl.getIsServicesExpRow() == 0) {
					services_sourceBillDetailOIDs.add(dtl.getOID());
				}
			}
		}
		DataTable dataTable = doc.getDataTable("EMM_IncomingInvoiceDtl");
		int rowIndex = 0;
		for (EMM_IncomingInvoiceDtl dtl : sourceBill.emm_incomingInvoiceDtls()) {
			// Makes this detail row current before the document setValue and evaluate calls below.
			doc.setCurrentBookMark("EMM_IncomingInvoiceDtl", dtl.getBookMark());
			Long oid = dtl.getOID();
			if (services_sourceBillDetailOIDs.contains(oid)) {
				dtl.setIsServicesExpRow(1);// 行项目标识服务
				MM_ItemCategories itemCate = MM_ItemCategories.load(getMidContext(), dtl.getItemCategoryID());
				EMM_PurchaseOrderDtl poRow = EMM_PurchaseOrderDtl.load(getMidContext(), dtl.getSrcPOBillDtlID());// 采购订单
				
				if (itemCate.getCode().equalsIgnoreCase("D")) {// Account assignment category D
					if (poRow.getIsGRInvoiceVerification() == 1) {// 采购订单行项目设置 GR-based invoice verification
						List<EMM_ServiceConfirmationDtl> confirms = EMM_ServiceConfirmationDtl.loader(getMidContext()).SrcPOBillID(poRow.getSOID())
								.SrcPOBillDtlID(poRow.getOID()).IsPlanService(1).SheetStatus(2).loadList();
						if (confirms == null || confirms.size() == 0) {
							sourceBill.deleteEMM_IncomingInvoiceDtl(dtl);//删除
							// continue also skips rowIndex++, so rowIndex counts only rows that
							// stay.
							continue;//为空则代表没有服务确认或计划服务非0的行间接删除该行项目
						}
						// 根据服务确认 行项目生成行项目明细
						int row = -1;
						for (EMM_ServiceConfirmationDtl confirm : confirms) {
							// With service invoice verification each assignment gets its own
							// invoice row. Otherwise there is one row per confirmation, with the
							// assignment amounts added together.
							if (poRow.getIsServiceInvoiceVerification() == 1) {// 开启服务发票校验，按照服务验收进行分配
								List<EMM_ServiceConfirmationDtls> confirmDtls = EMM_ServiceConfirmationDtls.loader(getMidContext()).POID(confirm.getOID()).loadList();
								for (EMM_ServiceConfirmationDtls confirmDtl : confirmDtls) {
									List<EMM_ServiceAssignDtl> assignDtls = EMM_ServiceAssignDtl.loader(getMidContext()).POID(confirmDtl.getOID()).loadList();
									for (EMM_ServiceAssignDtl assignDtl : assignDtls) {
										if (row == -1) {
											row = rowIndex;
										} else {
											row = this.appendIncomingDetail(dataTable, row);
											oid = dataTable.getLong(row, "OID");//复制行后指定到OID到新的行
										}
										doc.setValue("SrcServiceBillDtlID", row, confirm.getOID());
										BigDecimal qty = BigDecimal.ZERO;
										BigDecimal amount = BigDecimal.ZERO;
										if (transactionHandle == true) {
											qty = this.calcServiceRemainingQty(confirmDtl, assignDtl);// 计算剩余数量
											// Amount is the remaining quantity times the
											// confirmation line's total price, e.g. 3 × 50 = 150.
											amount = qty.multiply(confirmDtl.getTotalPrice());
										}
										this.newAccountAssignRow(oid, amount, qty, assignDtl.getCostCenterID(),
												assignDtl.getProfitCenterID(), assignDtl.getGLAccountID(), assignDtl.getBusinessAreaID(),
												assignDtl.getAssetID(), assignDtl.getOrderCategory(), assignDtl.getOrderNo(), assignDtl.getOID(),
												assignDtl.getWBSElementID(), assignDtl.getNetworkID(), assignDtl.getActivityID(),0L,0L,0L,0L);
										this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, amount, qty, transactionHandle);
										this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, transactionHandle);
									}
								}
							} else {
								if (row == -1) {
									row = rowIndex;
								} else {
									row = this.appendIncomingDetail(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex);
									oid = dataTable.getLong(row, "OID");
								}
								List<EMM_ServiceConfirmationDtls> confirmDtls = EMM_ServiceConfirmationDtls.loader(getMidContext()).POID(confirm.getOID()).loadList();
								for (EMM_ServiceConfirmationDtls confirmDtl : confirmDtls) {
									List<EMM_ServiceAssignDtl> assignDtls = EMM_ServiceAssignDtl.loader(getMidContext()).POID(confirmDtl.getOID()).loadList();
									for (EMM_ServiceAssignDtl assignDtl : assignDtls) {
										
										BigDecimal assignedAmount = this.getAssignedAmount(assignDtl.getOID());

										BigDecimal amount = BigDecimal.ZERO;

										if (transactionHandle == true) {
											// Only the part of the net value not yet assigned on
											// earlier invoices, e.g. 1000 - 400 = 600.
											amount = assignDtl.getNetValue().subtract(assignedAmount);
										}
										this.newAccountAssignRow(oid, amount, BigDecimal.ZERO, assignDtl.getCostCenterID(),
												assignDtl.getProfitCenterID(), assignDtl.getGLAccountID(), assignDtl.getBusinessAreaID(),
												assignDtl.getAssetID(), assignDtl.getOrderCategory(), assignDtl.getOrderNo(), assignDtl.getOID(),
												assignDtl.getWBSElementID(), assignDtl.getNetworkID(), assignDtl.getActivityID(),0L,0L,0L,0L);
										this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, amount, BigDecimal.ZERO, transactionHandle);
									}
								}
								// Copied once per confirmation row, after all of its assignments
								// are added.
								this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, transactionHandle);
							}
						}
					} else {
						if (poRow.getIsServiceInvoiceVerification() == 1) {// 服务发票校验，取服务中的明细信息
							List<EMM_PO_ServicesDtl> poServicesList = EMM_PO_ServicesDtl.loader(getMidContext()).POID(poRow.getOID()).loadList();
							int row = -1;
							for (EMM_PO_ServicesDtl poService : poServicesList) {
								if (row == -1) {
									row = rowIndex;
								} else {
									row = this.appendIncomingDetail(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex);
									oid = dataTable.getLong(row, "OID");
								}

								List<EMM_PO_ServicesDtl_AssignDtl> poDtls = EMM_PO_ServicesDtl_AssignDtl.loader(getMidContext()).POID(poService.getOID()).loadList();

								BigDecimal assignQuantity = BigDecimal.ZERO;
								int i = 1;

								for (EMM_PO_ServicesDtl_AssignDtl poDtl : poDtls) {
									BigDecimal qty = BigDecimal.ZERO, table_qty = BigDecimal.ZERO, amount = BigDecimal.ZERO;

									// 最后一条分配取剩余数量
									if (poDtls.size() == i) {
										qty = poService.getQuantity().subtract(assignQuantity);
									} else {
										qty = this.calcServicesAssignQty(poService, poDtl);
									}

									BigDecimal assignedQuantity = this.getAssignedQuantity(poDtl.getOID());
									if (transactionHandle == true) {
										// Subtracts what earlier invoices already took from this
										// assignment.
										table_qty = qty.subtract(assignedQuantity);
									}
									if (transactionHandle == true) {
										amount = poService.getGrossPrice().multiply(table_qty);
									}
									this.newAccountAssignRow(oid, amount, table_qty, poDtl.getCostCenterID(),
											poDtl.getProfitCenterID(), poDtl.getGLAccountID(), poDtl.getBusinessAreaID(),
											poDtl.getAssetID(), poDtl.getOrderCategory(), poDtl.getOrderNo(), poDtl.getOID(),
											poDtl.getWBSElementID(), poDtl.getNetworkID(), poDtl.getActivityID(),0L,0L,0L,0L);
									this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, amount, table_qty, transactionHandle);
									assignQuantity = assignQuantity.add(qty);
									i++;
								}
								this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, transactionHandle);
							}
						} else {
							// 服务不开启服务发票校验&&非GR-based invoice verification 取实际金额为票面金额
							List<EMM_PO_ServicesDtl> poServicesList = EMM_PO_ServicesDtl.loader(getMidContext()).POID(poRow.getOID()).loadList();// 服务明细
							for (EMM_PO_ServicesDtl poService : poServicesList) {
								List<EMM_PO_ServicesDtl_AssignDtl> poServicesDtlsAs = EMM_PO_ServicesDtl_AssignDtl.loader(getMidContext()).POID(poService.getOID())
										.loadList();// 服务明细中的分配信息
								for (EMM_PO_ServicesDtl_AssignDtl poServicesDtlsA : poServicesDtlsAs) {
									BigDecimal assignouAmount = poServicesDtlsA.getNetValue();
									BigDecimal assignedAmount = this.getAssignedAmount(poServicesDtlsA.getOID());
									BigDecimal amount = BigDecimal.ZERO;
									if (transactionHandle == true) {
										amount = assignouAmount.subtract(assignedAmount);
									}
									this.newAccountAssignRow(oid, amount, BigDecimal.ZERO, poServicesDtlsA.getCostCenterID(),
											poServicesDtlsA.getProfitCenterID(), poServicesDtlsA.getGLAccountID(),
											poServicesDtlsA.getBusinessAreaID(), poServicesDtlsA.getAssetID(),
											poServicesDtlsA.getOrderCategory(), poServicesDtlsA.getOrderNo(),
											poServicesDtlsA.getOID(), poServicesDtlsA.getWBSElementID(),
											poServicesDtlsA.getNetworkID(), poServicesDtlsA.getActivityID(),0L,0L,0L,0L);
									// In this branch every assignment is added to the original
									// row, and no rows are copied.
									this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex, amount, BigDecimal.ZERO, transactionHandle);
								}
							}
							this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex, transactionHandle);
						}
					}
				} else {
					// 科目分配类别非 D
					List<EMM_PO_AccountAssignDtl> poDtls = EMM_PO_AccountAssignDtl.loader(getMidContext()).POID(poRow.getOID()).loadList();
					
					// The quantity currently on the invoice row, which is split across the PO
					// assignments.
					BigDecimal qty = TypeConvertor.toBigDecimal(doc.getValue("Quantity", doc.getDataTable("EMM_IncomingInvoiceDtl").getLong(rowIndex, "OID")));
					//0：帐户分配中的成本对象必须一致。（全部标识）
					if (poRow.getInvoiceAssignment() == 0) {
						// The check on accountAssignDtls above used the same PO line ID, so this
						// list is never empty. Only the first assignment is used, and it takes the
						// whole net amount and quantity.
						EMM_PO_AccountAssignDtl pDtl = poDtls.get(0);
						addAccountAssignFromPO(oid, dtl.getNetAmount(), qty, pDtl);
					}
					//1：收货行项目和发票行项目必须保持一致。 (部分)
					else if (poRow.getInvoiceAssignment() == 1) {
						BigDecimal amount = BigDecimal.ZERO;
						BigDecimal i_qty = BigDecimal.ZERO;
						// Walks the PO assignments in order and gives each its open quantity until
						// the invoice quantity is used up. Later or fully invoiced assignments
						// still get a zero row. Example: invoice qty 8, open 5 and 5, then 5 gives
						// 5, 3 and 0.
						for (EMM_PO_AccountAssignDtl pDtl : poDtls) {
							BigDecimal cacheQty = this.getAssignedQuantity(pDtl.getOID());
							BigDecimal sum = pDtl.getQuantity().subtract(cacheQty);
							if (sum.compareTo(BigDecimal.ZERO) <= 0) {
								addAccountAssignFromPO(oid, BigDecimal.ZERO, BigDecimal.ZERO, pDtl);
							} else {
								amount = amount.add(sum);
								if (amount.compareTo(qty) <= 0) {
									addAccountAssignFromPO(oid, sum.multiply(this.calcUnitPrice(poRow)), sum, pDtl);
									i_qty = i_qty.add(sum);
								} else if (i_qty.compareTo(qty) < 0) {
									sum = qty.subtract(i_qty);
									addAccountAssignFromPO(oid, sum.multiply(this.calcUnitPrice(poRow)), sum, pDtl);
									i_qty = i_qty.add(sum);
								} else {
									addAccountAssignFromPO(oid, BigDecimal.ZERO, BigDecimal.ZERO, pDtl);
								}
							}
						}
					}
					else if (poRow.getInvoiceAssignment() == 2) {
						//2：应根据数量比例来划分发票行项目
						BigDecimal remainder = BigDecimal.ZERO;
						MoneyDIF dif = new MoneyDIF();
						for (EMM_PO_AccountAssignDtl pDtl : poDtls) {
							// Quantity split, with the rounding remainder carried into the next
							// share so the shares add up to the invoice quantity. Rounding mode 4
							// is HALF_UP. Example: invoice qty 2, PO qty 3, three parts of 1. The
							// shares are 0.6666666667→0.667 (rem -0.0003333333), then
							// 0.6663333334→0.666 (rem 0.0003333334), then 0.6670000001→0.667, for
							// a total of 2.000.
							BigDecimal v = qty.multiply(pDtl.getQuantity()).divide(poRow.getQuantity(), 10, 4).add(remainder);
							BigDecimal i_qty = v.setScale(3, 4);
							remainder = v.subtract(i_qty);
							BigDecimal i_money = i_qty.multiply(this.calcUnitPrice(poRow));
							addAccountAssignFromPO(oid, dif.setMoney_L(1, i_money).getMoveMoneyL(), i_qty, pDtl);
						}
					}
				}
			}
			rowIndex++;
		}
		if (services_sourceBillDetailOIDs.size() > 0) {
		}
		List<EMM_IncomingInvoiceDtl> dtls = sourceBill.emm_incomingInvoiceDtls();
		int sequence = 0;//序号
		boolean flag = false;//默认不删除，如果满足条件则删除
		// A row is deleted only if another row has the same SrcOID and differs in every field
		// compared. The remaining rows are renumbered 1..n in list order.
		for (EMM_IncomingInvoiceDtl e1 : dtls) {
			flag=false;
			for (EMM_IncomingInvoiceDtl e2 : dtls) {
				if(e2.getOID().equals(e1.getOID())==false
						//来源OID相同
						&& e2.getSrcOID().equals(e1.getSrcOID()) == true
						//PO行名代码
						&& e2.getOrderCategory().equals(e1.getOrderCategory()) == false
						//物料类别
						&& e2.getItemCategoryID().equals(e1.getItemCategoryID()) == false
						//发票条件代码
						&& e2.getInvoiceConditionTypeID().equals(e1.getInvoiceConditionTypeID()) == false
						//定价程序
						&& e2.getPricingProcedureID().equals(e1.getPricingProcedureID()) == false
						//含税金额
						&& e2.getNetAmount().compareTo(e1.getNetAmount()) != 0
						//发票数量
						&& e2.getQuantity().compareTo(e1.getQuantity()) != 0
						) {
					flag = true;//删除
					break;
				}
			}
			if(flag == true) {
				sourceBill.deleteEMM_IncomingInvoiceDtl(e1);
			}else {
				sequence++;
				e1.setSequence(sequence);//不删除则序号刷新
			}
		}
	}
	
	/**
	 * The dataTable and row arguments are not used. The formula runs on the document only when
	 * transactionHandle is true.
	 */
	private void copyConditionRecord(DataTable dataTable, int row, boolean transactionHandle) throws Throwable {
		if (transactionHandle == false)
			return;
		this.getDocument().evaluate("_copyConditionRecord()", "处理采购发票条件");
	}

	private void setRowQuantityAndAmount(DataTable dataTable, int row, BigDecimal amount, BigDecimal qty, boolean transactionHandle) throws Throwable {
		if (transactionHandle == false)
			return;
		RichDocument doc = this.getDocument();
		Long oid = doc.getDataTable("EMM_IncomingInvoiceDtl").getLong(row, "OID");
		// 回写金额数量发票行项目;
		if (amount.compareTo(BigDecimal.ZERO) > 0) {
			BigDecimal oldQty = TypeConvertor.toBigDecimal(doc.getValue("Quantity", oid));
			if (oldQty.compareTo(BigDecimal.ZERO) > 0) {
				doc.setValueNoChanged("Quantity", oid, BigDecimal.ZERO);
			}
			doc.setValue("NetAmount", oid, TypeConvertor.toBigDecimal(doc.getValue("NetAmount", oid)).add(amount));
			if (oldQty.compareTo(BigDecimal.ZERO) > 0) {
				doc.setValueNoChanged("Quantity", oid, oldQty);
			}
		}
		if (qty.compareTo(BigDecimal.ZERO) > 0) {
			doc.setValue("Quantity", oid, TypeConvertor.toBigDecimal(doc.getValue("Quantity", oid)).add(qty));
		}
	}
	
	/**
	 * Distribution type 0 uses the confirmed quantity, 1 the percentage value as is, and 2 the
	 * percentage times the quantity. Other types give zero minus what is already assigned.
	 * Example: type 2, 0.4 × 10 = 4, minus 1 assigned = 3.
	 */
	private BigDecimal calcServiceRemainingQty(EMM_ServiceConfirmationDtls confirmDtl, EMM_ServiceAssignDtl assignDtl) throws Throwable {
		BigDecimal assignedQuantity = this.getAssignedQuantity(assignDtl.getOID());
		BigDecimal assignQuantity = BigDecimal.ZERO;
		if (confirmDtl.getDistributionType() == 0)// 根据数量
		{
			assignQuantity = confirmDtl.getQuantity();
		} else if (confirmDtl.getDistributionType() == 1)// 按百分比
		{
			assignQuantity = assignDtl.getQuantityPercentage();
		} else if (confirmDtl.getDistributionType() == 2)
		{
			assignQuantity = assignDtl.getQuantityPercentage().multiply(confirmDtl.getQuantity());
		}
		return assignQuantity.subtract(assignedQuantity);
	}
	
	private BigDecimal getAssignedQuantity(Long srcServiceBillDtlID) throws Throwable {
		return this.sumAccountAssigned(srcServiceBillDtlID, true);
	}
	
	private BigDecimal getAssignedAmount(Long srcServiceBillDtlID) throws Throwable {
		return this.sumAccountAssigned(srcServiceBillDtlID, false);
	}

	/**
	 * Net total already booked against this source ID across invoices. TransactionHandle 1 adds, 2
	 * subtracts, and any other value is ignored. Callers pass PO and service assignment OIDs as
	 * well.
	 */
	private BigDecimal sumAccountAssigned(Long srcServiceBillDtlID, boolean isQuantity) throws Throwable {
		BigDecimal assignedQuantity = BigDecimal.ZERO;
		List<EMM_InvoiceAccountAssignDtl> accountAssignDtls = EMM_InvoiceAccountAssignDtl.loader(getMidContext()).SrcServiceBillDtlID(srcServiceBillDtlID).loadList();
		if (accountAssignDtls == null || accountAssignDtls.size() == 0)
			return assignedQuantity;
		for (EMM_InvoiceAccountAssignDtl accountAssignDtl : accountAssignDtls) {
			EMM_IncomingInvoiceHead incomingInvoiceHead = EMM_IncomingInvoiceHead.load(getMidContext(), accountAssignDtl.getSOID());
			BigDecimal quantity = BigDecimal.ZERO;
			if (isQuantity == true)
				quantity = TypeConvertor.toBigDecimal(accountAssignDtl.getQuantity());
			else
				quantity = TypeConvertor.toBigDecimal(accountAssignDtl.getAmount());
			if (incomingInvoiceHead.getTransactionHandle() == 1) {
				assignedQuantity = assignedQuantity.add(quantity);
			} else if (incomingInvoiceHead.getTransactionHandle() == 2) {
				assignedQuantity = assignedQuantity.subtract(quantity);
			}
		}
		return assignedQuantity;
	}
	
	private void newAccountAssignRow(Long oid, BigDecimal amount, BigDecimal qty, Long costCenterID, Long profitCenterID, Long glAccountID, Long businessAreaID,
			Long assetID, String orderCategory, Long orderNo, Long srcServiceBillDtlID, Long wbsElementID, Long networkID, Long activityID,Long fundID,
			Long fundCenterID,Long commitItemID,Long functionScopeID) throws Throwable {
		MM_IncomingInvoice sourceBill = MM_IncomingInvoice.parseDocument(this.getDocument());
		EMM_InvoiceAccountAssignDtl newAccountAssignDtl = sourceBill.newEMM_InvoiceAccountAssignDtl();
		sourceBill.setNotRunValueChanged();
		newAccountAssignDtl.setPOID(oid);
		newAccountAssignDtl.setQuantity(qty);
		newAccountAssignDtl.setAmount(amount);
		newAccountAssignDtl.setCostCenterID(costCenterID);
		newAccountAssignDtl.setProfitCenterID(profitCenterID);
		newAccountAssignDtl.setGLAccountID(glAccountID);
		newAccountAssignDtl.setBusinessAreaID(businessAreaID);
		newAccountAssignDtl.setAssetID(assetID);
		newAccountAssignDtl.setOrderCategory(orderCategory);
		newAccountAssignDtl.setOrderNo(orderNo);
		newAccountAssignDtl.setSrcServiceBillDtlID(srcServiceBillDtlID);
		newAccountAssignDtl.setWBSElementID(wbsElementID);
		newAccountAssignDtl.setNetworkID(networkID);
		newAccountAssignDtl.setActivityID(activityID);
		// Fund fields are copied only when both fund center and commit item are positive. The
		// service branches pass 0L, so only PO-derived assignments carry fund data.
		if(fundCenterID>0&&commitItemID>0) {
			newAccountAssignDtl.setFundID(fundID);
			newAccountAssignDtl.setFundCenterID(fundCenterID);
			newAccountAssignDtl.setCommitItemID(commitItemID);
			newAccountAssignDtl.setFunctionScopeID(functionScopeID);
		}
	}
	
	private void addAccountAssignFromPO(Long oid, BigDecimal amount, BigDecimal qty, EMM_PO_AccountAssignDtl pDtl) throws Throwable {
		this.newAccountAssignRow(oid, amount, qty, pDtl.getCostCenterID(), pDtl.getProfitCenterID(), pDtl.getGLAccountID(), pDtl.getBusinessAreaID(), pDtl.getAssetID(),
				pDtl.getOrderCategory(), pDtl.getOrderNo(), pDtl.getOID(), pDtl.getWBSElementID(), pDtl.getNetworkID(), pDtl.getActivityID(),
				pDtl.getFundID(),pDtl.getFundCenterID(),pDtl.getCommitItemID(),pDtl.getFunctionScopeID());
	}
	
	/**
	 * Same distribution rules as calcServiceRemainingQty, without subtracting earlier assignments.
	 * Other types give zero.
	 */
	private BigDecimal calcServicesAssignQty(EMM_PO_ServicesDtl poService, EMM_PO_ServicesDtl_AssignDtl poServicesDtlsA) throws Throwable {
		BigDecimal qty = BigDecimal.ZERO;
		if (poService.getDistributionType() == 0) {//根据数量
			qty = poService.getQuantity();
		} else if (poService.getDistributionType() == 1) {//按百分比
			qty = poServicesDtlsA.getQuantityPercentage();
		} else if (poService.getDistributionType() == 2) {
			qty = poServicesDtlsA.getQuantityPercentage().multiply(poService.getQuantity());
		}
		return qty;
	}

	
}
