/*
 * Builds SELECT statements from the purchase order form's metadata that list the persisted columns
 * of one of its tables and of its main table, for several push sources. Most public methods choose
 * a source and pass it to buildPushServiceSql: a filtered material-document subquery, the inbound
 * delivery detail table or the outbound delivery detail table. buildPushServiceSql reads from that
 * source and left-joins the purchase order detail and header rows through the source's
 * SrcPOBillDtlID and SrcPOBillID columns. getPushServiceFieldsOnlyPO instead delegates to
 * PushService, which reads straight from the purchase order tables.
 */
package com.vellelia.erp.mm.pushservice;

import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Map;

public class PurchaseOrderService {
	/**
	 * Uses the purchase order form's own tables with no outside source, so the join shape is the
	 * one PushService builds.
	 */
	public static SqlString getPushServiceFieldsOnlyPO(RichDocumentContext context, String tableFormKey)
			throws Throwable {

		return PushService.getPushServiceFields(MM_PurchaseOrder.metaForm(context), tableFormKey);

	}

	public static SqlString getPushServiceFields4GR(RichDocumentContext context, String tableFormKey) throws Throwable {

		// String.valueOf turns a null head value into "null", so a missing TransEvent takes the
		// narrower else branch.
		Object transEvent = context.getRichDocument().getHeadFieldValue("TransEvent");
		// For A02, every non-reversed material document is a source; otherwise only those whose
		// move type is not a reversal type and has one of the six listed inner codes.
		if(String.valueOf(transEvent).equalsIgnoreCase("A02"))
		{
			return buildPushServiceSql(context, tableFormKey, "(select * from "
					+ "EMM_MaterialDocument where IsReversed=0 )",
					"materialDocument");
		} else {
			return buildPushServiceSql(context, tableFormKey, "(select * from "
					+ "EMM_MaterialDocument where IsReversed=0 and MoveTypeID in ("
					+ "select OID from EMM_MoveType where IsReversalMoveType=0 and MoveTypeInnerCode"
					+ " in ('101','103','105','107','109','161')" + ")" + ")",
					"materialDocument");
		}
	}

	public static SqlString getPushServiceFields4GI(RichDocumentContext context, String tableFormKey) throws Throwable {

		// Keeps non-reversed documents with stock type 1, 2 or 3 whose move type either has both
		// inner code and code 161, or is a non-reversal type with inner code 101, 105 or 109.
		return buildPushServiceSql(context, tableFormKey, "(select * from EMM_MaterialDocument"
				+ " where IsReversed=0 and StockType in (1,2,3) and MoveTypeID in ("
				+ "select OID from EMM_MoveType where "
				+ "(MoveTypeInnerCode in ('161') and Code in ('161')) or " + "(IsReversalMoveType=0 and (MoveTypeInnerCode in ('101') or MoveTypeInnerCode in ('105','109')))"
				+ ")"
				+ ")",
		"materialDocument");
	}

	public static SqlString getPushServiceFields4InboundDelivery(RichDocumentContext context, String tableFormKey)
			throws Throwable {

		return buildPushServiceSql(context, tableFormKey, "EMM_InboundDeliveryDtl",
				"inboundDelivery");

	}

	public static SqlString getPushServiceFields4STO(RichDocumentContext context, String tableFormKey) throws Throwable {

		return buildPushServiceSql(context, tableFormKey, "ESD_OutboundDeliveryDtl",
				"outboundDelivery");

	}

	/**
	 * Case-insensitive test for the three key columns that the generated column lists leave out.
	 */
	public static boolean isPushSysFiled(MetaColumn column) {
		return column.getKey().equalsIgnoreCase("MapKey")
				|| column.getKey().equalsIgnoreCase("OID")
				|| column.getKey().equalsIgnoreCase("SOID");
	}

	/**
	 * fromSql is placed verbatim after "from" under fromAlias, so it can be a plain table name or
	 * a parenthesised subquery; it must expose SrcPOBillDtlID and SrcPOBillID for the joins.
	 */
	private static SqlString buildPushServiceSql(RichDocumentContext context, String srcTableKey, String fromSql,
			String fromAlias) throws Throwable {

		MetaForm form = MM_PurchaseOrder.metaForm(context);
		Map<String, String> formMap = new HashMap<String, String>();
		SqlString sql = new SqlString();
		MetaTable dtlMetaTable = form.getMetaTable(srcTableKey);
		IDLookup lookup = IDLookup.getIDLookup(form);
		String alias = srcTableKey;

		// Detail columns come first, each prefixed with srcTableKey, which also serves as the
		// detail table's alias; system keys and non-persisted columns are skipped.
		for (MetaColumn column : dtlMetaTable.items()) {
			if (isPushSysFiled(column) || (!column.isPersist())) {
				continue;
			}

			String newKey = alias + "." + column.getBindingDBColumnName();
			// When a column key is already in formMap, the IDLookup field key is appended as a
			// column alias.
			if (formMap.containsKey(column.getKey())) {
				String fieldKey = lookup.getFieldKeyByTableColumnKey(srcTableKey, column.getKey());
				newKey = newKey + " " + fieldKey;
			}
			formMap.put(column.getKey(), newKey);
			sql.append(newKey, ",");
		}

		String mainTableKey = form.getDataSource().getDataObject().getMainTableKey();
		for (MetaColumn column : form.getMetaTable(mainTableKey).items()) {
			if (isPushSysFiled(column) || (!column.isPersist())) {
				continue;
			}

			String newKey = mainTableKey + "." + column.getBindingDBColumnName();
			// A main-table column whose key was already taken by the detail table is dropped, so
			// the detail value is the one selected.
			if (formMap.containsKey(column.getKey())) {
				continue;
			}
			formMap.put(column.getKey(), newKey);
			sql.append(newKey, ",");
		}

		String dtlSql = dtlMetaTable.getBindingDBTableName() + " " + alias;

		// The text keeps two literal %s markers, one right after the column list and one at the
		// very end. The detail table is matched on both its OID and its SOID. The main table is
		// named by mainTableKey itself and matched on SrcPOBillID = SOID.
		SqlString finalSql = new SqlString().append("select ").append(sql).append("%s").append(" from ").append(fromSql)
				.append(" ").append(fromAlias).append(" left join ").append(dtlSql).append(" on ").append(fromAlias)
				.append(".").append("SrcPOBillDtlID").append("=").append(alias).append(".")
				.append("OID").append(" and ")
				.append(fromAlias).append(".").append("SrcPOBillID").append("=").append(alias)
				.append(".").append("SOID").append(" left join ").append(mainTableKey).append(" on ")
				.append(fromAlias).append(".").append("SrcPOBillID").append("=")
				.append(mainTableKey).append(".").append("SOID").append("%s");

		return finalSql;
	}

}
