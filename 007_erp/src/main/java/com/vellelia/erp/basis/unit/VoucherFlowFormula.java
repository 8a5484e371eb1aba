/*
 * Builds delimited text listing form metadata so it can feed selection lists. Each entry is
 * "key,caption" and entries are joined with ";"; a blank caption falls back to the key.
 * getAllFormKeys reads the form profiles from the context's meta factory. The other methods load
 * one form from the global MetaFactory and list its tables, the columns of one table, or its
 * data-bound components. Table and column lists start with a fixed placeholder entry, while
 * component lists start empty and have their last ";" cut off.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 表单对应的公式
 */
public class VoucherFlowFormula extends EntityContextAction 
{

	public VoucherFlowFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	public String getAllFormKeys() throws Throwable
	{
		// For forms A (caption "Title") and B (no caption) the result is "A,Title;B,B".
		StringBuilder builder = new StringBuilder();
		
		List<MetaFormProfile> formlt = _context.getMetaFactory().getMetaFormList();
		Iterator<MetaFormProfile> itor = formlt.iterator();
		
		while(itor.hasNext())
		{
			MetaFormProfile profile = itor.next();
			// Only profiles whose form type is one of these four codes are listed; all others are
			// skipped.
			if(profile.getFormType() == 2
					|| profile.getFormType() == 1
					|| profile.getFormType() == 0
					|| profile.getFormType() == 6)
			{
				String title = profile.getCaption();
				if (StringUtil.isBlankOrNull(title))
				{
					title = profile.getKey();
				}
				builder.append(profile.getKey()).append(",").append(title).append(";");
			}
			
		}
		
		// Every entry ends with ";", so removing the last one leaves a clean list, and an empty
		// builder yields "".
		if(builder.length() > 0)
		{
			builder.deleteCharAt(builder.lastIndexOf(";"));
		}
		
		return builder.toString();
	}
	
	public String getAllTableKey(String formKey) throws Throwable
	{
		StringBuilder builder = new StringBuilder(256);
		String tempStr = "无数据表";
		
		// The placeholder always comes first, e.g. "无数据表,无数据表;T1,Header", so the result is never
		// empty.
		builder.append(tempStr).append("," + tempStr);
		
		if(formKey.isEmpty())
		{
			return builder.toString();
		}
		
		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataSource metaDataSource = metaForm.getDataSource();
		MetaTableCollection metaTableCol = null;
		
		// A form without a data source produces only the placeholder.
		if( metaDataSource != null)
		{
			 metaTableCol = metaDataSource.getDataObject().getTableCollection();
		}
		
		if(metaTableCol != null)
		{
			Iterator<MetaTable> itor = metaTableCol.iterator();
			
			while(itor.hasNext())
			{	
				MetaTable mtTable = itor.next();
				String key = mtTable.getKey();
				// Tables whose key contains "NODB" are left out.
				if(key.contains("NODB"))
					continue;
	
				String caption = mtTable.getCaption();
				if(StringUtil.isBlankOrNull(caption))
				{
					caption = key;
				}
				
				// The separator goes before each entry because the placeholder already fills the
				// first slot, so no trailing-separator cleanup is needed.
				builder = builder.append(";"+key + "," + caption);
			}

			return builder.toString();
		}
		
		return builder.toString();
	}
	
