/*
 * Builds the result set for a dictionary reference field's fuzzy query. One SQL condition is
 * assembled from three parts: the client's item filter, the operator's dictionary rights, and the
 * enable-state mask, joined with AND. That condition is set as the filter of table index 0, and
 * the document is then loaded with its filter map. The item key comes from the request when given,
 * or else from the field's dictionary properties.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.FilterMap;

import org.json.JSONObject;

/*
 * 加载参照控件模糊查询的数据
 */
public class LoadFuzzyQueryData extends EntityContextAction {

	public LoadFuzzyQueryData(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 加载新的查询结果
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loadFuzzyQueryData() throws Throwable {
		DefaultContext context = this.getMidContext().getDefaultContext();
		String dictFilter = TypeConvertor.toString(this.getMidContext().getParas("DictFilter"));
		SqlString condition = new SqlString();
		// Both a blank value and the literal text "null" mean that no item filter applies.
		if (!StringUtil.isBlankOrNull(dictFilter) && !dictFilter.equalsIgnoreCase("null")) {
			BaseItemFilter itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(dictFilter));
			PrepareSQL fitlerSql = ItemFilterUtil.getFilterSQL(context, itemFilter);
			condition.append(fitlerSql);
		}
		String metaFormKey = TypeConvertor.toString(this.getMidContext().getParas("DictFormKey"));
		String metaFieldKey = TypeConvertor.toString(this.getMidContext().getParas("DictFieldKey"));
		String itemKey = TypeConvertor.toString(this.getMidContext().getParas("DictItemKey"));
		MetaDictProperties prop = MetaUtil.getDictProperties(this.getMidContext().getMetaFactory(), metaFormKey, metaFieldKey);
		boolean isIgnoredRights = false;// 默认需要权限
		if (prop != null) {
			isIgnoredRights = prop.isIgnoreRights();
			// The property's item key is used only when the request supplied none.
			if (StringUtil.isBlankOrNull(itemKey)) {// 非动态指定，方法参数指定
				itemKey = prop.getItemKey();
			}
		}
		// When neither source gives an item key, the error names the form and the field.
		if (StringUtil.isBlankOrNull(itemKey)) {
			throw new Exception( "配置"+metaFormKey+"的字段"+metaFieldKey+"的ItemKey属性不能为空！");
		}
		IRightsProvider provider = RightsProviderFactory.getInstance().newRightsProvider(context);
		// The rights subquery is added only when rights are not ignored and the operator lacks
		// full rights on the item; a null rights SQL adds nothing.
		if (!isIgnoredRights && !provider.getDictRights(itemKey).hasAllRights()) {
			PrepareSQL sql = OperatorRightsUtil.getDictRightSQL(context.getVE(), itemKey);
			if (sql != null) {
				// AND is prefixed only when something precedes it. For example, filter X plus
				// rights gives "X AND  OID IN (...)", while rights alone gives " OID IN (...)".
				if (condition.length() > 0) {
					condition.append(" AND ");
				}
				condition.append(" OID IN (", sql, ")");
			}
		}

		// Without field properties, a null mask is passed with the column name "Enable". An empty
		// clause from getEnableWhereClause is skipped below.
		String mask = prop == null ? null : prop.getStateMask();
		String sql = DictTools.getEnableWhereClause(mask, "Enable");
		if (!StringUtil.isBlankOrNull(sql)) {
			if (condition.length() > 0) {
				condition.append(" And ");
			}
			condition.append(sql);
		}

		RichDocument document = (RichDocument) this.getMidContext().getDocument();
		// The condition is attached to table index 0 before the load runs; an empty condition is
		// passed as is.
		MidContextTool.setTableFilter(this.getMidContext(), 0, condition);
		FilterMap filter = document.getFilterMap();
		MidContextTool.loadObject(this.getMidContext(), filter);
	}
}
