/*
 * Works out which shipping points apply to a combination of shipping condition, loading group,
 * plant and storage location, using ESD_ShippingPointConfirm records filtered by the delivery
 * document type's confirm rule. The sales-document-type entry points resolve the delivery document
 * type from the sales document type and delegate to the ByDeliveryType methods. Allowed points are
 * returned as a comma-separated ID string, which getAllowedShippingPoint turns into SQL
 * parameters, and checkShippingPoint4OutboundDelivery matches a chosen point against that same
 * string. Confirm rule 1 ignores the storage location in both the allowed and the default lookup.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_DeliveryDocumentType;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_ShippingPointConfirm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.List;

public class ShippingPointFormula extends EntityContextAction {

	public ShippingPointFormula(RichDocumentContext _context) {
		super(_context);
	}

	public SqlString getAllowedShippingPoint(Long saleDocTypeID, Long shipCondID, Long lgrpID, Long plantID, Long slocID) throws Throwable {
		if (saleDocTypeID.longValue() == 0) {
			// A zero sales document type yields the single parameter 0.
			return new SqlString().appendPara(0);
		}
		ESD_SaleDocumentType sdt = ESD_SaleDocumentType.load(this._context, saleDocTypeID);
		Long delTypeID = sdt.getDeliveryDocumentTypeID();

		String shippingPointIDs = getAllowedShippingPointByDeliveryType(delTypeID, shipCondID, lgrpID, plantID, slocID);

		if (ERPStringUtil.isBlankOrNull(shippingPointIDs)) {
			// Falling back to "0" keeps the generated parameter list from being empty when no
			// points match.
			shippingPointIDs = "0";
		}
		return SqlStringUtil.genMultiParameters(shippingPointIDs);
	}

	public String getAllowedShippingPointByDeliveryType(Long deliveryTypeID, Long shipCondID, Long lgrpID, Long plantID, Long slocID) throws Throwable {
		String shippingPriontIds = "";
		// Without a delivery type the confirm rule defaults to 1.
		int confirmType = 1;
		if (deliveryTypeID > 0) {
			confirmType = ESD_DeliveryDocumentType.load(this._context, deliveryTypeID).getConfirmRule();
		}
		// confirm rule 1 does not filter by storage location
		if (confirmType == 1) {
			slocID = 0L;
		}
		List<ESD_ShippingPointConfirm> shipPointList = ESD_ShippingPointConfirm.loader(_context).ShippingConditionID(shipCondID)
				.LoadingGroupID(lgrpID).PlantID(plantID).StorageLocationID(slocID).ConfirmType(confirmType)
				.loadList();
		if (shipPointList != null && shipPointList.size() > 0) {
			for (ESD_ShippingPointConfirm shippingPointConfirm : shipPointList) {
				// Each ID is prefixed with a comma, e.g. points 5 and 8 build ",5,8", and the
				// leading comma is dropped below to give "5,8".
				shippingPriontIds += "," + shippingPointConfirm.getShippingPointID();
			}

			return shippingPriontIds.substring(1);
		}
		// No matching records give an empty string.
		return shippingPriontIds;
	}

	public Long getDefaultShippingPoint(Long saleDocTypeID, Long shipCondID, Long lgrpID, Long plantID, Long slocID) throws Throwable {
		if (saleDocTypeID.longValue() == 0) {
			return 0L;
		}
		ESD_SaleDocumentType sdt = ESD_SaleDocumentType.load(this._context, saleDocTypeID);
		Long delTypeID = sdt.getDeliveryDocumentTypeID();
		return getDefaultShippingPointByDeliveryType(delTypeID, shipCondID, lgrpID, plantID, slocID);
	}

	@SuppressWarnings("unchecked")
	public Long getDefaultShippingPointByDeliveryType(Long deliveryTypeID, Long shipCondID, Long lgrpID, Long plantID, Long slocID) throws Throwable {
		Long shippingPriontId = 0L;
		int confirmType = -1;
		if (deliveryTypeID > 0) {
			// Unlike the allowed-point lookup, a delivery type ID with no record raises
			// SHIPPINGPOINTFORMULA000.
			ESD_DeliveryDocumentType esd_deliveryDocumentType = ESD_DeliveryDocumentType.loader(_context).OID(deliveryTypeID).load();
			if (esd_deliveryDocumentType == null) {
				MessageFacade.throwException("SHIPPINGPOINTFORMULA000");
			}
			confirmType = esd_deliveryDocumentType.getConfirmRule();
		} else {
			confirmType = 1;
		}
		if (confirmType == 1) {
			slocID = 0L;
		}
		// Only the record flagged IsDefault 1 for the combination is used; with none the result is
		// 0.
		ESD_ShippingPointConfirm shipPointConf = ESD_ShippingPointConfirm.loader(_context).ShippingConditionID(shipCondID)
				.LoadingGroupID(lgrpID).PlantID(plantID).StorageLocationID(slocID).ConfirmType(confirmType).IsDefault(1)
				.load();
		if (shipPointConf == null) {
			return shippingPriontId;
		}
		return shipPointConf.getShippingPointID();
	}

	public boolean checkShippingPoint4OutboundDelivery(Long deliveryTypeID, Long shipCondID, Long lgrpID, Long plantID, Long slocID,
			Long shippingPriontID) throws Throwable { //判断交货单的装运点与选择的是否相同
		boolean result = false;
		// A zero delivery type, plant or chosen point skips the check and returns true; otherwise
		// the result is true only when the chosen point appears among the allowed IDs, and false
		// when none are allowed.
		if (deliveryTypeID.equals(0L) || plantID.equals(0L) || shippingPriontID.equals(0L)) {
			return true;
		}
		String shippingPriontIDs = getAllowedShippingPointByDeliveryType(deliveryTypeID, shipCondID, lgrpID, plantID,
				slocID);
		if (ERPStringUtil.isBlankOrStrNull(shippingPriontIDs)) {
			return result;
		}
		String[] strings = StringUtil.split(shippingPriontIDs, ",");
		for (int i = 0; i < strings.length; i++) {
			// Each comma-separated entry is parsed as a Long so the match is by numeric value, not
			// by text.
			Long confirmType = Long.valueOf(strings[i]);
			if (confirmType.equals(shippingPriontID)) {
				result = true;
			}
		}
		return result;
	}

}
