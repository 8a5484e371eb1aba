/*
 * Caches authority data objects in a sorted concurrent map keyed by oid and reloads them from the
 * database on demand. getByKey is the main read path. Under a read lock it asks checkUpdate
 * whether the cached object's ModifyTime still matches the database row. On a mismatch or a miss
 * it swaps to the write lock, checks again and reloads rows through loadData, which builds objects
 * with newInstance and files them under getKey. SQL text is built once from the table name plus
 * getWhere or getAllWhere.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 权限中各类数据Map基类
 * 
 *
 * @param <K>主键
 * @param <V>值类型
 */
public class BaseDataMap<K extends Object, V extends BaseData> extends AbstractMap<K, V> {
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    private static final long serialVersionUID = 1L;
    private static Logger log = LoggerFactory.getLogger(BaseDataMap.class);

	/**
	 *  读写锁
	 */
	private static ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
	/**
	 * 读锁
	 */
	private static ReadLock readLock = readWriteLock.readLock();
	/**
	 * 写锁
	 */
	private static WriteLock writeLock = readWriteLock.writeLock();
	
	/**
	 * Used to build the SQL text and stamped on each object this map creates from a table; getSql
	 * and getAllSql throw Error when it is blank.
	 */
	private String tableName;  // 所有数据对应表名
	
	private BaseGroupDataMap<K, BaseDataMap> baseGroupDataMap; // 表(map)分组

    /**
     * Cached single-row query built by getSql on first use; setSql replaces it, and setting it to
     * null makes the next getSql rebuild it.
     */
    private String sql;
    private String allSql;

	/**
	 * 构造
	 * @param tableName
	 */
    public BaseDataMap(String tableName) {
	    this.setTableName(tableName);
    }

    /**
     * 构造
     */
    public BaseDataMap() {
    }

    public String getTableName(DefaultContext context) throws Throwable {
	    return tableName;
    }

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 从缓存获取数据，如果缓存不包含数据或者已经更新，则重新从数据库载入
	 * @param context
	 * @param key
	 * @return
	 * @throws Throwable
	 */
    public V getByKey(DefaultContext context, K key) throws Throwable {
		// A null key returns before any locking; the skip-list map would reject a null key anyway.
		if(key == null) {
			return null;
		}
		//-----------------------------------------------------日志---------------------------------------------------------------
		String info = "entry";
		if(AuthorityConfigUtil.getDebug()) {
			info = "表:" + tableName + "，值:" + key;
			log.info("从缓存获取权限数据之前加上读锁：" + info);
		}
		//-----------------------------------------------------日志---------------------------------------------------------------
		try {
			// The lock objects are static, so this read lock is shared with every BaseDataMap
			// instance, and a reload in one map blocks reads in all of them.
			readLock.lock();
			
			UpdateCheckResult<V> updateCheckResult = checkUpdate(context, key);
			boolean check = updateCheckResult.getCheck();
			
			// A true check means the object is cached and its ModifyTime equals the database
			// value, so the cached object is returned without reloading.
			if(check) {
				V v = updateCheckResult.getData();
				//-----------------------------------------------------日志---------------------------------------------------------------
				if(AuthorityConfigUtil.getDebug()) {
					log.info("已载入并且未更新，不需要重新载入。" + info);
				}
				//-----------------------------------------------------日志---------------------------------------------------------------
				v.setLastActiveTime();
				return v;
				
			} else {
				try {
					//-----------------------------------------------------日志---------------------------------------------------------------
					if(AuthorityConfigUtil.getDebug()) {
						log.info("未载入缓存或已更新，需要重新载入之前，解除读锁，加上写锁。" + info);
					}
					//-----------------------------------------------------日志---------------------------------------------------------------
					readLock.unlock();
					// A ReentrantReadWriteLock cannot upgrade a read lock, so the read lock is
					// released first; asking for the write lock while still holding it would
					// deadlock this thread.
					writeLock.lock();
					
					//其他进程可能已经获取写锁并完成了载入，因此需要在获取写锁之后再次校验
					updateCheckResult = checkUpdate(context, key);
					check = updateCheckResult.getCheck();
					if(check) {
						V v = updateCheckResult.getData();
						//-----------------------------------------------------日志---------------------------------------------------------------
						if(AuthorityConfigUtil.getDebug()) {
							log.info("已通过其他进程写锁锁定时载入，不需要重新载入。" + info);
						}
						//-----------------------------------------------------日志---------------------------------------------------------------
						v.setLastActiveTime();
						return v;
					}
					
					// Reuses the table fetched by checkUpdate when there was one, so a stale entry
					// costs a single query; a missing entry or one with no modify time is fetched
					// here.
					DataTable dataTable = updateCheckResult.getDataTable();
					if(dataTable == null) {
						dataTable = this.getDataTable(context, key);
					}
					V v = null;
					// Each row is loaded and put into this map under its own getKey, which can
					// differ from key; v ends up as the object from the last row, and stays null
					// when the query returns no rows.
					for(int i = 0; i < dataTable.size(); i ++) {
						v = loadData(context, dataTable, i, this);
					}
					//-----------------------------------------------------日志---------------------------------------------------------------
					if(AuthorityConfigUtil.getDebug()) {
						log.info("进程写锁锁定时载入。" + info);
					}
					//-----------------------------------------------------日志---------------------------------------------------------------
					if(null != v){//判断v是否为空，当无此数据时，避免空指针异常
						v.setLastActiveTime();
					}
					return v;
				} finally {
					// The write lock is dropped and the read lock taken again, so the outer
					// finally always has a read lock to release, on both the return and the
					// exception paths.
					writeLock.unlock();
					readLock.lock();
					//-----------------------------------------------------日志---------------------------------------------------------------
					if(AuthorityConfigUtil.getDebug()) {
						log.info("无论重新载入用户权限是否成功，载入用户权限之后解除写锁，加上读锁。" + info);
					}
					//-----------------------------------------------------日志---------------------------------------------------------------
				}
			}
		} finally {
			readLock.unlock();
			if(AuthorityConfigUtil.getDebug()){
				log.info("无论从缓存获取用户权限是否成功，获取用户权限之后解除读锁" + info);
			}
		}
	}

