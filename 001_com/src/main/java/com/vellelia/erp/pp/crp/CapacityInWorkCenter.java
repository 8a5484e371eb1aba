/*
 * Checks, on a work-centre capacity form, whether the capacity category selected in the current
 * row already appears in the grid that holds the ReferenceCapacityID field. The table name comes
 * from the form metadata and the current row from its bookmark. The grid is then scanned row by
 * row until the first match.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 工作中心下能力设置界面
 * 能力-逻辑工作中心，容量，列表
 * 1.主要验证已经创建了容量后，在工作中心的能力中不能再创建相同名称的容量
 *
 */
public class CapacityInWorkCenter  extends EntityContextAction {
	
	public CapacityInWorkCenter(RichDocumentContext context)
	{
		super(context);
	}

	/**
	 * 验证本单据下，当前选中的能力类别是否在本单据的某行中已经存在
	 * @return true，则说明已经存在;false，则说明不存在
	 * @throws Throwable
	 */
	@FunctionGetValueScope( FunctionGetValueScopeType.Document )
	public boolean checkCapacityExist() throws Throwable
	{
		boolean is_find =false;
		
		RichDocument document = this.getDocument();
		IDLookup iDLookup = IDLookup.getIDLookup( document.getMetaForm() );
		// The table is found through the field key rather than a fixed table name. The bookmark
		// then picks the row whose Scheduling_CapacityCategoriesID is checked.
		String tableName = iDLookup.getTableNameByFieldKey( "ReferenceCapacityID" );
		int bookMark = this.getMidContext().getRichDocument().getCurrentBookMark( tableName );
		
		DataTable dt = document.getDataTable( tableName );
		Long capacityCategoriesID = TypeConvertor.toLong( document.getValue( "Scheduling_CapacityCategoriesID", bookMark ) );
		Long capacityCategoriesID_src = null;
		// The scan includes the current row, so a match in that row's own CapacityCategoriesID
		// column also returns true. Long.equals compares by value, and a null cell never matches.
		for( int i=0,len=dt.size();i<len; ++i )
		{
			capacityCategoriesID_src = dt.getLong( i, "CapacityCategoriesID" );
			if( capacityCategoriesID.equals( capacityCategoriesID_src ) )
			{
				is_find = true;
				break;
			}
		}
		
		return is_find;
	}
}
