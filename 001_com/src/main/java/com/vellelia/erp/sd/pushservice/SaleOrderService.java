/*
 * Builds field lists for push-service mapping queries from the sales order form's metadata. The
 * sale-order variant hands the form to PushService. The outbound-delivery variant assembles a
 * select over outbound delivery lines joined to the sales order line table and header, listing
 * persistent columns of both.
 */
package com.vellelia.erp.sd.pushservice;

import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.mm.pushservice.PushService;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SaleOrderService {
	public static SqlString getPushServiceFields4SaleOrder(RichDocumentContext _context, String mapKey)
			throws Throwable {
		MetaForm metaform = SD_SaleOrder.metaForm(_context);
		return PushService.getPushServiceFields(metaform, mapKey);
	}

	public static String getPushServiceFields4OutboundDelivery(RichDocumentContext _context, String tableKey)
			throws Throwable {
		// Both loops read the SD_SaleOrder form's metadata, so tableKey must name one of its
		// tables.
		MetaForm metaform = SD_SaleOrder.metaForm(_context);
		Map<String, String> tmpMap = new HashMap<String, String>();
		String Fields = "";

		MetaTable targetTable = metaform.getMetaTable(tableKey);

		IDLookup idLookup = IDLookup.getIDLookup(metaform);
		String sql = tableKey;
		for (Iterator<MetaColumn> iter = ((Collection<MetaColumn>) (Collection) targetTable.items()).iterator(); iter.hasNext();) {
			MetaColumn element = iter.next();
			String key = element.getKey();
			// MapKey, OID, SOID and non-persistent columns are left out; the subquery supplies the
			// delivery line's OID and SOID.
			if (key.equalsIgnoreCase("MapKey") || key.equalsIgnoreCase("OID")
					|| key.equalsIgnoreCase("SOID") || !element.isPersist()) {
				continue;
			}

			String field = sql + "." + element.getBindingDBColumnName();
			// A column key already collected gets its field key as an alias.
			if (tmpMap.containsKey(element.getKey())) {
				String fieldKey = idLookup.getFieldKeyByTableColumnKey(tableKey, element.getKey());
				field += " " + fieldKey;
			}

			// UnitID 由交货单子查询中的 BusinessUnitID 提供，这里排除
			if (element.getBindingDBColumnName().equals("UnitID")) {
				continue;
			}
			tmpMap.put(element.getKey(), field);
			Fields += field + ",";
		}

		String mTableKey = metaform.getDataSource().getDataObject().getMainTableKey();

		MetaTable mainTable = metaform.getMetaTable(mTableKey);
		for (Iterator<MetaColumn> iter = ((Collection<MetaColumn>) (Collection) mainTable.items()).iterator(); iter.hasNext();) {
			MetaColumn element = iter.next();
			String key = element.getKey();
			if (key.equalsIgnoreCase("OID")
					|| key.equalsIgnoreCase("SOID") || !element.isPersist()) {
				continue;
			}

			String field = mTableKey + "." + element.getBindingDBColumnName();

			// A header column whose key a line column already took is skipped, so the line table
			// wins.
			if (tmpMap.containsKey(element.getKey())) {
				continue;
			}

			tmpMap.put(element.getKey(), field);
			Fields += field + ",";
		}
		// Cuts the trailing comma; with no collected column the string is empty and substring
		// throws.
		Fields = Fields.substring(0, Fields.length() - 1);

		// The line table is aliased by tableKey, so fields written as tableKey.Column resolve
		// against it.
		String SalesOrderItemTableName = targetTable.getBindingDBTableName() + " " + sql;
		// 因为OutboundDeliveryDtl表中的SOID是指向OutboundDeliveryHead的，所以不能直接用MAIN来表示销售订单表头
		String sql2 = "select  %s, " + Fields + 
					" " +
					"from (select d.SOID,d.OID,h.PODStatus,d.BusinessUnitID UnitID,d.Sequence ReferenceItem,h.DocumentNumber ReferenceDocument,d.BusinessQuantity,d.PODBusinessQuantity," +
					"d.OverPushIncQty,d.OverPushIncQtyReverse,d.SrcSaleOrderBillDtlID,d.SrcSaleOrderBillID,  " +
					"d.OverPushIncQtyInter,d.OverPushIncQtyInterReverse,d.ItemCategoryID,d.FilterSign,d.RelevantForBilling,d.StorageLocationID   " +
					"from ESD_OutboundDeliveryDtl d left join ESD_OutboundDeliveryHead h on h.SOID=d.SOID " +
					"where d.OverBatchSplitIndicator=0) outboundDeliveryDtl left join " + SalesOrderItemTableName + 
					" on outboundDeliveryDtl.SrcSaleOrderBillDtlID=" + sql + "." + "OID" + 
					" left join " + mTableKey + " on outboundDeliveryDtl.SrcSaleOrderBillID=" + mTableKey + "." + "SOID" + "%s";
		// Both %s slots are left unfilled, one before the field list and one after the final join,
		// for the caller to format. Only delivery lines with OverBatchSplitIndicator 0 are joined.
		return sql2;
	}
	
}
