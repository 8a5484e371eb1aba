/*
 * Runs schema and data upgrade work against a MySQL database. It executes semicolon-terminated
 * statements from a script file, and any statement that names a com.vellelia class method is run
 * as a reflective call instead. It also builds CREATE TABLE, ALTER TABLE and UPDATE text from
 * column metadata. Every query and update goes through one IDBManager, created on first use from a
 * connection item built from Config, and UpdateFile commits through that same manager at the end.
 * Methods called from a script receive this instance, so they can issue more statements on the
 * same manager. The builder methods check whether a table or column exists with the ColumnProp
 * lookup queries and return SQL text without running it.
 */
package com.vellelia.erp.dataup.db;

import com.alibaba.excel.util.StringUtils;
import com.vellelia.erp.dataup.Config;
import com.vellelia.erp.dataup.Update;
import com.vellelia.erp.dataup.file.Line;
import com.vellelia.erp.dataup.prop.ColumnProp;
import com.vellelia.erp.dataup.prop.RootProp;
import com.vellelia.erp.dataup.prop.TableProp;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.IDBManagerFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;

public class DBCommon  {
    /**
     * MySQL Connector/J driver class handed to the connection item built in getDSNItem.
     */
    public static final String cDriver = "com.mysql.cj.jdbc.Driver";
	 /**
	  * Column type names matched case-insensitively against ColumnProp.getColumnType() in the
	  * builders; a type outside this set makes the DDL builders throw.
	  */
	 public static final String  type_Varchar		= "Varchar";
	 public static final String  type_Integer		= "Integer";
	 public static final String  type_Long		= "Long";
	 public static final String  type_DateTime		= "DateTime";
	 public static final String  type_Numeric		= "Numeric";
	 public static final String  type_Text		= "Text";
	 public static final String  type_Date		= "Date";
	 public static final int  newType_1 = 1;
	 public static final int  newType_2 = 2;
    /**
     * Created once on first use by getDBManager and reused by every query, update and the final
     * commit of this instance.
     */
    IDBManager dbManager = null;
    /**
     * Connection description built lazily by getDSNItem; once set it is never rebuilt.
     */
    DSNItem dsn = null;
    /**
     * Static, so every instance reads the Config passed to the most recently constructed DBCommon;
     * the builders take the database name for their existence queries from it.
     */
    static Config config = null;
    
    public DBCommon(Config cFG) {
    	config=cFG;
    }
    
  public void setPacket()
		throws Throwable{
    	// MySQL evaluates the product as 52,428,800 bytes; GLOBAL changes the server-wide value
    	// rather than this session's.
    	String sql = "SET GLOBAL max_allowed_packet=1024*1024*50";
		Execute(sql);
  }

  public void UpdateFile(String dir, String file) throws Throwable {
    String filePath = dir +  "/" + file ;
    File f = new File(filePath);
    UpdateFile(f);
  }


