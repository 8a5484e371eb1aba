/*
 * Document-scoped actions behind two screens. The first edits one material's classifications and
 * characteristics for the header category type. The second is the CL24N screen, which lists the
 * materials and child classifications tied to a header classification in CL24NGrid1, with their
 * characteristics in CL24NGrid2. Loading copies only the rows whose CategoryTypeID matches the
 * header into the screen tables and joins several values of one characteristic into a comma list.
 * Saving deletes the stored rows for that category type and then writes the screen rows back,
 * splitting each comma list into one row per value. The CL24N methods link grid 2 to grid 1
 * through POID, which holds the OID of the grid 1 row, and they rely on the header fields
 * HeadCategoryTypeID and HeadClassificationID.
 */
package com.vellelia.erp.mm.vc;

import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_Material_Loader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.CharacteristicUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Keeps no state of its own: each method reads and writes the current document from getDocument()
 * and uses the inherited _context for loads, queries and saves.
 */
public class MaterialCLFormula extends EntityContextAction {

	/**
	 * Passes the context to the base action, which supplies getDocument() and _context to every
	 * method below.
	 */
	public MaterialCLFormula(RichDocumentContext context) {
		super(context);
	}
	
	
	// 值变化：物料
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialChange(Long headCategoryTypeID,Long headMaterialID) throws Throwable {
		
		// When the loader returns null, the loop below is skipped, and the screen table is
		// replaced by an empty one.
		V_Material v_Material = new V_Material_Loader(this._context).load(headMaterialID);
		DataTable emm_Mtl_ClassificationIn = getDocument().getDataTable("EMM_Mtl_ClassificationIn");
		// cloneEmpty gives a table with the same columns and no rows, so rows shown for a
		// previously chosen material are dropped instead of mixed with the new ones.
		emm_Mtl_ClassificationIn = emm_Mtl_ClassificationIn.cloneEmpty();
		
		if (v_Material != null) {
			DataTable materialDataTable = v_Material.document.getDataTable("EMM_Mtl_ClassificationIn");
			int index = 0;
			for(int i=0;i<materialDataTable.size();i++) {
				Long headCategoryTypeID0 = materialDataTable.getLong(i,"CategoryTypeID");
				// 与表头的分类范畴相等才显示
				if(headCategoryTypeID0.longValue() == headCategoryTypeID.longValue()) {
					
					// index counts only the rows that matched, so the kept rows are packed from
					// the top in source order; for example, if source rows 0 and 2 match, they
					// become target rows 0 and 1.
					emm_Mtl_ClassificationIn.insert(index);
					//向分类表赋值
					for(int j=0; j< materialDataTable.getMetaData().getColumnCount();j++) {
						String columnName = materialDataTable.getMetaData().getColumnInfo(j).getColumnKey();
						// Columns are matched by key, and only keys present in both tables are
						// copied; target columns that the material lacks keep their default
						// values.
						if(emm_Mtl_ClassificationIn.getMetaData().constains(columnName)) {
							emm_Mtl_ClassificationIn.setObject(index,columnName,materialDataTable.getObject(i,j));
						}
					}
					
					index ++;
				}
			}
		}
		
		// Replaces the document's table with the freshly built copy, which is what the screen then
		// shows.
		getDocument().setDataTable("EMM_Mtl_ClassificationIn",emm_Mtl_ClassificationIn);
	}
	// 值变化：分类范畴
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getCharacteristic(Long headMaterialID,Long headCategoryTypeID) throws Throwable  {
		
		V_Material v_Material = new V_Material_Loader(this._context).load(headMaterialID);
		DataTable characteristicDataTable = v_Material.getDataTable("EMM_Mtl_Characteristic");
		DataTable emm_Mtl_Characteristic = getDocument().getDataTable("EMM_Mtl_Characteristic");
		// Unlike materialChange, this empties the existing screen table in place and then refills
		// it.
		emm_Mtl_Characteristic.clear();
		
		int index = 0;
		for(int i=0;i<characteristicDataTable.size();i++) {
			Long headCategoryTypeID0 = characteristicDataTable.getLong(i,"CategoryTypeID");
			// 与表头的分类范畴相等才显示
			if(headCategoryTypeID.longValue() == headCategoryTypeID0.longValue()) {
				
				// Rows are packed from the top as in materialChange: index advances only for rows
				// of the header category type.
				emm_Mtl_Characteristic.insert(index);
				//向分类表赋值
				for(int j=0; j< characteristicDataTable.getMetaData().getColumnCount();j++) {
					String columnName = characteristicDataTable.getMetaData().getColumnInfo(j).getColumnKey();
					if(emm_Mtl_Characteristic.getMetaData().constains(columnName)) {
						emm_Mtl_Characteristic.setObject(index,columnName,characteristicDataTable.getObject(i,j));
					}
				}
				
				index ++;
			}
		}
		    
		// Joins rows that share a CharacteristicID into one row; for example, (C1,"red") and
		// (C1,"blue") become one row C1 "red,blue", which save splits back into two material rows.
		this.mergeDuplicateRows(emm_Mtl_Characteristic,Arrays.asList("CharacteristicID"),"CharacteristicValue");
		getDocument().setDataTable("EMM_Mtl_Characteristic",emm_Mtl_Characteristic);
	}
	// fx：参照分类
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void selectClassification(Long selectMM_ClassificationID) throws Throwable {
		
		// The classification's EMM_ClassificationDtl rows supply the characteristic IDs that are
		// added below, one screen row each.
		MM_Classification mmClassification = MM_Classification.load(this._context, selectMM_ClassificationID);
		
		DataTable emmClassifiCationDtLDataTable = mmClassification.getDataTable("EMM_ClassificationDtl");
		
		DataTable emmClassifiCatioNinDataTable = getDocument().getDataTable("EMM_Mtl_ClassificationIn");
		
		DataTable emmMtlCharacteristicDataTable = getDocument().getDataTable("EMM_Mtl_Characteristic");
		
		// appendDetail adds at the end, so the first new row's position equals the current size
		// and each further row is one higher; for example, with 3 rows the new rows land at
		// positions 3, 4 and so on. getBookmark turns that position into the bookmark that
		// setValue needs.
		int bookmark = emmMtlCharacteristicDataTable.size();
		
		for (int i = 0; i < emmClassifiCationDtLDataTable.size(); i++) {
			Long CharacteristicID = emmClassifiCationDtLDataTable.getLong(i,"CharacteristicID");
			
			getDocument().appendDetail("EMM_Mtl_Characteristic");
			
			// 给生成的单据体赋值，必须用bookmark，确保赋值准确
			getDocument().setValue("CharacteristicID",emmMtlCharacteristicDataTable.getBookmark(bookmark),CharacteristicID);
			getDocument().setValue("ParentClassificationID",emmMtlCharacteristicDataTable.getBookmark(bookmark),selectMM_ClassificationID);
			
			bookmark = bookmark + 1;
		}
		
		
		// 删除不在分类表中的行
		for ( int i =0; i<emmMtlCharacteristicDataTable.size();i++) {
			
			Long emmMtlCharacteristicParentClassificationID = emmMtlCharacteristicDataTable.getLong(i,"ParentClassificationID");
			int index = emmClassifiCatioNinDataTable.findRow("MM_ClassificationID",emmMtlCharacteristicParentClassificationID);
			if (index == -1) {
				emmMtlCharacteristicDataTable.delete(i);
				i = i - 1;
			}
			
		}
		
	}
	// fx：保存
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		// Both header fields must hold values; they pick the material to update and the category
		// type whose rows are replaced.
		Long headMaterialID = (Long) getDocument().getHeadFieldValue("MaterialID");
		Long headCategoryTypeID = (Long) getDocument().getHeadFieldValue("HeadCategoryTypeID");
		
