/*
 * Builds the root of a comparison between a source tree and a target tree of form files and checks
 * their database tables against each other. The constructor reads the source path, then the target
 * path, and keys each file by its path relative to its own root, so a file with the same relative
 * path on both sides merges into one entry. TableCollectionProp fills srcTables, tagTables and the
 * shared tables set while files are parsed. setNotes loads the mapping sheets 清单3 to 清单6 from a
 * config workbook into the notes maps. checkSame then walks every table name in sorted order and
 * pairs each table with its counterpart through those maps, so setNotes must run before checkSame
 * for renamed tables and columns to be paired.
 */
package com.vellelia.erp.dataup.prop;

import com.vellelia.erp.dataup.file.ExcelWrite;
import com.vellelia.erp.dataup.file.Line;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import jodd.util.StringUtil;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.w3c.dom.Element;

public class RootProp implements IProp {

	final String key;

	/**
	 * Files under the root, keyed by the relative path from getFileKey; ReadFile looks entries up
	 * here, and getSons returns this map.
	 */
	public HashMap<String, IProp> filesMap = new HashMap<String, IProp>();

	public HashMap<String, IProp> vestMap = new HashMap<String, IProp>();// 两次行为而存的map

	public HashMap<String, IProp> fromMap = new HashMap<String, IProp>();

	/**
	 * Source-side tables keyed by DBTableName or Key, merged across all files by
	 * TableCollectionProp.AddProp1; tagTables is the target-side counterpart.
	 */
	public HashMap<String, IProp> srcTables = new HashMap<String, IProp>();

	public HashMap<String, IProp> tagTables = new HashMap<String, IProp>();

	public HashMap<String, IProp> srcTemplates = new HashMap<String, IProp>();

	public HashMap<String, IProp> tagTemplates = new HashMap<String, IProp>();

	/**
	 * Union of table names from both sides; checkSame iterates this set, so a table present on
	 * only one side is still visited.
	 */
	public HashSet<String> tables = new HashSet<String>();
	
	
    boolean hasSrc = false;
    
    boolean hasTag = false;

	final int nodeType;// 1文件夹 2文件

	boolean isSame = true;
	
	final RootProp rootProp;
	
	String srcPath;
    String tagPath;

	public RootProp(File srcFile, File tagfile) throws Throwable {
		this.srcPath=srcFile.getPath();
		this.tagPath=tagfile.getPath();
		this.rootProp = this;
		this.key = "Root";
		// 1 when the source is a directory, 2 otherwise; only the source file decides it.
		this.nodeType = srcFile.isDirectory() ? 1 : 2;
		// Source is read before target, so in ReadFile a target file whose relative key is already
		// in filesMap is merged into that FileProp.
		ReadFile(true, srcFile);
		ReadFile(false, tagfile);
	}
	
	StringBuffer info = new StringBuffer();	
	
	
	boolean OnlyDB = true;// 只校验DB

	boolean CheckDB = true;// 校验数据库的流程

	boolean CheckConfig = false; // 校验所谓的配置信息

	/**
	 * Per source table, a set of column names that TableProp.checkSame skips; an empty set makes
	 * RootProp.checkSame skip the whole table. tagNotes_NewTable plays the same role on the target
	 * side.
	 */
	HashMap<String, HashSet<String>> srcNotes_NewTable = new HashMap<String, HashSet<String>>();

	HashMap<String, HashSet<String>> tagNotes_NewTable = new HashMap<String, HashSet<String>>();

	/**
	 * Source table to new table name, filled from 清单3 and 清单4; notes_31 holds the same pairs in
	 * reverse.
	 */
	HashMap<String, String> notes_3 = new HashMap<String, String>();

	HashMap<String, String> notes_31 = new HashMap<String, String>();

	/**
	 * New table to the default value from 清单3.
	 */
	HashMap<String, String> notesSQL_3 = new HashMap<String, String>();

	/**
	 * Keyed by table and column joined with "-", e.g. table T and column C give "T-C".
	 */
	HashMap<String, String> notesSQL_4 = new HashMap<String, String>();

