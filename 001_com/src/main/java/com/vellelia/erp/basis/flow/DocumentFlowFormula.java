package com.vellelia.erp.basis.flow;

import com.vellelia.erp.billentity.EGS_ParentBillList;
import com.vellelia.erp.billentity.EGS_VoucherFlow;
import com.vellelia.erp.billentity.EGS_VoucherFlowDtl;
import com.vellelia.erp.billentity.EGS_VoucherFlow_Loader;
import com.vellelia.erp.billentity.E_DocumentVoucherFlowDtl;
import com.vellelia.erp.billentity.V_DocumentVoucherFlow;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;

import dm.jdbc.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Runs on the RichDocumentContext handed to EntityContextAction; _context serves every SQL query,
 * dictionary lookup, context parameter and document load below.
 */
public class DocumentFlowFormula extends EntityContextAction {

	public DocumentFlowFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * True when showDocumentFlow got a positive detail OID; rows then carry CurOID, document
	 * numbers get a sequence suffix and constant Condition fields from any table are shown.
	 * collectFlowTableKeys turns it off for the length of one recursion when a source points at
	 * SrcOID 0.
	 */
	private boolean detailMode = false;
	/**
	 * Rows from repeat tracing whose sibling document has a SOID not smaller than the current one;
	 * showDocumentFlow appends the ones not already in documentFlow after the downstream pass.
	 */
	private List<LinkedHashMap<String, String>> documentFlowRows = new ArrayList<LinkedHashMap<String, String>>();
	/**
	 * Main result list; its order is the display order and each row's Tree value is its indent
	 * level.
	 */
	private List<LinkedHashMap<String, String>> documentFlow = new ArrayList<LinkedHashMap<String, String>>();
	/**
	 * Starts at 1 and drops by one for each upstream step taken in collectFlowTableKeys; chaLevel
	 * uses it to raise all Tree values so the oldest ancestor ends at level 1.
	 */
	private int treeLevel = 1;
	/**
	 * Appended to the placeholder number used when a main table row gives no readable
	 * DocumentNumber, so the placeholder reads DocumentNumber1 while this holds 1.
	 */
	private int unNamed = 1;
	/**
	 * Loaded documents keyed by formKey + "_" + SOID so each is loaded once per instance; formula
	 * evaluation moves table cursors on these shared documents with setPos, so every caller sets
	 * the position right before it evaluates.
	 */
	private LinkedHashMap<String, RichDocument> documents = new LinkedHashMap<String,RichDocument>();

	/**
	 * Fills V_VoucherFlowSonBillListGrid_NODB with the flows that list parentBindingKey (compared
	 * case-insensitively) among their parent entries, one grid row per matching entry, showing the
	 * flow form key and name separated by a space.
	 */
	public void loadSonList(String parentBindingKey	) throws Throwable {

		RichDocument doc = this.getDocument();
		// A grid that already has rows is left unchanged, so repeated calls do not add the same
		// entries again.
		if (doc.get("V_VoucherFlowSonBillListGrid_NODB").size() > 0) {
			return;
		}

		List<EGS_VoucherFlow> loadList = EGS_VoucherFlow.loader(_context).loadList();
		if (CollectionUtils.isEmpty(loadList)) {
			return;
		}
		for (EGS_VoucherFlow egs_VoucherFlow : loadList) {

			// Parent entries belong to a flow through SOID equal to the flow's OID; a null list
			// just skips that flow.
			List<EGS_ParentBillList> billList = EGS_ParentBillList.loader(_context).SOID(egs_VoucherFlow.oid).loadList();

			if (billList == null) {
				continue;
			}

			for (EGS_ParentBillList egs_ParentBillList : billList) {

				if (!egs_ParentBillList.getParentBindingKey().equalsIgnoreCase(parentBindingKey)) {
					continue;
				}

				int appendDetail = doc.appendDetail(_context, "V_VoucherFlowSonBillListGrid_NODB");
				// setValue addresses the new row by its bookmark, not by the index appendDetail
				// returned.
				int bookmark = doc.getDataTable("V_VoucherFlowSonBillListGrid_NODB").getBookmark(appendDetail);

				doc.setValue("SonBindingList", bookmark,
						egs_VoucherFlow.getFlowFormKey() + " " + egs_VoucherFlow.getName());
			}
		}
	}

	/**
	 * Entry point: traces upstream from the given document, then downstream from its details,
	 * merges repeat-trace rows, normalises tree levels and writes the grid. A null or non-positive
	 * currentDocumentDtlOID means header mode, where every detail line is followed; a negative
	 * value keeps its sign, so the zero test further down sends it down the single-detail path.
	 */
	public void showDocumentFlow(String formKey, Long currentDocumentSOID, Long currentDocumentDtlOID) throws Throwable {

		RichDocument doc = this.getDocument();
		// The three values are also placed as context parameters, so formulas evaluated during the
		// trace can read them.
		_context.setPara("FormKey", formKey);
		_context.setPara("BillSOID", currentDocumentSOID);
		_context.setPara("BillOID", currentDocumentDtlOID);
		if (currentDocumentDtlOID == null) {
			detailMode = false;
			// Null becomes 0 so the comparisons with 0 and the SQL parameters later on get a
			// value.
			currentDocumentDtlOID = 0l;
		} else {
			detailMode = currentDocumentDtlOID > 0 ? true : false;
		}
		// The message holds the position the downstream walk starts from; its detail OID is
		// overwritten for each line below, so afterwards it holds the last line processed.
		BillFormMessage message = new BillFormMessage();
		message.setBillKey(formKey);
		message.setBillID(currentDocumentSOID);
		message.setBillDtlID(currentDocumentDtlOID);
		// 从1层开始
		message.setTreeLevel(1);

		// Upstream pass: fills documentFlow with the current document and its ancestors, and
		// returns the keys of the current form's tables that hold the traced rows, in metadata
		// order; rows added by recursion do not add keys.
		List<String> collectFlowTableKeys = collectFlowTableKeys(formKey, currentDocumentSOID, currentDocumentDtlOID, 1, documentFlow, true);

		// 数据重新排序
		reOrder();

		// Downstream pass, run once per returned table key.
		for (String tablekey : collectFlowTableKeys) {

			// 行项目数据特殊处理
			if (!detailMode && currentDocumentDtlOID == 0) {
				// Lists the table's lines for this document by ascending OID, so row 0 is the line
				// with the lowest OID.
				SqlString Expression = new SqlString();
				Expression.append("Select * from ").append(tablekey).append(" where soid = ").appendPara(message.getBillID())
						.append(" order by OID asc");
				DataTable dt = null;
				dt = _context.getResultSet(Expression);
				// For the three tables in detailTableKeys, countMatchingSourceRows counts matches
				// for the lines after the first that share the first line's source document; pnum
				// is that count less one, with 0 kept as 0.
				if (detailTableKeys.contains(tablekey)) {
					message.setBillDtlID(dt.getLong(0, "OID"));
					int pnum = countMatchingSourceRows(message, dt);
					pnum = (pnum != 0) ? (pnum - 1) : pnum;
					// The item category is read from the current row of the result table.
					boolean specialItemCategory = isSpecialItemCategory(dt, tablekey);
					if (pnum != 0 && specialItemCategory) {
						for (int i = 1; i < dt.size(); i++) {
							message.setIsLoadFirst(true);
							message.setBillDtlID(dt.getLong(i, "OID"));
							collectFlowRows(message, documentFlow, true);
							if (i == pnum) {
								message.setIsLoadFirst(false);
								message.setBillDtlID(dt.getLong(0, "OID"));
								collectFlowRows(message, documentFlow, true);
							}
						}
					} else {
						// ps records the list size so the loop can tell whether this table added
						// rows; if it did, the remaining tables are skipped unless formKey is one
						// of stopFormKeys, for which every table is processed.
						int ps = documentFlow.size();
						for (int i = 0; i < dt.size(); i++) {
							message.setBillDtlID(dt.getLong(i, "OID"));
							collectFlowRows(message, documentFlow, true);
						}
						if (documentFlow.size() > ps && !stopFormKeys.contains(formKey))
							break;
					}
				} else {
					int ps = documentFlow.size();
					for (int i = 0; i < dt.size(); i++) {
						message.setBillDtlID(dt.getLong(i, "OID"));
						collectFlowRows(message, documentFlow, true);
					}
					if (documentFlow.size() > ps && !stopFormKeys.contains(formKey))
						break;
				}
			} else {
				// Single-detail path: only the given detail is followed downstream.
				collectFlowRows(message, documentFlow, true);
			}

		}

		// Repeat-trace rows are appended at the end unless a row with the same FormKey and
		// DocumentNumber, compared case-insensitively, is already present.
		if (documentFlowRows.size() > 0) {
			for (LinkedHashMap<String, String> m : documentFlowRows) {
				boolean flag = true;
				for (LinkedHashMap<String, String> m2 : documentFlow) {
					if (m2.get("FormKey").equalsIgnoreCase(m.get("FormKey"))
							&& m2.get("DocumentNumber").equalsIgnoreCase(m.get("DocumentNumber")))
						flag = false;
				}
				if (flag)
					documentFlow.add(m);
			}
		}

		// 计算treeLevel高度
		chaLevel();

		// 往dtl中赋值
		fillDocumentFlowDtl(doc);
	}

