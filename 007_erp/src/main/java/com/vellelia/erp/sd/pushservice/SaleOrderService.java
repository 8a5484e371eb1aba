/*
 * Builds the select SQL used to push a sale order into outbound delivery documents, working from
 * the SD_SaleOrder form metadata. One method simply hands the form and node key to PushService.
 * The other walks the persisted columns of the given detail node and then those of the main table.
 * It records each column key in a map so that each key is selected once, then wraps the list
 * around a fixed subquery over open outbound delivery details that joins back to the order.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleOrderService {
	/**
	 * 获取销售订单推交货服务到交货的取数语句
	 */
	public static SqlString getPushServiceFields4SaleOrder(RichDocumentContext context,
			String saleOrderNodeKey) throws Throwable {
		MetaForm saleOrderForm = SD_SaleOrder.metaForm(context);

		return PushService.getPushServiceFields(saleOrderForm, saleOrderNodeKey);
	}

	/**
	 * 获取销售订单推交货单服务到交货单明细的取数语句
	 */
	@SuppressWarnings("unchecked")
	public static SqlString getPushServiceFields4OutboundDelivery(RichDocumentContext context, String saleOrderNodeKey) throws Throwable {
		MetaForm saleOrderForm = SD_SaleOrder.metaForm(context);
		// Maps each column key to its select expression. The map drives duplicate aliasing in the
		// detail loop and decides which main-table columns are skipped.
		Map<String, String> columnList = new HashMap<String, String>();
		String fields = "";
		
		//分别取销售订单明细表和主表字段
		MetaTable headMetaTable = saleOrderForm.getMetaTable(saleOrderNodeKey);
		IDLookup docNodeIDLookup = IDLookup.getIDLookup(saleOrderForm);
		
		//取销售订单单据项目表所有字段
		String table =  saleOrderNodeKey;
		String column;
		for (MetaColumn metaColumn : headMetaTable.items()) {
			// MapKey, OID, SOID and non-persisted columns are left out of the list; OID and SOID
			// of the delivery detail come from the subquery instead.
			if (metaColumn.getKey().equalsIgnoreCase("MapKey") || metaColumn.getKey().equalsIgnoreCase("OID")
					|| metaColumn.getKey().equalsIgnoreCase("SOID") || !metaColumn.isPersist()) {
				continue;
			}
			String key = metaColumn.getBindingDBColumnName();
			// Each column is qualified by the node key, which also serves as the table alias: a
			// node key T with binding Qty gives "T.Qty,".
			column = table + "." + key;
			if (columnList.containsKey(metaColumn.getKey())) {
				List<String> columnKeys = docNodeIDLookup.getFieldListKeyByTableColumnKey(saleOrderNodeKey, metaColumn.getKey());
				String columnKey = (columnKeys.isEmpty() ? "" : columnKeys.get(0));
				column = column + " " + columnKey;
			}
			
			// This test runs after aliasing, so a UnitID column is neither recorded nor selected;
			// the subquery already exposes d.UnitID.
			if(metaColumn.getBindingDBColumnName().equals("UnitID")) {
				continue ; //不取单位列
			}
			
			columnList.put(metaColumn.getKey(), column);
			fields += column + ",";

		}
		//取销售订单主表所有字段
		String nodeKey = saleOrderForm.getDataSource().getDataObject().getMainTableKey();
		
		for (MetaColumn metaColumn : saleOrderForm.getMetaTable(nodeKey).items()) {
			if (metaColumn.getKey().equalsIgnoreCase("OID") || metaColumn.getKey().equalsIgnoreCase("SOID") || !metaColumn.isPersist()) {
				continue;
			}
			String key = metaColumn.getBindingDBColumnName();
			column = nodeKey + "." + key;
			// A main-table column whose key was already taken from the detail node is skipped, so
			// the detail value wins.
			if (columnList.containsKey(metaColumn.getKey())) {
				continue;
			}
			
			columnList.put(metaColumn.getKey(), column);
			fields += column + ",";
		}
		
		// Drops the trailing comma. At least one column must have been collected, because an empty
		// string makes substring(0, -1) throw.
		String fields2 = fields.substring(0, fields.length() - 1);

		// The physical detail table name followed by the node key as its alias, matching the
		// qualifiers built above.
		String saleOderTable = headMetaTable.getBindingDBTableName() + " " + table;
		
		// The first format keeps a literal %s right after select, and the string also ends in %s,
		// so the returned SQL still holds two placeholders. The subquery keeps delivery details
		// whose head OverAllStatus differs from the bound value C, then joins the order detail by
		// SrcSaleOrderDtlOID and the order head by SrcSaleOrderSOID.
		return (new SqlString()).append(String.format("select  %s, %s", "%s", fields2) + " from "
					+ "(select d.SOID,d.OID,h.PODStatus,d.UnitID"
					+ " ,d.Sequence ReferenceItemNo,h.DocumentNumber ReferenceDocNo,"
					+ "d.Quantity,d.PODQuantity,d.PushedBillingQuantity,d.SrcSaleOrderDtlOID,d.SrcSaleOrderSOID, "
					+ " d.OverPushICBillingQuantity,d.ItemCategoryID,d.ItemDataType, d.IsOverBatchSplitIndicator," 
					+ " d.RelevantForBilling,"
					+ " d.StorageLocationID,d.BillingStatus,d.ICBillingStatus, "
					+ " d.Volume,d.NetWeight,d.GrossWeight "
					+ " from ESD_OutboundDeliveryDtl d left join ESD_OutboundDeliveryHead h on h.SOID=d.SOID where h.OverAllStatus<>").appendPara("C").append(" ) outboundDeliveryDtl"
					+ " left join ESD_OutboundDeliveryHead on  outboundDeliveryDtl.SOID=ESD_OutboundDeliveryHead.SOID "
					+ " left  join " + saleOderTable + " on outboundDeliveryDtl.SrcSaleOrderDtlOID=" + table + "." + "OID" + 
					" left join " + nodeKey + " on outboundDeliveryDtl.SrcSaleOrderSOID=" + nodeKey + "." + "SOID" + "%s");
	}

}
