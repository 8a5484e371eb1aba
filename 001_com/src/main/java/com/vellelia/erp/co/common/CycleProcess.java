/*
 * Maps a cost element to the assigned cost element of the allocation structure's source rule that
 * covers it. For each allocation structure, getAllocation loads once every source detail of its
 * items for the given controlling area. It runs each detail's cost element filter to get the
 * matching cost element OIDs, and keeps those tables and the assigned IDs in maps keyed by source
 * detail. Later calls for the same structure only scan these maps.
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
   * Source detail IDs per allocation structure, in the order items and details were loaded. The
   * key omits the controlling area, so a structure's details stay filtered by the area of the
   * first call.
   */
  private HashMap<Long, ArrayList<Long>> allocationSources;
  private HashMap<Long, DataTable> sourceCostElementTables;
  private HashMap<Long, Long> assCostElementIDs;

  public CycleProcess(RichDocumentContext context)
    throws Throwable
  {
    super(context);
  }

  /**
   * Returns the assigned cost element of the first source detail whose cost element list contains
   * costElementID, scanning details in stored order. It returns 0 when none does, including for a
   * structure with no items.
   */
  public Long getAllocation(Long controllingAreaID, Long allocationStruID, Long costElementID) throws Throwable {
    Long result = Long.valueOf(0L);

    if (this.allocationSources == null) {
      this.allocationSources = new HashMap<>();
      this.sourceCostElementTables = new HashMap<>();
      this.assCostElementIDs = new HashMap<>();
    }

    if (!this.allocationSources.containsKey(allocationStruID)) {
      ArrayList<Long> sourceDtlIDs = new ArrayList<>();
      List itemList = ECO_AllocationStrItem.loader(getMidContext()).AllocationStruID(allocationStruID).loadList();
      if ((itemList != null) && (itemList.size() > 0)) {
        for (ECO_AllocationStrItem strItem : (List<ECO_AllocationStrItem>) itemList) {
          List sourceDtlList = ECO_Al_StrItem_SourceDtl.loader(getMidContext()).SOID(strItem.getOID()).ControllingAreaID(controllingAreaID).loadList();
          if ((sourceDtlList != null) && (sourceDtlList.size() > 0)) {
            for (ECO_Al_StrItem_SourceDtl sourceDtl : (List<ECO_Al_StrItem_SourceDtl>) sourceDtlList) {
              Long sourceDtlID = sourceDtl.getOID();

              SqlString costElementFilter = COCommonUtil.getCostElementSqlFilter(getMidContext(), controllingAreaID, sourceDtl.getSourceCostElementCodeFrom(), sourceDtl.getSourceCostElementCodeTo(), sourceDtl.getSourceCostEleGroupID());
              SqlString sql = new SqlString().append(new Object[] { "select OID From ECO_CostElement where OID in (", costElementFilter, ")" });
              DataTable costElementTable = getMidContext().getResultSet(sql);
              this.sourceCostElementTables.put(sourceDtlID, costElementTable);

              Long assCostElementID = sourceDtl.getAssCostElementID();
              this.assCostElementIDs.put(sourceDtlID, assCostElementID);

              sourceDtlIDs.add(sourceDtlID);
            }
          }
        }
      }

      this.allocationSources.put(allocationStruID, sourceDtlIDs);
    }

    ArrayList<Long> sourceDtlIDs = this.allocationSources.get(allocationStruID);
    for (int i = 0; i < sourceDtlIDs.size(); i++) {
      Long sourceDtlID = sourceDtlIDs.get(i);
      DataTable costElementTable = this.sourceCostElementTables.get(sourceDtlID);
      if (costElementTable.size() > 0) {
        for (int j = 0; j < costElementTable.size(); j++) {
          if (costElementTable.getLong(j, "OID").equals(costElementID)) {
            return this.assCostElementIDs.get(sourceDtlID);
          }
        }
      }
    }

    return result;
  }
}