		V_Material v_Material = new V_Material_Loader(this._context).load(headMaterialID);
		DataTable emm_Mtl_ClassificationIn_V_Material = v_Material.getDataTable("EMM_Mtl_ClassificationIn");
		DataTable emm_Mtl_Characteristic_V_Material = v_Material.getDataTable("EMM_Mtl_Characteristic");

		DataTable emm_Mtl_ClassificationIn_MaterialCL = getDocument().getDataTable("EMM_Mtl_ClassificationIn");
		DataTable emm_Mtl_Characteristic_MaterialCL = getDocument().getDataTable("EMM_Mtl_Characteristic");
		
		// Makes sure the material has an EMM_Mtl_ClassType row for the header category type;
		// findRow returns -1 when none exists, and a new row is added with both status columns set
		// to 1.
		DataTable emm_Mtl_ClassTypeDataTable = v_Material.document.getDataTable("EMM_Mtl_ClassType");
		// The material document is flagged as modified here; the detail values below are written
		// through setValueNoChanged.
		v_Material.document.setModified();
		int emm_Mtl_ClassType_index = emm_Mtl_ClassTypeDataTable.findRow("CategoryTypeID", headCategoryTypeID);
		if(emm_Mtl_ClassType_index == -1) {
			// appendDetail returns the new row's position, which is used directly as the row index
			// for the setters that follow.
			int pos = v_Material.document.appendDetail("EMM_Mtl_ClassType",false);
			emm_Mtl_ClassTypeDataTable.setLong(pos, "CategoryTypeID", headCategoryTypeID);
			emm_Mtl_ClassTypeDataTable.setInt(pos, "Status_Classification", Integer.valueOf(1));
			emm_Mtl_ClassTypeDataTable.setInt(pos, "TStatus_Classification", Integer.valueOf(1));
		}
		
		// 删除物料中与表头分类范畴相同的分类
		deleteRowsByValue(emm_Mtl_ClassificationIn_V_Material, "CategoryTypeID", headCategoryTypeID);
		
		// 把界面上的分类行复制到物料的分类表
		for(int i=0;i<emm_Mtl_ClassificationIn_MaterialCL.size();i++) {
			// Replace-all semantics: the material's rows of the header category type were just
			// deleted, so after this loop they equal the screen rows, while rows of other category
			// types stay untouched.
			int bookmark = emm_Mtl_ClassificationIn_V_Material.getBookmark(v_Material.document.appendDetail("EMM_Mtl_ClassificationIn",false));
			Long mM_ClassificationID = emm_Mtl_ClassificationIn_MaterialCL.getLong(i,"MM_ClassificationID");
			Long categoryTypeID = emm_Mtl_ClassificationIn_MaterialCL.getLong(i,"CategoryTypeID");
			String Description = emm_Mtl_ClassificationIn_MaterialCL.getString(i,"Description");
			int CategoryStatus = emm_Mtl_ClassificationIn_MaterialCL.getInt(i,"CategoryStatus");
			int IsStandardClass = emm_Mtl_ClassificationIn_MaterialCL.getInt(i,"IsStandardClass");
			
			// The screen row's CategoryTypeID is stored in the material's ParentCategoryTypeID
			// column.
			v_Material.document.setValueNoChanged("ParentCategoryTypeID", bookmark, categoryTypeID);
            v_Material.document.setValueNoChanged("MM_ClassificationID", bookmark, mM_ClassificationID);
            v_Material.document.setValueNoChanged("Description", bookmark, Description);
            v_Material.document.setValueNoChanged("CategoryStatus", bookmark, CategoryStatus);
            v_Material.document.setValueNoChanged("IsStandardClass", bookmark, IsStandardClass);
            
		}
		
		// 删除物料中与表头分类范畴相同的特性
		deleteRowsByValue(emm_Mtl_Characteristic_V_Material, "CategoryTypeID", headCategoryTypeID);
		