	/**
	 * Reorders documentFlow in place against a snapshot: a row whose SrcSOID (non-empty, not "0")
	 * equals the CurSOID of a later snapshot row is removed and reinserted at the index of the
	 * last such row. Example: for [A, B, C] where A's SrcSOID equals C's CurSOID, A is removed,
	 * leaving [B, C], and inserted at index 2, giving [B, C, A]. Positions come from the snapshot
	 * while the live list changes, so later moves use snapshot indexes.
	 */
	private void reOrder() {

		List<LinkedHashMap<String, String>> infoList = new ArrayList<LinkedHashMap<String, String>>();
		infoList.addAll(documentFlow);

		for (int i = 0; i < infoList.size(); i++) {
			LinkedHashMap<String, String> m = infoList.get(i);
			String srcSOID = m.get("SrcSOID");
			int where = -1;
			for (int j = 0; j < documentFlow.size(); j++) {
				String curSOID = infoList.get(j).get("CurSOID");
				if (StringUtils.isNotEmpty(srcSOID) && StringUtils.isNotEmpty(curSOID) && !"0".equalsIgnoreCase(srcSOID) && !"0".equalsIgnoreCase(curSOID)
						&& srcSOID.equalsIgnoreCase(curSOID) && i < j)
					where = j;
			}
			if (where != -1) {
				// remove(Object) compares maps by content, so it removes the first row equal to m,
				// which is m itself unless an identical row sits earlier.
				documentFlow.remove(m);
				documentFlow.add(where, m);
			}
		}
	}

	/**
	 * Acts only when the upstream pass went back at least one step, leaving treeLevel below 1.
	 * Each Tree value is raised by 1 - treeLevel and, in header mode, CurOID is dropped; if the
	 * smallest level is then above 1, all levels are lowered so it becomes 1. Example: after two
	 * upstream steps treeLevel is -1, so ancestors at -1 and 0 become 1 and 2, the current
	 * document goes from 1 to 3 and its children from 2 to 4.
	 */
	private void chaLevel() {

		// 999 is only a starting minimum; it survives only when documentFlow is empty, and then
		// the shift loop has no rows to change.
		int min = 999;

		if (treeLevel < 1) {
			for (LinkedHashMap<String, String> linkedHashMap : documentFlow) {
				linkedHashMap.put("Tree", String.valueOf(TypeConvertor.toInteger(linkedHashMap.get("Tree")) + 1 - treeLevel));
				if (!detailMode)
					linkedHashMap.remove("CurOID");
			}
			for (LinkedHashMap<String, String> linkedHashMap : documentFlow) {
				int level = TypeConvertor.toInteger(linkedHashMap.get("Tree"));
				if (level < min)
					min = level;
			}

			if (min > 1) {
				int level2 = min;
				for (LinkedHashMap<String, String> linkedHashMap : documentFlow) {
					linkedHashMap.put("Tree", String.valueOf(TypeConvertor.toInteger(linkedHashMap.get("Tree")) - level2 + 1));
				}
			}

		}

	}

	/**
	 * Appends one E_DocumentVoucherFlowDtl row per documentFlow entry, in list order; each entry
	 * needs a numeric Tree, since Integer.parseInt throws on a missing or non-numeric one.
	 */
	private void fillDocumentFlowDtl(RichDocument doc) throws Throwable {

		if (documentFlow == null || documentFlow.size() <= 0) {
			return;
		}

		for (LinkedHashMap<String, String> linkedHashMap : documentFlow) {

			int appendDetail = doc.appendDetail(_context, "E_DocumentVoucherFlowDtl");
			int bookmark = doc.getDataTable("E_DocumentVoucherFlowDtl").getBookmark(appendDetail);

			doc.setValue("Tree", bookmark, linkedHashMap.get("Tree"));
			doc.setValue("EntityCaption", bookmark, linkedHashMap.get("EntityCaption"));
			doc.setValue("DocumentNumber", bookmark, linkedHashMap.get("DocumentNumber"));
			doc.setValue("FormKey", bookmark, linkedHashMap.get("FormKey"));
			doc.setValue("CurSOID", bookmark, linkedHashMap.get("CurSOID"));
			doc.setValue("CurOID", bookmark, linkedHashMap.get("CurOID"));
			// EntityCaption is written again, prefixed by indentLabel for the row's Tree level, so
			// the indented caption is the one kept.
			doc.setValue("EntityCaption", bookmark,
					indentLabel(linkedHashMap.get("EntityCaption"), Integer.parseInt(linkedHashMap.get("Tree"))));
			// The Condition text built by appendCondition or collectFlowRows is shown as
			// DocumentSummary.
			doc.setValue("DocumentSummary", bookmark, linkedHashMap.get("Condition"));

		}
	}

	/**
	 * 以空格在字符串前面拼接树形缩进信息
	 * 
	 * @param tree
	 *            节点label
	 * @param level
	 *            树形层级
	 * @return 树形缩进后的Label
	 */
	private String indentLabel(String tree, int level) {
		String space = "   ";
		// Adds one three-space block per level above 1: level 1 leaves the label unchanged, level
		// 3 prefixes six spaces, and levels of 0 or below add nothing.
		for (int i = 1; i < level; i++) {
			tree = space + tree;
		}
		return tree;
	};

	// 判断是否有来源字段，如果只有SrcSOID或只有SrcOID返回false
	private boolean hasSourceColumns(MetaTable mTable) {
		// True only when the table metadata defines all three of SrcOID, SrcFormKey and SrcSOID;
		// callers skip source tracing for a table missing any of them.
		return !(mTable.get("SrcOID") == null || mTable.get("SrcFormKey") == null || mTable.get("SrcSOID") == null);
	}

