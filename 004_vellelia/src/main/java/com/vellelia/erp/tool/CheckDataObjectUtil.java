/*
 * Walks one branch of the "basisconfig" menu and checks the row-ordering settings of the tables
 * behind each menu item's form, then prints every finding to standard output. main picks the
 * branch, checkEntry recurses through nested entries, checkEntryItem loads each form once, and
 * checkTable applies the rules to each table. resultList collects the messages. formKeyList
 * records forms already checked, so a form opened from several menu items is checked once.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 检查所有根节点下的各个子菜单是否存在，是否没有orderBy字段，等。
 */
public class CheckDataObjectUtil {

	public static void main(String[] args) throws Throwable {
		List<String> resultList = new ArrayList<String>();
		
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		// Takes the child at index 17 of the "basisconfig" entry. The cast below requires that
		// child to be an entry, not a single item.
		AbstractCompositeObject entry = metaFactory.getMetaEntry("basisconfig").get(17);
		List<String> formKeyList = new ArrayList<String>();
		//根节点下的各个子菜单如果没有orderBy 要把这个menu加入到resultList
		checkEntry((MetaEntry)entry, metaFactory, resultList, formKeyList);
		for (String str : resultList) {
			System.out.println(str);
		}
	}
	
	/**
	 * Depth-first in iteration order. Any child that is not a MetaEntryItem is cast to MetaEntry
	 * and descended into.
	 */
	public static void checkEntry(MetaEntry entry, IMetaFactory metaFactory, List<String> resultList, List<String> formKeyList) throws Throwable {
		Iterator<AbstractCompositeObject> iterator = entry.iterator();
		while(iterator.hasNext()) {
			AbstractCompositeObject next = iterator.next();
			if(next instanceof MetaEntryItem) {
				checkEntryItem((MetaEntryItem)next, metaFactory, resultList, formKeyList);
			} else {
				checkEntry((MetaEntry)next, metaFactory, resultList, formKeyList);
			}
		}
	}
	
	public static void checkEntryItem(MetaEntryItem metaEntryItem, IMetaFactory metaFactory, List<String> resultList, List<String> formKeyList) throws Throwable {
		String formKey = metaEntryItem.getFormKey();
		// Dictionary edit forms are never checked.
		if(formKey.endsWith("DictEdit")) {
			return;
		}
		MetaForm metaForm = null;
		// If loading fails, the form key is recorded with a "does not exist" message and the null
		// check below ends the item.
		try {
			metaForm = metaFactory.getMetaForm(formKey);
		} catch(Throwable e) {
			resultList.add(formKey + "不存在");
		}
		if(metaForm == null) {
			return;
		}
		// Only forms with one of these eight module prefixes are checked further.
		if(formKey.startsWith("MM_") || formKey.startsWith("SD_") || formKey.startsWith("PP_") || formKey.startsWith("PM_") || formKey.startsWith("QM_") || formKey.startsWith("WM_") || formKey.startsWith("DM_") || formKey.startsWith("CM_")) {
			// The list is shared across the whole walk, so a form reached again through another
			// menu item returns here.
			if(formKeyList.contains(formKey)) {
				return;
			}
			formKeyList.add(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			if(dataSource != null) {
				MetaDataObject dataObject = dataSource.getDataObject();
				if(dataObject != null) {
					MetaTableCollection tableCollection = dataObject.getTableCollection();
					if(tableCollection != null) {
						Iterator<MetaTable> iterator = tableCollection.iterator();
						while(iterator.hasNext()) {
							MetaTable next = iterator.next();
							checkTable(metaForm, next, metaFactory, resultList, metaEntryItem);
						}
					}
				} else {
					// A data source with no data object is reported instead of checked.
					resultList.add(formKey + "是单独数据对象？");
				}
			}
		}
	}
	
	//(1)如果来源于数据对象，看看有没有orderBy属性，有的话，那就错啦。
	//(2)来源于数据对象时，必须有排序字段，不能有Sequence字段
    //(3)来源于查询，sort字段有啥用？
    //(4)来源于查询，orderBy属性没有？
	public static void checkTable(MetaForm metaForm, MetaTable table, IMetaFactory metaFactory, List<String> resultList, MetaEntryItem metaEntryItem) {
		// Only tables with table mode 1 are checked; any other mode adds nothing.
		if(table.getTableMode().intValue() == 1) {
			// && binds tighter than ||, so this branch takes source type 0, or source type 1 with
			// no statement.
			if(table.getSourceType().intValue() == 0 || table.getSourceType().intValue() == 1 && table.getStatement() == null) {  
				// 来源于数据对象，或者来源于Query，但是Statement为空  
				String orderBy = table.getOrderBy();
				boolean result = false;
                if(orderBy != null && ! orderBy.equals("")) {  
                	resultList.add(metaForm.getKey() + "__" + table.getKey() + "__" + "来源于数据对象(或来源于Query但没有Statement)，但有OrderBy？");  
    				result = true;
                }  
                if(table.getSortColumns() == null || table.getSortColumns().size() == 0) {  
                	resultList.add(metaForm.getKey() + "__" + table.getKey() + "__" + "来源于数据对象(或来源于Query但没有Statement)，没有排序字段？");
    				result = true;
                }
                if(table.getSequenceColumn() != null) {
                	resultList.add(metaForm.getKey() + "__" + table.getKey() + "__" + "来源于数据对象(或来源于Query但没有Statement)，有Sequence字段？");
    				result = true;
                }
                // If any of the three rules fired, the menu item's caption follows the messages,
                // so one table can add up to four lines.
                if(result == true) {
                	resultList.add(metaEntryItem.getCaption());
                }
			} else if(table.getSourceType().intValue() == 1 && table.getStatement() != null) {  //来源于Query  
				String orderBy = table.getOrderBy();
				boolean result = false;
                // For a table built from a statement, sort columns are flagged, and so is a
                // missing or empty orderBy.
                if(table.getSortColumns() != null && table.getSortColumns().size() >  0) {  
                	resultList.add(metaForm.getKey() + "__" + table.getKey() + "__" + "来源于查询，sort字段有啥用？");
    				result = true;
                }  
                if(orderBy == null || orderBy.equals("")) {
                	resultList.add(metaForm.getKey() + "__" + table.getKey() + "__" + "来源于查询，orderBy字段没有？");
    				result = true;
                }
                if(result == true) {
                	resultList.add(metaEntryItem.getCaption());
                }
			} 
		} 
	}
}
