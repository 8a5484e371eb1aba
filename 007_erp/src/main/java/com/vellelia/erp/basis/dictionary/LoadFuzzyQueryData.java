/*
 * Loads dictionary fuzzy-query results into the main table of the current form, and falls back to
 * searching by single words when the full input finds nothing. getDictFilterSql builds a WHERE
 * fragment from three sources: the caller's DictFilter JSON, the operator's dictionary rights and
 * the enable-state mask. loadFuzzyQueryData applies that fragment to the first table and loads it;
 * if no rows come back, it retries with each word of FuzzyValue in turn. getTableKey resolves the
 * table from form metadata. isDocumentUnchanged climbs the context chain to tell the rights query
 * whether the calling document is untouched.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LoadFuzzyQueryData extends EntityContextAction {

    /** 支持任意长度的 中文, '_', '-', 字母和数字，按空格隔开 */
	private static final Pattern SPLIT_PATTERN = Pattern.compile("\\b[\\u4e00-\\u9fa5_\\-a-zA-Z\\d]+\\b");

	// 第一主表，默认主表
	private static final int TABLE_INDEX = 0;
	private static final String FUZZY_VALUE_KEY = "FuzzyValue";

    public LoadFuzzyQueryData(RichDocumentContext context) {
        super(context);
    }

    public SqlString getDictFilterSql() throws Throwable {
		DefaultContext defaultContext = getMidContext().getDefaultContext();
        String filter = TypeConvertor.toString(getMidContext().getPara("DictFilter"));
        SqlString dictFilterSql = new SqlString();

        // 添加基础字典过滤
        if (!StringUtil.isBlankOrNull(filter) && !"null".equalsIgnoreCase(filter)) {
            BaseItemFilter baseItemFilter = new BaseItemFilter();
            JSONObject jsonObject = new JSONObject(filter);
            baseItemFilter.fromJSON(jsonObject);
			PrepareSQL prepareSql = ItemFilterUtil.getFilterSQL(defaultContext, baseItemFilter);
            dictFilterSql.append(prepareSql);
        }

        // 添加权限过滤
        String formKey = TypeConvertor.toString(getMidContext().getPara("DictFormKey"));
        String columnKey = TypeConvertor.toString(getMidContext().getPara("DictFieldKey"));
        String itemKey = TypeConvertor.toString(getMidContext().getPara("DictItemKey"));
        boolean ignoreRights = false;
        // The calling field's dictionary properties supply the ignore-rights flag, and also the
        // item key when the caller sent none.
        MetaDictProperties prop = MetaUtil.getDictProperties(getMidContext().getMetaFactory(), formKey, columnKey);
        if (prop != null) {
            ignoreRights = prop.isIgnoreRights();
            if (StringUtil.isBlankOrNull(itemKey)) {
                itemKey = prop.getItemKey();
            }
        }
        // Without an item key, both the rights clause and the enable clause are skipped, and only
        // the DictFilter part is returned.
        if (StringUtil.isBlankOrNull(itemKey)) {
            return dictFilterSql;
        }
        IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(defaultContext);
        // Rights narrowing is added only when rights are not ignored and the operator lacks full
        // rights on the dictionary; it is joined with AND as OID IN (subquery).
        if (!ignoreRights && !rightsProvider.getDictRights(itemKey).hasAllRights()) {
            // The unchanged-document result is passed to the rights SQL as allowEmptyDoc.
            boolean allowEmptyDoc = isDocumentUnchanged(getMidContext(), true);
            PrepareSQL sql = OperatorRightsUtil.getDictRightSQL(_context, itemKey, allowEmptyDoc);
            if (sql != null) {
				if (dictFilterSql.length() > 0) {
					dictFilterSql.append(" AND ");
				}
				dictFilterSql.append(" OID IN (", sql, ")");
            }
        }
		//增加主数据中间页生效失效过滤
		String whereClaues = "Enable";
		// The enable clause is built from the dictionary's state mask against the Enable column;
		// without dictionary properties it is left out.
		PrepareSQL enableSql = prop == null ? null : DictTools.getEnableWhereClause(prop.getStateMask(), whereClaues);
		if (enableSql != null && !enableSql.getSQL().isEmpty()) {
			if (dictFilterSql.length() > 0) {
				dictFilterSql.append(" And ");
            }
			dictFilterSql.append(enableSql.getSQL());
			// The enable clause's SQL is appended as text, so its bound values are copied into the
			// parameter list to keep placeholders and values aligned.
			dictFilterSql.getParameterListNotNull().addAll(enableSql.getPrepareValues());
		}
		return dictFilterSql;
	}

	public void loadFuzzyQueryData() throws Throwable {
		RichDocument document = (RichDocument) getMidContext().getDocument();
		SqlString dictFilterSql = getDictFilterSql();
		// The filter is set on the first table before the load, and the filter map is reset before
		// loading.
		MidContextTool.setTableFilter(getMidContext(), TABLE_INDEX, dictFilterSql);
		FilterMap filterMap = document.getFilterMap();
		filterMap.reset();
		MidContextTool.loadObject(getMidContext(), filterMap);

		String tableKey = getTableKey(TABLE_INDEX);
		// With no resolvable table key there is no table to inspect, so the word-by-word fallback
		// is skipped.
		if (Objects.isNull(tableKey)) {
			return;
		}

		DataTable dataTable = getDocument().getDataTable(tableKey);
		// The fallback runs only when the load with the full input returned no rows.
		if (!isTableEmpty(dataTable)) {
			return;
		}

		// 遍历FuzzyValue匹配值
		String fuzzyValue = (String) getMidContext().getPara(FUZZY_VALUE_KEY);
		if (StringUtils.isBlank(fuzzyValue)) {
			return;
		}

		Matcher matcher = SPLIT_PATTERN.matcher(fuzzyValue);
		// Each pass puts the next word in FuzzyValue and reloads. The loop ends at the first word
		// that returns rows, or when the words run out. For "steel P-01" with no hit on the full
		// text, "steel" is tried first and then "P-01".
		while (isTableEmpty(dataTable)) {
			if (!matcher.find()) {
				break;
			}
			String lastFuzzyValue = matcher.group();
			getMidContext().setPara(FUZZY_VALUE_KEY, lastFuzzyValue);
			MidContextTool.loadObject(getMidContext(), filterMap);
			dataTable = getDocument().getDataTable(tableKey);
		}

		// The original input is restored, so later code sees what was typed rather than the last
		// word tried.
		getMidContext().setPara(FUZZY_VALUE_KEY, fuzzyValue);
	}

	private boolean isTableEmpty(DataTable dataTable) {
		if (Objects.isNull(dataTable) || (dataTable.size() < 1)) {
			return true;
		}
		return false;
	}

	private String getTableKey(int tableIndex) throws Throwable {
		MetaDataSource metaDataSource = getDocument().getMetaForm().getDataSource();
		if (Objects.isNull(metaDataSource)) {
			return null;
		}
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if (Objects.isNull(metaDataObject)) {
			return null;
		}

		MetaTableCollection metaTables = metaDataObject.getTableCollection();
		if (Objects.isNull(metaTables)) {
			return null;
		}
		if (metaTables.size() < 1) {
			return null;
		}

		// Indexes 0 and 1 both select the first table, because values of zero or below become 1
		// before the 1-based lookup.
		tableIndex = tableIndex <= 0 ? 1 : tableIndex;
		String tableKey = ((MetaTable) metaTables.get(tableIndex - 1)).getKey();
		return tableKey;
	}

	private boolean isDocumentUnchanged(DefaultContext context, Boolean unchanged) throws Throwable {
		//剥壳
		DefaultContext parent = context.getParentContext();
		// Recurses until it reaches the context whose parent has no parent of its own; the context
		// passed in must have a parent, or this call fails.
		if (parent.getParentContext() != null) {
			return isDocumentUnchanged(parent, unchanged);
		}
		//此时已经剥开
		RichDocument document = (RichDocument)parent.getDocument();	
		// The root document is checked first, and the document one level below it only when the
		// root document is absent or unchanged. If either is new or modified, the result is false.
		if(document != null && (document.isNew() || document.isModified() )){
			unchanged = false;
		}else {
			RichDocument doc2 = (RichDocument)context.getDocument();
			if(doc2.isModified() || doc2.isNew()) {
				unchanged = false;
			}
		}
		return unchanged;
	}

}