	/**
	 * Upstream pass, recursive: puts rows for formKey's document and, through the source columns,
	 * for each source document into documentFlowlocal, ancestors toward the front one tree level
	 * lower per step, and returns the keys of formKey's tables that hold the traced rows.
	 */
	private List<String> collectFlowTableKeys(String formKey, Long currentDocumentSOID, Long currentDocumentDtlOID, Integer treelevel,
			List<LinkedHashMap<String, String>> documentFlowlocal, Boolean isfather) throws Throwable {

		List<String> collectFlowTableKeyList = new ArrayList<String>();
		// 1.通过billkey和currentDocumentSOID和currentDocumentDtlOID获取单据流配置的表及最下级单据的最下级明细

		EGS_VoucherFlow_Loader egs_voucherFlow_loader = EGS_VoucherFlow.loader(_context).FlowFormKey(formKey);

		// Returns an empty list when formKey has no voucher-flow configuration, which also ends
		// the upstream recursion there.
		if (egs_voucherFlow_loader == null) {
			return collectFlowTableKeyList;
		}

		EGS_VoucherFlow egs_voucherFlow = egs_voucherFlow_loader.load();

		if (egs_voucherFlow == null) {
			return collectFlowTableKeyList;
		}

		MetaForm mForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaTableCollection mColl = mForm.getDataSource().getDataObject().getTableCollection();

		String maintableKey = "";
		String tableKey = "";

		if (mForm != null) {
			maintableKey = mForm.getDataSource().getDataObject().getMainTableKey();
		}

		// Detail branch: taken in detail mode and whenever a nonzero detail OID arrives, including
		// recursions started from header mode for a source detail; the given detail is located in
		// each table.
		if (detailMode || currentDocumentDtlOID != 0) {
			boolean flag = true;
			Long sonVoucherFlowOID = egs_voucherFlow.getOID();

			// 遍历表
			for (Iterator<MetaTable> it = mColl.iterator(); it.hasNext();) {
				MetaTable mTable = it.next();
				// flag is reset per table and turns false when documentFlowlocal already has a row
				// with this FormKey and DocumentNumber; such a row is not inserted again, though
				// its source is still traced.
				flag=true;

				tableKey = mTable.getKey();
				// Tables whose key contains NODB, in any case, are skipped without a query.
				if (tableKey.toUpperCase().contains("NODB")) {
					continue;
				}
				// 判断soid是否在该表中
				SqlString Expression = new SqlString();
				Expression.append("Select * from ").append(tableKey).append(" where soid = ").appendPara(currentDocumentSOID);
				// 没有默认排序
				DataTable dt = null;
				// A query that throws only skips that table.
				try {
					dt = _context.getResultSet(Expression);
				} catch (Exception e) {
					continue;
				}
				// 没有结果集跳过
				if (dt.size() == 0) {
					continue;
				}
				// 根据oid获取sequence唯一定位
				int sequence = dt.findRow("oid", currentDocumentDtlOID);

				// 该表中没有当前明细则跳过
				if (sequence == -1) {
					continue;
				}

				// 2.通过sequence获取单据流前一张的数据
				// 如果没有sequence字段，则按自然排序从1开始，如果有sequence则用sequence
				if (mColl.get(tableKey).get("Sequence") != null) {
					sequence = dt.getInt(sequence, "Sequence");
				} else {
					sequence++;
				}

				if (!collectFlowTableKeyList.contains(tableKey)) {
					collectFlowTableKeyList.add(tableKey);
				}

				LinkedHashMap<String, String> map = createFlowRow(mForm, maintableKey, tableKey, treelevel, formKey, currentDocumentSOID,
						currentDocumentDtlOID, sequence);

				for (LinkedHashMap<String, String> linkedHashMap : documentFlowlocal) {
					if (linkedHashMap.get("FormKey").equalsIgnoreCase(map.get("FormKey"))
							&& linkedHashMap.get("DocumentNumber").equalsIgnoreCase(map.get("DocumentNumber"))) {
						flag = false;
					}
				}

				// With IsSpecialShow equal to 1, DealTreeFormula is evaluated on the document with
				// this table's cursor at sequence - 1; a Pair, a BillFormMessage or a non-empty
				// list starting with a BillFormMessage becomes extra rows one level deeper, and
				// any other result adds none.
				int specialShow = egs_voucherFlow.getIsSpecialShow();
				List<LinkedHashMap<String, String>> specialShowList = new ArrayList<LinkedHashMap<String, String>>();
				if(specialShow==1){
					String formula = egs_voucherFlow.getDealTreeFormula();
					RichDocument doc =null;
					if (documents.get(formKey+"_"+currentDocumentSOID) != null) {
						 doc = documents.get(formKey+"_"+currentDocumentSOID);
					} else {
						doc = MidContextTool.loadObjectByID(_context, formKey, currentDocumentSOID);
						documents.put(formKey+"_"+currentDocumentSOID, doc);
					}
					
					if (sequence != -1) {
						DataTable table = doc.getDataTable(tableKey);
						if (table != null) 
							table.setPos(sequence - 1);
					}
					
					Object item = doc.getContext().evalFormula(formula, "1");

					if (item instanceof Pair) {
						// For a Pair, the key serves as both caption and form key, and the value
						// as both condition and document number.
						Pair<String, String> pair = (Pair<String, String>) item;
						LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
						map2.put("EntityCaption", pair.getKey().toString());
						map2.put("Condition", pair.getValue().toString());
						map2.put("FormKey", pair.getKey().toString());
						map2.put("DocumentNumber", pair.getValue().toString());
						map2.put("Tree", String.valueOf(treelevel + 1));
						specialShowList.add(map2);

					} else if (item instanceof BillFormMessage) {

						BillFormMessage message = (BillFormMessage) item;

						LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
						map2.put("EntityCaption", message.getEntityCaption());
						map2.put("Condition", message.getCondition());
						map2.put("FormKey", message.getBillKey());
						map2.put("DocumentNumber", message.getDocNum());
						map2.put("CurSOID", message.getBillID().toString());
						map2.put("CurOID", message.getBillDtlID().toString());
						map2.put("BindDocNum", message.getBindDocNum());
						map2.put("Tree", String.valueOf(treelevel + 1));
						specialShowList.add(map2);
						
					} else if (item instanceof List&&!((List)item).isEmpty()&&((List)item).get(0) instanceof BillFormMessage){
						
						for (BillFormMessage message : (List<BillFormMessage>)item) {
							
							LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
							map2.put("EntityCaption", message.getEntityCaption());
							map2.put("Condition", message.getCondition());
							map2.put("FormKey", message.getBillKey());
							map2.put("DocumentNumber", message.getDocNum());
							map2.put("CurSOID", message.getBillID().toString());
							map2.put("CurOID", message.getBillDtlID().toString());
							map2.put("BindDocNum", message.getBindDocNum());
							map2.put("Tree", String.valueOf(treelevel + 1));
							specialShowList.add(map2);
						}
						
					}

				}

				// 获取明细表的来源字段
				Expression = new SqlString();
				// The detail row is read again by oid for its source columns; curoidsocid receives
				// SrcOID and currentoid receives SrcSOID, and both stay 0 when the table lacks
				// source columns.
				Expression.append("Select * from ").append(tableKey).append(" where oid = ").appendPara(currentDocumentDtlOID);
				dt = _context.getResultSet(Expression);
				Long curoidsocid = 0l,currentoid = 0l;
				if (hasSourceColumns(mTable)) {
					curoidsocid = dt.getLong("SrcOID");
					currentoid = dt.getLong("SrcSOID");
					map.put("SrcSOID", dt.getLong("SrcSOID").toString());
				}
				boolean flag1 = true;
				
				// A listed row with the same non-zero SrcSOID is a sibling from the same source;
				// the new row is inserted at that sibling's index and the special rows one by one
				// at index + 1, so they end up after it in reverse order.
				for (int i = 0; i < documentFlowlocal.size(); i++) {
					String flowCurSOID = documentFlowlocal.get(i).get("SrcSOID");
					String mapCurSOID = map.get("SrcSOID");
					if(flag &&StringUtils.isNotEmpty(flowCurSOID) && StringUtils.isNotEmpty(mapCurSOID) && !"0".equalsIgnoreCase(flowCurSOID) && !"0".equalsIgnoreCase(mapCurSOID) && flowCurSOID.equalsIgnoreCase(mapCurSOID)){
						map = appendCondition(map,mForm,maintableKey,tableKey,formKey,currentDocumentSOID,currentDocumentDtlOID,sequence);
					
						documentFlowlocal.add(i, map);
						if(specialShowList.size() > 0){
							for (LinkedHashMap<String, String> m : specialShowList) {
								documentFlowlocal.add(i+1, m);
						}
						}
						flag1 = false;
						break;
					}
				}
				

				// Without such a sibling, the row goes to the front and the special rows to index
				// 1, also reversed: specials S1, S2 give [row, S2, S1, ...].
				if(flag && flag1){
					map = appendCondition(map,mForm,maintableKey,tableKey,formKey,currentDocumentSOID,currentDocumentDtlOID,sequence);
					if(documentFlowlocal.size() ==0)
						documentFlowlocal.add(map);
					else
						documentFlowlocal.add(0,map);
					
					if(specialShowList.size() > 0){
						for (LinkedHashMap<String, String> m : specialShowList) {
							documentFlowlocal.add(1, m);
						
					}
					}
				}

				// 3.没有前一张表则处理下一张表
				List<EGS_ParentBillList> egs = EGS_ParentBillList.loader(_context).SOID(sonVoucherFlowOID)
						.loadList();

				// Upstream tracing needs at least one parent entry for this flow and source
				// columns in the table, and then runs only when SrcFormKey is set and SrcSOID is
				// nonzero.
				if (egs != null && egs.size() > 0 && hasSourceColumns(mTable)) {

					String currentKey = dt.getString("SrcFormKey");

					if (StringUtils.isNotEmpty(currentKey) && currentoid != 0) {

						// 是否允许重复一对一追溯信息
						if (egs_voucherFlow.getIsAllowRepeat() == 1) {
							// 4.查询sql判断追溯表中取前table的前一层明细(currentDocumentSOID对应的明细之前的明细)
							Expression = new SqlString();
							Expression.append("Select * from ").append(tableKey).append(" where SrcOID= ").appendPara(curoidsocid)
									.append(" and SrcSOID= ").appendPara(currentoid).append(" and  SrcFormKey= ")
									.appendPara(currentKey).append(" and soid != ").appendPara(currentDocumentSOID);
							// 没有默认排序
							dt = _context.getResultSet(Expression);
							// 没有跳过
							if (dt.size() > 0) {
								for (int i = 0; i < dt.size(); i++) {

									LinkedHashMap<String, String> repeatMap = createFlowRow(mForm, maintableKey, tableKey, treelevel, formKey, dt.getLong(i, "SOID"),
											dt.getLong(i, "OID"), sequence);

									repeatMap = appendCondition(repeatMap,mForm,maintableKey,tableKey,formKey,dt.getLong(i, "SOID"),dt.getLong(i, "OID"),sequence);
									
									BillFormMessage message = new BillFormMessage();
									message.setBillKey(formKey);
									message.setBillID(dt.getLong(i, "SOID"));
									message.setBillDtlID(dt.getLong(i, "OID"));
									message.setTreeLevel(treelevel);

									List<LinkedHashMap<String, String>> collectFlowRows = new ArrayList<LinkedHashMap<String, String>>();
									collectFlowRows.add(repeatMap);
									// Each sibling's downstream rows are gathered in a fresh list
									// seeded with the sibling row; the local name documentFlow
									// here hides the field.
									List<LinkedHashMap<String, String>> documentFlow = collectFlowRows(message, collectFlowRows, true);

									// be is the sibling's SOID and af the current one. If af > be,
									// missing rows are inserted at the front walking from last to
									// first, which keeps their order: R0, R1, R2 are added as R2,
									// then R1, then R0 at index 0. Otherwise they are walked first
									// to last and appended to documentFlowRows, which
									// showDocumentFlow merges at the end.
									long be = Long.parseLong(repeatMap.get("CurSOID"));
									long af = Long.parseLong(map.get("CurSOID"));
									for (int j = documentFlow.size() - 1; j >= 0; j--) {
										LinkedHashMap<String, String> row = af > be ? documentFlow.get(j) : documentFlow.get(documentFlow.size() - 1 - j);
										boolean notExists = true;
										for (LinkedHashMap<String, String> m : documentFlowlocal) {
											if (m.get("FormKey").equalsIgnoreCase(row.get("FormKey"))
													&& m.get("DocumentNumber").equalsIgnoreCase(row.get("DocumentNumber"))) {
												notExists = false;
											}
										}
										if (notExists) {
											if (af > be) {
												documentFlowlocal.add(0, row);
											} else {
												documentFlowRows.add(row);
											}
										}
									}
								}
							}
						}

						// 来源明细OID为0时，以非明细模式追溯来源单据
						if (curoidsocid == 0 && detailMode) {
							// In detail mode the recursion runs with detailMode off and flag2 on,
							// so it takes the header branch while createFlowRow still adds the
							// sequence suffix; both are set back when it returns.
							detailMode = false;
							flag2 = true;
							collectFlowTableKeys(currentKey, currentoid, curoidsocid, treelevel - 1, documentFlowlocal, false);
							detailMode = true;
							flag2 = false;
						} else {
							collectFlowTableKeys(currentKey, currentoid, curoidsocid, treelevel - 1, documentFlowlocal, false);
						}
						// Each upstream step lowers treeLevel once, and break ends the table loop,
						// so only the first table that leads to a source is followed.
						treeLevel--;
						break;
					}
				}
			}
		} else {

			// Header branch: every line of every table is visited. flag is set once for the whole
			// call, not per line; with detailMode and flag2 both off all lines of one document
			// share a number, so the second line finds the first line's row, flag turns false and
			// no later row is inserted in this call.
			boolean flag = true;
			Long sonVoucherFlowOID = egs_voucherFlow.getOID();
			// 遍历表
			for (Iterator<MetaTable> it = mColl.iterator(); it.hasNext();) {
				MetaTable mTable = it.next();

				tableKey = mTable.getKey();
				// EMM_POHistory, the only key in excludedTableKeys, is not traced.
				if (excludedTableKeys.contains(tableKey)) {
					continue;
				}
				// 判断soid是否在该表中
				SqlString Expression = new SqlString();
				// Lines are read highest OID first, so row 0, the only one that lowers treeLevel
				// further down, is the line with the highest OID.
				Expression.append("Select * from ").append(tableKey).append(" where soid = ").appendPara(currentDocumentSOID)
						.append(" order by oid desc");
				DataTable dt = null;
				try {
					dt = _context.getResultSet(Expression);
				} catch (Exception e) {
					continue;
				}
				// 没有跳过
				if (dt.size() == 0) {
					continue;
				}
				for (int i = 0; i < dt.size(); i++) {
					Long currentOID = dt.getLong(i, "OID");

					SqlString rowExpression = new SqlString();
					// The position comes from a second, unsorted query of the same rows, so
					// sequence follows the same order as in the detail branch rather than the
					// descending order above.
					rowExpression.append("Select * from ").append(tableKey).append(" where soid = ").appendPara(currentDocumentSOID);
					DataTable rowDt = null;
					try {
						rowDt = _context.getResultSet(rowExpression);
					} catch (Exception e) {
						continue;
					}

					// 根据oid获取sequence唯一定位
					int sequence = rowDt.findRow("oid", currentOID);

					// 2.通过sequence获取单据流前一张的数据
					// 如果sequence是-1，则该表没有代表明细的字段
					// 如果没有sequence字段，则按自然排序从1开始，如果有sequence则用sequence
					if (sequence != -1) {
						if (mColl.get(tableKey).get("Sequence") != null) {
							sequence = rowDt.getInt(sequence, "Sequence");
						} else {
							sequence++;
						}

						if (!collectFlowTableKeyList.contains(tableKey)) {
							collectFlowTableKeyList.add(tableKey);
						}

					}

					LinkedHashMap<String, String> map = createFlowRow(mForm, maintableKey, tableKey, treelevel, formKey, currentDocumentSOID,
							currentOID, sequence);

					// An already listed row with this FormKey and DocumentNumber gets its SrcSOID
					// replaced by this line's source SOID, and flag turns off for the rest of the
					// call.
					for (LinkedHashMap<String, String> linkedHashMap : documentFlowlocal) {
						if (linkedHashMap.get("FormKey").equalsIgnoreCase(map.get("FormKey"))
								&& linkedHashMap.get("DocumentNumber").equalsIgnoreCase(map.get("DocumentNumber"))) {
							SqlString srcExpression = new SqlString();
							srcExpression.append("Select * from ").append(tableKey).append(" where oid = ").appendPara(currentOID);
							DataTable srcDt = _context.getResultSet(srcExpression);

							if (hasSourceColumns(mTable)) {
								linkedHashMap.put("SrcSOID", srcDt.getLong("SrcSOID").toString());
							}
							flag=false;
						}
					}
					
					int specialShow = egs_voucherFlow.getIsSpecialShow();
					List<LinkedHashMap<String, String>> specialShowList = new ArrayList<LinkedHashMap<String, String>>();
					if(specialShow==1){
						String formula = egs_voucherFlow.getDealTreeFormula();
						RichDocument doc =null;
						if (documents.get(formKey+"_"+currentDocumentSOID) != null) {
							 doc = documents.get(formKey+"_"+currentDocumentSOID);
						} else {
							doc = MidContextTool.loadObjectByID(_context, formKey, currentDocumentSOID);
							documents.put(formKey+"_"+currentDocumentSOID, doc);
						}
						
						if (sequence != -1) {
							DataTable table = doc.getDataTable(tableKey);
							if (table != null) 
								table.setPos(sequence - 1);
						}
						
						
						Object item = doc.getContext().evalFormula(formula, "1");

						if (item instanceof Pair) {
							Pair<String, String> pair = (Pair<String, String>) item;
							LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
							map2.put("EntityCaption", pair.getKey().toString());
							map2.put("Condition", pair.getValue().toString());
							map2.put("FormKey", pair.getKey().toString());
							map2.put("DocumentNumber", pair.getValue().toString());
							map2.put("Tree", String.valueOf(treelevel + 1));
							specialShowList.add(map2);

						} else if (item instanceof BillFormMessage) {

							BillFormMessage message = (BillFormMessage) item;

							LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
							map2.put("EntityCaption", message.getEntityCaption());
							map2.put("Condition", message.getCondition());
							map2.put("FormKey", message.getBillKey());
							map2.put("DocumentNumber", message.getDocNum());
							map2.put("CurSOID", message.getBillID().toString());
							map2.put("CurOID", message.getBillDtlID().toString());
							map2.put("BindDocNum", message.getBindDocNum());
							map2.put("Tree", String.valueOf(treelevel + 1));
							specialShowList.add(map2);
							
						} else if (item instanceof List&&!((List)item).isEmpty()&&((List)item).get(0) instanceof BillFormMessage){
							
							for (BillFormMessage message : (List<BillFormMessage>)item) {
								
								LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
								map2.put("EntityCaption", message.getEntityCaption());
								map2.put("Condition", message.getCondition());
								map2.put("FormKey", message.getBillKey());
								map2.put("DocumentNumber", message.getDocNum());
								map2.put("CurSOID", message.getBillID().toString());
								map2.put("CurOID", message.getBillDtlID().toString());
								map2.put("BindDocNum", message.getBindDocNum());
								map2.put("Tree", String.valueOf(treelevel + 1));
								specialShowList.add(map2);
							}
							
						}

					}

					if(flag){
						map = appendCondition(map,mForm,maintableKey,tableKey,formKey,currentDocumentSOID,currentOID,sequence);
						if(documentFlowlocal.size() ==0)
							documentFlowlocal.add(map);
						else
							documentFlowlocal.add(0,map);
						
						if(specialShowList.size() > 0){
							for (LinkedHashMap<String, String> m : specialShowList) {
								documentFlowlocal.add(1, m);
						}
						}
					}

					// 3.没有前一张表则处理下一行
					List<EGS_ParentBillList> egs = EGS_ParentBillList.loader(_context).SOID(sonVoucherFlowOID)
							.loadList();
					// For each line with a parent entry and source columns, the source SOID is
					// stored on map (which may not be in the list when flag is off), repeat
					// siblings are merged as in the detail branch, and the source document is
					// traced upstream.
					if (egs != null && egs.size() > 0) {

						// 获取明细表的来源字段
						SqlString srcExpression = new SqlString();
						srcExpression.append("Select * from ").append(tableKey).append(" where oid = ").appendPara(currentOID);
						DataTable srcDt = _context.getResultSet(srcExpression);

						if (hasSourceColumns(mTable)) {
							Long curoidsocid = srcDt.getLong("SrcOID");
							Long currentoid = srcDt.getLong("SrcSOID");
							map.put("SrcSOID", currentoid.toString());
							String currentKey = srcDt.getString("SrcFormKey");

							// 是否允许重复一对一追溯信息
							if (egs_voucherFlow.getIsAllowRepeat() == 1 && StringUtils.isNotEmpty(currentKey) && currentoid != 0) {
								// 4.查询sql判断追溯表中取前table的前一层明细(currentDocumentSOID对应的明细之前的明细)
								SqlString repeatExpression = new SqlString();
								repeatExpression.append("Select * from ").append(tableKey).append(" where SrcOID= ").appendPara(curoidsocid)
										.append(" and SrcSOID= ").appendPara(currentoid).append(" and  SrcFormKey= ")
										.appendPara(currentKey).append(" and soid != ").appendPara(currentDocumentSOID);
								// 没有默认排序
								DataTable repeatDt = _context.getResultSet(repeatExpression);
								// 没有跳过
								if (repeatDt.size() > 0) {
									for (int ik = 0; ik < repeatDt.size(); ik++) {

										LinkedHashMap<String, String> repeatMap = createFlowRow(mForm, maintableKey, tableKey, treelevel, formKey, repeatDt.getLong(ik, "SOID"),
												repeatDt.getLong(ik, "OID"), sequence);

										repeatMap = appendCondition(repeatMap,mForm,maintableKey,tableKey,formKey,repeatDt.getLong(ik, "SOID"),repeatDt.getLong(ik, "OID"),sequence);
										
										BillFormMessage message = new BillFormMessage();
										message.setBillKey(formKey);
										message.setBillID(repeatDt.getLong(ik, "SOID"));
										message.setBillDtlID(repeatDt.getLong(ik, "OID"));
										message.setTreeLevel(treelevel);

										List<LinkedHashMap<String, String>> collectFlowRows = new ArrayList<LinkedHashMap<String, String>>();
										collectFlowRows.add(repeatMap);
										List<LinkedHashMap<String, String>> documentFlow = collectFlowRows(message, collectFlowRows, true);

										long be = Long.parseLong(repeatMap.get("CurSOID"));
										long af = Long.parseLong(map.get("CurSOID"));
										for (int j = documentFlow.size() - 1; j >= 0; j--) {
											LinkedHashMap<String, String> row = af > be ? documentFlow.get(j) : documentFlow.get(documentFlow.size() - 1 - j);
											boolean flag1 = true;
											for (LinkedHashMap<String, String> m : documentFlowlocal) {
												if (m.get("FormKey").equalsIgnoreCase(row.get("FormKey"))
														&& m.get("DocumentNumber").equalsIgnoreCase(row.get("DocumentNumber"))) {
													flag1 = false;
												}
											}
											if (flag1) {
												if (af > be) {
													documentFlowlocal.add(0, row);
												} else {
													documentFlowRows.add(row);
												}
											}
										}
									}
								}
							}

							// Every line with a source is traced, so a document built from several
							// sources gets all of them; only row 0 lowers treeLevel, so several
							// sources at one step count as a single level.
							if (StringUtils.isNotEmpty(currentKey) && currentoid != 0) {
								collectFlowTableKeys(currentKey, currentoid, curoidsocid, treelevel - 1, documentFlowlocal, false);
								if (i==0) {
									treeLevel--;
								}
							}
						}
					}
				}
			}

		}
		return collectFlowTableKeyList;
	}