  /**
   * Statements may span several lines: text is collected until a line ends with ';' and then run
   * as one unit, so text after the last such line is never run.
   */
  public void UpdateFile(File f) throws Throwable {
    BufferedReader bf = null;
    try {
        FileInputStream fis = new FileInputStream(f);
        // No charset is given, so the platform default charset decodes the script.
        InputStreamReader isr = new InputStreamReader(fis);
        bf = new BufferedReader(isr);
        StringBuilder line1 = new StringBuilder();
        String line = "";
        while((line = bf.readLine()) != null) {
            line1.append(line).append("\n");
            // Only a line whose last character is ';' closes a statement; a trailing space after
            // the semicolon keeps collecting.
            if (line.endsWith(";")) {
              String sql = line1.toString();
              // A buffered statement beginning with the package prefix is a call such as
              // pkg.Cls.method(arg), not SQL; newlines are stripped so runMethod sees a single
              // line.
              if(sql.startsWith("com.vellelia")) {
                sql = sql.replace(";", "").replace("\n", "");
                runMethod(sql);
              } else {
                // Every ';' is removed and newlines are kept, e.g. 'UPDATE T SET A=1' followed by
                // 'WHERE B=2;' becomes 'UPDATE T SET A=1\nWHERE B=2\n'.
                sql = sql.replace(";", "");
                try {
                  Execute(sql);
                } catch(Exception e) {
                  e.printStackTrace();
                }
              }
              line1 = new StringBuilder();
            }
        }
    } catch(Exception e) {
        throw new RuntimeException(e);
    } finally {
      try {
        if(bf != null)
            bf.close();

      } catch (IOException e) {
          e.printStackTrace();
      }
      // Runs even when reading or a method call failed, so statements that succeeded before the
      // failure are committed.
      getDBManager().commit();
      Performance.printLog();
    }
  }

  
  public DataTable getRowSet(String sql)  throws Throwable{
	  // Passes an empty argument array, so sql must contain no '?' placeholders.
	  return getDBManager().execPrepareQuery(sql, new Object[0]);
  }
  
  public DataTable getRowSet(String sql ,Object[] arguments) throws Throwable{
	  return getDBManager().execPrepareQuery(sql, arguments);
  }
  public void Execute(String sql)  throws Throwable{
	  getDBManager().execUpdate(sql);
  }
  
  /**
   * Binds values as the only parameter, so sql must hold exactly one '?'.
   */
  public void Execute(String sql,Object values)  throws Throwable{
	  getDBManager().execPrepareUpdate(sql, new Object[]{values});
	 
  }
  
	/**
	 * Built once from a new Config instance; DB type 4 and connection type 0 are passed unchanged
	 * into the profile by createDSN.
	 */
	private DSNItem getDSNItem() throws Exception {
		if (null == this.dsn) {
			Config config = new Config();
			dsn = new DBDSNItem();
			DBDSNItem tmp = (DBDSNItem) dsn;
			tmp.setName("DBUP");
			tmp.setDBType(4);
			tmp.setConnectionType(0);
			tmp.setDriver(cDriver);
			String URL = getMySqlUrl(config.getDBServer(), config.getDBName());
			tmp.setURL(URL);
			tmp.setUser(config.getDBUser());
			tmp.setPassword(config.getPassword());
		}
		return this.dsn;
	}

	/**
	 * The first call opens the manager from the DSN item; later calls return the same one.
	 */
	private IDBManager getDBManager() throws Throwable {
		if (this.getDSNItem() != null && this.dbManager == null) {
			this.dbManager = this.createDSN(this.getDSNItem());
		}
		return this.dbManager;
	}
	
	/**
	 * Copies every connection setting into a ConnectionProfile, then asks a factory for the
	 * manager: the class named by getDBFactory if one is set, created through its no-argument
	 * constructor, otherwise the default DBManagerFactory.
	 */
	private IDBManager createDSN(DSNItem dsn) throws Throwable{
		ConnectionProfile profile = new ConnectionProfile();
		DBDSNItem dbDSNItem = (DBDSNItem)dsn;
		profile.setKey(dbDSNItem.getName());
		profile.setDBType(dbDSNItem.getDBType());
		profile.setConnectionType(dbDSNItem.getConnectionType());
		profile.setDriver(dbDSNItem.getDriver());
		profile.setURL(dbDSNItem.getURL());
		profile.setUser(dbDSNItem.getUser());
		profile.setPassword(dbDSNItem.getPassword());
		profile.setExtPropMap(dbDSNItem.getExtPropMap());
		profile.setConnectionFactoryClazz(dbDSNItem.getConnectionFactoryClazz());
		String dbFactory = dbDSNItem.getDBFactory();
		Object _o = null;
		if (dbFactory != null && !dbFactory.isEmpty()) {
			Class<?> clzz = Class.forName(dbFactory);
			// A named factory class must implement IDBManagerFactory or this cast throws
			// ClassCastException.
			_o = (IDBManagerFactory)clzz.newInstance();
		} else {
			_o = new DBManagerFactory();
		}

		IDBManager dbm = ((IDBManagerFactory)_o).getDBManager(profile);
		return dbm;
	}
	
