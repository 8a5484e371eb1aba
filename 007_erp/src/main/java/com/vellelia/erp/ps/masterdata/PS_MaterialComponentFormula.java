/*
 * Loads an activity's material components whose IsDeleted is not 1 into the document's
 * EPS_MaterialComponent table, replacing the existing rows. Each row's ProcurementType is copied
 * into TotalProcurementType and PurProcurementType. Every row is then set to state 0, so the load
 * does not count as edits.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PS_MaterialComponentFormula extends EntityContextAction {
    
    public PS_MaterialComponentFormula(RichDocumentContext context) {
        super(context);
    }
    
    /**
     * A non-positive activity ID returns before the table is cleared. Any positive ID clears it,
     * even when the query finds no rows.
     */
    public void queryByActivityID(Long ActivityID)throws Throwable{
        if(ActivityID.compareTo(0L)<=0){
            return;
        }
        SqlString sql = new SqlString();
        sql.append("select ","EPS_MaterialComponent",".*,")
        .append(MetaTableCache.getMultilLangCol(getMidContext().getDBManager(), "EPS_MaterialComponent", "Name"),"Name_NODB")
        .append(" from ","EPS_MaterialComponent"," where ","ActivityID","=")
        .appendPara(ActivityID).append(" and ","IsDeleted"," != ").appendPara(1);
        DataTable dt = this.getResultSet(sql);
        DataTable dt2 = this.getDocument().getDataTable("EPS_MaterialComponent");
        dt2.clear();
        if (dt != null && !dt.isEmpty()) {
            ERPDataTableUtil.appendAllWithoutError(dt, dt2,
                    StringUtil.join(",", "SelectField", "Enable",
                            "MapCount", "Slock"));
            
            dt2.setSort("TLeft", true);
            dt2.sort();
        }
        // The state is reset after the two copies, so each row ends at state 0 even though fields
        // were just written.
        for (int i = 0; i < dt2.size(); i++) {
            String procurementType = dt2.getString(i, "ProcurementType");
            dt2.setString(i, "TotalProcurementType", procurementType);
            dt2.setString(i, "PurProcurementType", procurementType);
            dt2.setPos(i);
            dt2.setState(0);

        }
        this.getDocument().addDirtyTableFlag("EPS_MaterialComponent");
    }

    

}
