/*
 * Provides helper actions for report-item user settings. One builds a parameterized query for an
 * operator's user settings; the other replaces the report item's breakdown category grid with the
 * sub-rows of a chosen breakdown category.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_FSItem;
import com.vellelia.erp.billentity.BC_FSItemBreakdownCategoryGrid_NODB;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class BC_UserSettingFormula extends EntityContextAction{
	
	public BC_UserSettingFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	//按操作员查询用户设置的SQL
	public SqlString getSqlWhere(Long OperatorID) {
		SqlString sql = new SqlString();
		// The operator ID is bound as a parameter, not concatenated into the SQL text.
		sql.append("SELECT * FROM EBC_UserSetting WHERE OperatorID = ").appendPara(OperatorID);
		return sql;
	}
	
	//按细分类别重建报表项目的细分类别明细
	public void setCategorySubDtl(Long BreakdownCategoryID) throws Throwable {
		
		SqlString sql = new SqlString();
		// Selects the category's sub-rows (SOID equals the category ID) whose BreakdownType is
		// above zero; both values are passed as parameters.
		sql.append("SELECT * FROM EBC_BreakdownCgy_Sub WHERE SOID = ").appendPara(BreakdownCategoryID).append(" and ").append("BreakdownType").append(">").appendPara(0);
		
		DataTable resultSet = this.getMidContext().getResultSet(sql);
		BC_FSItem parseDocument = BC_FSItem.parseDocument(this.getDocument());
		List<BC_FSItemBreakdownCategoryGrid_NODB> bc_fSItemGrid1_NODBs = parseDocument.bc_fSItemBreakdownCategoryGrid_NODBs();
		
		// Every existing grid row is deleted first, so the query result replaces the grid instead
		// of adding to it; if the query returns nothing, the grid ends up empty.
		for (BC_FSItemBreakdownCategoryGrid_NODB bc_fSItemGrid1_NODB : bc_fSItemGrid1_NODBs) {  // 逐行删除数据
			 parseDocument.deleteBC_FSItemBreakdownCategoryGrid_NODB(bc_fSItemGrid1_NODB);
		}

		
		// One grid row is created per result row, so three matching sub-rows give a grid of three
		// rows. DynFixValueID and MaxSetID are copied into FixValueID and MaxValueID.
		for (int i = 0; i < resultSet.size(); i++) {  // 每行分别赋值
			BC_FSItemBreakdownCategoryGrid_NODB newBC_FSItemGrid1_NODB = parseDocument.newBC_FSItemBreakdownCategoryGrid_NODB();
			newBC_FSItemGrid1_NODB.setCharacteristicID(resultSet.getLong(i, "CharacteristicID"));
			newBC_FSItemGrid1_NODB.setBreakdownType(resultSet.getString(i, "BreakdownType"));
			newBC_FSItemGrid1_NODB.setFixValueIDItemKey(resultSet.getString(i, "DynFixValueIDItemKey"));
			newBC_FSItemGrid1_NODB.setFixValueID(resultSet.getLong(i, "DynFixValueID"));
			newBC_FSItemGrid1_NODB.setDefaultSetID(resultSet.getLong(i, "DefaultSetID"));
			newBC_FSItemGrid1_NODB.setMaxValueID(resultSet.getLong(i, "MaxSetID"));			
		}
	}
}
