/*
 * Builds SELECT templates that read purchase order detail and head columns for pushing into goods
 * receipt, invoice, delivery cost, inbound delivery and outbound delivery documents. Each public
 * entry chooses a source table or join fragment, and where one is needed, an alias called pushId.
 * buildPushServiceFields then lists the persisted columns of the requested order table and the
 * form's head table, plus inbound delivery detail columns for that type. It then joins them in the
 * shape the service type selects. The returned SqlString keeps two %s placeholders, one right
 * after "select" and one at the end, for the caller to fill.
 */
package com.vellelia.erp.mm.pushservice;

import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PurchaseOrderService {
	
	/**
	 * Selects the join shape in buildPushServiceFields. The goods issue entry reuses IR, so there
	 * is no separate constant for it.
	 */
	public enum PurchaseOrderPushServiceType {
		GR,
		IR,
		DeliveryCost,
		InboundDelivery,
		OutboundDelivery
	}
	
	/**
	 * Delegates to the generic detail-to-head join on SOID, with no downstream table involved.
	 */
	public static SqlString getPushServiceFieldsOnlyPO(RichDocumentContext context, String tableKey) throws Throwable {
		return PushService.getPushServiceFields(MM_PurchaseOrder.metaForm(context), tableKey);
	}

	/**
	 * Event A02 takes every material document that is not a reversal. Any other value, including a
	 * missing one turned into the text "null", also limits the rows to the listed move types.
	 */
	public static SqlString getPushServiceFields4GR(RichDocumentContext context, String tableKey) throws Throwable {
		String transEvent = String.valueOf(context.getRichDocument().getHeadFieldValue("TransEvent"));
		if (transEvent.equalsIgnoreCase("A02")) {
			return buildPushServiceFields(context, tableKey, new SqlString().append("(select * from EMM_MaterialDocument where IsFromReverse =").appendPara(0).append(")"), "materialDocument", PurchaseOrderPushServiceType.GR);
		}
		// 查询出来OID的list
		SqlString moveTypeSql = new SqlString();
		// The move-type inner codes become a subquery of OIDs. The outer filter then matches
		// MoveTypeID against that subquery.
		moveTypeSql.append("select OID from EMM_MoveType where MoveTypeInnerCode in (", SqlStringUtil.genMultiParameters("101,103,107,122,161"), ")");

		// 不显示101/103/107/122/161冲销的物料凭证信息
		SqlString extraFilter = new SqlString();
		extraFilter.append("(select * from EMM_MaterialDocument where IsFromReverse = ").appendPara(0).append(" and MoveTypeID in (", moveTypeSql, "))");
		return buildPushServiceFields(context, tableKey, extraFilter, "materialDocument", PurchaseOrderPushServiceType.GR);
	}

	/**
	 * Uses the IR shape, so this fragment follows the detail-head join directly. It links purchase
	 * order history by POID to the detail OID, then to material documents that are not reversals,
	 * have stock types 1, 2, 3, 8 or 9, and whose OID is the history's SourceOID. pushId stays
	 * empty because the IR shape never references it.
	 */
	public static SqlString getPushServiceFields4GI(RichDocumentContext context, String tableKey) throws Throwable {
		SqlString extraFilter = new SqlString();
		extraFilter.append(" join emm_pohistory pohistory on pohistory.POID = EMM_PurchaseOrderDtl.OID").append("     join emm_materialdocument materialDocument").append("    on materialDocument.IsFromReverse=").appendPara(0).append(" and materialDocument.StockType in (").append(SqlStringUtil.genMultiParameters("1,2,3,8,9")).append(") and pohistory.SourceOID = MaterialDocument.OID ");
		return buildPushServiceFields(context, tableKey, extraFilter, "", PurchaseOrderPushServiceType.IR);
	}

	/**
	 * Passing true supplies both the history and material document join and a non-blank pushId,
	 * which together select the joined branch in buildPushServiceFields. Passing false leaves both
	 * empty and selects the plain detail-head join.
	 */
	public static SqlString getPushServiceFields4DeliveryCost(RichDocumentContext context, String tableKey, boolean pushFromMaterialDocument) throws Throwable {
		SqlString extraFilter = new SqlString();
		if (pushFromMaterialDocument) {
			extraFilter.append(" join emm_pohistory pohistory on pohistory.POID = EMM_PurchaseOrderDtl.OID").append("     join emm_materialdocument materialDocument").append("          on pohistory.SourceOID = MaterialDocument.OID ");
			return buildPushServiceFields(context, tableKey, extraFilter, "materialDocument", PurchaseOrderPushServiceType.DeliveryCost);
		}
		return buildPushServiceFields(context, tableKey, extraFilter, "", PurchaseOrderPushServiceType.DeliveryCost);
	}
	
	/**
	 * The plain table name becomes the FROM source, aliased by pushId as inboundDelivery. The
	 * InboundDelivery type also adds that table's columns to the select list.
	 */
	public static SqlString getPushServiceFields4InboundDelivery(RichDocumentContext context, String tableKey) throws Throwable {
		return buildPushServiceFields(context, tableKey, new SqlString().append("EMM_InboundDeliveryDtl"), "inboundDelivery", PurchaseOrderPushServiceType.InboundDelivery);
	}
	
	/**
	 * Same shape as inbound delivery, but with the outbound delivery detail table. No extra
	 * columns are added for it.
	 */
	public static SqlString getPushServiceFields4STO(RichDocumentContext context, String tableKey) throws Throwable {
		return buildPushServiceFields(context, tableKey, new SqlString().append("ESD_OutboundDeliveryDtl"), "outboundDelivery", PurchaseOrderPushServiceType.OutboundDelivery);
	}

	/**
	 * Matches the keys MapKey, OID and SOID case-insensitively. Matching columns are left out of
	 * every select list built here.
	 */
	public static boolean isPushSysFiled(MetaColumn col) {
		if (col.getKey().equalsIgnoreCase("MapKey") || col.getKey().equalsIgnoreCase("OID") || col.getKey().equalsIgnoreCase("SOID")) {
			return true;
		}
		return false;
	}

	/**
	 * tableFieldMap is keyed by column key and keeps the select list free of repeated keys. Order
	 * matters: detail columns are added first, so a head column with the same key is skipped. For
	 * example, a MaterialID column on both tables yields only the detail table's column. Within
	 * the detail table, a repeated key gets an extra column alias taken from the first field key
	 * that IDLookup maps to that column.
	 */
	private static SqlString buildPushServiceFields(RichDocumentContext context, String tableKey, SqlString extraFilter, String pushId, PurchaseOrderPushServiceType serviceType) throws Throwable {
		MetaForm metaForm = MM_PurchaseOrder.metaForm(context);
		Map<String, String> tableFieldMap = new HashMap<>();
		SqlString result = new SqlString();
		MetaTable metaTable = metaForm.getMetaTable(tableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String alias_tb = tableKey;
		for (MetaColumn col : metaTable.items()) {
			if (isPushSysFiled(col)) {// 过滤OID,SOID,MapKey
				continue;
			}
			if (!col.isPersist()) {
				continue;
			}
			// Detail columns are qualified by tableKey, which is also the alias used in the FROM
			// clause. The fragments above refer to EMM_PurchaseOrderDtl, so those entries expect
			// that key.
			String fieldItem = new StringBuilder(alias_tb).append(".").append(col.getBindingDBColumnName()).toString();
			if (tableFieldMap.containsKey(col.getKey())) {
				List<String> fieldKeyListFromIDLookup = idLookup.getFieldListKeyByTableColumnKey(tableKey, col.getKey());
				if (!fieldKeyListFromIDLookup.isEmpty()) {
					Iterator<String> ite = fieldKeyListFromIDLookup.iterator();
					if (ite.hasNext()) {
						String fieldKeyFromid = ite.next();
						fieldItem = new StringBuilder(fieldItem).append(" ").append(fieldKeyFromid).toString();
					}
				}
			}
			tableFieldMap.put(col.getKey(), fieldItem);
			// Each item is followed by a comma. The trailing comma is cut off once the list is
			// complete.
			result.append(fieldItem, ",");
		}
		// 表头字段!
		String head_tb = metaForm.getDataSource().getDataObject().getMainTableKey();
		MetaTable head_metaTable = metaForm.getMetaTable(head_tb);
		for (MetaColumn col : head_metaTable.items()) {
			if (isPushSysFiled(col)) {
				continue;
			}
			if (!col.isPersist()) {
				continue;
			}
			String fieldItem = new StringBuilder(head_tb).append(".").append(col.getBindingDBColumnName()).toString();
			
			if (tableFieldMap.containsKey(col.getKey())) {
				continue;
			}
			tableFieldMap.put(col.getKey(), fieldItem);
			result.append(fieldItem, ",");
		}
		// 如果是入库单时要添加上入库单明细表的相关字段
		if(serviceType == PurchaseOrderPushServiceType.InboundDelivery) {
			MetaForm inboundDeliveryMetaForm = MetaFactory.getGlobalInstance().getMetaForm("MM_InboundDelivery");
			String alias_inboundDeliveryDtl = "EMM_InboundDeliveryDtl";
			MetaTable inboundDeliveryMetaTable = inboundDeliveryMetaForm.getMetaTable(alias_inboundDeliveryDtl);
			for (MetaColumn col: inboundDeliveryMetaTable.items()) {
				// 跳过系统字段或不是持久字段
				if (isPushSysFiled(col) || !col.isPersist() 
						// 跳过TCodeID和DynIdentityID字段
						|| col.getKey().equals("TCodeID") || col.getKey().equals("DynIdentityID")) {
					continue;
				}
				String fieldItem = new StringBuilder(pushId).append(".").append(col.getBindingDBColumnName()).toString();
				if (tableFieldMap.containsKey(col.getKey())) {
					continue;
				}
				tableFieldMap.put(col.getKey(), fieldItem);
				result.append(fieldItem, ",");
			}
		}

		// The detail table is referenced by its bound DB name with tableKey as alias. The head
		// table is written by its key alone.
		String realtb = metaTable.getBindingDBTableName() + " " + alias_tb;
		String realhead_tb = head_tb;
		SqlString formSql = new SqlString();
		// Drops the final comma, so at least one column must qualify for the substring to be
		// valid.
		SqlString fieldsList = result.subString(0, result.length() - 1);
		if (serviceType == PurchaseOrderPushServiceType.GR) { // GR-物料凭证
			// The source fragment, aliased by pushId, drives the query. Order detail and head are
			// left-joined to it by the source detail OID and SOID, so each source row appears even
			// without a matching order.
			formSql.append("select %s,", fieldsList, " from ", extraFilter, " ", pushId, " left join ", realtb, " on ", pushId, ".SrcPurchaseOrderDtlOID=", alias_tb, "." + "OID", " and ", pushId,
					".SrcPurchaseOrderSOID=", alias_tb, ".", "SOID", " left join ", realhead_tb, " on ", pushId, ".SrcPurchaseOrderSOID=", head_tb, ".", "SOID", " %s");
		} else if (serviceType == PurchaseOrderPushServiceType.IR) { // IR-发票
			// The order detail is inner-joined to the head, where the detail's SOID equals the
			// head's OID. The fragment is appended with no separator, so it must begin with a
			// space.
			formSql.append("select %s,", fieldsList, " from ", realtb, " join ", realhead_tb, " ", head_tb, " on ", alias_tb, ".SOID=", head_tb, ".", "OID", extraFilter, "%s");
		} else if (serviceType == PurchaseOrderPushServiceType.DeliveryCost) { // DeliveryCost-交货费用参考凭证
			// The joined form is used only when both a fragment and a pushId are present.
			// Otherwise the detail and head are joined SOID to SOID with no extra tables.
			if (StringUtils.isNotBlank(extraFilter.toString()) && StringUtils.isNotBlank(pushId)) {
				formSql.append("select %s,", fieldsList, " from ", realtb, " join ", realhead_tb, " ", head_tb, " on ", alias_tb, ".SOID=", head_tb, ".", "OID", extraFilter, "%s");
			} else {
				formSql.append("select %s,", fieldsList, " from ", realtb, " join ", realhead_tb, " on ", alias_tb, ".SOID=", head_tb, ".", "SOID", "%s");
			}
		} else if (serviceType == PurchaseOrderPushServiceType.InboundDelivery) { // InboundDelivery-入库单
			// Same left-join shape as goods receipt, with the inbound delivery detail as the
			// driving table.
			formSql.append("select %s,", fieldsList, " from ", extraFilter, " ", pushId, " left join ", realtb, " on ", pushId, ".SrcPurchaseOrderDtlOID=", alias_tb, "." + "OID", " and ", pushId, ".SrcPurchaseOrderSOID=", alias_tb, ".", "SOID", " left join ", realhead_tb, " on ", pushId, ".SrcPurchaseOrderSOID=", head_tb, ".", "SOID", "%s");
		} else if (serviceType == PurchaseOrderPushServiceType.OutboundDelivery) { // OutboundDelivery-出库单
			// Same left-join shape, with the outbound delivery detail as the driving table.
			formSql.append("select %s,", fieldsList, " from ", extraFilter, " ", pushId, " left join ", realtb, " on ", pushId, ".SrcPurchaseOrderDtlOID=", alias_tb, "." + "OID", " and ", pushId, ".SrcPurchaseOrderSOID=", alias_tb, ".", "SOID", " left join ", realhead_tb, " on ", pushId, ".SrcPurchaseOrderSOID=", head_tb, ".", "SOID", "%s");
		}
		
		return formSql;
	}

}
