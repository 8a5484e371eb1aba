/*
 * Finds detail rows whose parent link points at no row of their parent table, for one form or for
 * every form in the global form list. For each usable form it walks the persisted tables of the
 * form's data object and keeps those whose parent is a persisted detail table rather than the
 * head. It joins one select per kept table with union all. The combined query runs once per form,
 * and its rows go to the To_TableResult shared by all forms.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class CheckTableLevel extends AbstractCheck
{
    static final String cNote = "父子表格中,明细表数据缺失对应父表数据";
    static final String cDescription = "检查父子表格,子表格数据对应的父表关联字段值不存在于父表格中";

    public CheckTableLevel(RichDocumentContext _context)
    {
        super(_context, "BASIS", "父子表格中,明细表数据缺失对应父表数据");
    }

    @Override
    public boolean hasCheck()
    {
        return true;
    }

    @Override
    @ToolDescription(
            description = "检查父子表格,子表格数据对应的父表关联字段值不存在于父表格中",
            paraFormat = "FormKey 表单Key<br>参数未填写时,默认检查所有单据"
    )
    public void check() throws Throwable {

        // An empty parameter means every form is checked; any other value is used as a single form
        // key, with no splitting.
        String fromKey = getPara();
        To_TableResult tableResult = new To_TableResult(_context);
        //获取所有单据
        if(fromKey.length() <= 0){
            //所有单据
            IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
            MetaFormList metaFormList = metaFactory.getMetaFormList();
            // Each profile key is checked in turn, and each form's query result is passed
            // separately to the same tableResult.
            for(MetaFormProfile metaFormProfile: metaFormList){
                String formKey = metaFormProfile.getKey();
                checkTableFatherLevel(tableResult,formKey);
            }

        }else{
            checkTableFatherLevel(tableResult,fromKey);
        }

    }

    /**
     * Blank keys and forms rejected by metaFromAvailability return without a query. A form with no
     * qualifying table leaves the SqlString empty, so nothing is run or reported for it.
     */
    private void checkTableFatherLevel(To_TableResult result, String formKey) throws Throwable{
        if(StringUtil.isBlankOrNull(formKey)){
            return;
        }
        MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(formKey);
        if(!metaFromAvailability(metaForm)){
            return;
        }

        //获取元数据表
        MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
        //组装查询：明细表中父表关联数据不存在的记录
        SqlString sql = new SqlString();
        // pos counts the selects already appended, and only selects after the first are preceded
        // by union all. With two qualifying tables the SQL becomes "select … union all select …".
        int pos = 1;
        String tableKey = null;
        String parentTableKey = null;
        // headTableKey keeps its value across iterations and holds the last head table seen,
        // either directly or as some table's parent. A detail table met before any head is known
        // is skipped, so the result depends on collection order.
        String headTableKey = null;
        for(MetaTable metaTable: tableCollection){
            if(!metaTable.isPersist()){
                continue;
            }
            // Only tables with source type 0 are kept, on both the child side and the parent side.
            if(metaTable.getSourceType().intValue() != 0){
                continue;
            }
            if(metaTable.isHead()){
                //主表
                headTableKey = metaTable.getKey();
                continue;
            }
            tableKey = metaTable.getKey();
            parentTableKey = metaTable.getParentKey();
            if(StringUtil.isBlankOrNull(tableKey) || StringUtil.isBlankOrNull(parentTableKey)){
                continue;
            }
            MetaTable parentTable =tableCollection.get(parentTableKey);
            if(!parentTable.isPersist()){
                continue;
            }
            if(parentTable.getSourceType().intValue() != 0){
                continue;
            }
            // Tables directly under the head are not queried, though their parent key still marks
            // the head; only tables whose parent is itself a detail table reach the select.
            if(parentTable.isHead()){
                //主表
                headTableKey = parentTableKey;
                continue;
            }
            if(headTableKey == null){
                continue;
            }
            if(pos > 1){
                sql.append(" union all ");
            }

            // Each select returns the child's OID, SOID and POID plus literal columns naming the
            // child table, parent table and form. A row qualifies when its POID is above the bound
            // 0, matches no OID in the parent table, and its SOID exists in the head table.
            sql.append(" select OID,SOID,POID,'").append(tableKey)
            .append("' TableKey,'").append(parentTableKey)
            .append("' ParentTableKey,'").append(formKey)
            .append("' formKey from ").append(tableKey)
            .append(" where POID >").appendPara(0)
            .append(" and  POID not in ( select OID from ").append(parentTableKey)
            .append(") and SOID in ( select OID from ").append(headTableKey).append(" ) ");

            pos++;

        }
        if(!sql.isEmpty()){
            DataTable dataTable =getMidContext().getResultSet(sql);
            result.setData(this,dataTable);
        }




    }

    /**
     * Returns true only when the form, data source, data object and table collection are all
     * non-null, the schema table list is non-empty, and the extend value is blank.
     */
    private boolean metaFromAvailability(MetaForm metaForm) throws Throwable {
        if(metaForm==null){
            return false;
        }
        if(metaForm.getDataSource()==null){
            return false;
        }
        MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
        if(dataObject == null){
            return false;
        }
        MetaTableCollection metaTableCol = dataObject.getTableCollection();
        if(metaTableCol == null){
            return false;
        }
        ArrayList<MetaSchemaTable> tableList = dataObject.getSchemeTableList();
        //无数据表
        if(tableList == null || tableList.isEmpty()){
            return false;
        }
        if(!StringUtil.isBlankOrNull(metaForm.getExtend())){
            //扩展单据，暂不考虑
            return false;
        }
        return true;
    }


}