	/**
	 * Builds one tree row for document currentDocumentSOID of formKey: Tree, FormKey, CurSOID,
	 * CurOID in detail mode only, a caption and the DocumentNumber from the main table row whose
	 * oid is that SOID; Condition and SrcSOID are added by the callers.
	 */
	private LinkedHashMap<String, String> createFlowRow(MetaForm mForm, String maintableKey, String tableKey, int treelevel, String formKey,
			Long currentDocumentSOID, Long currentDocumentDtlOID, int sequence) throws Throwable {
		SqlString Expression = new SqlString();
		Expression.append("Select * from ").append(maintableKey).append(" where oid = ").appendPara(currentDocumentSOID);
		DataTable dt = _context.getResultSet(Expression);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Tree", String.valueOf(treelevel));
		map.put("FormKey", formKey);
		map.put("CurSOID", String.valueOf(currentDocumentSOID));
		if (detailMode)
			map.put("CurOID", String.valueOf(currentDocumentDtlOID));

		// A formula caption is evaluated on the cached or freshly loaded document and replaces the
		// static caption put just before it.
		String FormulaCaption = mForm.getFormulaCaption();
		if (StringUtils.isNotEmpty(FormulaCaption)) {
			RichDocument doc =null;
			if (documents.get(formKey+"_"+currentDocumentSOID) != null) {
				 doc = documents.get(formKey+"_"+currentDocumentSOID);
			} else {
				doc = MidContextTool.loadObjectByID(_context, formKey, currentDocumentSOID);
				LinkedHashMap<String, RichDocument> documentsTemp = documents;
				documentsTemp.put(formKey+"_"+currentDocumentSOID, doc);
				
			}
			map.put("EntityCaption", String.valueOf(mForm.getCaption()));
			String formulaCapcion = (String) doc.getContext().evalFormula(FormulaCaption, "1");
			map.put("EntityCaption", formulaCapcion);
		} else {
			map.put("EntityCaption", String.valueOf(mForm.getCaption()));
		}

		// The number gets "  /  sequence" in detail mode or while flag2 is on, so PO-1 with
		// sequence 2 gives "PO-1  /  2"; any exception while reading it gives the placeholder.
		try {
			if (detailMode || flag2) {
				map.put("DocumentNumber", dt.getString("DocumentNumber") + "  /  " + sequence);
			} else {
				map.put("DocumentNumber", dt.getString("DocumentNumber"));
			}
		} catch (Exception e) {
			map.put("DocumentNumber", "DocumentNumber" + unNamed);
		}
		return map;
	}