    /**
     * 检查数据是否更新。
     * @param context
     * @param key
     * @return
     * @throws Throwable
     */
    protected UpdateCheckResult<V> checkUpdate(DefaultContext context, K key) throws Throwable {
		// Case by case: a missing entry gives check false with no table. A cached entry without a
		// modify time also gives check false with no table. Otherwise the row is fetched, and
		// check is true only when its ModifyTime is non-null and equal to the cached one.
		V v = super.get(key);
		DataTable dataTable = null;
		boolean check = false;
		if(v != null) {
			Date dataModifyTime = v.getModifyTime();
			if(dataModifyTime != null) {
				dataTable = getDataTable(context, key);
		        Date modifyTime = dataTable.getDateTime(BaseData.MODIFY_TIME);
		        if(modifyTime != null) {
		        	check = modifyTime.equals(dataModifyTime);
		        }
			} //没有修改时间的数据加载后完全依赖缓存。
		}
		UpdateCheckResult<V> result = new UpdateCheckResult<>();
		result.setCheck(check);
		result.setData(v);
		result.setDataTable(dataTable);
		return result;
    }

    /**
     * 根据主键从数据库获取要查询的数据
     * @param context
     * @param key
     * @return
     * @throws Throwable
     */
    public DataTable getDataTable(DefaultContext context, K key) throws Throwable {
		String sql = getSql(context);
		// The key is bound as the only parameter, so a getWhere override must keep exactly one
		// placeholder; with a table named T_A the default query is select * from T_A where oid=?.
		return context.getDBManager().execPrepareQuery(sql, new Object[] { key });
	}

