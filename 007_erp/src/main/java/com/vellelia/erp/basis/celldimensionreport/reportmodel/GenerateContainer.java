/*
 * Builds the XML text of a query-condition form for a cell dimension report from a list of
 * transmitted conditions. generateMetaFormXml creates the form through createForm and lets
 * buildLayout fill its body and macro. It then validates the form and serializes it to a string
 * with CRLF line endings. buildLayout splits the conditions into visible and hidden ones, visible
 * first, and gives each one a grid row holding a dictionary, number, date, month or text control
 * chosen by cell type. Range conditions get a Start/End control pair sharing an order check, and
 * hidden date or month conditions take defaults from the stored data value or formula.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.billentity.EGS_CellDimensionReportCondition;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.condition.Filter;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class GenerateContainer {
	
	/**
	 * Flag value that the condition's integer flags (visible, multi, required, range) are compared
	 * against; any other value, such as 0, counts as off.
	 */
	private static final int CONST_TRUE = 1;

	/**
	 * buildLayout must run before checkValid so that validation sees the full body and macro. A
	 * non-blank message from checkValid is thrown as the exception text, so an invalid form is
	 * never serialized.
	 */
	public static String generateMetaFormXml(String key, String caption, int version, List<TransmitConditions> condList) throws Throwable{
		
		
		MetaForm form = createForm(key, caption);
		form.setVersion(version);
		
		buildLayout(form, condList);
		String validationMessage = form.checkValid();
		if (!StringUtil.isBlankOrNull(validationMessage)) {
			throw new Exception(validationMessage);
		}
		form.setAnimationType(StringUtils.EMPTY);

		// Saves the form model into a fresh DOM document, which is then rendered as a string.
		MetaFormSave formSave = new MetaFormSave(form);
		formSave.saveToDocument(DomHelper.createDocument());
		String xml = DomHelper.toString(formSave.getDocument());

		// Normalizes line endings to CRLF. Turning existing CRLF into LF first keeps them from
		// becoming CR CR LF in the second step, so "a\r\nb\nc" ends as "a\r\nb\r\nc".
		xml = xml.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n");
		return xml;
	}
	
	/**
	 * Fills the form with a body, a block and a flex-flow root panel. The grid of condition
	 * controls is added only when condList has entries, while the sure-button macro is always
	 * attached. Each condition takes the grid row at index rowY, which rises by one for each
	 * condition that places controls. A condition whose branch adds nothing, such as an unknown
	 * cell type, leaves rowY unchanged.
	 */
	private static void buildLayout(MetaForm form, List<TransmitConditions> condList) throws Throwable {
		MetaBody body = new MetaBody();
		form.setMetaBody(body);
		
		MetaBlock block = new MetaBlock();
		body.add(block);

		MetaFlexFlowLayoutPanel root = new MetaFlexFlowLayoutPanel();
		root.setKey("root");
		root.setCaption("弹性流面板");
		block.setRoot(root);
		
		// With a null or empty list the root panel stays empty and only the macro below is added.
		if(!CollectionUtils.isEmpty(condList)) {
			MetaGridLayoutPanel grid = new MetaGridLayoutPanel();
			grid.setKey("gridPanel");
			grid.setCaption("表格面板");
			grid.setOverflowX(3);
			grid.setOverflowY(3);
			grid.setPadding("8px");
			grid.setTopPadding("20px");
			grid.setHeight(new DefSize(1, 100));
			
			// Row height 32 and gap 24 apply to every row definition added below.
			MetaRowDefCollection rowDefCol = new MetaRowDefCollection();
			rowDefCol.setRowGap(24);
			rowDefCol.setRowHeight(32);
			for (int i = 0; !CollectionUtils.isEmpty(condList) && i <= condList.size(); i++) {
				MetaRowDef rowDef = new MetaRowDef();
				rowDefCol.add(rowDef);
			}
			grid.setRowDefCollection(rowDefCol);
			
			// Three columns whose widths 33, 33 and 34 add up to 100. Range pairs use the first
			// two columns, while single controls use only the first.
			MetaColumnDefCollection colDefCol = new MetaColumnDefCollection();
			colDefCol.setColumnGap(16);
			for (int j = 0; j < 1; j++) {
				MetaColumnDef columnDef = new MetaColumnDef();
				columnDef.setWidth(new DefSize(1, 33));
				MetaColumnDef columnDef2 = new MetaColumnDef();
				columnDef2.setWidth(new DefSize(1, 33));
				MetaColumnDef columnDef3 = new MetaColumnDef();
				columnDef3.setWidth(new DefSize(1, 34));
				colDefCol.add(columnDef);
				colDefCol.add(columnDef2);
				colDefCol.add(columnDef3);
			}
			grid.setColumnDefCollection(colDefCol);
			
			// Row index shared by both loops, so hidden controls continue below the last visible
			// row instead of landing on the same rows.
			int rowY = 0;
			
			// 按可见与不可见分组
			List<TransmitConditions> visibleList = new ArrayList<>();
			List<TransmitConditions> invisibleList = new ArrayList<>();
			// A condition goes to the visible list only when its flag equals CONST_TRUE; every
			// other value makes it hidden. Each list keeps the input order.
			if(condList != null) {
				for(TransmitConditions transmitConditions: condList) {
					if(transmitConditions.getEsgCellDimensionReportCondition().getIsVisible() == CONST_TRUE) {
						visibleList.add(transmitConditions);
					} else {
						invisibleList.add(transmitConditions);
					}
				}
			}
			
			for (TransmitConditions transCond: visibleList) {
				// Column resets to 0 for each condition; only range branches move to column 1, for
				// their End control.
				int colX = 0;
				// 维度 Dict元素
				if(transCond.getCellType() == 206) {
					// Dictionary branch: the control is keyed by the ref key and bound to the item
					// column key, and is always enabled and visible. Multi-selection and required
					// are set only when their flags equal CONST_TRUE.
					EGS_CellDimensionReportCondition cellDimReportCond = transCond.getEsgCellDimensionReportCondition();
					MetaDict dict = new MetaDict();
					MetaDictProperties property = dict.getProperties();
					property.setPromptData(false);
					dict.setKey(cellDimReportCond.getRefKey());
					dict.setCaption(cellDimReportCond.getCaption());
					dict.setX(colX);
					dict.setY(rowY);
					dict.setItemKey(transCond.getItemColumnKey());
					dict.setEnable("true");
					dict.setVisible("true");
					if(cellDimReportCond.getIsMulti() == CONST_TRUE) {
						dict.setAllowMultiSelection(true);
					}
					if(cellDimReportCond.getIsRequired() == CONST_TRUE) {
						dict.setRequired(true);
					}
					grid.addComponent(dict);
					
					// 处理维度项过滤条件
					String itemFilter = cellDimReportCond.getItemFilter();
					if(StringUtils.isNotBlank(itemFilter)) {
						// The stored filter text is HTML-unescaped before use, so "&lt;" becomes
						// "<" in the filter parameter.
						String unescapeHtml4 = StringEscapeUtils.unescapeHtml4(itemFilter);
						// Wraps the unescaped text as a filter value and puts it in a filter
						// implemented by Filter. That filter goes into an item filter for the same
						// item column key as the dictionary, and the resulting collection is
						// installed on the dictionary's properties along with load type 1.
						MetaFilterValue filterValue = new MetaFilterValue();
						filterValue.setType(1);
						filterValue.setParaValue(unescapeHtml4);
			        	
			        	MetaFilter filter = new MetaFilter();
			        	filter.setType(3);
			        	filter.setOp(0);
			        	filter.setImpl(Filter.class.getName());
			        	filter.add(filterValue);
			        	
			        	MetaItemFilter itemFilter2 = new MetaItemFilter();
			        	itemFilter2.setItemKey(transCond.getItemColumnKey());
			        	itemFilter2.add(filter);
			        	
			        	MetaItemFilterCollection itemFilterByKeyList = new MetaItemFilterCollection();
			        	itemFilterByKeyList.add(itemFilter2);
			        	
			        	MetaDictProperties properties = dict.getProperties();
			        	properties.setLoadType(1);
			        	properties.setFilters(itemFilterByKeyList);
			        	dict.setProperties(properties);
					}
					
					rowY++;
					
				}
				// 数字
				else if(transCond.getCellType() == 210) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// 如果有范围，则为两个数字（1- 2）
					if(obj.getIsRange() == CONST_TRUE) {
						
						// Range number: two editors, keyed refKey_Start at column 0 and refKey_End
						// at column 1 of the same row. The check rule below names these exact
						// keys, so renaming either side means changing the rule text too.
						MetaNumberEditor number1 = new MetaNumberEditor();
						number1.setKey(obj.getRefKey() + "_Start");
						number1.setCaption(obj.getCaption());
						number1.setY(rowY);
						number1.setX(colX);

						MetaNumberEditorProperties properties = new MetaNumberEditorProperties();
						properties.setUseGroupingSeparator(false);//不使用千位分组符
						properties.setStripTrailingZeros(true); //小数位右侧零去掉
						number1.setProperties(properties);
						MetaDataBinding dataBinding = new MetaDataBinding();
						
						String numKey1 = obj.getRefKey() + "_Start";
						String numKey2 = obj.getRefKey() + "_End";
						
						// The comparison is made only when both ends are non-zero; otherwise the
						// rule yields an empty string. For ref key Amt it reads IIF(Amt_Start !=0
						// && Amt_End != 0, Amt_End >= Amt_Start,''); so Start 5 with End 3 fails
						// and shows the error text, while an End of 0 skips the check.
						String chekRule = "IIF(" + numKey1 + " !=0 && " + numKey2 + " != 0, " + numKey2 + " >= " + numKey1 + ",'');";
						dataBinding.setCheckRule(chekRule);
						dataBinding.setErrorInfo(obj.getCaption() + "请按从小到大填写");
						number1.setMetaDataBinding(dataBinding);
						
						colX++;
						MetaLabel  label = new MetaLabel();
						
						MetaNumberEditor number2 = new MetaNumberEditor();
						number2.setKey(obj.getRefKey() + "_End");
						number2.setCaption("到");
						number2.setY(rowY);
						number2.setX(colX);
						
						// Every condition in this loop already has its visible flag equal to
						// CONST_TRUE, so both editors are always enabled here.
						if(obj.getIsVisible() == CONST_TRUE) {
							number1.setEnable("true");
							number2.setEnable("true");
						}
						MetaNumberEditorProperties properties2 = new MetaNumberEditorProperties();
						properties2.setUseGroupingSeparator(false);//不使用千位分组符
						properties2.setStripTrailingZeros(true); //小数位右侧零去掉
						number2.setProperties(properties2);
						
						// The End editor carries its own binding with the same rule and message,
						// so the order check is attached to both keys.
						MetaDataBinding dataBinding2 = new MetaDataBinding();
						dataBinding2.setErrorInfo(obj.getCaption() + "请按从小到大填写");
						dataBinding2.setCheckRule(chekRule);
						number2.setMetaDataBinding(dataBinding2);
						
						if(obj.getIsRequired() == CONST_TRUE) {
							number1.setRequired(true);
							number2.setRequired(true);
						}
						
						grid.addComponent(number1);
						grid.addComponent(label);
						grid.addComponent(number2);
						rowY++;
					}
					// 没有范围，则为1个数字输入框。
					else {
						// Single number: one editor at column 0 keyed by the bare ref key with no
						// _Start or _End suffix.
						MetaNumberEditor number = new MetaNumberEditor();
						number.setKey(obj.getRefKey());
						number.setCaption(obj.getCaption());
						number.setY(rowY);
						number.setX(colX);
						
						MetaNumberEditorProperties properties = new MetaNumberEditorProperties();
						properties.setUseGroupingSeparator(false);//不使用千位分组符
						properties.setStripTrailingZeros(true); //小数位右侧零去掉
						number.setProperties(properties);
						
						if(obj.getIsRequired() == CONST_TRUE) {
							number.setRequired(true);
						}
						// 可见时设置为可编辑
						if(obj.getIsVisible() == CONST_TRUE) {
							// Reached for every condition in this loop, since the visible list
							// holds only flag values equal to CONST_TRUE.
							number.setEnable("true");
						}
						grid.addComponent(number);
						rowY++;
					}
				}
				// 日期
				else if(transCond.getCellType() == 254) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// 设置是否范围（true： 1-2）
					if(obj.getIsRange() == CONST_TRUE) {
						
						// Range date: uses the same Start/End key scheme and check-rule shape as
						// the number range, with the captions suffixed by the start and end words.
						MetaUTCDatePicker date1 = new MetaUTCDatePicker();
						
						date1.setKey(obj.getRefKey() + "_Start");
						date1.setCaption(obj.getCaption() + "开始");
						
						date1.setY(rowY);
						date1.setX(colX);

						MetaDataBinding dataBinding = new MetaDataBinding();
						
						String dateKeyStart = obj.getRefKey() + "_Start";
						String dateKeyEnd = obj.getRefKey() + "_End";
						
						String chekRule = "IIF(" + dateKeyStart + " !=0 && " + dateKeyEnd + " != 0, " + dateKeyEnd + " >= " + dateKeyStart + ",'');";
						dataBinding.setCheckRule(chekRule);
						dataBinding.setErrorInfo(obj.getCaption() + "开始时间不能大于结束时间");
						date1.setMetaDataBinding(dataBinding);
						
						colX++;
						
						MetaUTCDatePicker  date2 = new MetaUTCDatePicker();
						
						date2.setKey(obj.getRefKey() + "_End");
						date2.setCaption(obj.getCaption() + "结束");
						
						date2.setY(rowY);
						date2.setX(colX);
						
						if(obj.getIsVisible() == CONST_TRUE) {
							date1.setEnable("true");
							date2.setEnable("true");
						}
						
						MetaDataBinding dataBinding2 = new MetaDataBinding();
						dataBinding2.setErrorInfo(obj.getCaption() + "开始时间不能大于结束时间");
						dataBinding2.setCheckRule(chekRule);
						date2.setMetaDataBinding(dataBinding2);
						
						if(obj.getIsRequired() == CONST_TRUE) {
							date1.setRequired(true);
							dataBinding2.setRequired(true);
						}
						
						grid.addComponent(date1);
						grid.addComponent(date2);
						rowY++;
					}else {
						// Single date: one picker at column 0 keyed by the bare ref key, required
						// only when its flag equals CONST_TRUE.
						MetaUTCDatePicker picker = new MetaUTCDatePicker();
						picker.setKey(obj.getRefKey());
						picker.setCaption(obj.getCaption());
						
						picker.setY(rowY);
						picker.setX(colX);
						
						if(obj.getIsRequired() == CONST_TRUE) {
							picker.setRequired(true);
						}
						
						// 可见时设置为可编辑
						if(obj.getIsVisible() == CONST_TRUE) {
							picker.setEnable("true");
						}
						grid.addComponent(picker);
						rowY++;
					}
				}
				
				// 年月
				else if(transCond.getCellType() == 284) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// 设置是否范围（true： 1-2）
					if(obj.getIsRange() == CONST_TRUE) {
						
						// Month range mirrors the date range with month pickers, using the same
						// Start/End keys and check-rule shape.
						MetaMonthPicker date1 = new MetaMonthPicker();
						
						date1.setKey(obj.getRefKey() + "_Start");
						date1.setCaption(obj.getCaption() + "开始");
						
						date1.setY(rowY);
						date1.setX(colX);

						MetaDataBinding dataBinding = new MetaDataBinding();
						
						String dateKeyStart = obj.getRefKey() + "_Start";
						String dateKeyEnd = obj.getRefKey() + "_End";
						
						String chekRule = "IIF(" + dateKeyStart + " !=0 && " + dateKeyEnd + " != 0, " + dateKeyEnd + " >= " + dateKeyStart + ",'');";
						dataBinding.setCheckRule(chekRule);
						dataBinding.setErrorInfo(obj.getCaption() + "开始月份不能大于结束月份");
						date1.setMetaDataBinding(dataBinding);
						
						colX++;
						
						MetaMonthPicker  date2 = new MetaMonthPicker();
						
						date2.setKey(obj.getRefKey() + "_End");
						date2.setCaption(obj.getCaption() + "结束");
						
						date2.setY(rowY);
						date2.setX(colX);
						
						if(obj.getIsVisible() == CONST_TRUE) {
							date1.setEnable("true");
							date2.setEnable("true");
						}
						
						MetaDataBinding dataBinding2 = new MetaDataBinding();
						dataBinding2.setErrorInfo(obj.getCaption() + "开始时间不能大于结束时间");
						dataBinding2.setCheckRule(chekRule);
						date2.setMetaDataBinding(dataBinding2);
						
						if(obj.getIsRequired() == CONST_TRUE) {
							date1.setRequired(true);
							dataBinding2.setRequired(true);
						}
						
						grid.addComponent(date1);
						grid.addComponent(date2);
						rowY++;
					} else {
						// Single month: one month picker keyed by the bare ref key, handled like
						// the single date.
						MetaMonthPicker picker = new MetaMonthPicker();
						picker.setKey(obj.getRefKey());
						picker.setCaption(obj.getCaption());
						
						picker.setY(rowY);
						picker.setX(colX);
						
						if(obj.getIsRequired() == CONST_TRUE) {
							picker.setRequired(true);
						}
						
						// 可见时设置为可编辑
						if(obj.getIsVisible() == CONST_TRUE) {
							picker.setEnable("true");
						}
						grid.addComponent(picker);
						rowY++;
					}
				}
				
				else if(transCond.getCellType() == 215) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// Text condition: always enabled and visible, required only by flag, with no
					// check rule or default value.
					MetaTextEditor text = new MetaTextEditor();
					text.setKey(obj.getRefKey());
					text.setCaption(obj.getCaption());
					text.setX(colX);
					text.setY(rowY);
					text.setEnable("true");
					text.setVisible("true");
					if(obj.getIsRequired() == CONST_TRUE) {
						text.setRequired(true);
					}
					
					grid.addComponent(text);
					rowY++;
				}
			}
			
			// Hidden conditions: each control is made invisible and none gets a required flag or
			// check rule. Number, date and month controls may carry default values instead.
			for (TransmitConditions transCond: invisibleList) {
				int colX = 0;
				// 维度 Dict元素
				if(transCond.getCellType() == 206) {
					// Hidden dictionary keeps its key, caption and item key, but gets no item
					// filter, multi-selection or required setting.
					EGS_CellDimensionReportCondition cellDimReportCond = transCond.getEsgCellDimensionReportCondition();
					MetaDict dict = new MetaDict();
					MetaDictProperties property = dict.getProperties();
					property.setPromptData(false);
					dict.setKey(cellDimReportCond.getRefKey());
					dict.setCaption(cellDimReportCond.getCaption());
					dict.setX(colX);
					dict.setY(rowY);
					dict.setItemKey(transCond.getItemColumnKey());
					dict.setVisible("false");
					grid.addComponent(dict);
					rowY++;
				}
				// 数字
				else if(transCond.getCellType() == 210) {
					// Hidden numbers are always single editors under the bare ref key, even when
					// the range flag is set. They take the formula as their default only when that
					// formula is non-empty.
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					
					MetaNumberEditor number = new MetaNumberEditor();
					number.setKey(obj.getRefKey());
					number.setCaption(obj.getCaption());
					number.setY(rowY);
					number.setX(colX);
					
					MetaNumberEditorProperties properties = new MetaNumberEditorProperties();
					properties.setUseGroupingSeparator(false);//不使用千位分组符
					properties.setStripTrailingZeros(true); //小数位右侧零去掉
					number.setProperties(properties);
					
					number.setEnable("false");
					number.setVisible("false");
					
					// 设置默认值
					if(!StringUtil.isEmptyStr(obj.getFormula())) {
						MetaDataBinding dataBinding = new MetaDataBinding();
						dataBinding.setDefaultFormulaValue(obj.getFormula());
						number.setMetaDataBinding(dataBinding);
					}
					
					grid.addComponent(number);
					rowY++;
				}
				// 日期
				else if(transCond.getCellType() == 254) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// 有数据值时为单个日期，否则按公式拆分为开始与结束
					if(!StringUtil.isEmptyStr(obj.getDataValue())) {
						// The data value takes precedence over the formula: when it is non-empty,
						// one hidden picker under the bare ref key gets it as its default, and the
						// formula is not read.
						MetaUTCDatePicker picker = new MetaUTCDatePicker();
						picker.setKey(obj.getRefKey());
						picker.setCaption(obj.getCaption());
						
						picker.setY(rowY);
						picker.setX(colX);
						
						picker.setEnable("false");
						picker.setVisible("false");
						
						// 设置默认值
						if(!StringUtil.isEmptyStr(obj.getDataValue())) {
							MetaDataBinding dataBinding = new MetaDataBinding();
							dataBinding.setDefaultFormulaValue(obj.getDataValue());
							picker.setMetaDataBinding(dataBinding);
						}
						grid.addComponent(picker);
						rowY++;
						
					} else if(!StringUtil.isEmptyStr(obj.getFormula())){
						// Fallback when the data value is empty: the formula supplies the Start
						// and End defaults. If both the data value and the formula are empty, this
						// condition adds no control and rowY stays the same.
						String formula = obj.getFormula();
						
						formula = formula.replaceAll("&", "");
						formula = formula.replaceAll("'", "");
						// A formula without '-' is the default of both the start and the
						// end. Every '&' and single quote is stripped
						// first, so "'X'-'Y'" becomes "X-Y", which splits into "X" and "Y". Only
						// the first two pieces are used.
						String[] split = formula.split("-");
						
						MetaUTCDatePicker date1 = new MetaUTCDatePicker();
						
						date1.setKey(obj.getRefKey() + "_Start");
						date1.setCaption(obj.getCaption() + "开始");
						
						date1.setY(rowY);
						date1.setX(colX);

						MetaDataBinding dataBinding = new MetaDataBinding();
						// The first piece becomes the Start default; for stripped text "X-Y" the
						// Start picker gets X.
						dataBinding.setDefaultFormulaValue(split[0]);
						date1.setMetaDataBinding(dataBinding);
						
						colX++;
						
						MetaUTCDatePicker  date2 = new MetaUTCDatePicker();
						
						date2.setKey(obj.getRefKey() + "_End");
						date2.setCaption(obj.getCaption() + "结束");
						
						date2.setY(rowY);
						date2.setX(colX);
						
						date1.setEnable("false");
						date2.setEnable("false");
						
						date1.setVisible("false");
						date2.setVisible("false");
						
						MetaDataBinding dataBinding2 = new MetaDataBinding();
						// Takes index 1 when the split produced a second piece and index 0
						// otherwise, so "X-Y" gives Y as the End default.
						dataBinding2.setDefaultFormulaValue(split[split.length > 1 ? 1 : 0]);
						date2.setMetaDataBinding(dataBinding2);
						
						grid.addComponent(date1);
						grid.addComponent(date2);
						rowY++;
					}
				}
				// 年月
				else if(transCond.getCellType() == 284) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// 有数据值时为单个年月，否则按公式拆分为开始与结束
					if(!StringUtil.isEmptyStr(obj.getDataValue())) {
						// Hidden month follows the hidden date rules with month pickers. A data
						// value gives one default, otherwise the formula is split into Start and
						// End defaults, otherwise nothing is added.
						MetaMonthPicker picker = new MetaMonthPicker();
						picker.setKey(obj.getRefKey());
						picker.setCaption(obj.getCaption());
						
						picker.setY(rowY);
						picker.setX(colX);
						
						picker.setEnable("false");
						picker.setVisible("false");
						
						// 设置默认值
						if(!StringUtil.isEmptyStr(obj.getDataValue())) {
							MetaDataBinding dataBinding = new MetaDataBinding();
							dataBinding.setDefaultFormulaValue(obj.getDataValue());
							picker.setMetaDataBinding(dataBinding);
						}
						grid.addComponent(picker);
						rowY++;
						
					} else if(!StringUtil.isEmptyStr(obj.getFormula())){
						String formula = obj.getFormula();
						
						formula = formula.replaceAll("&", "");
						formula = formula.replaceAll("'", "");
						// Same rule as the date branch: with no '-' left after stripping '&' and
						// quotes, it is both defaults. Extra '-' pieces beyond the second are ignored.
						String[] split = formula.split("-");
						
						MetaMonthPicker date1 = new MetaMonthPicker();
						
						date1.setKey(obj.getRefKey() + "_Start");
						date1.setCaption(obj.getCaption() + "开始");
						
						date1.setY(rowY);
						date1.setX(colX);

						MetaDataBinding dataBinding = new MetaDataBinding();
						dataBinding.setDefaultFormulaValue(split[0]);
						date1.setMetaDataBinding(dataBinding);
						
						colX++;
						
						MetaMonthPicker  date2 = new MetaMonthPicker();
						
						date2.setKey(obj.getRefKey() + "_End");
						date2.setCaption(obj.getCaption() + "结束");
						
						date2.setY(rowY);
						date2.setX(colX);
						
						date1.setEnable("false");
						date2.setEnable("false");
						
						date1.setVisible("false");
						date2.setVisible("false");
						
						MetaDataBinding dataBinding2 = new MetaDataBinding();
						dataBinding2.setDefaultFormulaValue(split[split.length > 1 ? 1 : 0]);
						date2.setMetaDataBinding(dataBinding2);
						
						grid.addComponent(date1);
						grid.addComponent(date2);
						rowY++;
					}
				}
				
				else if(transCond.getCellType() == 215) {
					EGS_CellDimensionReportCondition obj = transCond.getEsgCellDimensionReportCondition();
					// Hidden text editor carries only its key, caption and position, with
					// visibility off and no default.
					MetaTextEditor text = new MetaTextEditor();
					text.setKey(obj.getRefKey());
					text.setCaption(obj.getCaption());
					text.setX(colX);
					text.setY(rowY);
					text.setVisible("false");
					
					grid.addComponent(text);
					rowY++;
				}
			}
			root.addComponent(grid);
		}
		
		// The macro is defined whether or not any conditions exist. Its body passes the macro's
		// code argument to ReportDataFormula.openPageStagingData.
		MetaMacroCollection metaMacroCollection = new MetaMacroCollection();
		
		MetaMacro macro = new MetaMacro();
		macro.setKey("Macro_SureButtonAction");
		macro.setArgs("code");
		macro.setContent("com.vellelia.erp.basis.celldimensionreport.base.ReportDataFormula.openPageStagingData(code);");
		metaMacroCollection.add(macro);
		
		form.setMacroCollection(metaMacroCollection);
		
	}

	/**
	 * Derives the form key by prefixing the given key, so key R01 becomes Cond_ReportCell_R01 and
	 * equal input keys give equal form keys. Form type and initial state are fixed at 1 and 0 for
	 * every generated form.
	 */
	private static MetaForm createForm(String key, String caption) {
		String newKey = "Cond_ReportCell_" + key;
		MetaForm form = new MetaForm();
		form.setKey(newKey);
		form.setCaption(caption);
		form.setFormType(1);
		form.setInitState(0);
		return form;
	}
}
