/*
 * Backs an activity overview document in three ways. It loads a network's activities into the
 * document's EPS_Activity table, proposes an activity number from the rows already there, and
 * reports whether an activity is in the CRTD state. The load replaces all rows and sets each row's
 * state to 0, so loaded rows are not treated as edits. Numbering reads the same table, so it
 * reflects whatever the load or later edits left there.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.billentity.EGS_HeadSystemStatus;
import com.vellelia.erp.billentity.ERPSystemStatus;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PS_ActivityOverviewFormula extends EntityContextAction {

    public PS_ActivityOverviewFormula(RichDocumentContext _context) {
        super(_context);
    }
    
    /**
     * A non-positive network ID returns before the table is cleared, so existing rows remain. Any
     * positive ID clears the table first, so an empty result leaves it empty. The query adds the
     * multilingual name column as Name_NODB.
     */
    public void getActivityByNetID(Long NetID) throws Throwable {
        if (NetID.compareTo(0L) <= 0) {
            return;
        }
        
        SqlString sql = new SqlString();
        sql.append("select ", "EPS_Activity", ".*,")
            .append(MetaTableCache.getMultilLangCol(getMidContext().getDBManager(), "EPS_Activity", "Name"), "Name_NODB")
            .append(" from ","EPS_Activity"," where ","NetworkID","=").appendPara(NetID);
        DataTable temp = this.getResultSet(sql);
        DataTable dt = this.getDocument().getDataTable("EPS_Activity");
        dt.clear();
        if (temp != null && !temp.isEmpty()) {
            ERPDataTableUtil.appendAllWithoutError(temp, dt,
                    StringUtil.join(",", "SelectField", "Enable", "MapCount", "Slock"));
            // Sorting by TLeft ascending puts the rows in tree position order.
            dt.setSort("TLeft", true);
            dt.sort();
        }
        // Every row is reset to state 0 after the copy and sort.
        for (int i = 0; i < dt.size(); i++) {
            dt.setPos(i);
            dt.setState(0);
        }
        this.getDocument().addDirtyTableFlag("EPS_Activity");
    }
    
    /**
     * Scans upward from the last row for the first numeric ActivityNo, raises it to at least ten
     * times the row count, then pads it to four digits. StringUtils.isNumeric is false for null
     * and empty strings, so such rows are skipped. Example: 3 rows whose last numeric number is
     * "0020" give 20, raised to 30, returned as "0030". An empty or missing table gives "0010",
     * and values of 1000 or more are returned unpadded.
     */
    public String getActivityNo() throws Throwable {
        String NO = "";
        DataTable dataTable = this.getDocument().getDataTable("EPS_Activity");
        if (dataTable != null && dataTable.size() > 0) {
            int number = 0;
            for (int i = dataTable.size() - 1; i >= 0; i--) {
                if (StringUtils.isNumeric(dataTable.getString(i, "ActivityNo"))) {
                    number = TypeConvertor.toInteger(dataTable.getString(i, "ActivityNo"));
                    break;
                }
            }
            if (number < dataTable.size() * 10) {
                number = dataTable.size() * 10;
            }
            if (number == 0) {
                NO = "0010";
            }
            else if (number < 100) {
                NO = "00" + number;
            }
            else if (number >= 100 && number < 1000) {
                NO = "0" + number;
            }
            else {
                NO = TypeConvertor.toString(number);
            }
        }
        else {
            NO = "0010";
        }
        return NO;
    }

    /**
     * Returns true when the activity cannot be loaded, or when its first active head system status
     * is named "CRTD"; any other status returns false. At least one active status line must exist,
     * because the first one is read unconditionally.
     */
    public boolean getActivityStatus(Long ActivityID) throws Throwable {
        PS_Activity activity = null;
        try {
            activity = PS_Activity.loader(_context).load(ActivityID);
        } catch (Exception e) {
            return true;
        }
        List<EGS_HeadSystemStatus> list1 = activity.egs_headSystemStatuss().stream().filter(line -> {
            try {
                if (line.getIsActive() == 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                throw new ERPException(this._context.getEnv(), e);
            }
        }).collect(Collectors.toList());
        String Status = ERPSystemStatus.load(this._context, list1.get(0).getERPSystemStatusID()).getName();
    
        if ("CRTD".equals(Status)) {
            return true;
        }
    
        return false;
    }

}
