/*
 * Reports configuration mismatches between derived forms and the forms they extend, and shows them
 * in a result grid through To_TableResult. check() must build the five-column grid first, because
 * checkVestMetaForms() and AddLine() write into the tableGrid field it assigns.
 * checkVestMetaForms() groups every form profile with a non-blank extend value under that value
 * and loads the form that value names as the source. It then compares field keys: a derived key
 * missing from the source is reported unless its component's control type is in an exempt list,
 * and a shared key is reported when its column or table binding differs, ignoring case.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Dev_CheckVestForm extends  AbstractCheck {
	static final String cNote = "马甲字段配置" ;
	static final String cDescription =
			"1.马甲控件key不存在于源单--即马甲新增控件或控件key值修改<br>" +
					"2.马甲控件绑定的数据源与源单绑定数据源不一致";

	@Override
	public boolean hasCheck() {
		return true;
	}

	public Dev_CheckVestForm(RichDocumentContext _context) {
		super(_context, "Dev", cNote);
	}
	/**
	 * Result grid; it stays null until check() assigns it, so AddLine can only run after check()
	 * has built it.
	 */
	DataTable tableGrid = null;

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		//定义结果表样式
		this.columns  = new HashMapIgnoreCase();
		this.columns.put("FromKey"			, "马甲Key");
		this.columns.put("FromCaption"		, "马甲名称");
		this.columns.put("SrcFromKey"		, "单据Key");
		this.columns.put("SrcFromCaption"	, "单据名称");
		this.columns.put("Message"			, "信息");
		// The order of this array sets the grid's column order, and AddLine writes cells by these
		// same names.
		String[] columnKey = {"FromKey","FromCaption","SrcFromKey","SrcFromCaption","Message"};
		this.tableGrid = this.pGenResultRst(columnKey);
		//进入正式处理
		checkVestMetaForms();
		//显示检查结果
		To_TableResult tableFill = new To_TableResult(this._context);
		tableFill.setData(this, tableGrid);
	}
	
	public void checkVestMetaForms() throws Throwable {
		// 这些控件类型在源单中不存在时不报错
		List<Integer> panels = Arrays.asList(
				9,
				3,
				5,
				2,
				217,
				247,
				7,
				1,
				253,
				216,
				244,
				1,
				12,
				8,
				11
		);

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaFormList metaFormList =  metaFactory.getMetaFormList();
		//缓存马甲单据
		Map<String,List<MetaForm>> tmpVestForms = new HashMap<>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String extend = metaFormProfile.getExtend();
			if (StringUtils.isBlank(extend)) { //非马甲跳过
				continue;
			}
			// 缓存马甲单据数据
			List<MetaForm> forms = tmpVestForms.get(extend);
			if (forms == null){
				forms = new ArrayList<>();
				tmpVestForms.put(extend,forms);
			}
			// Each form is loaded by the profile's own key, so the lists hold full form metadata
			// rather than profiles.
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			forms.add(metaForm);
		}

		for (Map.Entry<String, List<MetaForm>> entry : tmpVestForms.entrySet() ){
			String sourceFromKey = entry.getKey();
			List<MetaForm>  vestList = entry.getValue();

			// The map key is the extend value, used here as the source form key; the source's
			// field keys are gathered once and reused for all of its derived forms.
			MetaForm sourceMetaForm = metaFactory.getMetaForm(sourceFromKey);
			//源单诸控件，缓存key
			IDLookup idLookup = IDLookup.getIDLookup(sourceMetaForm);
			Collection<String> fieldKeys = idLookup.getFieldKeys();
			for (int i = 0; i < vestList.size(); i++) {
				MetaForm vestMetaFrom = vestList.get(i);
				IDLookup vestIdLookup = IDLookup.getIDLookup(vestMetaFrom);
				Collection<String> vestFieldKeys = vestIdLookup.getFieldKeys();

				for (String vestFieldKey : vestFieldKeys) {
					// A missing key is either exempt or reported; if the component cannot be found
					// by key, the null test short-circuits and the key is still reported.
					if (!fieldKeys.contains(vestFieldKey)){
						MetaComponent component = vestIdLookup.getComponentByKey(vestFieldKey);
						if (component!=null&&panels.contains(component.getControlType())){
							continue;
						}
						//马甲控件key 不在源单则报错
						AddLine(vestMetaFrom.getKey(), vestMetaFrom.getCaption(), sourceFromKey, sourceMetaForm.getCaption(),
								"马甲中的组件：" + vestFieldKey + "在源单中不存在！");
					}else{
						// 源组件绑定
						MetaComponent exComponent = idLookup.getComponentByKey(vestFieldKey);
						// A source component with no binding gives nothing to compare, so the key
						// is skipped.
						if (exComponent == null  || exComponent.getDataBinding() == null){
							continue;
						}
						String exColumnKey = exComponent.getDataBinding().getColumnKey();
						String exTableKey = exComponent.getDataBinding().getTableKey();

						// 马甲组件绑定
						MetaComponent component = vestIdLookup.getComponentByKey(vestFieldKey);
						if (component==null||component.getDataBinding() == null){
							continue;
						}
						// For each binding part, a value set on both sides that differs (ignoring
						// case) is reported, and a value blank in the source but set in the
						// derived form is reported; a blank derived value is never reported. For
						// example, source NAME with derived name adds no line, while a blank
						// source with derived CODE adds one.
						if (!StringUtil.isBlankOrNull(exColumnKey)) {
							String columnKey = component.getDataBinding().getColumnKey();
							if (!StringUtil.isBlankOrNull(columnKey) && !exColumnKey.equalsIgnoreCase(columnKey)) {
								AddLine(vestMetaFrom.getKey(), vestMetaFrom.getCaption(), sourceFromKey, sourceMetaForm.getCaption(), "不应该出现的错误:马甲中的组件:" + vestFieldKey + "中绑定的ColumnKey:" + columnKey + "与原单:" + exColumnKey + " 不一致");
							}
						}else {
	
							String columnKey = component.getDataBinding().getColumnKey();
							if (!StringUtil.isBlankOrNull(columnKey)) {
								String vestTableKey = component.getDataBinding().getTableKey();
								AddLine(vestMetaFrom.getKey(), vestMetaFrom.getCaption(), sourceFromKey, sourceMetaForm.getCaption(), "不应该出现的错误:马甲中的组件:" + vestFieldKey + "中绑定的ColumnKey:" + columnKey + "但原单中未绑定" );
							}
						}
	
						// Table keys follow the same rules independently, so one shared key can
						// add up to two lines, one for the column and one for the table.
						if (!StringUtil.isBlankOrNull(exTableKey)) {
							String tableKey = component.getDataBinding().getTableKey();
							if (!StringUtil.isBlankOrNull(tableKey) && !exTableKey.equalsIgnoreCase(tableKey)) {
								AddLine(vestMetaFrom.getKey(), vestMetaFrom.getCaption(), sourceFromKey, sourceMetaForm.getCaption(), "不应该出现的错误:马甲中的组件:" + vestFieldKey + "中绑定的TableKey:" + tableKey + "与原单:" + exTableKey + " 不一致");
							}
	
						} else {
	
	
							String tableKey = component.getDataBinding().getTableKey();
							if (!StringUtil.isBlankOrNull(tableKey)) {
								AddLine(vestMetaFrom.getKey(), vestMetaFrom.getCaption(), sourceFromKey, sourceMetaForm.getCaption(), "不应该出现的错误:马甲中的组件:" + vestFieldKey + "中绑定的TableKey:" + tableKey + "但原单中未绑定");
							}
						}
	
					}
				}
			}
		}
	}
	
	/**
	 * Appends one row per finding; rows follow the HashMap iteration order over source keys and
	 * are not sorted.
	 */
	private void AddLine(String fromKey,String fromCaption,String srcFromKey,String srcFromCaption,String message) throws Throwable {
		int rowindex = this.tableGrid.append();
		this.tableGrid.setString(rowindex, "FromKey", fromKey);
		this.tableGrid.setString(rowindex, "FromCaption", fromCaption);
		this.tableGrid.setString(rowindex, "SrcFromKey", srcFromKey);
		this.tableGrid.setString(rowindex, "SrcFromCaption", srcFromCaption);
		this.tableGrid.setString(rowindex, "Message", message);
	}

	
}
