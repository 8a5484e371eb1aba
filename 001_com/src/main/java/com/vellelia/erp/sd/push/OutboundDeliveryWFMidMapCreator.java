/*
 * Builds an outbound delivery from a source bill through a workflow mid mapping. It then stamps
 * the header dates, times and client, numbers the detail lines, recomputes base quantities and
 * fills in missing item categories. createBill runs the mapping before this post-processing.
 * Saving is skipped when the mapped delivery has no detail lines.
 */
package com.vellelia.erp.sd.push;

import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.IEntityCallback;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

public class OutboundDeliveryWFMidMapCreator extends AbstractWFMidMapCreator{

	public OutboundDeliveryWFMidMapCreator(EntityContextAction action,AbstractBillEntity srcBill,String wfMapKey) {
		super();
		this.action = action;
		this.srcBill = srcBill;
		this.wfMapKey = wfMapKey;
	}

	@Override
	public void wfMidMapCreateBill() throws Throwable {
		this.newBill = SD_OutboundDelivery.parseDocument(MidContextTool.wfMapCreateBill(this.srcBill.document, this.wfMapKey));
	}

	@Override
	public void dataProcess() throws Throwable {
		// doCallback passes newBill as the argument, but the body ignores its parameter and reads
		// newBill from the outer instance.
		doCallback(new IEntityCallback(){
			@Override
			public void process(AbstractBillEntity srcBill) throws Throwable {
				SD_OutboundDelivery newBill = (SD_OutboundDelivery) OutboundDeliveryWFMidMapCreator.this.newBill;
				// One date value is shared by the document, planned goods issue, actual goods
				// issue and picking dates, so all four match.
				Long date = ERPDateUtil.getNowDateLong();
				newBill.setDocumentDate(date);
				newBill.setCreateTime(ERPDateUtil.getNowTime());
				newBill.setModifyTime(ERPDateUtil.getNowTime());
				newBill.setClientID(OutboundDeliveryWFMidMapCreator.this.action.getMidContext().getClientID());
				newBill.setCheckCredit("_");
				newBill.setPlannedGIDate(date);
				newBill.setActualGIDate(date);
				newBill.setPickingDate(date);
				
				// Lines are renumbered 1, 2, 3 in list order, replacing any mapped sequence.
				int seq = 1;
				for (ESD_OutboundDeliveryDtl dtl : newBill.esd_outboundDeliveryDtls()) {	
					dtl.setSequence(seq++);
					
					//管理单位数量字段跟随业务数量字段计算，两者始终保持同步
					if (dtl.getBaseDenominator() > 0) {
						// Base quantity is business quantity × numerator ÷ denominator, using
						// rounding mode 4 (half-up) at the product's scale. For example, 10 × 3 ÷
						// 2 gives 15, and 10.000 × 1 ÷ 3 gives 3.333. Lines with a denominator of
						// zero or less keep their mapped base quantity.
						dtl.setBaseQuantity(dtl.getBusinessQuantity().multiply(
								new BigDecimal(dtl.getBaseNumerator())).divide(
										new BigDecimal(dtl.getBaseDenominator()),
										4));// rounding mode
					}
					
					// Only lines without an item category get a derived default. A lookup result
					// of zero or less aborts the whole bill ("item category determination failed,
					// check master data"). A found category also supplies the billing-relevance
					// flag.
					if (dtl.getItemCategoryID() <= 0) {
						Long itemCategoryID = new ItemCategoryFormula(OutboundDeliveryWFMidMapCreator.this.action.getMidContext())
							.getDefaultItemCategory4OutboundDelivery(newBill.getDeliveryBillingTypeID()
								, dtl.getItemCategoryGroupsID()
								, dtl.getItemCategoryUsageID()
								, dtl.getItemCategoryHigherLevelItemID());
						if (itemCategoryID <= 0) {
							throw new Exception("项目类别确定出错，请检查基础数据!");
						}else{
							dtl.setItemCategoryID(itemCategoryID);
							ESD_ItemCategories Itemcates =  ESD_ItemCategories.load(OutboundDeliveryWFMidMapCreator.this.action.getMidContext(), itemCategoryID);
							dtl.setRelevantForBilling(Itemcates.getRelevantForBilling());
						}
					}
				}
			}
		});
		
	}
	
	@Override
	public boolean needSave() throws Throwable {
		return  ((SD_OutboundDelivery) this.newBill).esd_outboundDeliveryDtls().size()>0;
	}
	
}
