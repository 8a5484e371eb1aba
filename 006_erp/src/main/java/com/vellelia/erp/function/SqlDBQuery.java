/*
 * Runs a form macro that produces SQL for one table and returns the rows as a DataTable, with
 * optional paging. Row limits come from the document's table filter when a RichDocument is
 * present, otherwise from the maxRows and startRow parameters. The macro key defaults to
 * "Macro_SqlDBQuery_" plus the table key, unless a parameter with that name gives another macro
 * key. When paging, the first page counts all rows and stores the count in the TotalRows
 * parameter, and later pages read it back. The number of rows remaining is recorded for the table.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * SQL查询
 * 
 */
public class SqlDBQuery implements IMidProcess<DefaultContext> {

    static final String defaultSqlMaco = "Macro_SqlDBQuery";

    /**
     * 表格Key
     */
    static final String ctableKey = "tableKey";

    /**
     * 最大行数
     */
    static final String cmaxRows = "maxRows";

    /**
     * 起始行
     */
    static final String cstartRow = "startRow";

    /**
     * 记录的总行数
     */
    static final String cTotalRows = "TotalRows";

    @Override
    public Object process(DefaultContext context) throws Throwable {
        String defaultMacroKey = defaultSqlMaco;
        String tableKey = TypeConvertor.toString(context.getPara(ctableKey));
        // For example, tableKey "Detail" gives the key "Macro_SqlDBQuery_Detail", which is both
        // the default macro key and the name of the override parameter.
        String key = defaultMacroKey + "_" + tableKey;

        // 最大行与起始行记录
        int maxRows = 0;
        int startRow = 0;

        if (context instanceof RichDocumentContext) // 前台
        {
            // Only a RichDocument carries the filter map, so any other document falls back to the
            // context parameters.
            if (context.getDocument() instanceof RichDocument) {
                RichDocument document = (RichDocument) context.getDocument();

                maxRows = document.getFilterMap().getTableFilter(tableKey).getMaxRows(); // 获取最大行数
                startRow = TypeConvertor.toInteger(document.getFilterMap().getTableFilter(tableKey).getStartRow());
            } else {
                maxRows = TypeConvertor.toInteger(context.getPara(cmaxRows));
                startRow = TypeConvertor.toInteger(context.getPara(cstartRow));
            }
        } else {
            maxRows = TypeConvertor.toInteger(context.getPara(cmaxRows));
            startRow = TypeConvertor.toInteger(context.getPara(cstartRow));
        }

        // 查看是否有自定义的宏Key，无则使用默认的宏
        String customSqlByTableKey = TypeConvertor.toString(context.getPara(key));
        // A non-empty value in the parameter replaces the macro key; an empty value keeps the
        // default.
        if (customSqlByTableKey != null && customSqlByTableKey.length() > 0) {
            key = customSqlByTableKey;
        }

        MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(context.getFormKey());
        // A macro key the form does not define raises SQLDBQUERY000 with that key.
        if (!metaForm.getMacroCollection().containsKey(key)) {
            MessageFacade.throwException("SQLDBQUERY000", key);
        }
        MetaMacro metamacro = metaForm.getMacroCollection().get(key);

        // The macro's result is turned into a parameterized SqlString, which is used whole when
        // maxRows is 0 and wrapped for paging otherwise.
        Object sql = context.evalMacro(context, null, key, metamacro, metamacro.getArgsList(), null);
        SqlString sqlExpr = SqlStringUtil.ToSqlString(sql);
        SqlString QueryString = null;

        if (maxRows == 0) // 最大行为0，表示不分页
        {
            QueryString = sqlExpr;
        } else {
            // 拼接取数据的sql
            PrepareSQL prepareSQL = context.getDBManager().getLimitString(sqlExpr.getSql(), null, true, startRow, startRow + maxRows);
            QueryString = new SqlString();
            QueryString.append(prepareSQL.getSQL());
            // Parameter order must follow placeholder order: the original query's values first,
            // then the paging values.
            QueryString.getParameterListNotNull().addAll(sqlExpr.getParameterListNotNull()); // 加入原始的sql语句参数
            QueryString.getParameterListNotNull().addAll(prepareSQL.getPrepareValues()); // 加入分页sql语句参数

            // 如果第一页，则取总记录数
            int totalRows;
            if (startRow == 0) // begin page
            {
                SqlString countString = new SqlString();
                // The count wraps the unpaged query as a subquery aliased a, reusing its
                // parameters, and names the column maxRows to match the constant read below.
                countString.append("SELECT count(*) AS maxRows FROM (", sqlExpr, " ) a");

                DataTable dt = context.getDBManager().execPrepareQuery(countString.getSql(), countString.getParameters());
                totalRows = dt.getInt(0, cmaxRows);

                // 保存到上下文
                context.setPara(cTotalRows, totalRows);
            } else {
                // Later pages depend on an earlier call in the same context having stored
                // TotalRows.
                totalRows = TypeConvertor.toInteger(context.getPara(cTotalRows));
            }

            // 保存剩余记录数
            TotalRowCountUtil.setRowCount(context.getDocument(), tableKey, totalRows - startRow);
        }

        // 最终执行语句
        return context.getDBManager().execPrepareQuery(QueryString.getSql(), QueryString.getParameters());
    }
}