	/**
	 * notes_4 maps source table to {source column → new column}; notes_41 maps new table to {new
	 * column → source column}; TableProp.checkSame uses them to pair renamed columns.
	 */
	HashMap<String, HashMap<String, String>> notes_4 = new HashMap<String, HashMap<String, String>>();

	HashMap<String, HashMap<String, String>> notes_41 = new HashMap<String, HashMap<String, String>>();

	/**
	 * New table to {new column → SQL} from 清单4; a row with an empty new column is stored under
	 * ALLColumn.
	 */
	HashMapIgnoreCase<HashMapIgnoreCase<String>> notes_5 = new HashMapIgnoreCase<HashMapIgnoreCase<String>>();
	
	/**
	 * From 清单6: source table to a single source column; a later row for the same table overwrites
	 * the earlier one.
	 */
	public HashMap<String, String> notes_6 = new HashMap<String, String>();

	/**
	 * Order matters: readFile4 runs after readFile3, so where both sheets map the same table, the
	 * 清单4 row wins in notes_3 and notes_31.
	 */
	public void setNotes(ExcelWrite configExcel) throws Throwable{
	     // 新增表(配置信息)
       readFile3(configExcel);
       // 字段映射(配置信息)
       readFile4(configExcel);
       // 二开表(配置信息)
       readFile5(configExcel);
       //源新增字段(配置信息)
       readFile6(configExcel);
	}
	
	private void readFile3(ExcelWrite configExcel) {
		Sheet sheet = configExcel.getSheet("清单3");
	      // getRow returns null for rows that were never written; those rows are skipped below.
	      int firstRowIndex = sheet.getFirstRowNum() + 1;//表头为第一行第一行不处理
	      int lastRowIndex = sheet.getLastRowNum();
	      for (int rIndex = firstRowIndex; rIndex <= lastRowIndex; rIndex++) {
	    	  Row row = sheet.getRow(rIndex);
	          if (row != null) {
	        	  Line line=new Line(row);
	        	  String srcTableKey=line.getSrcTableKey();
	        	  String newTableKey=line.getTagTableKey();
	        	  String defaultValue=line.getDefaultValue();
	        	  
	        	  // Each row overwrites any earlier mapping for the same keys, so the last row for
	        	  // a table wins.
	        	  notes_31.put(newTableKey, srcTableKey);
	        	  
	        	  notes_3.put(srcTableKey, newTableKey);
	        	  
	        	  notesSQL_3.put(newTableKey, defaultValue);
	          }
	      }
	}