    /**
     * 从父数据对象载入
     * @param context
     * @param parentData 数据父对象
     * @return
     * @throws Throwable
     */
    public V loadByData(DefaultContext context, BaseData parentData) throws Throwable {
		// Looks up by the parent's oid rather than by getKey, and takes no lock, unlike getByKey;
		// an existing entry is refreshed in place rather than replaced.
		K key = getDataKey(context, parentData);
		V v = super.get(key);
    	if(v == null) {
    		// Needs a subclass newInstance that returns a non-null object; the base one returns
    		// null.
    		v = newInstance(context);
    		v.setTableName(getTableName(context));
    		v.loadData(context, parentData);
    		putByKey(context, key, v);
    		//无需更新时间，从已更新的数据加载而来
    	} else {
    		v.loadData(context, parentData);
    	}
		return v;
    }
    
    /**
     * 获取Map主键Key
     * @param context
     * @param data
     * @return
     */
	public K getDataKey(DefaultContext context, BaseData data){
		K dataKey = (K)data.getOid();
		return dataKey;
	}
    
    /**
     * 使用oid主键
     * @param context
     * @param key
     * @param v
     * @return
     * @throws Throwable
     */
	public V putByKey(DefaultContext context, K key, V v) throws Throwable {
		// The skip-list map rejects null keys and null values with NullPointerException, so an
		// object without an oid cannot be stored through the default getKey.
		return super.put(key, v);
	}
	
	/**
	 * 使用数据本身
	 * @param context
	 * @param v
	 * @return
	 * @throws Throwable
	 */
    public V putByValue(DefaultContext context, V v) throws Throwable {
    	K key = getKey(context, v);
		return putByKey(context, key, v);
    }

    /**
     * 载入所有数据到map
     * @param context
     * @throws Throwable
     */
    public void loadAll(DefaultContext context) throws Throwable {
    	// Passing null reaches the varargs overload as a null array, which that method turns into
    	// an empty parameter list.
    	loadAll(context, null);
    }
    
    /**
     * 载入所有数据到map，附带包入参
     * @param context
     * @param paramList
     * @throws Throwable
     */
    public void loadAll(DefaultContext context, Object... paramList) throws Throwable {
		// Runs the load-all query once and loads every row; entries with the same key are
		// replaced, and entries absent from the result stay in the map.
		String sql = getAllSql(context);
		DataTable dataTable = null;
		if(paramList == null) {
			dataTable = context.getDBManager().execPrepareQuery(sql, new Object[0]);
		} else {
			dataTable = context.getDBManager().execPrepareQuery(sql, paramList);
		}
		for(int i = 0; i < dataTable.size(); i ++) {
			loadData(context, dataTable, i, this);
		}
    }
    
	/**
	 * 从父数据载入所有相应数据，当前Map中已经存在，则更新否则新增
	 * @param context
	 * @param baseDataMap 父Map对象
	 * @throws Throwable
	 */
    public void loadAllByData(DefaultContext context, BaseDataMap baseDataMap) throws Throwable {
		// Each value of the other map is treated as BaseData and goes through loadByData, which
		// adds or refreshes an entry keyed by its oid.
		Collection collection = baseDataMap.values();
		for(Object obj : collection) {
			BaseData data = (BaseData)obj;
			loadByData(context, data);
		}
    }
    
    /**
     * 载入一条数据
     * @param context
     * @param dataTable
     * @param rowIndex
     * @param baseDataMap 新增到这个Map
     * @return
     * @throws Throwable
     */
    public V loadData(DefaultContext context, DataTable dataTable, int rowIndex, BaseDataMap<K, V> baseDataMap) throws Throwable {
    	// The new object's key comes from its loaded fields, and it is stored in the map passed
    	// in, which need not be this one.
    	V v = newInstance(context);
    	v.setTableName(getTableName(context));
    	v.loadData(context, dataTable, rowIndex);
    	K k = getKey(context, v);
    	baseDataMap.putByKey(context, k, v);
    	//无需更新时间，从已更新的数据加载而来
    	return v;
    }
    
