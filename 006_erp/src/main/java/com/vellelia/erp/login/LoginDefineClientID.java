/*
 * Supplies the clients a user can pick at login. It selects BK_Client rows whose OID is a ClientID
 * of an operator whose UseCode matches the user code, ignoring case because both sides are
 * uppercased, and adds each row to the list as an OID and Name pair.
 */
package com.vellelia.erp.login;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionParaItemsProvider;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 登录时，按用户编码加载可选择的账套
 *
 */
public class LoginDefineClientID implements ISessionParaItemsProvider {

    @Override
    public PairItemList loadItems(DefaultContext context, String userCode) throws Throwable {
        PairItemList pairItemList = new PairItemList();
        String sql = "select * from BK_Client where OID in (select ClientID from SYS_Operator where UPPER(UseCode) =? )";
        DataTable dataTable = context.getDBManager().execPrepareQuery(sql, new Object[]{userCode.toUpperCase()});
        dataTable.beforeFirst();
        while (dataTable.next()) {
            // Rows are added in query order, and an unmatched code gives an empty list.
            pairItemList.add(dataTable.getLong("OID"), dataTable.getString("Name"));
        }
        return pairItemList;
    }
}