	/**
	 * Builds Condition from formKey's voucher-flow detail lines in OID order and stores it in map,
	 * which is also returned. Each line adds caption, ": ", value and " ;  "; the last three
	 * characters are cut, so two lines give "A: 1 ;  B: x " and no usable lines give a single
	 * space.
	 */
	private LinkedHashMap<String, String> appendCondition(LinkedHashMap<String,String> map,MetaForm mForm, String maintableKey, String tableKey, String formKey,Long currentDocumentSOID, Long currentDocumentDtlOID, int sequence) throws Throwable {
		List<EGS_VoucherFlowDtl> voucherFlowDtlList;
		EGS_VoucherFlow egs = EGS_VoucherFlow.loader(_context).FlowFormKey(formKey).load();

		Long oid = egs.getOID();

		voucherFlowDtlList = EGS_VoucherFlowDtl.loader(_context).SOID(oid).orderBy("OID").asc().loadList();

		// A null detail list leaves map without a Condition.
		if (voucherFlowDtlList == null) {
			return map;
		}

			StringBuilder sb = new StringBuilder();
			for (EGS_VoucherFlowDtl egs_voucherFlowDtl : voucherFlowDtlList) {
				String dataType = egs_voucherFlowDtl.getDataType();
				String field = egs_voucherFlowDtl.getField();

				// Const lines read a stored field through readFieldValue; outside detail mode only
				// fields of the main table are kept, and empty values are left out.
				if ("Const".equalsIgnoreCase(dataType)) {
					String refTableKey = egs_voucherFlowDtl.getRefTableKey();
					String value = readFieldValue(mForm, field, maintableKey, refTableKey, currentDocumentDtlOID, currentDocumentSOID);
					if (StringUtil.isNotEmpty(value) && (detailMode || maintableKey.equalsIgnoreCase(refTableKey))) {
						sb.append(egs_voucherFlowDtl.getCaptionDescribe()).append(": " + value).append(" ;  ");
					}
				} else {
					// Other lines evaluate their formula on the document with tableKey's cursor at
					// sequence - 1; null or empty results are left out.
					String formula = egs_voucherFlowDtl.getFormula();
					RichDocument doc =null;
					if (documents.get(formKey+"_"+currentDocumentSOID) != null) {
						 doc = documents.get(formKey+"_"+currentDocumentSOID);
					} else {
						doc = MidContextTool.loadObjectByID(_context, formKey, currentDocumentSOID);
						documents.put(formKey+"_"+currentDocumentSOID, doc);
					}
					
					if (sequence != -1) {
						DataTable table = doc.getDataTable(tableKey);
						if (table != null) {
							table.setPos(sequence - 1);
						}
					}
					Object item = doc.getContext().evalFormula(formula, "1");
					if (item == null || (!StringUtil.isNotEmpty(item.toString()))) {
						continue;
					}
					sb.append(egs_voucherFlowDtl.getCaptionDescribe()).append(": " + item).append(" ;  ");

				}
			}
			if (sb.length() > 0) {
				map.put("Condition", sb.substring(0, sb.length() - 3));
				return map;

			} else {
				map.put("Condition", " ");
				return map;

			}
		
		
	}

	/**
	 * Reads one field for display from refTableKey, selecting the row by the SOID for the main
	 * table and by the detail OID otherwise; no row gives an empty string. The field key is looked
	 * up among UI components and then among grid cells: dictionary types return the item's Name,
	 * number editors the value rounded half-up to their scale, others the raw value as text, and a
	 * null value an empty string.
	 */
	private String readFieldValue(MetaForm mForm, String field, String maintableKey, String refTableKey, Long currentDocumentDtlOID, Long currentDocumentSOID)
			throws Throwable {

		Object item = "";

		StringBuilder sb = new StringBuilder();
		SqlString Expression = new SqlString();
		if (refTableKey.equalsIgnoreCase(maintableKey)) {
			Expression.append("Select * from ").append(refTableKey).append(" where oid = ").appendPara(currentDocumentSOID);
		} else {
			Expression.append("Select * from ").append(refTableKey).append(" where oid = ").appendPara(currentDocumentDtlOID);
		}
		DataTable dt = _context.getResultSet(Expression);
		if(dt.size()==0)
			return "";
		
		Object component1 = mForm.getAllUIComponents().get(field);

		
		
		// Control types 241 and 206 are read as dictionary links: 206 takes its item key from
		// MetaDict, 241 from MetaDynamicDict, and a stored OID of 0 gives an empty string.
		if (component1 instanceof MetaComponent) {
			MetaComponent component = (MetaComponent) component1;
			String dataBindingColumn = component.getDataBinding().getColumnKey();
			if (component.getControlType() == 241 || component.getControlType() == 206) {
				
				String itemKey = "";
				if(component.getControlType()==206)
					itemKey =((MetaDict) component).getItemKey();
				else
					itemKey =((MetaDynamicDict) component).getItemKey();
				
				Long oid = dt.getLong(dataBindingColumn);
				if (oid == 0) {
					return "";
				}
				item = _context.getDicItem(itemKey, oid).getValue("Name");
				if (item == null) {
					return "";
				}
				return item.toString();
			} else if (component.getControlType() == 204) {

			} else if (component.getControlType() == 210) {
				// Number editors round with HALF_UP to their scale, so 12.345 at scale 2 gives
				// 12.35; a null value falls through to the raw read and returns an empty string.
				int scale = ((MetaNumberEditor) component).getScale();
				if (dt.getObject(dataBindingColumn) != null)
					return dt.getNumeric(dataBindingColumn).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
			}
			item = dt.getObject(dataBindingColumn);
			if (item == null) {
				return sb.toString();
			} else {
				return item.toString();
			}

		} else {
			// Without a UI component of that key, grid cells are searched by key
			// case-insensitively; dictionary cell values are parsed as a long for the item lookup.
			Iterator<MetaGridCell> iterator = mForm.getAllGridCells().iterator();
			while (iterator.hasNext()) {
				MetaGridCell component = iterator.next();
				if (component.getKey().equalsIgnoreCase(field)) {
					String dataBindingColumn = component.getDataBinding().getColumnKey();

					if (component.getCellType() == 241 || component.getCellType() == 206) {

						String itemKey = "";
						if(component.getCellType()==206)
							itemKey = ((MetaDictProperties) component.getProperties()).getItemKey();

						item = dt.getObject(dataBindingColumn);
						item = _context.getDicItem(itemKey, Long.parseLong(item.toString())).getValue("Name");
						if (item == null) {
							return "";
						}
						return item.toString();
					} else if (component.getCellType() == 210) {
						int scale = ((MetaNumberEditorProperties) component.getProperties()).getScale();
						if (dt.getObject(dataBindingColumn) != null)
							return dt.getNumeric(dataBindingColumn).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
					}
					item = dt.getObject(dataBindingColumn);
					if (item == null) {
						return sb.toString();
					} else {
						return item.toString();
					}
				}
			}
		}

		// No matching component or cell also yields an empty string.
		return sb.toString();
	}