	private void readFile4(ExcelWrite configExcel) {
		Sheet sheet = configExcel.getSheet("清单4");
	      int firstRowIndex = sheet.getFirstRowNum() + 1;//表头为第一行第一行不处理
	      int lastRowIndex = sheet.getLastRowNum();
	      for (int rIndex = firstRowIndex; rIndex <= lastRowIndex; rIndex++) {
	    	  Row row = sheet.getRow(rIndex);
	          if (row != null) {
	        	  Line line=new Line(row);
	        	  String srcTableKey=line.getSrcTableKey();
	        	  String srcColumnKey=line.getSrcColumnKey();
	        	  
	        	  String newTableKey=line.getTagTableKey();
	        	  String newColumnKey=line.getTagColumnKey();
	        	  
	        	  String sql=line.getDefaultValue();
	        	  
	        	  //新表新字段数据sql
	        	  if(StringUtil.isNotBlank(newTableKey) 
	        			  && StringUtil.isNotBlank(newColumnKey) 
	        			  && StringUtil.isNotBlank(sql)) {
	        		  // Stored only when table, column and SQL are all non-blank.
	        		  notesSQL_4.put(newTableKey+"-"+newColumnKey, sql);
	        	  }
	        	  
	        	  // A row with a source table records mappings in both directions; a row without
	        	  // one only contributes SQL for a new table.
	        	  if(srcTableKey.length()>0) {
	        		  //新表映射旧表
	            	  notes_31.put(newTableKey, srcTableKey);
	            	  
	            	  //旧表映射新表
	            	  notes_3.put(srcTableKey, newTableKey);
	            	  
	            	  // columnMap is reused: it holds the notes_4 inner map first, then is
	            	  // reassigned to the notes_41 inner map before the reverse entry is put.
	            	  HashMap<String, String> columnMap=null;
	            	  
	            	  //旧表旧字段 映射 新字段
	            	  if(notes_4.containsKey(srcTableKey)) {
	            		  columnMap=notes_4.get(srcTableKey);
	            	  }else {
	            		  columnMap=new HashMap<String, String>();
	            		  notes_4.put(srcTableKey, columnMap);
	            	  }
	            	  
	            	  columnMap.put(srcColumnKey, newColumnKey);
	            	  
	            	  //新表新字段映射
	            	  if(notes_41.containsKey(newTableKey)) {
	            		  columnMap=notes_41.get(newTableKey);
	            	  }else {
	            		  columnMap=new HashMap<String, String>();
	            		  notes_41.put(newTableKey, columnMap);
	            	  }
	            	  columnMap.put(newColumnKey, srcColumnKey);
	            	  
	            	  if(sql.length()>0) {
	            		  HashMapIgnoreCase<String> columnSqlMap=null;
	            		  
	            		  if(notes_5.containsKey(newTableKey)) {
	            			  columnSqlMap=notes_5.get(newTableKey);
		            	  }else {
		            		  columnSqlMap=new HashMapIgnoreCase<String>();
		            		  notes_5.put(newTableKey, columnSqlMap);
		            	  }

	            		  // An empty new column means the SQL applies to the whole table, e.g. new
	            		  // table N, empty column and SQL S give notes_5[N][ALLColumn] = S.
	            		  if(newColumnKey.length()==0) {
	            			  newColumnKey=IProp.cALLColumn;
	            		  }
	            		  columnSqlMap.put(newColumnKey, sql);
	            	  }
            	  }else { //旧表不存在时配置sql数据
	            	  HashMapIgnoreCase<String> columnSqlMap=null;
          		  
	            	  // Here the notes_5 entry for the new table is created even when the SQL is
	            	  // empty, but the SQL is put only when it is non-empty.
	            	  if(notes_5.containsKey(newTableKey)) {
	            		  columnSqlMap=notes_5.get(newTableKey);
	            	  }else {
	            		  columnSqlMap=new HashMapIgnoreCase<String>();
	            		  notes_5.put(newTableKey, columnSqlMap);
	            	  }

            		  if(newColumnKey.length()==0) {
            			  newColumnKey=IProp.cALLColumn;
            		  }
            		  if(sql.length()>0) {
            			  columnSqlMap.put(newColumnKey, sql);
            		  }
	              }
	          }
	      }

	}

	private void readFile5(ExcelWrite configExcel) {
		Sheet sheet = configExcel.getSheet("清单5");
	      int firstRowIndex = sheet.getFirstRowNum() + 1;//表头为第一行第一行不处理
	      int lastRowIndex = sheet.getLastRowNum();
	      for (int rIndex = firstRowIndex; rIndex <= lastRowIndex; rIndex++) {
	    	  sheet.getRow(rIndex);
		}
	
	}

	private void readFile6(ExcelWrite configExcel) {
		Sheet sheet = configExcel.getSheet("清单6");
	      int firstRowIndex = sheet.getFirstRowNum() + 1;//表头为第一行第一行不处理
	      int lastRowIndex = sheet.getLastRowNum();
	      for (int rIndex = firstRowIndex; rIndex <= lastRowIndex; rIndex++) {
	    	  Row row = sheet.getRow(rIndex);
	          if (row != null) {
	        	  Line line=new Line(row);
	        	  String srcTableKey=line.getSrcTableKey();
	        	  String srcColumnKey=line.getSrcColumnKey();
	        	  notes_6.put(srcTableKey,srcColumnKey);
	          }
	      }
	}