		for(int i=0;i<emm_Mtl_Characteristic_MaterialCL.size();i++) {
			String CharacteristicValue = emm_Mtl_Characteristic_MaterialCL.getString(i,"CharacteristicValue");
			Long ParentClassificationID = emm_Mtl_Characteristic_MaterialCL.getLong(i,"ParentClassificationID");
			Long CharacteristicID = emm_Mtl_Characteristic_MaterialCL.getLong(i,"CharacteristicID");
			Long categoryTypeID = emm_Mtl_Characteristic_MaterialCL.getLong(i,"CategoryTypeID");
			String referenceBill = emm_Mtl_Characteristic_MaterialCL.getString(i,"ReferenceBill");
			
			// A blank value becomes "", and "".split(",") yields one empty string, so the
			// characteristic still gets one row, holding an empty value.
			if(StringUtil.isBlankOrNull(CharacteristicValue)) {
				CharacteristicValue = "";
			}
			
			// 逗号分隔的多个特性值各生成一行
			String[] characteristicValueParts = CharacteristicValue.split(",");
			for(String value: characteristicValueParts) {
				DataTable emm_Mtl_Characteristic_V_Material2 = v_Material.getDataTable("EMM_Mtl_Characteristic");
				
				int pos = v_Material.document.appendDetail("EMM_Mtl_Characteristic",false);
				// The appended position is turned into a bookmark because setValueNoChanged
				// addresses rows by bookmark.
				int bookmark = emm_Mtl_Characteristic_V_Material2.getBookmark(pos);
				// 给生成的单据体赋值
				v_Material.document.setValueNoChanged("CategoryTypeID", bookmark, categoryTypeID);
				v_Material.document.setValueNoChanged("ParentClassificationID", bookmark, ParentClassificationID);
				v_Material.document.setValueNoChanged("CharacteristicValue", bookmark, value);
				v_Material.document.setValueNoChanged("ReferenceBill", bookmark, referenceBill);
				v_Material.document.setValueNoChanged("CharacteristicID", bookmark, CharacteristicID);
			}
		}
		