	private int countMatchingSourceRows(BillFormMessage message, DataTable dataTable) throws Throwable {

		try {
			int count = 0;
			Long soid = 0L;
			List<String> formKeys = null;
			List<EGS_VoucherFlow> loadList = EGS_VoucherFlow.loader(_context).orderBy("OID").asc().loadList();
			for (int i = 0; i < dataTable.size(); i++) {

				String key = message.getBillKey();
				formKeys = new ArrayList<String>();
				for (EGS_VoucherFlow egs_VoucherFlow : loadList) {
					List<EGS_ParentBillList> billList = EGS_ParentBillList.loader(_context).SOID(egs_VoucherFlow.oid).loadList();

					if (billList == null) {
						continue;
					}
					for (EGS_ParentBillList egs_ParentBillList : billList) {

						if (!egs_ParentBillList.getParentBindingKey().equalsIgnoreCase(key)) {
							continue;
						}

						// SD_SaleBilling and MM_IncomingInvoice are appended in load order while
						// every other child form goes to the front, so those two are searched
						// after the rest and the bill key itself comes last.
						if ("SD_SaleBilling".equalsIgnoreCase(egs_VoucherFlow.getFlowFormKey())|| "MM_IncomingInvoice".equalsIgnoreCase(egs_VoucherFlow.getFlowFormKey())) {
							formKeys.add(egs_VoucherFlow.getFlowFormKey());
						} else {
							formKeys.add(0, egs_VoucherFlow.getFlowFormKey());
						}

					}
				}

				formKeys.add(key);

				if (formKeys == null) {
					return count;
				} else {
					for (String formKey : formKeys) {

						MetaTableCollection mColl = MetaFactory.getGlobalInstance().getMetaForm(formKey).getDataSource().getDataObject().getTableCollection();

						// 遍历该表名下的表
						Iterator<MetaTable> iterator;
						if (mColl.size() > 0) {
							for (iterator = mColl.iterator(); iterator.hasNext();) {
								MetaTable mTable = iterator.next();

								String tableKey = mTable.getKey();
								// 必须有来源字段
								if (hasSourceColumns(mTable)) {

									SqlString Expression = new SqlString();

									Expression.append("Select * from ").append(tableKey).append(" where ").append(" SrcOID= ")
											.appendPara(dataTable.getLong(i, "OID")).append(" and SrcSOID= ").appendPara(message.getBillID())
											.append(" and  SrcFormKey= ").appendPara(message.getBillKey());
									// Rows are ordered by Sequence when the table has it, then by
									// OID, so row 0 is the first matching line.
									if (mTable.get("Sequence") == null) {
										Expression.append(" order by oid asc");
									} else {
										Expression.append(" order by Sequence asc , oid asc");
									}
									DataTable dt = _context.getResultSet(Expression);
									if (dt.size() != 0) {

										if (i == 0) {
											soid = dt.getLong(0, "SrcSOID");
										} else {
											Long soid1 = dt.getLong(0, "SrcSOID");
											if (soid.equals(soid1)) {
												count++;
											} else {
												return count;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return count;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Downstream pass, recursive: finds rows in child forms whose source columns point at
	 * message's detail, adds a row for each at message's level + 1 with its Condition and any
	 * special rows, then follows each found row the same way. Rows go into documentFlowList, which
	 * is also returned. lou true drops duplicates and allows list results of the tree formula; the
	 * inner calls made for formula-supplied rows pass false, so there duplicates are kept.
	 */
	private List<LinkedHashMap<String, String>> collectFlowRows(BillFormMessage message, List<LinkedHashMap<String, String>> documentFlowList, Boolean lou) throws Throwable {

		// 0.拼凑查询需要的信息
		String key = message.getBillKey();
		Boolean flag = false;
		int treelevel = message.getTreeLevel();
		// 1.获得配置了单据流的formkey
		List<String> formKeys = null;
		List<EGS_VoucherFlow> loadList = EGS_VoucherFlow.loader(_context).orderBy("OID").asc().loadList();
		formKeys = new ArrayList<String>(); 
		for (EGS_VoucherFlow egs_VoucherFlow : loadList) {
			List<EGS_ParentBillList> billList = EGS_ParentBillList.loader(_context).SOID(egs_VoucherFlow.oid).loadList();

			if (billList == null) {
				continue;
			}
			for (EGS_ParentBillList egs_ParentBillList : billList) {

				if (!egs_ParentBillList.getParentBindingKey().equalsIgnoreCase(key)) {
					continue;
				}

				if ("SD_SaleBilling".equalsIgnoreCase(egs_VoucherFlow.getFlowFormKey()) || "MM_IncomingInvoice".equalsIgnoreCase(egs_VoucherFlow.getFlowFormKey())) {
					formKeys.add(egs_VoucherFlow.getFlowFormKey());
				} else {
					formKeys.add(0, egs_VoucherFlow.getFlowFormKey());
				}

			}
		}

		// isLoadFirst drops MM_IncomingInvoice from the child forms for this call only; the form's
		// own key is appended last so documents of the same form that point at this one are found
		// too.
		if (message.isLoadFirst != null && message.isLoadFirst) {
			formKeys.remove("MM_IncomingInvoice");
		}
		formKeys.add(key);

		if (formKeys == null) {
			return documentFlowList;
		}

		// 2.遍历获得的单据,首先遍历单据在配置表单据流查找关联单据信息
		for (String formKey : formKeys) {

			// The flow header supplies IsSpecialShow, IsAllowRepeat and DealTreeFormula, and its
			// detail lines define the parts of Condition.
			EGS_VoucherFlow hVoucherFlow = EGS_VoucherFlow.loader(_context).FlowFormKey(formKey).load();

			List<EGS_VoucherFlowDtl> dVoucherFlowDtlList = EGS_VoucherFlowDtl.loader(_context).SOID(hVoucherFlow.getOID()).orderBy("OID").asc().loadList();

			MetaForm mForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			MetaTableCollection mColl = mForm.getDataSource().getDataObject().getTableCollection();
			String maintableKey = mForm.getDataSource().getDataObject().getMainTableKey();

			if (mColl.size() <= 0)
				continue;

			// 遍历表
			for (Iterator<MetaTable> it = mColl.iterator(); it.hasNext();) {
				MetaTable mTable = it.next();

				String tableKey = mTable.getKey();
				// EFI_VoucherHead tables and tables lacking any of the three source columns are
				// skipped.
				if ("EFI_VoucherHead".equalsIgnoreCase(tableKey)) {
					continue;
				}

				// 3.通过来源字段找底部明细数据
				if (mTable.get("SrcOID") == null || mTable.get("SrcFormKey") == null || mTable.get("SrcSOID") == null) {
					continue;
				}

				SqlString Expression = new SqlString();

				Expression.append("Select * from ").append(tableKey).append(" where ").append(" SrcOID= ").appendPara(message.getBillDtlID())
						.append(" and SrcSOID= ").appendPara(message.getBillID()).append(" and  SrcFormKey= ").appendPara(message.getBillKey());
				// Order: OID only without a Sequence column, Sequence then OID for FI_Voucher, OID
				// then Sequence for other forms; the position lookup below uses the same order.
				if (mTable.get("Sequence") == null) {
					Expression.append(" order by oid asc");
				} else if (formKey.equalsIgnoreCase("FI_Voucher")) {
					Expression.append(" order by   Sequence asc ,oid asc");
				} else {
					Expression.append(" order by  oid asc , Sequence asc");
				}

				DataTable dt = _context.getResultSet(Expression);
				// When nothing points at the detail itself, rows pointing at the same source
				// document with SrcOID 0 are taken instead.
				if (dt.size() <= 0) {
					Expression = new SqlString();

					Expression.append("Select * from ").append(tableKey).append(" where ").append(" SrcOID= ").appendPara(0).append(" and SrcSOID= ")
							.appendPara(message.getBillID()).append(" and  SrcFormKey= ").appendPara(message.getBillKey());

					dt = _context.getResultSet(Expression);
				}

				int specialShow = hVoucherFlow.getIsSpecialShow();

				if (dt.size() == 0) {
					continue;
				} else {
					for (int i = 0; i < dt.size(); i++) {
						List<LinkedHashMap<String, String>> specialShowList = new ArrayList<LinkedHashMap<String, String>>();
						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						boolean flag1 = true;
						// Found rows sit one level below the message, special rows two levels
						// below.
						map.put("Tree", String.valueOf(message.getTreeLevel() + 1));
						map.put("FormKey", mForm.getKey());
						map.put("CurSOID", dt.getLong(i, "SOID").toString());
						map.put("CurOID", dt.getLong(i, "OID").toString());
						// 需要调用公式返回真实的FormCaption(取单据源)
						map.put("EntityCaption", String.valueOf(mForm.getCaption()));
						// The formula caption is evaluated only when the static caption is empty.
						if (!StringUtils.isNotEmpty(mForm.getCaption())) {
							String formulaCaption = mForm.getFormulaCaption();
							RichDocument doc =null;
							if (documents.get(formKey+"_"+dt.getLong(i, "SOID")) != null) {
								 doc = documents.get(formKey+"_"+dt.getLong(i, "SOID"));
							} else {
								doc = MidContextTool.loadObjectByID(_context, formKey, dt.getLong(i, "SOID"));
								documents.put(formKey+"_"+dt.getLong(i, "SOID"), doc);
							}
							Object formulaCapcion = doc.getContext().evalFormula(formulaCaption, "1");
							map.put("EntityCaption", formulaCapcion.toString());
						}

						// 查询主表的单据编号
						Expression = new SqlString();
						// The document number comes from the main table row whose SOID is the
						// found row's SOID.
						Expression.append("Select * from ").append(maintableKey).append(" where ").append(" SOID= ").appendPara(dt.getLong(i, "SOID"));
						DataTable tempdt = _context.getResultSet(Expression);

						// 计算该明细在表中的位置
						Expression = new SqlString();
						Expression.append("Select * from ").append(tableKey).append(" where soid = ").appendPara(dt.getLong(i, "SOID").toString());

						if (mTable.get("Sequence") == null) {
							Expression.append(" order by oid asc");
						} else if (formKey.equalsIgnoreCase("FI_Voucher")) {
							Expression.append(" order by   Sequence asc ,oid asc");
						} else {
							Expression.append(" order by  oid asc , Sequence asc");
						}

						DataTable tempdt1 = _context.getResultSet(Expression);
						// The found row's position among its document's rows becomes a 1-based
						// index, or its Sequence value when the table has that column; -1 means
						// not found, and then no cursor is set for formulas.
						int index = tempdt1.findRow("OID", dt.getLong(i, "OID"));

						if (index != -1) {
							if (mTable.get("Sequence") != null) {
								index = tempdt1.getInt(index, "Sequence");
							} else {
								// 自然排序1,2,3
								index++;
							}
						}

						if (dVoucherFlowDtlList != null) {
							StringBuilder sb = new StringBuilder();
							for (EGS_VoucherFlowDtl voucherFlowDtl : dVoucherFlowDtlList) {
								String dataType = voucherFlowDtl.getDataType();
								String field = voucherFlowDtl.getField();
								// 两个判断条件，第一个为常数还是公式，第二个表key，非明细模式时忽略其他表的常数值
								if ("Const".equalsIgnoreCase(dataType)) {
									String refTableKey = voucherFlowDtl.getRefTableKey();
									String value = readFieldValue(mForm, field, maintableKey, refTableKey, dt.getLong(i, "OID"), dt.getLong(i, "SOID"));
									if (StringUtils.isNotEmpty(value)) {
										if (detailMode || maintableKey.equalsIgnoreCase(refTableKey))
											sb.append(voucherFlowDtl.getCaptionDescribe()).append(": " + value).append(" ;  ");
									}
									continue;
								}
								// 只针对表达式进行计算
								String formula = voucherFlowDtl.getFormula();
								RichDocument doc =null;
								if (documents.get(formKey+"_"+dt.getLong(i, "SOID")) != null) {
									 doc = documents.get(formKey+"_"+dt.getLong(i, "SOID"));
								} else {
									doc = MidContextTool.loadObjectByID(_context, formKey, dt.getLong(i, "SOID"));
									documents.put(formKey+"_"+dt.getLong(i, "SOID"), doc);
								}
								
								if (index != -1) {
									DataTable table = doc.getDataTable(tableKey);
									if (table != null) 
										table.setPos(index - 1);
								}
								// 移动光标再处理

								Object item = doc.getContext().evalFormula(formula, "1");

								if (item == null || (!StringUtil.isNotEmpty(item.toString()))) {
									continue;
								}

								sb.append(voucherFlowDtl.getCaptionDescribe()).append(": " + item).append(" ;  ");
							}
							if (sb.length() > 0) {
								map.put("Condition", sb.substring(0, sb.length() - 3));
							} else {
								map.put("Condition", " ");
							}

						}

						// Special-show results: a Pair, a single BillFormMessage or a list of
						// BillFormMessage become rows at level + 2 placed after this row; a list
						// of HashMap, handled only when lou is true and no earlier list was
						// handled in this call, adds rows straight to the list.
						if (specialShow == 1) {
							String formula = hVoucherFlow.getDealTreeFormula();
							Long currentDocumentSOID = dt.size() > 0 ? dt.getLong(i, "SOID") : 0l;
							RichDocument doc =null;
							if (documents.get(formKey+"_"+currentDocumentSOID) != null) {
								 doc = documents.get(formKey+"_"+currentDocumentSOID);
							} else {
								doc = MidContextTool.loadObjectByID(_context, formKey, currentDocumentSOID);
								documents.put(formKey+"_"+currentDocumentSOID, doc);
							}
							
							if (index != -1) {
								DataTable table = doc.getDataTable(tableKey);
								if (table != null) 
									table.setPos(index - 1);
							}
							
							Object item = doc.getContext().evalFormula(formula, "1");
							if (item instanceof Pair) {
								Pair<String, String> pair = (Pair<String, String>) item;
								LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
								map2.put("EntityCaption", pair.getKey().toString());
								map2.put("Condition", pair.getValue().toString());
								map2.put("FormKey", pair.getKey().toString());
								map2.put("DocumentNumber", pair.getValue().toString());
								map2.put("Tree", String.valueOf(message.getTreeLevel() + 2));
								specialShowList.add(map2);

							} else {
								if (item instanceof List) {
									if (lou && !flag && !((List<?>) item).isEmpty()) {
										List<?> list = (List<?>) item;
										if (list.get(0) instanceof HashMap) {
											// Each map supplies FormKey, SOID, OID, Level, caption
											// and condition as strings; its row sits at level +
											// Level + 1, is skipped when a row with the same
											// FormKey and CurOID exists, and is then traced
											// downstream with lou false, every result being
											// appended.
											for (HashMap map12 : (List<HashMap>) item) {
												flag1 = true;
												LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
												map2.put("EntityCaption", (String) map12.get("EntityCaption"));
												map2.put("Condition", (String) map12.get("Condition"));
												map2.put("FormKey", (String) map12.get("FormKey"));
												map2.put("DocumentNumber", (String) map12.get("DocumentNumber"));
												map2.put("CurSOID", (String) map12.get("SOID"));
												map2.put("CurOID", (String) map12.get("OID"));
												map2.put("Tree",
														String.valueOf(message.getTreeLevel() + Integer.valueOf((String) map12.get("Level")) + 1));
												String formKey2 = (String) map12.get("FormKey");
												String soid = (String) map12.get("SOID");
												String oid = (String) map12.get("OID");
												BillFormMessage message2 = new BillFormMessage();
												message2.setBillKey(formKey2);
												message2.setBillID(Long.parseLong(soid));
												message2.setBillDtlID(Long.parseLong(oid));
												message2.setTreeLevel(treelevel + 1);

												for (LinkedHashMap<String, String> linkedHashMap : documentFlowList) {
													if (linkedHashMap.get("FormKey").equalsIgnoreCase(map2.get("FormKey"))
															&& StringUtils.equalsIgnoreCase(linkedHashMap.get("CurOID"), map2.get("CurOID"))) {
														flag1 = false;
													}
												}

												if (flag1) {
													documentFlowList.add(map2);
												}
												List<LinkedHashMap<String, String>> tempList2 = new ArrayList<LinkedHashMap<String, String>>();

												tempList2 = collectFlowRows(message2, tempList2, false);
												for (LinkedHashMap<String, String> m : tempList2) {
													documentFlowList.add(m);
												}
												// flag stays true for the rest of this call, so
												// later found rows are neither added nor traced
												// through the block below, and no further HashMap
												// list is handled.
												flag = true;

											}
										} else if (list.get(0) instanceof BillFormMessage) {

											for (BillFormMessage message2 : (List<BillFormMessage>) item) {

												LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
												map2.put("EntityCaption", message2.getEntityCaption());
												map2.put("Condition", message2.getCondition());
												map2.put("FormKey", message2.getBillKey());
												map2.put("DocumentNumber", message2.getDocNum());
												map2.put("CurSOID", message2.getBillID().toString());
												map2.put("CurOID", message2.getBillDtlID().toString());
												map2.put("BindDocNum", message2.getBindDocNum());
												map2.put("Tree", String.valueOf(message.getTreeLevel() + 2));
												specialShowList.add(map2);
											}

										}

									}
								} else if (item instanceof BillFormMessage) {
									BillFormMessage message2 = (BillFormMessage) item;

									LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
									map2.put("EntityCaption", message2.getEntityCaption());
									map2.put("Condition", message2.getCondition());
									map2.put("FormKey", message2.getBillKey());
									map2.put("DocumentNumber", message2.getDocNum());
									map2.put("CurSOID", message2.getBillID().toString());
									map2.put("BindDocNum", message2.getBindDocNum());
									map2.put("CurOID", message2.getBillDtlID().toString());
									map2.put("Tree", String.valueOf(message.getTreeLevel() + 2));
									specialShowList.add(map2);
								}
							}
						}

						try {
							// In detail mode the number gets "  /  index"; flag2 is not consulted
							// here, unlike createFlowRow.
							if (detailMode) {
								map.put("DocumentNumber", tempdt.getString("DocumentNumber") + "  /  " + index);
							} else {
								map.put("DocumentNumber", tempdt.getString("DocumentNumber"));
							}
						} catch (Exception e) {
							map.put("DocumentNumber", "DocumentNumber" + unNamed);
						}

						if (!flag) {
							for (LinkedHashMap<String, String> m : documentFlowList) {
								String number = m.get("DocumentNumber");
								String cur = m.get("CurOID");
								// 判断是否允许重复信息
								if (hVoucherFlow.getIsAllowRepeat() == 1) {
									if (m.get("FormKey").equalsIgnoreCase(map.get("FormKey")) && cur != null && cur.equalsIgnoreCase(map.get("CurOID"))
											|| StringUtils.isNotEmpty(number) && number.equalsIgnoreCase(map.get("DocumentNumber"))
													&& m.get("FormKey").equalsIgnoreCase(map.get("FormKey"))) {
										flag1 = !lou;
									}
									continue;
								}

								// 不考虑重复信息
								if (StringUtils.isNotEmpty(number)) {
									number = number.split("/")[0];
								}
								String Docnumber = map.get("DocumentNumber");
								if (StringUtils.isNotEmpty(Docnumber)) {
									Docnumber = Docnumber.split("/")[0];
								}

								if (m.get("FormKey").equalsIgnoreCase(map.get("FormKey")) && number.equalsIgnoreCase(Docnumber))
									flag1 = !lou;
							}
							if (flag1) {
								documentFlowList.add(map);
								if (specialShowList.size() > 0) {

									for (LinkedHashMap<String, String> m : specialShowList) {
										documentFlowList.add(m);
									}
								}
							}

							// Each found row is followed downstream at the next level whether or
							// not it was added; the call returns the same list object it was
							// given.
							BillFormMessage message2 = new BillFormMessage();
							message2.setBillKey(formKey);
							message2.setBillID(dt.getLong(i, "SOID"));
							message2.setBillDtlID(dt.getLong(i, "OID"));
							message2.setTreeLevel(treelevel + 1);
							documentFlowList = collectFlowRows(message2, documentFlowList, true);
						}
					}

				}
			}

		}

		return documentFlowList;
	}

	/**
	 * Reads ItemCategoryID from the table's current row and checks the dictionary code:
	 * MM_ItemCategory code D for table keys starting with EMM, SD_ItemCategory code TAQ for all
	 * others.
	 */
	private boolean isSpecialItemCategory(DataTable table, String tableKey) throws Throwable {

		Long itemCategoryOID = 0l;
		if (tableKey.startsWith("EMM")) {
			itemCategoryOID = table.getLong("ItemCategoryID");
			if ("D".equalsIgnoreCase(_context.getDicItem("MM_ItemCategory", itemCategoryOID).getValue("Code").toString())) {
				return true;
			}
		} else {
			itemCategoryOID = table.getLong("ItemCategoryID");
			if ("TAQ".equalsIgnoreCase(_context.getDicItem("SD_ItemCategory", itemCategoryOID).getValue("Code").toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detail tables whose header-mode trace first checks line order with countMatchingSourceRows.
	 */
	private final List<String> detailTableKeys = Arrays.asList("EMM_PurchaseOrderDtl", "ESD_SaleOrderDtl", "ESD_OutboundDeliveryDtl");
	private final List<String> excludedTableKeys = Collections.singletonList("EMM_POHistory");
	/**
	 * Form keys for which the header-mode loop keeps going through every table even after one
	 * table has added rows.
	 */
	private final List<String> stopFormKeys = Arrays.asList("PP_ProductionOrder", "MM_MSEG", "SD_SaleBilling");
	/**
	 * On only while collectFlowTableKeys runs a header-mode recursion started from detail mode;
	 * createFlowRow then keeps the sequence suffix.
	 */
	private boolean flag2 = false;

	/**
	 * Carries one document position through the trace: billKey is the form key, billID the
	 * document SOID, billDtlID the detail OID and treeLevel the level of the row it came from.
	 * Tree formulas may also return it with caption, condition and document numbers filled to add
	 * special rows. collectFlowRows reads isLoadFirst directly and treats null as false.
	 */
	public class BillFormMessage {

		String billKey;
		String entityCaption;
		Long billID;
		Long billDtlID;
		String condition;
		String docNum;
		String bindDocNum;
		Boolean isLoadFirst;
		int treeLevel;

		public String getBindDocNum() {
			return bindDocNum;
		}

		public void setBindDocNum(String bindDocNum) {
			this.bindDocNum = bindDocNum;
		}

		public String getCondition() {
			return condition;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public String getEntityCaption() {
			return entityCaption;
		}

		public void setIsLoadFirst(Boolean flag) {
			isLoadFirst = flag;
		}

		public Boolean getIsLoadFirst() {
			return isLoadFirst;
		}

		public void setEntityCaption(String entityCaption) {
			this.entityCaption = entityCaption;
		}

		public String getDocNum() {
			return docNum;
		}

		public void setDocNum(String docNum) {
			this.docNum = docNum;
		}

		public String getBillKey() {
			return billKey;
		}

		public void setBillKey(String billKey) {
			this.billKey = billKey;
		}

		public Long getBillID() {
			return billID;
		}

		public void setBillID(Long billID) {
			this.billID = billID;
		}

		public Long getBillDtlID() {
			return billDtlID;
		}

		public void setBillDtlID(Long billDtlID) {
			this.billDtlID = billDtlID;
		}

		public int getTreeLevel() {
			return treeLevel;
		}

		public void setTreeLevel(int level) {
			this.treeLevel = level;
		}
	}

	/**
	 * Returns the 0-based index of the first flow grid row with this FormKey and CurSOID, taken as
	 * its Sequence minus one; 0 is returned both for no match and for a match with sequence 1.
	 */
	public int selectCurRow(String key, Long CurSOID) throws Throwable {

		RichDocument doc = this.getDocument();
		V_DocumentVoucherFlow v_DocumentVoucherFlow = V_DocumentVoucherFlow.parseDocument(doc);

		List<E_DocumentVoucherFlowDtl> DocumentVoucherFlowDtls = v_DocumentVoucherFlow.e_documentVoucherFlowDtls("FormKey", key);

		for (E_DocumentVoucherFlowDtl documentVoucherFlowDtl : DocumentVoucherFlowDtls) {
			if (documentVoucherFlowDtl.getCurSOID().equals(CurSOID))
				return documentVoucherFlowDtl.getSequence() - 1;
		}

		return 0;
	}

	/**
	 * Returns false as soon as any child form of formKey, meaning a flow naming formKey as a
	 * parent, has a table with source columns holding a row whose SrcSOID is currentDocumentSOID;
	 * true otherwise, including when no flows or child forms exist. The query does not check
	 * SrcFormKey.
	 */
	public boolean SubsequentDocuments(String formKey,Long currentDocumentSOID) throws Throwable{
		List<String> formKeys = null;
		List<EGS_VoucherFlow> loadList = EGS_VoucherFlow.loader(_context).orderBy("OID").asc().loadList();
		if (loadList == null) {
			return true;
		}
		formKeys = new ArrayList<String>(); 
		for (EGS_VoucherFlow egs_VoucherFlow : loadList) {
			List<EGS_ParentBillList> billList = EGS_ParentBillList.loader(_context).SOID(egs_VoucherFlow.oid).loadList();

			if (billList == null) {
				continue;
			}
			for (EGS_ParentBillList egs_ParentBillList : billList) {

				if (!egs_ParentBillList.getParentBindingKey().equalsIgnoreCase(formKey)) {
					continue;
				}

				// Order does not matter here, since the first match ends the search.
				formKeys.add(0, egs_VoucherFlow.getFlowFormKey());

			}
		}
		
		if (formKeys == null) {
			return true;
		} else {
			for (String key : formKeys) {

				MetaTableCollection mColl = MetaFactory.getGlobalInstance().getMetaForm(key).getDataSource().getDataObject().getTableCollection();

				// 遍历该表名下的表
				Iterator<MetaTable> iterator;
				if (mColl.size() > 0) {
					for (iterator = mColl.iterator(); iterator.hasNext();) {
						MetaTable mTable = iterator.next();

						String tableKey = mTable.getKey();
						// 必须有来源字段
						if (hasSourceColumns(mTable)) {

							SqlString Expression = new SqlString();

							Expression.append("Select * from ").append(tableKey).append(" where ").append(" SrcSOID= ").appendPara(currentDocumentSOID);
							
							DataTable dt = _context.getResultSet(Expression);
							if(dt.size() > 0){
								return false;
							}   	
						}
					}
				}
			}
		}
		return true;
	};

}
