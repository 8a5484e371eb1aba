/*
 * Resolves shipping points from the ESD_ShippingPointConfirm configuration for a shipping
 * condition, loading group, plant and storage location. A sales document type leads to its
 * delivery billing type, which supplies the confirm rule. Rule 1 is the default and ignores the
 * storage location. The "allowed" methods return a comma-joined ID string, or "0" when none match,
 * and the "default" methods return one ID or 0. checkShippingPoint4OutboundDelivery validates a
 * chosen point against the allowed list.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_ShippingPointConfirm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 装运点过程控制
 */
public class ShippingPointFormula extends EntityContextAction{

	public ShippingPointFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 根据销售凭证类型的配置,获取可用的装运点。
	 */
	public String getAllowedShippingPoint(Long salesDocumentTypeID,Long shippingConditionID,Long loadingGroupID,Long plantID,Long storageLocationID) throws Throwable {
		String ret = "0";
		// A zero sales document type returns "0" without any lookup. Otherwise the type's
		// DeliveryBillingTypeID is passed on to the delivery-type variant.
		if (salesDocumentTypeID == 0L) return ret;
		ESD_SalesDocumentTypes salesDocumentType = ESD_SalesDocumentTypes.loader(this._context).OID(salesDocumentTypeID).load();
		
		Long deliveryBillingTypeID = salesDocumentType.getDeliveryBillingTypeID();
		
		return getAllowedShippingPointByDeliveryType(deliveryBillingTypeID, shippingConditionID,loadingGroupID,plantID,storageLocationID);
	}
	
	/**
	 * 根据交货类型的配置,获取可用的装运点。
	 */
	public String getAllowedShippingPointByDeliveryType(Long deliveryBillingTypeID,Long shippingConditionID,Long loadingGroupID,Long plantID,Long storageLocationID) throws Throwable {
		String ret = "";
		int confirmRule = 1; // 默认确认规则为：按工厂确认
		// A non-positive delivery type keeps rule 1. A positive ID with no matching configuration
		// throws instead of falling back.
		if (deliveryBillingTypeID > 0L) {
			ESD_DeliveryBillingType deliveryBillType = ESD_DeliveryBillingType.loader(_context).OID(deliveryBillingTypeID).load();;
			if(deliveryBillType == null) {
				throw new Exception("请为交货类型设置装运点的确认规则");
			}
			confirmRule = deliveryBillType.getConfirmRule();
		}
		if (confirmRule == 1) {
			// Under rule 1 the lookup filters on storage location 0 rather than the caller's
			// location.
			storageLocationID = 0L;
		}
		List<ESD_ShippingPointConfirm> shippingPointConfirms = ESD_ShippingPointConfirm.loader(this._context)
				.ShippingConditionID(shippingConditionID)
				.LoadingGroupID(loadingGroupID)
				.PlantID(plantID)
				.StorageLocationID(storageLocationID)
				.ConfirmType(confirmRule)
				.loadList();
		if(shippingPointConfirms == null) {
			return "0";
		}
		// Each ID is prefixed with a comma, and the leading comma is then stripped. For example,
		// IDs 5 and 9 give ",5,9" and then "5,9". With no matches the string stays empty and
		// becomes "0".
		for (ESD_ShippingPointConfirm shippingPointConfirm : shippingPointConfirms) {
			ret += "," + shippingPointConfirm.getShippingPointID();
		}
		if(ret.length() > 0) {
			ret = ret.substring(1);
		}else {
			ret = "0";
		}
		return ret;
	}
	
	/**
	 * 根据主数据的配置,获取默认的装运点。
	 */
	public Long getDefaultShippingPoint(Long salesDocumentTypeID,Long shippingConditionID,Long loadingGroupID,Long plantID,Long storageLocationID) throws Throwable {
		Long ret = 0L;
		if (salesDocumentTypeID == 0L) return ret;
		ESD_SalesDocumentTypes salesDocumentType = ESD_SalesDocumentTypes.loader(this._context).OID(salesDocumentTypeID).load();
		
		Long deliveryBillingTypeID = salesDocumentType.getDeliveryBillingTypeID();
		
		return getDefaultShippingPointByDeliveryType(deliveryBillingTypeID, shippingConditionID,loadingGroupID,plantID,storageLocationID);
	}
	
	/**
	 * 根据主数据的配置,获取默认的装运点。
	 */
	public Long getDefaultShippingPointByDeliveryType(Long deliveryBillingTypeID,Long shippingConditionID,Long loadingGroupID,Long plantID,Long storageLocationID) throws Throwable {
		// This uses the same confirm-rule resolution as the allowed list, but it loads the single
		// row flagged IsDefault 1 and returns 0 when none exists.
		Long ret = 0L;
		int confirmRule = 1; // 默认确认规则为：按工厂确认
		if (deliveryBillingTypeID > 0L) {
			ESD_DeliveryBillingType deliveryBillType = ESD_DeliveryBillingType.loader(_context).OID(deliveryBillingTypeID).load();
			if(deliveryBillType == null) {
				throw new Exception("请为交货类型设置装运点的确认规则");
			}
			confirmRule = deliveryBillType.getConfirmRule();
		}
		if (confirmRule == 1) {
			storageLocationID = 0L;
		}
		ESD_ShippingPointConfirm shippingPointConfirm = ESD_ShippingPointConfirm.loader(this._context)
				.ShippingConditionID(shippingConditionID)
				.LoadingGroupID(loadingGroupID)
				.PlantID(plantID)
				.StorageLocationID(storageLocationID)
				.ConfirmType(confirmRule)
				.IsDefault(1)
				.load();
		if(shippingPointConfirm == null) {
			return ret;
		}else {
			ret = shippingPointConfirm.getShippingPointID();
		}
		return ret;
	}
	
	// 交货单检查装运点是否可用
	public void checkShippingPoint4OutboundDelivery(Long deliveryBillingTypeID,Long shippingConditionID,Long loadingGroupID,Long plantID,Long storageLocationID,Long ShippingPointID) throws Throwable{
		boolean isInclude = false;
		// A result of "0" leaves isInclude false, so the check throws when no point is allowed.
		// Otherwise each ID is parsed and compared as a Long. With "5,9", a selected 9 passes and
		// a selected 7 throws, and a null selection never matches.
		String allowedSPoIDs = this.getAllowedShippingPointByDeliveryType(deliveryBillingTypeID, shippingConditionID, loadingGroupID, plantID, storageLocationID);
		if(!allowedSPoIDs.equalsIgnoreCase("0")) {
			String[] spoIDArray = StringUtil.split(allowedSPoIDs, ",");
			for(int i = 0; i < spoIDArray.length; i++) {
			    if(Long.valueOf(spoIDArray[i]).equals(ShippingPointID)) {
			    	isInclude = true;
			    }
			}
		}
		if(!isInclude) {
			throw new Exception("请调整数据，使能正常的使用该所选装运点");
		}
	}

}