    /**
     * 载入一条数据
     * @param context
     * @param dataValue
     * @param baseDataMap 放入此Map
     * @return
     * @throws Throwable
     */
    public V loadData(DefaultContext context, BaseData dataValue, BaseDataMap<K, V> baseDataMap) throws Throwable {
    	// Unlike the table variant, tableName is not set here, so the object keeps whatever
    	// newInstance gave it.
    	V v = newInstance(context);
    	v.loadData(context, dataValue);
    	K k = getKey(context, v);
    	baseDataMap.putByKey(context, k, v);
	    //无需更新时间，从已更新的数据加载而来
    	return v;
    }
    
    /**
     * 创建新数据实例
     * @param context
     * @return
     * @throws Throwable
     */
    public V newInstance(DefaultContext context) throws Throwable {
    	// The base version returns null; every loader here calls methods on the result, so
    	// subclasses that load data override this.
    	return null;
    }
    
    /**
     * 获取Map的Key
     * @param context
     * @param v
     * @return
     * @throws Throwable
     */
    public K getKey(DefaultContext context, V v) throws Throwable {
    	K key = (K)v.getOid();
    	return key;
    }
    
    /**
     * 获取查询数据的SQL
     * @param context
     * @return
     * @throws Throwable
     */
    public String getSql(DefaultContext context) throws Throwable {
    	// Built only once per map: later changes to the table name or to getWhere don't reach the
    	// cached text unless setSql(null) clears it.
    	if(sql == null) {
    		StringBuffer sqlStringBuffer = new StringBuffer();
    		sqlStringBuffer.append("select * from ");
    		String tableName = this.getTableName(context);
    		if(StringUtil.isBlankOrNull(tableName)) {
    			throw new Error("数据表名称为空。");
    		}
			sqlStringBuffer.append(tableName);
			sqlStringBuffer.append(this.getWhere());
			sql = sqlStringBuffer.toString();
    	}
    	return sql;
    }
    
    public void setSql(String sql) {
		this.sql = sql;
	}

	/**
     * 获取查询数据的条件SQL，重写只需从where开始写起。
     * @return
     */
    public String getWhere() {
    	// The leading space matters because this text is appended directly after the table name.
    	return " where oid=?";
    }
    
    /**
     * 获取查询所有数据的SQL
     * @param context
     * @return
     * @throws Throwable
     */
    public String getAllSql(DefaultContext context) throws Throwable {
    	if(allSql == null) {
    		StringBuffer sqlStringBuffer = new StringBuffer();
    		sqlStringBuffer.append("select * from ");
    		String tableName = this.getTableName(context);
    		if(StringUtil.isBlankOrNull(tableName)) {
    			throw new Error("数据表名称为空。");
    		}
    		sqlStringBuffer.append(tableName);
    		sqlStringBuffer.append(this.getAllWhere());
    		allSql = sqlStringBuffer.toString();
    	}
    	return allSql;
    }
    
    public void setAllSql(String allSql) {
		this.allSql = allSql;
	}

    /**
     * 获取查询数据的条件SQL，子类视需求进行重写，重写只需从where开始写起。
     * @return
     */
    public String getAllWhere() {
    	return "";
    }
    
    /**
     * 当要进行表间数据过滤时，需要保存相应分组Map，重写必须保存分组变量
     * @param context
     * @return
     * @throws Throwable
     */
    public BaseGroupDataMap<K, BaseDataMap> getGroupDataMap(DefaultContext context) throws Throwable {
    	// The group map is created and loaded from this map only on the first call; later calls
    	// return the same group map.
    	if(baseGroupDataMap == null) {
    		// Needs a subclass newGroupDataMapInstance that returns a non-null map; the base one
    		// returns null, so loadDataMap would then be called on null.
    		BaseGroupDataMap<K, BaseDataMap> groupDataMap = newGroupDataMapInstance();
    		groupDataMap.loadDataMap(context, this);
    		baseGroupDataMap = groupDataMap;
    	}
    	return baseGroupDataMap;
    }
    
    public void setGroupDataMap (BaseGroupDataMap<K, BaseDataMap> groupDataMap) {
    	this.baseGroupDataMap = groupDataMap;
    }
    
    public BaseGroupDataMap newGroupDataMapInstance() throws Throwable {
    	return null;
    }
}