	public static String getMySqlUrl(String DB_SERVER, String DB_NAME) {
		String url1 = new StringBuilder()
				.append("jdbc:mysql://")
				.append(DB_SERVER)
				.append("/")
				.append(DB_NAME)
				.append("?useUnicode=true&characterEncoding=UTF-8&zeroDateTimeBehavior=convertToNull&useSSL=false&serverTimezone=GMT%2B8&allowPublicKeyRetrieval=true")
				.toString();
		return url1;
	}

    public void runMethod(String formula) throws Throwable{
        if(StringUtil.isBlankOrNull(formula)) {
            return;
        }
        // Splits at the last '.', so 'com.vellelia.a.B.run(X)' gives class 'com.vellelia.a.B' and
        // method text 'run(X)'.
        String javaFile = formula.substring(0, formula.lastIndexOf("."));
        String javaMethod = formula.substring(formula.lastIndexOf(".") + 1 );
        String para = "";
        int col = javaMethod.indexOf("(");
        // For 'run(X)' col is 3, para becomes 'X' and the method name 'run'; without parentheses
        // para stays empty.
        if (  col> 0) {
          para =  javaMethod.substring(col).replace("(","").replace(")", "");
          javaMethod = javaMethod.substring(0, col);
        }
        Class<?> clz;
        try {
          clz = Class.forName(javaFile);
        } catch (ClassNotFoundException e) {
          throw new RuntimeException(e);
        }
        Method method;
        try {
            // The target must be a public method taking (DBCommon, String); it receives this
            // instance, so it runs SQL through the same manager.
            method = clz.getMethod(javaMethod.replace("()", ""), DBCommon.class,  String.class);
        } catch (SecurityException e) {
            // A SecurityException silently skips the call; a missing method is rethrown.
            return;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        // A fresh instance is made for each call through the public no-argument constructor, so no
        // object state carries between script statements.
        Constructor<?> c = clz.getConstructor();
        Object o = c.newInstance();
        try {
            method.invoke(o, this,  para);
        } catch (Exception e) {
            // For an exception thrown by the target method, getCause yields that exception, which
            // becomes the cause here.
            throw new RuntimeException(e.getCause());
        }
    }
    
    /**
     * Lines whose table is a migration or already exists are skipped. The table name comes from
     * the first line that passes both checks, and later lines add only comma-prefixed column
     * definitions in HashSet order. If every line is skipped the result is just ')'.
     */
    public StringBuffer makeCreateTable(HashSet<Line> prelines,RootProp srcfileprop)throws Throwable {
		boolean isFirst = true;
		StringBuffer sql= new StringBuffer(); ;
		for(Line preline :prelines) {
				String tableKey  = preline.getSrcTableKey();
				Boolean isMigration = ((TableProp) srcfileprop.tagTables.get(tableKey)).getIsMigration();
				if (isMigration) {
					continue;
				}
				
				//1:得到srcTableKey存在.isExistTableSQL
				String[] arguments = new String[] {config.getDBName(),tableKey};
				DataTable rowSet =  getRowSet(ColumnProp.isExistTableSQL,arguments);
				// The existence query answers in its first cell, '是' for an existing table; it
				// runs once per line, so a table with many columns is queried repeatedly.
				if("是".equals(rowSet.getString(0))) {//表存在，不用新建，跳过
					continue;
				}
				if (isFirst) {//建表语句
					isFirst = false;
					sql.append(new StringBuilder().append("CREATE TABLE ").append(tableKey).append(" (").toString()).append("\n    ");
				} else {
					sql.append("    ,"); 
				}
				//得到columnProp属性
				String columnKey = preline.getSrcColumnKey();
				ColumnProp column = (ColumnProp) srcfileprop.tagTables.get(tableKey).getSons().get(columnKey);
				// Each type branch calls defaultValue.length(), so ColumnProp must supply an empty
				// string, not null, when there is no default.
				String defaultValue = column.getDefaultValue();
		        // Example: type 'varchar', length 50, default 'N' on column Code yields '`Code`
		        // VARCHAR(50) DEFAULT 'N''. Varchar, Numeric and Date defaults are quoted, Long
		        // and Integer defaults are written bare, and DateTime and Text take no default.
		        if(column.getColumnType().equalsIgnoreCase(type_Varchar )) {
		        	sql.append("`").append(columnKey).append("`").append(" VARCHAR");
		        	sql.append(new StringBuilder().append("(").append(column.getLength()).append(")").toString());
		           if(defaultValue.length()>0) {
			           sql.append(" DEFAULT '").append(column.getDefaultValue()).append("'") ;
		           }
		        } else if (column.getColumnType().equalsIgnoreCase(type_DateTime)) {
		            sql.append("`").append(columnKey).append("`").append(" DATETIME");
		        } else if (column.getColumnType().equalsIgnoreCase(type_Long)) {
		            sql.append("`").append(columnKey).append("`").append(" BIGINT(20)");
		            if(defaultValue.length()>0) {
		            sql.append(" DEFAULT ").append(column.getDefaultValue());
		            }
		        } else if(column.getColumnType().equalsIgnoreCase(type_Integer)) {
		        	sql.append("`").append(columnKey).append("`").append(" INT(11)");
		           if(defaultValue.length()>0) {
			           sql.append(" DEFAULT ").append(column.getDefaultValue());
		           }
		        } else if(column.getColumnType().equalsIgnoreCase(type_Numeric )) {
		        	sql.append("`").append(columnKey).append("`").append(" NUMERIC(");
		        	sql.append(column.getPrecision()).append(",").append(column.getscale()).append(")") ;
		        	 if(defaultValue.length()>0) {
		        		 sql.append(" DEFAULT '").append(column.getDefaultValue()).append("'") ;
		           }
		        } else if(column.getColumnType().equalsIgnoreCase(type_Text)) {
		            sql.append("`").append(columnKey).append("`").append(" MEDIUMTEXT");
		        } else if (column.getColumnType().equalsIgnoreCase(type_Date )) {
		            sql.append("`").append(columnKey).append("`").append(" DATE");
		            if(defaultValue.length()>0) {
		            sql.append(" DEFAULT '").append(column.getDefaultValue()).append("'") ;
		            }
		        } else {
		          throw new RuntimeException(new StringBuilder().append("未处理类型：").append(column.getColumnType()).toString());
		        }
	       sql.append("\n"); 
		}
		sql.append(")");
		return sql;
    }
    
    /**
     * Builds, without running it, one ALTER TABLE with a CHANGE or ADD COLUMN clause per line,
     * named after the first table that reaches the header.
     */
    public StringBuffer makeAlterTable(HashSet<Line> prelines,RootProp srcfileprop)throws Throwable {
		boolean isFirst = true;
		StringBuffer  sql= new StringBuffer();
		String tmpstr = "";
		String tableKey = "";
		for(Line preline :prelines) {
				 tableKey  = preline.getSrcTableKey();
				//1:得到srcTableKey存在.isExistTableSQL
				String[] arguments = new String[] {config.getDBName(),tableKey};
				DataTable rowSet =  getRowSet(ColumnProp.isExistTableSQL,arguments);
				// Skips a line when its table does not exist and Update.srcTableKey2TagTableKey
				// maps the table to itself, ignoring case; a nonexistent table mapped to another
				// name still gets clauses.
				if ("否".equals(rowSet.getString(0))) { //说明tableKey 原来就不存在
					if (Update.srcTableKey2TagTableKey.containsKey(tableKey)) {
						if(Update.srcTableKey2TagTableKey.get(tableKey).equalsIgnoreCase(tableKey))
						continue;
					}
				}
				//得到columnProp属性
				String columnKey = preline.getSrcColumnKey();
				// srcColumnKey is read from getTagColumnKey; a non-empty value selects CHANGE, an
				// empty one ADD COLUMN.
				String srcColumnKey = preline.getTagColumnKey();
				
				ColumnProp column = (ColumnProp) srcfileprop.tagTables.get(tableKey).getSons().get(columnKey);
				Boolean isMigration = ((TableProp) srcfileprop.tagTables.get(tableKey)).getIsMigration();
				String defaultValue = column.getDefaultValue();
				// For a migrated table a DROP VIEW clause is appended to whatever was built and
				// returned at once, so the remaining lines are not processed.
				if (isMigration) {//迁移视图
					 sql = sql.append(" DROP VIEW IF EXISTS ").append(tableKey);
					return sql;
				}
				if (isFirst) {
					isFirst = false;
					sql.append(new StringBuilder().append(" ALTER TABLE ").append(tableKey).toString());
				} 
				String line = new StringBuilder().append(tableKey).append("-").append(columnKey).toString();
				// Lines marked '是' by getIsExistDB add no clause, though they still trigger the
				// ALTER TABLE header above.
				if("是".equals(preline.getIsExistDB())) { //说明做数据迁移，且表存在，不管数据迁移否，表存在肯定没他，所以不处理
					isFirst = false;
					continue;
				}
				String src = new StringBuilder().append(tableKey).append("-").append(srcColumnKey).toString();
				// These three table-column pairs are never altered.
				if("EGS_TransRequestHead-TRModifier".equalsIgnoreCase(src)) {
					continue;
				} else if("EGS_ImportTRDetail-TRModifier".equalsIgnoreCase(src)) {
					continue;
				} else if("EPS_Task-Remark".equalsIgnoreCase(src)) {
					continue;
				}
				
				// tmpstr is set once a clause has started; the next clause is then preceded by a
				// comma and the flag cleared.
				if(!isFirst &&StringUtils.isNotBlank(tmpstr)) {//前一个字段已写入语句，先加逗号分隔
					sql.append("    ,");
					tmpstr ="";
				}
				
				if(srcColumnKey.length() > 0) {//更新字段
					// A pair already listed in Update.fieldsMap is skipped after its comma was
					// written, e.g. ' ALTER TABLE T CHANGE `a` `a` INT(11)    ,'; since tmpstr was
					// cleared, the next clause reuses that comma, and the trim after the loop
					// drops it if none follows.
					if( Update.fieldsMap.values().contains((new StringBuilder().append(tableKey).append("-").append(srcColumnKey).toString()))) {
						continue;
					}
					// 字段改名时从源字段名改，否则按原字段名重写定义
					String fromColumnKey = srcColumnKey.equalsIgnoreCase(columnKey) ? columnKey : srcColumnKey;
					sql.append(" CHANGE ").append("`").append(fromColumnKey).append("`").append(" ") ;
					sql.append("`").append(columnKey).append("`") ;
				}else {
					// ADD COLUMN writes the name without backticks, unlike CHANGE.
					sql.append(new StringBuilder().append(" ADD COLUMN ").append(columnKey).toString());
				}	
				
				tmpstr ="1";
		        // Type suffixes follow makeCreateTable, except that Long is plain BIGINT and
		        // DateTime is lowercase; each branch ends with continue, so only an unmatched type
		        // reaches the throw.
		        if(column.getColumnType().equalsIgnoreCase(type_Varchar )) {
		        	sql.append(" VARCHAR") ;
		        	sql.append(new StringBuilder().append("(").append(column.getLength()).append(")").toString());
		           if(defaultValue.length()>0) {
		        	   sql.append(" DEFAULT '").append(column.getDefaultValue()).append("'") ;
		           }
		          continue;
		
		        } 
		        if (column.getColumnType().equalsIgnoreCase(type_Long)) {
		        	sql.append(" BIGINT") ;
		           if(defaultValue.length()>0) {
		        	   sql.append(" DEFAULT ").append(column.getDefaultValue()).append("");
		           }
		          continue;
		        }
	
		        if(column.getColumnType().equalsIgnoreCase(type_Integer)) {
		        	sql.append(" INT(11)");
		           if(defaultValue.length()>0) {
			           sql.append(" DEFAULT ").append(column.getDefaultValue());
		           }
		          continue;
		        } 
		        if(column.getColumnType().equalsIgnoreCase(type_Numeric)) {
		        	sql.append(" NUMERIC(") ;
		        	sql.append(column.getPrecision()).append(",").append(column.getscale()).append(")") ;
		        	 if(defaultValue.length()>0) {
		        		 sql.append(" DEFAULT '").append(column.getDefaultValue()).append("'") ;
		           }
		          continue;
		
		        } 
		        
		        if(column.getColumnType().equalsIgnoreCase(type_Text)) {
		        	sql.append(" MEDIUMTEXT");
		          continue;
		
		        } 
		        if (column.getColumnType().equalsIgnoreCase(type_DateTime)) {
		            sql.append(" datetime");
		            continue;
		        }	
		        if (column.getColumnType().equalsIgnoreCase(type_Date)) {
		            sql.append(" DATE");
		            if(defaultValue.length()>0) {
		                sql.append(" DEFAULT '").append(column.getDefaultValue()).append("'") ;
		            }
		            continue;
		        }
		        throw new RuntimeException(new StringBuilder().append("未处理类型：").append(column.getColumnType()).toString());
	        }
			// tableKey now holds the last line's table. If the text still ends with it, only the
			// header ' ALTER TABLE T' was written and an empty buffer is returned; otherwise a
			// trailing comma from a skipped line is cut off.
			if (sql.toString().endsWith(tableKey)) {
				sql = new StringBuffer();
			} else if (sql.toString().endsWith(",")){
				sql = new StringBuffer().append(sql.substring(0,sql.length()-1));
			}
			return sql;
		}

	
	/**
	 * Returns an UPDATE setting the column to defaultValue on every row, or "" when the default is
	 * empty, the column is missing, or the type is DateTime, Date or unrecognised. Example:
	 * ('T','Qty','Integer','0') gives 'UPDATE T SET Qty=0'; a Varchar default N becomes ='N'. The
	 * existence query runs only when a default is present.
	 */
	public String getSql(String tableKey,String columnKey, String dataType,String defaultValue)  throws Throwable{
		String sql1 = "";
		if (defaultValue.length() > 0) {
			String[] arguments = new String[] {config.getDBName(),tableKey,columnKey};
			DataTable rowSet =  getRowSet(ColumnProp.isExistColumnSQL,arguments);
			if ("否".equalsIgnoreCase(rowSet.getString(0))) {//列不存在，不用改默认值，跳过
				return "";
			}
			if (dataType.equalsIgnoreCase(type_Varchar)
					|| dataType.equalsIgnoreCase(type_Text)) {
				sql1 = new StringBuilder().append("UPDATE ").append(tableKey)
						.append(" SET ").append(columnKey).append("='")
						.append(defaultValue).append("'").toString();
			} else if (dataType.equalsIgnoreCase(type_Integer)
						|| dataType.equalsIgnoreCase(type_Long) 
						||dataType.equalsIgnoreCase(type_Numeric)) {
					sql1 = new StringBuilder().append("UPDATE ").append(tableKey)
							.append(" SET ").append(columnKey).append("=")
							.append(defaultValue).toString();
			} else if (dataType.equalsIgnoreCase(type_DateTime)) {
			} else if (dataType.equalsIgnoreCase(type_Date)) {
			}
		}
		return sql1;
	}
}
