/*
 * Reports data tables whose column keys include SequenceNo, RowNo or ProjectNo, which the check
 * wants renamed to ItemNo. For each profile not rejected by exclude, it loads the form by key and
 * scans every table in its data object, with no filter on persistence or mode. It writes one
 * message per affected table and sends the profile's messages to ErpToolUtils.addResult.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CheckItemNO implements ICheckTool{
	
	@Override
	public String getCheckName() {
		return "通用配置规范13带业务意义，区别于Sequence的行号sequenceNo,rowNo,projectNo应统一修改为ItemNo";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkItemNO(metaFactory);
	}

	private void checkItemNO(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		String[] fieldKeysArr = {"SequenceNo", "RowNo", "ProjectNo"};
		for(MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();
			if (this.exclude(metaFormProfile, metaFactory)) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			
			// The form is fetched from the factory by key rather than taken from the profile.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject;
			MetaTableCollection tableCollection = null;
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					tableCollection = dataObject.getTableCollection();
					if (tableCollection == null) {
						// This continue skips addResult for the profile, so no result is recorded
						// when the table collection is null.
						continue;
					}
					for (MetaTable metaTable : tableCollection) {
						String metaTableKey = metaTable.getKey();
						StringBuilder fieldKeys = new StringBuilder();
						Collection<MetaColumn> metaColumns = metaTable.items();
						for (MetaColumn metaColumn : metaColumns) {
							String columnKey = metaColumn.getKey();
							// Matching is exact and case-sensitive, so a column named "rowNo" is
							// not reported.
							if (Arrays.asList(fieldKeysArr).contains(columnKey)) {
								// Matches are appended without a separator, in column order. For
								// example, a table with RowNo and then ProjectNo reports
								// "RowNoProjectNo".
								fieldKeys.append(columnKey);
							}
						}
						// A message is produced only when at least one listed column was found.
						if (!StringUtil.isBlankOrNull(fieldKeys)) {
							resultList.add("单据 FormKey:" + metaForm.getKey() + "中" + "表" 
									+ metaTableKey + "中的ColumnKey："
									+ fieldKeys.toString() + "应修改为ItemNo");
						}
					}
				}
			}
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}
	
	private static List<String> EXCLUDE = Arrays.asList("");

	@SuppressWarnings("unused")
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey)) {
			return true;
		}
		
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}
		
		return false;
	}
}