		// Persists the edited material through the inherited save, including the class type,
		// classification and characteristic tables changed above.
		save(v_Material);
		
	}

	/**
	 * Deletes every row whose column equals value by Object.equals, so value must be non-null and
	 * of the same boxed type as the cell (Long 5 does not equal Integer 5). Stepping i back after
	 * a delete re-checks the row that moved into slot i.
	 */
	private void deleteRowsByValue(DataTable table, String columnKey, Object value) {
        for (int i = 0; i < table.size(); i++) {
            if (!value.equals(table.getObject(i, columnKey))) continue;
            table.delete(i);
            --i;
        }
    }
	
	// fx：过滤参照分类
	@FunctionGetValueScope(value={FunctionGetValueScopeType.Document})
	public SqlString getSqlFilter() throws Throwable {
		DataTable emmClassification = this.getDocument().getDataTable("EMM_Mtl_ClassificationIn");
		SqlString sql = new SqlString();
		
		boolean isAND = emmClassification.size() > 0;
		if (isAND) {
			sql.append("  and oid not in ( ");
		}
		
		for (int i = 0; i < emmClassification.size(); ++i) {
			Long selectMM_ClassificationID = emmClassification.getLong(i, "MM_ClassificationID");
			
			// Only the last ID is followed by the closing parenthesis, and every other ID by a
			// comma, so the list never ends with a stray comma.
			if (i == emmClassification.size() - 1) {
				sql.appendPara(selectMM_ClassificationID);
				sql.append(new Object[] { ")" });
			} else {
				sql.appendPara(selectMM_ClassificationID);
				sql.append(new Object[] { "," });
			}
			
		}
	
		return sql;
	}
	// fx：删除分类
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteClassification(Long MM_ClassificationID) throws Throwable {
		DataTable emm_Mtl_Characteristic = getDocument().getDataTable("EMM_Mtl_Characteristic");
		// Walks backwards so that deleting a row does not shift the rows still to be visited.
		for (int i = emm_Mtl_Characteristic.size()-1; i >= 0; i--) {
			Long parentClassificationID = emm_Mtl_Characteristic.getLong(i, "ParentClassificationID");
			
			if (parentClassificationID.longValue() == MM_ClassificationID.longValue()) {
				emm_Mtl_Characteristic.delete(i);
			}
		}
		
		// The same table object is set back after its rows were deleted in place.
		getDocument().setDataTable("EMM_Mtl_Characteristic",emm_Mtl_Characteristic);
	}
	
	
	// 分类范畴值变化
	@FunctionGetValueScope(value={FunctionGetValueScopeType.Document})
	public void cl24nClassificationChange() throws Throwable {
        Long headCategoryTypeId = (Long)this.getDocument().getHeadFieldValue("HeadCategoryTypeID");
        Long headClassificationId = (Long)this.getDocument().getHeadFieldValue("HeadClassificationID");
        DataTable resultSet = null;
        
        // The context parameter Type picks the query: "Material" lists materials, "Classification"
        // lists child classifications, and any other value, including none, lists both through
        // UNION ALL.
        String headMaterialOrClassification = TypeConvertor.toString(this._context.getParas("Type"));
        if ("Material".equals(headMaterialOrClassification)) {
            // Lists materials that have an EMM_Mtl_ClassificationIn row for the header category
            // type and classification. The RIGHT JOIN combined with "a.OID IS NOT NULL" keeps only
            // joined rows, so it acts as an inner join.
            String sql = "SELECT a.oid oid,a.code MaterialCategory,'V_Material' ObjectType,a.Status_K STATUS,a.`Name` Description FROM bk_material a RIGHT JOIN EMM_Mtl_ClassificationIn b ON a.OID = b.SOID AND b.CategoryTypeID = ? AND b.MM_ClassificationID = ? WHERE a.OID IS NOT NULL";
            resultSet = this._context.getPrepareResultSet("CL24NGrid1", sql, new Object[] { headCategoryTypeId, headClassificationId });
        }else if("Classification".equals(headMaterialOrClassification)) {
            // Lists classifications of the header category type that have an inheritance row
            // naming the header classification as ParentID; the parameters follow placeholder
            // order, ParentID first.
            String sql = "SELECT a.oid oid, a.UseCode MaterialCategory, 'MM_Classification' ObjectType, 1 STATUS, a.`Name` Description FROM EMM_Classification a RIGHT JOIN emm_inheritancerelationship b ON b.SOID=a.OID AND b.ParentID=? WHERE a.CategoryTypeID =?";
            Object[] parameter = {headClassificationId,headCategoryTypeId };
            resultSet = this._context.getPrepareResultSet("CL24NGrid1", sql, parameter);
        }else {
            String sql = "SELECT a.oid oid,a.code MaterialCategory,'V_Material' ObjectType,a.Status_K STATUS,a.`Name` Description FROM bk_material a RIGHT JOIN EMM_Mtl_ClassificationIn b ON a.OID = b.SOID AND b.CategoryTypeID = ? AND b.MM_ClassificationID = ? WHERE a.OID IS NOT NULL UNION ALL SELECT a.oid oid, a.UseCode MaterialCategory, 'MM_Classification' ObjectType,1 STATUS, a.`Name` Description FROM EMM_Classification a RIGHT JOIN emm_inheritancerelationship b ON b.SOID=a.OID AND b.ParentID=? WHERE a.CategoryTypeID =?";
            // Four parameters fill the four placeholders in order: the material half takes
            // category type then classification, and the classification half takes classification
            // then category type.
            Object[] parameter = { headCategoryTypeId, headClassificationId, headClassificationId, headCategoryTypeId };
            resultSet = this._context.getPrepareResultSet("CL24NGrid1", sql, parameter);
        }
        
        // When the query returns no rows, neither grid is replaced, so CL24NGrid1 and CL24NGrid2
        // keep their previous contents.
        if (resultSet != null && resultSet.size() > 0) {
            // Characteristic rows are appended to the existing grid 2 table; the merge below then
            // folds rows with the same POID and CharacteristicID into one.
            DataTable EMM_Mtl_CharacteristicTable = this.getDocument().getDataTable("CL24NGrid2");
            for (int i = 0; i < resultSet.size(); ++i) {
                Long oid = resultSet.getLong(i, "OID");
                String type = resultSet.getString(i, "ObjectType");
                this.cl24nGetCharacteristic(oid, type, EMM_Mtl_CharacteristicTable);
            }
            List<String> key = Arrays.asList("POID","CharacteristicID");
            this.mergeDuplicateRows(EMM_Mtl_CharacteristicTable, key, "CharacteristicValue");
            this.getDocument().setDataTable("CL24NGrid1", resultSet);
            this.getDocument().setDataTable("CL24NGrid2", EMM_Mtl_CharacteristicTable);
        }
    }
	
	
	 
	/**
	 * Appends to dataTable one row per characteristic of the object soid. OID and CharacteristicID
	 * both hold the characteristic ID, and POID holds soid, which ties the row to its grid 1 row.
	 * A blank type adds nothing.
	 */
	public void cl24nGetCharacteristic(Long soid, String type, DataTable dataTable) throws Throwable {
		if(StringUtil.isBlankOrStrNull(type)) {
			return;
		}
		
		if ("MM_Classification".equals(type)) {
			// In this branch the characteristics come from the header classification, not from
			// soid, and the rows get no CharacteristicValue.
			Long headClassificationId = (Long)this.getDocument().getHeadFieldValue("HeadClassificationID");
            List<Long> list = CharacteristicUtils.getCharacteristics(this._context,headClassificationId);
            // Rows go in at the end of the table, with the position advancing after each insert.
            int insertRosPosition = dataTable.size();
            for (int i = 0; i < list.size(); ++i) {
                dataTable.insert(insertRosPosition);
                dataTable.setLong(insertRosPosition, "OID", list.get(i));
                dataTable.setLong(insertRosPosition, "POID", soid);
                dataTable.setLong(insertRosPosition, "CharacteristicID", list.get(i));
                insertRosPosition = insertRosPosition + 1;
            }
        } else {
        	// 处理物料的情况
        	Long headCategoryTypeId = (Long)this.getDocument().getHeadFieldValue("HeadCategoryTypeID");
            // type is the ObjectType text from the grid 1 query, such as V_Material, and names the
            // kind of object to load.
            RichDocument document = MidContextTool.loadObjectByID(this._context, type, soid);
            
            DataTable emm_Mtl_ClassificationIn = document.getDataTable("EMM_Mtl_ClassificationIn");
            
            List<Long> allEmmClassificationList = new ArrayList<Long>();
            
            Map<Long,String> characteristicValueMap = new HashMap<Long,String>();
            
            // Gathers the characteristic IDs of every classification that the material holds under
            // the header category type; the list can repeat IDs until the duplicate removal below.
            for (int i = 0; i < emm_Mtl_ClassificationIn.size(); ++i) {
                // 只获取跟表头分类相同的分类id
				Long emm_Mtl_ClassificationIn_CategoryTypeID = emm_Mtl_ClassificationIn
						.getLong(i, "CategoryTypeID");
				if (emm_Mtl_ClassificationIn_CategoryTypeID.longValue() == headCategoryTypeId.longValue()) {
					
					Long mm_ClassificationId = emm_Mtl_ClassificationIn.getLong(i,"MM_ClassificationID");
					
					List<Long> emmClassificationList = CharacteristicUtils.getCharacteristics(this._context,mm_ClassificationId);
					allEmmClassificationList.addAll(emmClassificationList);
				}
            }
            
            // 去除特性中的重复数据
            allEmmClassificationList = CharacteristicUtils.removeDuplicateWithOrder(allEmmClassificationList);
            DataTable emm_Mtl_CharacteristicTable = document.getDataTable("EMM_Mtl_Characteristic");
            
            for(int i=0;i<emm_Mtl_CharacteristicTable.size();i++) {
	            Long emm_Mtl_CharacteristicTable_CategoryTypeID = emm_Mtl_CharacteristicTable.getLong(i,"CategoryTypeID");
	
	            // Only stored characteristic rows of the header category type contribute values.
	            if(emm_Mtl_CharacteristicTable_CategoryTypeID.longValue() == headCategoryTypeId.longValue()) {
	            	Long emm_Mtl_CharacteristicTable_CharacteristicID = emm_Mtl_CharacteristicTable.getLong(i,"CharacteristicID");
	            	String emm_Mtl_CharacteristicTable_CharacteristicValue = emm_Mtl_CharacteristicTable.getString(i,"CharacteristicValue");
	            	
	            	// If several rows share a characteristic ID, their values are joined into one
	            	// comma list.
	            	String existingValue = characteristicValueMap.get(emm_Mtl_CharacteristicTable_CharacteristicID);
	            	// A blank earlier value is replaced rather than joined: "" then "red" gives
	            	// "red", "red" then "blue" gives "red,blue", and "red" then "" gives "red,".
	            	characteristicValueMap.put(emm_Mtl_CharacteristicTable_CharacteristicID, StringUtil.isBlankOrNull(existingValue) ? emm_Mtl_CharacteristicTable_CharacteristicValue : existingValue + "," + emm_Mtl_CharacteristicTable_CharacteristicValue);
	            }
            }
            
            
            int insertRosPosition = dataTable.size();
            
            // One grid row is added for each distinct characteristic of the material's
            // classifications. Stored values whose characteristic is not in that list are not
            // shown.
            for (int i = 0; i < allEmmClassificationList.size(); ++i) {
                dataTable.insert(insertRosPosition);
                dataTable.setLong(insertRosPosition, "CharacteristicID", allEmmClassificationList.get(i));
                dataTable.setLong(insertRosPosition, "OID", allEmmClassificationList.get(i));
                dataTable.setLong(insertRosPosition, "POID", soid);
                
                // A characteristic with no stored value is added without a CharacteristicValue.
                if(characteristicValueMap.containsKey(allEmmClassificationList.get(i))) {
                	dataTable.setString(insertRosPosition, "CharacteristicValue",characteristicValueMap.get(allEmmClassificationList.get(i)));
                }
            }
        }
	}
	
    
	/**
	 * Returns choices as "oid,code name" entries joined by ";"; for example, rows (5,M1,Bolt) and
	 * (6,M2,Nut) give "5,M1 Bolt;6,M2 Nut". Objects already in CL24NGrid1 are excluded. A type
	 * other than Material or Classification, or a query with no rows, gives "".
	 */
	@FunctionGetValueScope(value={FunctionGetValueScopeType.Document})
	public String cl24nGetMaterialCategoryByType(String type) throws Throwable {
		StringBuffer sb = new StringBuffer();
		if(type.equals("Material")) {
			SqlString sql = new SqlString();
			// Materials are limited to Status_K=1, and getCl24nOidFilter adds the exclusion of
			// OIDs already in grid 1.
			sql.append("SELECT oid,Code,Name FROM BK_material where OID>0 and Status_K=1 ",this.getCl24nOidFilter());
			DataTable dataTable = this._context.getResultSet(sql);
			for(int i=0;i<dataTable.size();i++) {
				Object oid= dataTable.getObject(i,"OID");
				Object code = dataTable.getObject(i,"Code");
				Object name = dataTable.getObject(i,"Name");
				sb.append(";").append(oid).append(",").append(code).append(" ").append(name);
			}
		}else if(type.equals("Classification")) {
			Object headClassificationID = getDocument().getHeadFieldValue("HeadClassificationID");
			Object headCategoryTypeID = getDocument().getHeadFieldValue("HeadCategoryTypeID");
			// Classifications exclude the header classification itself and are limited to
			// ClsaaStatus=2 and the header category type.
			String sql = "SELECT OID,UseCode,Name FROM EMM_Classification where OID>0 and oid!=? and ClsaaStatus=2 and CategoryTypeID=? " + getCl24nOidFilter();
			Object[] params = {headClassificationID,headCategoryTypeID};
			DataTable dataTable = _context.getPrepareResultSet(sql,params);
			for(int i=0;i<dataTable.size();i++) {
				Object oid= dataTable.getObject(i,"OID");
				Object code = dataTable.getObject(i,"UseCode");
				Object name = dataTable.getObject(i,"Name");
				sb.append(";").append(oid).append(",").append(code).append(" ").append(name);
			}
		}
		if(sb.length() > 0) {
			// Each entry is written with a leading ";", so the first character is cut off to leave
			// only separators between entries.
			return sb.substring(1);
		}else {
			return "";
		}
	}
	
	/**
	 * Works like getSqlFilter but reads the OID column of CL24NGrid1, so it excludes whatever is
	 * already listed in grid 1, materials and classifications alike.
	 */
	private SqlString getCl24nOidFilter() throws Throwable {
		DataTable emmClassification = this.getDocument().getDataTable("CL24NGrid1");
		SqlString sql = new SqlString();
		
		boolean isAND = emmClassification.size() > 0;
		if (isAND) {
			sql.append("  and oid not in ( ");
		}
		
		for (int i = 0; i < emmClassification.size(); ++i) {
			Long selectMM_ClassificationID = emmClassification.getLong(i, "OID");
			
			if (i == emmClassification.size() - 1) {
				sql.appendPara(selectMM_ClassificationID);
				sql.append(new Object[] { ")" });
			} else {
				sql.appendPara(selectMM_ClassificationID);
				sql.append(new Object[] { "," });
			}
			
		}
	
		return sql;
	}
	
	
	// 计算表一获取特性
	public void cl24nGetCharacteristicIsNull(Long oid, String type) throws Throwable {
		
		if(StringUtil.isBlankOrStrNull(type)) {
			return;
		}
		
        // Grid 2 is built on and merged by POID and CharacteristicID, so calling this twice for
        // one object leaves one row per characteristic, although non-blank values are joined, e.g.
        // "red" twice becomes "red,red".
        DataTable cl24nGrid2Table = this.getDocument().getDataTable("CL24NGrid2");
        this.cl24nGetCharacteristic(oid,type,cl24nGrid2Table);
        List<String> key = Arrays.asList("POID","CharacteristicID");
        this.mergeDuplicateRows(cl24nGrid2Table, key, "CharacteristicValue");
        this.getDocument().setDataTable("CL24NGrid2", cl24nGrid2Table);
    }
	
	
	// 保存物料和分类
	@FunctionGetValueScope(value={FunctionGetValueScopeType.Document})
	public void cl24nSaveObject() throws Throwable {
		DataTable cl24nGrid1Table = this.getDocument().getDataTable("CL24NGrid1");
        DataTable cl24nGrid2Table = this.getDocument().getDataTable("CL24NGrid2");
        Long headCategoryTypeID = (Long)this.getDocument().getHeadFieldValue("HeadCategoryTypeID");
        Long headClassificationID = (Long)this.getDocument().getHeadFieldValue("HeadClassificationID");
		for(int i=0;i<cl24nGrid1Table.size();i++) {
			Long oid = cl24nGrid1Table.getLong(i,"OID");
			String type = cl24nGrid1Table.getString(i,"ObjectType");
			
			if(type.equals("MM_Classification")) {
				RichDocument document = MidContextTool.loadObjectByID(this._context, type, oid);
				
				DataTable emm_InheritanceRelationship = document.getDataTable("EMM_InheritanceRelationship");
				
				// A row matches only when both SOID and ParentID equal these values.
				StringHashMap<Object> findRowConditionMap = StringHashMap.newInstance();
		        findRowConditionMap.put("SOID", oid);
		        findRowConditionMap.put("ParentID", headClassificationID);
		        
		        List<Integer> emm_InheritanceRelationship_list = this.findMatchingRows(emm_InheritanceRelationship,findRowConditionMap);
		        
		        // 查不到，添加继承关系
		        if (emm_InheritanceRelationship_list.isEmpty()) {
		        	
		        	// The returned position is used as the row index to fill the new inheritance
		        	// row.
		        	int POS = document.appendDetail("EMM_InheritanceRelationship");
		        	
		        	emm_InheritanceRelationship.setLong(POS, "SOID", oid);
		        	emm_InheritanceRelationship.setLong(POS, "ParentID", headClassificationID);
		        }
				
				// The classification is saved even when its inheritance row already existed and
				// nothing was added.
				MidContextTool.saveObject(document);
				
				
			}else {
				RichDocument document = MidContextTool.loadObjectByID(this._context, type, oid);
				
				DataTable emm_Mtl_ClassificationIn = document.getDataTable("EMM_Mtl_ClassificationIn");
				DataTable emm_Mtl_Characteristic = document.getDataTable("EMM_Mtl_Characteristic");
				DataTable emm_Mtl_ClassTypeDataTable = document.getDataTable("EMM_Mtl_ClassType");
				// findRow gives -1 when the material has no class type row for the header category
				// type; in that case one is added with both statuses set to 1, as in save.
				int emm_Mtl_ClassType_index = emm_Mtl_ClassTypeDataTable.findRow("CategoryTypeID", headCategoryTypeID);
				document.setModified();
				if(emm_Mtl_ClassType_index == -1) {
					int pos = document.appendDetail("EMM_Mtl_ClassType",false);
					emm_Mtl_ClassTypeDataTable.setLong(pos, "CategoryTypeID", headCategoryTypeID);
					emm_Mtl_ClassTypeDataTable.setInt(pos, "Status_Classification", Integer.valueOf(1));
					emm_Mtl_ClassTypeDataTable.setInt(pos, "TStatus_Classification", Integer.valueOf(1));
				}
				
				StringHashMap<Object> findRowConditionMap = StringHashMap.newInstance();
				findRowConditionMap.put("CategoryTypeID", headCategoryTypeID);
		        findRowConditionMap.put("MM_ClassificationID", headClassificationID);
		        List<Integer> emm_Mtl_ClassificationIn_find_list = this.findMatchingRows(emm_Mtl_ClassificationIn,findRowConditionMap);
		        // Only when the material lacks a row for the header category type and
		        // classification, one is added whose Description is the classification's name,
		        // with CategoryStatus 1 and IsStandardClass 0; the classification is loaded only
		        // in this case.
		        if(emm_Mtl_ClassificationIn_find_list.isEmpty()) {
		        	int pos = document.appendDetail("EMM_Mtl_ClassificationIn",false);
		        	int bookmark = emm_Mtl_ClassificationIn.getBookmark(pos);
		        	
					MM_Classification mM_Classification = MM_Classification.load(this._context,headClassificationID);
					
					document.setValueNoChanged("ParentCategoryTypeID", bookmark, headCategoryTypeID);
					document.setValueNoChanged("MM_ClassificationID", bookmark, headClassificationID);
					document.setValueNoChanged("Description", bookmark, mM_Classification.getName());
					document.setValueNoChanged("CategoryStatus", bookmark, Integer.valueOf(1));
					document.setValueNoChanged("IsStandardClass", bookmark, Integer.valueOf(0));
		        }
		        
		        
		        // The map is reused, so it is cleared first to keep the earlier conditions from
		        // narrowing the grid 2 search.
		        findRowConditionMap.clear();
		        findRowConditionMap.put("POID", oid);
		        
		        // If grid 2 holds no rows for this material, its stored characteristics are left
		        // unchanged.
		        List<Integer> cl24nGrid2Table_find_list = this.findMatchingRows(cl24nGrid2Table,findRowConditionMap);
		        
		        // 包含了表二的数据，执行保存特性
		        if(!cl24nGrid2Table_find_list.isEmpty()) {
		        	
		        	findRowConditionMap.clear();
		        	findRowConditionMap.put("CategoryTypeID", headCategoryTypeID);
		        	findRowConditionMap.put("ParentClassificationID", headClassificationID);
		        	
		        	List<Integer> emm_Mtl_Characteristic_find_list = this.findMatchingRows(emm_Mtl_Characteristic,findRowConditionMap);
		        	
		        	// EMM_Mtl_Characteristic特性表中删除:分类范畴 + 父分类ID
		        	for (int j = emm_Mtl_Characteristic_find_list.size() - 1; j >= 0; --j) {
		        		// Positions are visited from last to first, because each delete shifts the
		        		// later positions that the found list was built from.
		        		deleteRowsByValue(emm_Mtl_Characteristic, "OID", emm_Mtl_Characteristic.getObject(
		        				emm_Mtl_Characteristic_find_list.get(j), "OID"));
					}
		        	
		        	
		        	int weight = emm_Mtl_Characteristic.size() == 0 ? 1 : emm_Mtl_Characteristic.size();
		        	
		        	for (int k = 0; k < cl24nGrid2Table_find_list.size(); ++k) {
		        		
		        		// One material row is appended for each split part of a Grid2 row.
		        		
		        		Long characteristicID = cl24nGrid2Table.getLong(cl24nGrid2Table_find_list.get(k),"CharacteristicID");
		        		String CharacteristicValue = cl24nGrid2Table.getString(cl24nGrid2Table_find_list.get(k),"CharacteristicValue");
		        		
		        		
		        		if(StringUtil.isBlankOrNull(CharacteristicValue)) {
		        			CharacteristicValue = "";
		        		}
		        		
		        		// As in save, a blank value gives one row with an empty value, and "a,b"
		        		// gives two rows.
		        		String[] CharacteristicValueParts = CharacteristicValue.split(",");
		        		for(String value : CharacteristicValueParts) {
		        			int pos = document.appendDetail("EMM_Mtl_Characteristic");
		        			int bookmark = emm_Mtl_Characteristic.getBookmark(pos);
		        			
		        			document.setValueNoChanged("CategoryTypeID", bookmark, headCategoryTypeID);
			        		document.setValueNoChanged("ParentClassificationID", bookmark, headClassificationID);
			        		document.setValueNoChanged("CharacteristicValue", bookmark, value);
			        		// ReferenceBill receives the object's ObjectType text.
			        		document.setValueNoChanged("ReferenceBill", bookmark, type);
			        		document.setValueNoChanged("CharacteristicID", bookmark, characteristicID);
			        		
		        		}
		        		
		        	}
		        	
		        }
				
				
				MidContextTool.saveObject(document);
				
				
			}
		}
	}
	// 根据Map过滤DataTable
    private List<Integer> findMatchingRows(DataTable table, StringHashMap<Object> conditions) throws Exception {
        DataTableMetaData meta = table.getMetaData();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < table.size(); ++i) {
            boolean match = true;
            for (Map.Entry<String,Object> entry : conditions.entrySet()) {
                if (meta.constains(entry.getKey())) {
                    Object value = table.getObject(i, entry.getKey());
                    if (StringUtil.isBlankOrStrNull(entry.getValue()) || !entry.getValue().equals(value)) {
                        match = false;
                    }
                } else {
                    throw new Exception("\u627e\u4e0d\u5230\u76f8\u5173\u7684\u5b57\u6bb5\u5f02\u5e38");
                }
            }
            if (!match) continue;
            positions.add(i);
        }
        return positions;
    }

    // 按checkColumns合并重复行：mergeColumn的值用逗号拼接到第一行，其余重复行删除
    private void mergeDuplicateRows(DataTable table, List<String> checkColumns, String mergeColumn) throws Exception {
        TreeSet<Integer> needDeleteRows = new TreeSet<Integer>();
        for (int i = 0; i < table.size(); ++i) {
            // Rows already marked as duplicates are skipped, so each group is handled once, from
            // its first row.
            if (needDeleteRows.contains(i)) continue;
            StringHashMap<Object> conditionMap = StringHashMap.newInstance();
            for (String column : checkColumns) {
                conditionMap.put(column, table.getObject(i, column));
            }
            // A row whose key value counts as blank matches nothing, not even itself, so the list
            // is empty and the row is left unmerged.
            List<Integer> findRows = this.findMatchingRows(table, conditionMap);
            // A row that only matches itself needs no merge.
            if (findRows.size() == 1) continue;
            String str = "";
            for (int j = 0; j < findRows.size(); ++j) {
                Object columnValue = table.getObject(findRows.get(j), mergeColumn);
                if (!StringUtil.isBlankOrNull(columnValue)) {
                    str = str + "," + columnValue;
                }
                // The joined text, minus its leading comma, is written to the group's first row
                // once the last member has been read.
                if (j == findRows.size() - 1 && str.length() > 0) {
                    table.setObject(findRows.get(0).intValue(), mergeColumn, str.substring(1));
                }
                // Every member but the first is queued for deletion.
                if (j <= 0 || j >= findRows.size()) continue;
                needDeleteRows.add(findRows.get(j));
            }
        }
        // Deletion waits until the scan has finished so that row positions stay valid while groups
        // are still being found. Rows are deleted by position, from last to first, so only the
        // marked rows go.
        for (Integer deletePosition : needDeleteRows.descendingSet()) {
            table.delete(deletePosition.intValue());
        }
    }
    
    /**
     * Passes the check straight to CharacteristicUtils with this action's context.
     */
    public boolean checkClassification(Long headCategoryTypeID,Long headClassificationID) throws Throwable {
    	return CharacteristicUtils.checkClassification(this._context, headCategoryTypeID, headClassificationID);
    }

    /**
     * Works on the grid 1 row at pos and saves the affected object. The grid 1 row itself stays;
     * only its grid 2 rows are removed at the end.
     */
    @FunctionGetValueScope(value={FunctionGetValueScopeType.Document})
    public void cl24nDeleteData(int pos) throws Throwable {
    	DataTable cl24nGrid1Table = this.getDocument().getDataTable("CL24NGrid1");
        Long headCategoryTypeID = (Long)this.getDocument().getHeadFieldValue("HeadCategoryTypeID");
        Long headClassificationID = (Long)this.getDocument().getHeadFieldValue("HeadClassificationID");
        
        Long oid = cl24nGrid1Table.getLong(pos,"OID");
		String type = cl24nGrid1Table.getString(pos,"ObjectType");
		
		if(type.equals("MM_Classification")) {
			//ObjectType：分类 if被特性以及被使用：删除失败  else父类删除自己
			if(CharacteristicUtils.isUse(_context,headClassificationID,oid)) {
				throw new Exception("删除失败，存在子分类特性引用");
			}
			
			RichDocument document = MidContextTool.loadObjectByID(this._context, type, oid);
			
			DataTable emm_InheritanceRelationship = document.getDataTable("EMM_InheritanceRelationship");
			// Removes every inheritance row of the child that names the header classification as
			// its parent.
			deleteRowsByValue(emm_InheritanceRelationship,"ParentID",headClassificationID);
			MidContextTool.saveObject(document);
			
		}else {
			//ObjectType：其他 删除该分类的引用
			RichDocument document = MidContextTool.loadObjectByID(this._context, type, oid);
			removeClassification(document,headCategoryTypeID,headClassificationID);
			
			MidContextTool.saveObject(document);
		}
		DataTable cl24nGrid2Table = this.getDocument().getDataTable("CL24NGrid2");
        // Drops the grid 2 rows that belong to the removed object.
        this.deleteRowsByValue(cl24nGrid2Table, "POID", oid);
		
    }
    
    /**
     * Takes the header classification off a loaded material. Its EMM_Mtl_ClassificationIn rows for
     * that category type and classification go first. If no classification of the category type
     * remains, all characteristic rows of that category type go. Otherwise only those whose
     * CharacteristicID is not among the characteristics of the remaining classifications are
     * removed.
     */
    private void removeClassification(RichDocument document,Long headCategoryTypeID,Long headClassificationID) throws Throwable {
    	DataTable emm_Mtl_ClassificationIn = document.getDataTable("EMM_Mtl_ClassificationIn");
        DataTable emm_Mtl_Characteristic = document.getDataTable("EMM_Mtl_Characteristic");
        StringHashMap<Object> conditions = StringHashMap.newInstance();
        
        // EMM_Mtl_ClassificationIn表中删除:分类范畴 + 分类ID
        conditions.put("CategoryTypeID", headCategoryTypeID);
        conditions.put("MM_ClassificationID", headClassificationID);
        
        List<Integer> emm_Mtl_ClassificationIn_find_list = this.findMatchingRows(emm_Mtl_ClassificationIn,
        		conditions);
        
        for (int i = 0; i < emm_Mtl_ClassificationIn_find_list.size(); ++i) {
        	Long oid = emm_Mtl_ClassificationIn.getLong(emm_Mtl_ClassificationIn_find_list.get(i), "OID");
			deleteRowsByValue(emm_Mtl_ClassificationIn, "OID", oid);
		}
        
        
        // 判断是否还有该分类范畴的数据，没有则删除该分类范畴的特性
        conditions.clear();
        conditions.put("CategoryTypeID", headCategoryTypeID);
        List<Integer> emm_Mtl_ClassificationIn_CategoryTypeID_is_headCategoryTypeID_list = this.findMatchingRows(
        		emm_Mtl_ClassificationIn, conditions);
        
        // The category type's last classification is gone, so none of its characteristics can
        // still belong to one.
        if (emm_Mtl_ClassificationIn_CategoryTypeID_is_headCategoryTypeID_list.isEmpty()) {
        	// 删除该分类范畴的特性
        	conditions.clear();
            conditions.put("CategoryTypeID", headCategoryTypeID);
            
            List<Integer> findList = this.findMatchingRows(emm_Mtl_Characteristic,conditions);
            
            // Walks the found positions backwards so that each delete leaves the earlier positions
            // valid.
            for(int i=findList.size()-1;i>=0;i--) {
            	Long oid = emm_Mtl_Characteristic.getLong(findList.get(i), "OID");
            	deleteRowsByValue(emm_Mtl_Characteristic, "OID", oid);
            }
        	
        }else {
        	// 删除不属于物料分类的特性
        	List<Long> allEmmClassificationList = new ArrayList<Long>();
        	for (Integer rowIndex : emm_Mtl_ClassificationIn_CategoryTypeID_is_headCategoryTypeID_list) {
        		Long emm_Mtl_ClassificationIn_MM_ClassificationID = emm_Mtl_ClassificationIn.getLong(rowIndex.intValue(), "MM_ClassificationID");
        		// The characteristic IDs of all classifications that remain under the header
        		// category type are pooled here; a characteristic is kept if any of them lists it.
        		List<Long> emmClassificationList = CharacteristicUtils.getCharacteristic(this._context, emm_Mtl_ClassificationIn_MM_ClassificationID);
        		allEmmClassificationList.addAll(emmClassificationList);
        	}
        	
        	conditions.clear();
        	conditions.put("CategoryTypeID", headCategoryTypeID);
        	
        	List<Integer> emm_Mtl_Characteristic_find_list = this.findMatchingRows(emm_Mtl_Characteristic,conditions);
        	
        	for (int k = emm_Mtl_Characteristic_find_list.size() - 1; k >= 0; --k) {
        		int pos = emm_Mtl_Characteristic_find_list.get(k);
        		Long oid = emm_Mtl_Characteristic.getLong(pos, "OID");
        		
        		Long emm_Mtl_Characteristic_CharacteristicID = emm_Mtl_Characteristic.getLong(pos, "CharacteristicID");
        		
        		// contains compares by Long.equals, so the IDs must be Long values, matching the
        		// getLong read.
        		if(!allEmmClassificationList.contains(emm_Mtl_Characteristic_CharacteristicID)) {
        			deleteRowsByValue(emm_Mtl_Characteristic, "OID", oid);
        		}
        		
        	}
        	
        }
    }
    
    @FunctionGetValueScope(value={FunctionGetValueScopeType.Document})
    public void cl24nDeleteSubDetail(int pos) throws Throwable{
    	DataTable cl24nGrid1Table = this.getDocument().getDataTable("CL24NGrid1");
        Long oid = cl24nGrid1Table.getLong(pos,"OID");
        DataTable cl24nGrid2Table = this.getDocument().getDataTable("CL24NGrid2");
        this.deleteRowsByValue(cl24nGrid2Table, "POID", oid);
    }
}