	public String getAllComps(String formKey, String tableKey) throws Throwable
	{
		// Two passes fill this builder: header components first, then grid cells, each prefixed
		// with a label, e.g. "F1,头表字段    Name;C1,明细字段    Qty".
		StringBuilder builder = new StringBuilder(256);
		
		if( ! formKey.isEmpty() )
		{
			MetaFactory metaFactory = MetaFactory.getGlobalInstance();
			MetaForm	metaForm = metaFactory.getMetaForm(formKey);
			Iterator<MetaComponent> itor = metaForm.getAllComponents().iterator();
			
			while( itor.hasNext() )
			{
				MetaComponent metaComp = itor.next();
				String key = metaComp.getKey();
				
				// Skips components with an empty key, the two named keys, no data binding, labels,
				// a binding with no table, and components inside a grid; grid columns come from
				// the second pass instead.
				if( ! StringUtils.isEmpty(key) && ! "ResetPattern".equals(key) && ! "SequenceValue".equals(key) )
				{
					if( metaComp.getDataBinding() == null )
						continue;
					
					if( metaComp instanceof MetaLabel )
						continue;
					
					if( metaComp.getDataBinding().getTableKey().isEmpty() )
						continue;

					if( ! metaComp.getParentGridKey().isEmpty() )
						continue;
					
					String caption = metaComp.getCaption();
					// The match uses the component's own table key and ignores case.
					if( !metaComp.getTableKey().isEmpty() && metaComp.getTableKey().equalsIgnoreCase(tableKey))
					{
						if(StringUtil.isBlankOrNull(caption))
						{
							caption = key;
						}
						
						caption = "头表字段    " + caption;
						
						builder = builder.append(key + "," + caption).append(";");
					}
				}
			}
			
			//明细
			Iterator<MetaGridCell> it = metaForm.getAllGridCells().iterator();
			// Grid cells pass on the table-key match alone, without the key and binding checks
			// used for header components.
			while( it.hasNext() )
			{
				MetaGridCell cell = it.next();
				String key = cell.getKey();
				String caption = cell.getCaption();
				
				if( StringUtils.isNotEmpty(cell.getTableKey()) && cell.getTableKey().equalsIgnoreCase(tableKey) )
				{
					if(StringUtil.isBlankOrNull(caption))
					{
						caption = key;
					}
					
					caption = "明细字段    " + caption;
					
					builder = builder.append(key + "," + caption).append(";");
				}
			}
			
		}
		
		String value = builder.toString();
		
		// Returning early when nothing matched avoids calling substring with an end of -1.
		if(StringUtils.isEmpty(value))
		{
			return value;
		}
		
		int endPos = value.length() - 1;
		
		return builder.substring(0, endPos);   // 去除结尾的‘;’
	}
	
	public String getAllColumnKey(String formKey,String tableKey) throws Throwable
	{
		// Like getAllTableKey, the "无字段,无字段" placeholder always leads the result.
		StringBuilder builder = new StringBuilder(256);
		String tempStr = "无字段";
		
		builder.append(tempStr).append("," + tempStr);
		
		if(StringUtils.isBlank(tableKey))
		{
			return builder.toString();
		}
		
		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm	metaForm = metaFactory.getMetaForm(formKey);   
		MetaDataSource metaDataSource = metaForm.getDataSource();
		
		MetaTable table=null;
		if(metaDataSource != null)
		{
			table = metaDataSource.getDataObject().getTable(tableKey);
		}
		

		// A missing data source or an unknown table key gives only the placeholder.
		if(table == null)
		{
			return builder.toString();
		}
		
		Iterator<MetaColumn> itor = table.iterator();

		// Columns are appended in the table's iteration order, each preceded by ";".
		while(itor.hasNext())
		{
			MetaColumn column = itor.next();
			String key = column.getKey();
			
			String caption = column.getCaption();
			if(StringUtil.isBlankOrNull(caption))
			{
				caption = key;
			}
			
			builder = builder.append(";"+key + "," + caption);
		}

		return builder.toString();
	}
	
	public String getAllComponent(String formKey) throws Throwable
	{
		// Lists header fields only: components bound to the form's main table whose control type
		// is one of the listed codes.
		StringBuilder builder = new StringBuilder(256);
	
		if( formKey.isEmpty() )
		{
			return builder.toString();
		}
		
		MetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm	metaForm = metaFactory.getMetaForm(formKey);
		
		Iterator<MetaComponent> itor = metaForm.getAllComponents().iterator();
		
		while( itor.hasNext() )
		{
			MetaComponent metaComp = itor.next();
			String key = metaComp.getKey();
			
			if( ! StringUtils.isEmpty(key) && ! "ResetPattern".equals(key) && ! "SequenceValue".equals(key) )
			{
				if( metaComp.getDataBinding() == null )
					continue;
				
				if( metaComp instanceof MetaLabel )
					continue;

				if( metaComp.getDataBinding().getTableKey().isEmpty()  )
					continue;

				// Unlike getAllComps, this compares the binding's table key with the main table
				// key using case-sensitive equals.
				if( !metaComp.getDataBinding().getTableKey().equals(metaForm.getDataSource().getDataObject().getMainTableKey()))
					continue;
				
				if( ! metaComp.getParentGridKey().isEmpty() )
					continue;
				
				int controType = metaComp.getControlType();

                // 只取指定控件类型的头表字段
                switch (controType)
                {

					case 254:
					case 205:
					case 210:
					case 206:
					case 202:
					case 204:
					case 215:

                        String caption = metaComp.getCaption();
						if(StringUtil.isBlankOrNull(caption))
						{
							caption = key;
						}
						
						builder = builder.append(key + "," + caption).append(";");   

				
                }
			}
		}
		
		String value = builder.toString();
		
		// An empty result is returned as is, so substring never gets a negative end.
		if(StringUtils.isEmpty(value))
		{
			return value;
		}
		
		int endPos = value.length() - 1;
		
		return builder.substring(0, endPos);   // 去除结尾的‘;’
	}
}
