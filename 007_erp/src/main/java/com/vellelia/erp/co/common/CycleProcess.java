/*
 * Finds the assigned cost element that an allocation structure gives for a source cost element. On
 * the first call for a structure, it loads the structure's items and their source details for the
 * controlling area. It resolves each detail's source filter to matching cost element IDs and
 * caches the matches and the assigned element per detail. Every call then scans the cached details
 * in load order.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.ECO_Al_StrItem_SourceDtl;
import com.vellelia.erp.billentity.ECO_AllocationStrItem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CycleProcess extends EntityContextAction {

	/**
	 * Detail IDs per structure, in load order. The three maps are created together on first use
	 * and share detail IDs as keys.
	 */
	private HashMap<Long, ArrayList<Long>> sourceDtlIDsByStructure;
	private HashMap<Long, DataTable> matchingCostElements;
	private HashMap<Long, Long> assignCostElementByDtl;

	public CycleProcess(RichDocumentContext _context) {
		super(_context);
	}

	public Long getAllocation(Long controllingAreaID, Long structureID, Long costElementID) throws Throwable {
		if (sourceDtlIDsByStructure == null) {
			sourceDtlIDsByStructure = new HashMap<Long, ArrayList<Long>>();
			matchingCostElements = new HashMap<Long, DataTable>();
			assignCostElementByDtl = new HashMap<Long, Long>();
		}

		// The cache key is the structure alone, so a later call with another controlling area
		// reuses the details loaded for the first one.
		if (!sourceDtlIDsByStructure.containsKey(structureID)) {
			ArrayList<Long> items = new ArrayList<Long>();
			List<ECO_AllocationStrItem> structureItems = ECO_AllocationStrItem.loader(this.getMidContext())
					.AllocationStructureID(structureID).loadList();
			if (structureItems != null && structureItems.size() > 0) {
				for (ECO_AllocationStrItem structureItem : structureItems) {
					List<ECO_Al_StrItem_SourceDtl> sourceDtls = ECO_Al_StrItem_SourceDtl.loader(this.getMidContext())
							.SOID(structureItem.getOID()).ControllingAreaID(controllingAreaID).loadList();
					if (sourceDtls != null && sourceDtls.size() > 0) {
						for (ECO_Al_StrItem_SourceDtl sourceDtl : sourceDtls) {
							Long costElementDtlID = sourceDtl.getOID();

							// 源成本要素过滤
							SqlString costElementSqlFilter = COCommonUtil.getCostElementSqlFilter(this.getMidContext(),
									controllingAreaID, sourceDtl.getFromSourceCostElementCode(),
									sourceDtl.getToSourceCostElementCode(), sourceDtl.getSourceCostEleGroupID());

							// Each detail's filter, built from its code range and group, is
							// resolved to concrete cost element IDs once here rather than on every
							// lookup.
							DataTable dataTable = this.getMidContext()
									.getResultSet(new SqlString().append("select OID From ECO_CostElement where OID in (",
											costElementSqlFilter, ")"));
							matchingCostElements.put(costElementDtlID, dataTable);
							Long costElementID_assign = sourceDtl.getAssignCostElementID();
							assignCostElementByDtl.put(costElementDtlID, costElementID_assign);
							items.add(costElementDtlID);
						}
					}
				}
			}
			sourceDtlIDsByStructure.put(structureID, items);
		}

		ArrayList<Long> dtlIDs = sourceDtlIDsByStructure.get(structureID);
		// The first detail whose matches include the cost element wins, so earlier details take
		// precedence when ranges overlap. Returns 0 when no detail matches.
		for (int i = 0; i < dtlIDs.size(); i++) {
			Long dtlID = dtlIDs.get(i);
			DataTable matchingCostElementDT = matchingCostElements.get(dtlID);
			if (matchingCostElementDT.size() > 0) {
				for (int j = 0; j < matchingCostElementDT.size(); j++) {
					if (matchingCostElementDT.getLong(j, "OID").equals(costElementID)) {
						return assignCostElementByDtl.get(dtlID);
					}
				}
			}
		}

		return 0L;
	}

}
