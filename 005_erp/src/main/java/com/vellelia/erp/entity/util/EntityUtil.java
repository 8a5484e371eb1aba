/*
 * Static helpers for entity lists. They filter table entities by column values and bill entities
 * by field values, sort lists, build entities from a RichDocument or DataTable through reflective
 * parseRowset/parseDocument calls, and copy column values into a target entity. Every filter
 * funnels into isEquals, which converts the entity's value to the type of the filter value. filter
 * first tries DataTable.fastFilter and falls back to a per-entity scan. The copy methods walk the
 * target's MetaTable and skip the names in systemFields, the only shared state, which is only
 * read.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class EntityUtil {
	// 系统字段，克隆表实体时不复制
	private static final ArrayList<String> systemFields = new ArrayList<String>(
			Arrays.asList("OID", "SOID", "POID", "VERID", "DVERID", "Status", "InstanceID", "ClusterID", "BillDate",
					"CreateTime", "ModifyTime", "TransactTime", "Creator", "Modifier", "Checker", "CheckerTime", "NO",
					"MapKey", "MapCount", "Layer", "Hidden", "Slock", "ParentID", "TLeft", "TRight", "Enable",
					"NodeType", "HVER", "HVERM", "SVERID", "Submitter", "Name", "UploadOperator", "Path", "UploadTime"
					));

	/**
	 * Returns the entities whose named columns all equal the given values per isEquals; map keys
	 * are column names. An empty list returns a new empty list, and in the scan path an empty map
	 * lets every entity match.
	 */
	public static <T extends AbstractTableEntity> List<T> filter(List<T> tableEntities,
			Map<String, Object> filterFieldValues) throws Throwable {
		int tableEntitySize = tableEntities.size();
		if (tableEntitySize == 0) {
			return new ArrayList<T>(0);
		}
		// The first entity's table stands for the whole list; the fast path is tried only when the
		// list has as many entities as that table has rows.
		DataTable dataTable = tableEntities.get(0).getDataTable();

		// 尝试快速过滤,不成功下面再继续
		if (tableEntitySize == dataTable.size()) {

			Set<Entry<String, Object>> entrySet = filterFieldValues.entrySet();
			int fieldCount = entrySet.size();
			String[] filterKeys = new String[fieldCount];
			Object[] filterValues = new Object[fieldCount];
			int i = 0;
			for (Entry<String, Object> entry : filterFieldValues.entrySet()) {
				filterKeys[i] = entry.getKey();
				filterValues[i] = entry.getValue();
				i++;
			}
			// The returned row indexes are reused as list positions, so they are only valid when
			// the entity at position i sits on row i.
			int[] rowIndexes = dataTable.fastFilter(filterKeys, filterValues);

			List<T> result = new ArrayList<T>(rowIndexes.length);
			boolean canFastFilter = true;
			// 只有每个实体与数据表中同一行对应时才使用快速过滤结果
			for (int rowIndex : rowIndexes) {
				if (rowIndex >= tableEntitySize) {
					canFastFilter = false;
					break;
				}
				T tmp = tableEntities.get(rowIndex);
				// Each entity must share the table and hold that row's bookmark; a list in reverse
				// row order fails here for the first returned row and drops to the scan below.
				if (dataTable != tmp.getDataTable() || (dataTable.getBookmark(rowIndex) != tmp.getBookMark())) {
					canFastFilter = false;
					break;
				}
				result.add(tmp);
			}
			if (canFastFilter) {
				return result;
			}
		}

		// 1,对所有在map中的目标条件迭代
		Boolean match = false;
		// Scan path: the filter value is isEquals' first argument, so its type decides how the
		// entity's value is converted.
		List<T> result = new ArrayList<T>(tableEntities.size());
		for (T tableEntity : tableEntities) {
			match = true;
			for (Entry<String, Object> entry : filterFieldValues.entrySet()) {
				String column = entry.getKey();
				Object value = entry.getValue();

				// 2,如果实体的字段值与条件值不相等就不满足条件
				Object curValue = tableEntity.valueByColumnName(column);
				if (!isEquals(value, curValue)) {
					match = false;
				}
			}
			if (match) {
				result.add(tableEntity);
			}
		}
		return result;
	}

	/**
	 * Null when nothing matches; two or more matches throw, so at most one entity is ever
	 * returned.
	 */
	public static <T extends AbstractTableEntity> T filterOne(List<T> tableEntityList,
			Map<String, Object> filterFieldValues) throws Throwable {
		List<T> list = filter(tableEntityList, filterFieldValues);
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		if (list.size() > 1) {
			throw new Exception("找到了一个以上的实体,错误.");
		}
		return list.get(0);
	}

	/**
	 * o1 is the expected value, and o2 is converted with TypeConvertor to o1's type; a null o1
	 * matches only a null o2. Double and BigDecimal use compareTo, so BigDecimal 1.0 and 1.00 are
	 * equal although equals would say no. Any other o1 type, such as Boolean, throws a
	 * RuntimeException with an empty message.
	 */
	public static boolean isEquals(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 == null) {
				return true;
			}
			return false;
		}

		if (o1 instanceof Long) {
			return o1.equals(TypeConvertor.toLong(o2));
		}
		if (o1 instanceof Integer) {
			return o1.equals(TypeConvertor.toInteger(o2));
		}
		if (o1 instanceof String) {
			return o1.equals(TypeConvertor.toString(o2));
		}
		if (o1 instanceof Double) {
			if (((Double) o1).compareTo(TypeConvertor.toDouble(o2)) == 0) {
				return true;
			} else {
				return false;
			}
		}
		if (o1 instanceof Date) {
			return o1.equals(TypeConvertor.toDate(o2));
		}
		if (o1 instanceof BigDecimal) {
			if (TypeConvertor.toBigDecimal(o1).compareTo(TypeConvertor.toBigDecimal(o2)) == 0) {
				return true;
			} else {
				return false;
			}
		}
		throw new RuntimeException("");
	}

	public static <T extends AbstractTableEntity> List<T> filter(List<T> tableEntities, String columnName, Object value)
			throws Throwable {
		return filter(tableEntities, toMap(columnName, value));
	}
	
	
	/**
	 * Same matching as filter's scan path, but values are read by field key through getValue, and
	 * there is no fast path; an empty map returns every bill.
	 */
	public static <T extends AbstractBillEntity> List<T> filterBill(List<T> billEntities, Map<String, Object> filterFieldValues) throws Throwable {
		// 1,对所有在map中的目标条件迭代
		Boolean match = false;
		List<T> result = new ArrayList<T>(billEntities.size());
		for (T be : billEntities) {
			match = true;
			for (Entry<String, Object> entry : filterFieldValues.entrySet()) {
				String fieldKey = entry.getKey();
				Object value = entry.getValue();
				
				// 2,如果实体的字段值与条件值不相等就不满足条件
				Object curValue = be.getValue(fieldKey);
				if (!isEquals(value, curValue)) {
					match = false;
				}
			}
			if (match) {
				result.add(be);
			}
		}
		return result;
	}
	
	public static <T extends AbstractBillEntity> List<T> filterBill(List<T> billEntities, String fieldKey, Object fieldValue) throws Throwable {
        return filterBill(billEntities, toMap(fieldKey, fieldValue));
    }
	
	/**
	 * Like filterOne for bills: null on no match, an exception on two or more.
	 */
	public static <T extends AbstractBillEntity> T findBill(List<T> billEntities, String fieldKey, Object fieldValue) throws Throwable {
        List<T> result = filterBill(billEntities, toMap(fieldKey, fieldValue));
        if (CollectionUtils.isEmpty(result)) {
            return null;
        }
        if (result.size() > 1) {
            throw new Exception("找到了一个以上的实体,错误.");
        }
        return result.get(0);
    }

	/**
	 * Reads params as key/value pairs and turns keys into strings with String.valueOf, e.g.
	 * toMap("A", 1, "B", 2) gives {A=1, B=2}. An odd count throws ArrayIndexOutOfBoundsException
	 * at the last key, and a repeated key keeps the later value.
	 */
	public static Map<String, Object> toMap(Object... params) {
	    Map<String, Object> result = new HashMap<String, Object>();
	    int count = params.length;
	    for (int i = 0; i < count; i += 2) {
	        result.put(String.valueOf(params[i]), params[i + 1]);
	    }
	    return result;
	}
	
	// 按比较器列表依次比较排序
	public static <T extends AbstractTableEntity> void sort(List<T> tableEntities, final List<Comparator<T>> comparatorList) {
		// The first comparator that returns nonzero decides, clamped to 1 or -1; all zeros mean
		// equal. Collections.sort is stable, so fully equal entities keep their order.
		if (comparatorList.isEmpty()) {
			throw new IllegalArgumentException("comparatorList is empty.");
		}
		Comparator<T> comparator = new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				for (Comparator<T> c : comparatorList) {
					if (c.compare(o1, o2) > 0) {
						return 1;
					}
					if (c.compare(o1, o2) < 0) {
						return -1;
					}
					
				}
				return 0;
				
			}
		};
		Collections.sort(tableEntities, comparator);

	}
	
	
	  /**
     * @param tableEntities
     * @param sortFieldKey
     * 简单字段排序
     */
	public static <T extends AbstractTableEntity> void sort(List<T> tableEntities, final String sortFieldKey) {
	    
	   // A failure while reading or comparing is logged and the pair is treated as equal, so the
	   // sort goes on instead of throwing.
	   Comparator<T> comparator = (o1, o2) -> {
            try {
                return VarUtil.compare(o1.valueByFieldKey(sortFieldKey), o2.valueByFieldKey(sortFieldKey));
            } catch (Throwable e) {
                LogSvr.getInstance().error(e.getMessage(), e);
            }
            return 0;
        };
        Collections.sort(tableEntities, comparator);
    }

	public static <T extends AbstractBillEntity> T cloneNew(EntityContextAction context, T billEntity) throws Throwable {
		return context.cloneBill(billEntity, null);
	}

	/**
	 * Finds the form table bound to the entity class's DB table name (case-insensitive, first
	 * match wins), then builds one entity per row, in row order, passing each row's OID and index.
	 * No bound table throws an exception naming the data object key and the table.
	 */
	public static <T extends AbstractTableEntity> List<T> getTableEntitiesList(RichDocument document,
			final Class<T> tableEntityClass) throws Throwable {
		String tableName = EntityHelper.getInstance().getEntityClassNameMap().getTableName(tableEntityClass);
		MetaDataObject metaDataObject = document.getMetaForm().getDataSource().getDataObject();
		MetaTableCollection metaTableCol = metaDataObject.getTableCollection();
		String metaTableKey = "";
		Iterator<MetaTable> it = metaTableCol.iterator();
		while (it.hasNext()) {
			MetaTable metaTable = it.next();
			if (metaTable.getBindingDBTableName().equalsIgnoreCase(tableName)) {
				metaTableKey = metaTable.getKey();
				break;
			}
		}
		if (metaTableKey.length() == 0) {
			throw new Exception(metaDataObject.getKey() + "表单中不存在 " + tableName);
		}
		
		DataTable rst = document.getDataTable(metaTableKey);
		List<T> result = new ArrayList<T>(rst.size());
		for (int i = 0, length = rst.size(); i < length; i++) {
			Method method = tableEntityClass.getDeclaredMethod("parseRowset", DataTable.class, Long.class, int.class);
			Long oid = rst.getLong(i, "OID");
			@SuppressWarnings("unchecked")
			T t = (T) method.invoke(tableEntityClass, rst, oid, i);
			result.add(t);
		}
		return result;
	}

	/**
	 * Builds one entity from the given row with the same reflective parseRowset call; Class.cast
	 * throws ClassCastException if the result is not a T.
	 */
	public static <T extends AbstractTableEntity> T getTableEntity(Class<T> tableEntityClass, DataTable dataTable,
			Long oid, int rowIndex) throws Throwable {
		Method method = tableEntityClass.getDeclaredMethod("parseRowset", DataTable.class, Long.class, int.class);
		T t = tableEntityClass.cast(method.invoke(tableEntityClass, dataTable, oid, rowIndex));
		return t;
	}
	
	public static <T extends AbstractBillEntity> T getBillEntity(Class<T> be, RichDocument document)throws Throwable{
		Method method = be.getDeclaredMethod("parseDocument", RichDocument.class);
		T t = be.cast(method.invoke(be, document));
		return t;
	}
	
	//smallArrayList
	public static <T> ArrayList<T> newSmallArrayList() {
        return new ArrayList<T>(1);
    }

    /**
     * Sizes of zero or less are raised to 1, so a negative size never reaches the ArrayList
     * constructor, which would throw.
     */
    public static <T> ArrayList<T> newSmallArrayList(int size) {
    	if (size <= 0) {
    		size = 1;
    	}
        return new ArrayList<T>(size);
    }

    /**
     * Walks the target's MetaTable and never copies system fields. A column is copied only if the
     * source metadata has its key and, unless isCloneAll, the source reports it updated. Values
     * are read and written by DB column name, falling back to the column key when that name is
     * blank.
     */
    public static void cloneTableEntity(RichDocumentContext context, AbstractTableEntity srcTableEntity,
            AbstractTableEntity tgtTableEntity, boolean isCloneAll) throws Throwable {
    	MetaTable metaTable = tgtTableEntity.metaTable();

        DataTableMetaData srcMetaData = srcTableEntity.getMetaData();
		
        Iterator<MetaColumn> colIt = metaTable.iterator();
        while (colIt.hasNext()) {
            MetaColumn col = colIt.next();
            String ColumnKey = col.getKey();
            String dbColumnName = col.getDBColumnName();
            if(isSystemField(ColumnKey)) {
            	continue;
            }
            if(ERPStringUtil.isBlankOrNull(dbColumnName)) {
            	dbColumnName = ColumnKey;
            }
            if (!srcMetaData.constains(ColumnKey) || (!isCloneAll && !srcTableEntity.isColumnUpdated(dbColumnName))) {
            	continue;
            }
            
            Object newValue = srcTableEntity.valueByColumnName(dbColumnName);
            tgtTableEntity.valueByColumnName(dbColumnName, newValue);
        }
    }

    // 克隆指定dt中的行的数据到entity
    public static void cloneTableEntity(RichDocumentContext context, DataTable srcDataTable,
            int srcRowIndex, AbstractTableEntity tgtTableEntity, boolean isCloneAll) throws Throwable {
           
    	// Same rules as the entity-to-entity copy, but the source is row srcRowIndex of a
    	// DataTable, and a column counts as updated per isColumnUpdated.
    	MetaTable metaTable = tgtTableEntity.metaTable();

        DataTableMetaData srcMetaData = srcDataTable.getMetaData();
        
        Iterator<MetaColumn> colIt = metaTable.iterator();
        while (colIt.hasNext()) {
            MetaColumn col = colIt.next();
            String ColumnKey = col.getKey();
            String dbColumnName = col.getDBColumnName();
            if(isSystemField(ColumnKey)) {
            	continue;
            }
            if(ERPStringUtil.isBlankOrNull(dbColumnName)) {
            	dbColumnName = ColumnKey;
            }
            if (!srcMetaData.constains(ColumnKey) || (!isCloneAll && !isColumnUpdated(srcDataTable, srcRowIndex, dbColumnName))) {
            	continue;
            }
            
            Object newValue = srcDataTable.getObject(srcRowIndex, dbColumnName);
            tgtTableEntity.valueByColumnName(dbColumnName, newValue);
        }
    }
    
    /**
     * Updated means VarUtil.compare finds the row's current and original values different.
     */
    private static boolean isColumnUpdated(DataTable dt, int rowIndex, String columnName) throws Throwable {
        Object value = dt.getObject(rowIndex, columnName);
        Object originalValue = dt.getOriginalObject(rowIndex, columnName);
        boolean result = VarUtil.compare(value, originalValue) != 0;
        return result;
    }

	/**
	 * Exact, case-sensitive match on the column key: "OID" is skipped but "oid" is not.
	 */
	private static boolean isSystemField(String columnKey) {
		return systemFields.contains(columnKey);
	}

	/**
	 * 期间变式的显示文字（"期间变式" + 代码），用于提示信息。
	 */
	public static String getPostPeriodTypeString(RichDocumentContext context, Long postPeriodTypeID) throws Throwable {
		BK_PeriodType periodType = BK_PeriodType.load(context, postPeriodTypeID);
		return "期间变式" + TypeConvertor.toString(periodType.valueByColumnName(BK_PeriodType.Code));
	}
}