	/**
	 * A known relative key marks the existing FileProp as having this side and reads the file into
	 * it; an unknown key creates a FileProp with no parent and this root.
	 */
	private void ReadFile(boolean isSrc, File file) throws Throwable {
		String filePath =file.getPath();
		String key =getFileKey(isSrc, filePath);//截取key
		if (filesMap.containsKey(key)) {
			FileProp fileprop = (FileProp) filesMap.get(key);
			if(isSrc) {
				fileprop.hasSrc=true;
			}else {
				fileprop.hasTag=true;
			}
			fileprop.ReadFile(isSrc,file);
		} else {
			new FileProp(isSrc,file,(FileProp) null,this);
		}
	}

	/**
	 * Only the leading root path is removed, not later occurrences. For example,
	 * "/s" on "/s/a.xml" gives "/a.xml".
	 */
	public String getFileKey(boolean isSrc, String filePath) {
		// A path outside the root is used whole as its key.
		if(isSrc) {
			return filePath.startsWith(srcPath) ? filePath.substring(srcPath.length()) : filePath;
		}
		return filePath.startsWith(tagPath) ? filePath.substring(tagPath.length()) : filePath;
	}

	@Override
	public HashMap<String, IProp> getSons() {
		return filesMap;
	}
	
	@Override
	public boolean checkSame(IProp prop, ExcelWrite excel) throws Throwable {
		// OnlyDB is set only at its declaration in this class, so the table walk runs; the return
		// value is CheckConfig, not the comparison outcome.
		if (OnlyDB) {
			ArrayList<String> list = new ArrayList<String>(tables);
			// Natural String order makes tables compare in a fixed, case-sensitive name order,
			// e.g. "B" before "a".
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			for (String tableKey:list) {
				// A name in srcTables is compared from the source side even if it also exists in
				// tagTables; the else branch handles names found only on the target side.
				if (srcTables.containsKey(tableKey)) {
					
					if(srcNotes_NewTable.containsKey(tableKey) && srcNotes_NewTable.get(tableKey).size()==0) {
						continue;
					}
					
					String tagTableKey=tableKey;
					// A source table listed in notes_3 is paired with its new name; tagProp is
					// null when no target table has that name.
					if(notes_3.containsKey(tableKey)) {
						tagTableKey=notes_3.get(tableKey);
					}
					
					IProp srcProp = srcTables.get(tableKey);
					IProp tagProp = tagTables.get(tagTableKey);
						srcProp.checkSame(tagProp, excel);// 从表信息中查标
				} else if (tagTables.containsKey(tableKey)) {
					
					if(tagNotes_NewTable.containsKey(tableKey) && tagNotes_NewTable.get(tableKey).size()==0) {
						continue;
					}
					
					String srcTableKey = tableKey;
			        // The reverse mapping is used only if the mapped source table exists;
			        // otherwise the lookup uses the target name, which this branch already knows
			        // is absent from srcTables, so srcProp is null.
			        if(notes_31.containsKey(tableKey) && srcTables.containsKey(notes_31.get(tableKey))) {
			        	srcTableKey=notes_31.get(tableKey);
					}
					
					IProp srcProp = srcTables.get(srcTableKey);
					IProp tableprop = tagTables.get(tableKey);
						// The target table is the receiver here, so TableProp.checkSame runs with
						// type false and reads the notes_41 mapping.
						tableprop.checkSame(srcProp, excel);// 从标杆信息中查后面增加的表
				}
			}
		}
		return CheckConfig;
	}

	@Override
	public boolean checkOther(IProp srcNode) {
		return true;
	}
	
	public void AddProp(boolean isSrc, Element parent) throws Exception {
		
	}

	/**
	 * Pairs each FileProp in vestMap with the fromMap entry named by its getSrcFromKey and runs
	 * checkOther on the pair; the value returned is the isSame field, not the checkOther results.
	 */
	public boolean calSameData(String key, DataTable tableGrid) {
		for(String formKey: vestMap.keySet()) {
			FileProp vestProp = (FileProp) vestMap.get(formKey);
			FileProp fromProp = (FileProp) fromMap.get(vestProp.getSrcFromKey());
			vestProp.checkOther(fromProp);
		}
		return isSame;
	}

	public void rootInfo(String notes) {
		info.append(notes).append("\n");
	}

}
