/*
 * Walks every data object profile in a loaded solution and skips keys ending in "_Dic" as well as
 * objects whose secondary type is neither 3 nor 5. For each remaining object it picks one table
 * and, when that table's Code column has length 255, sets the length to 30 and saves the object
 * straight away. The keys of the saved objects are collected in order. At the end they are
 * written, one per line, to a UTF-8 text file under the first solution path. An exception on one
 * object skips only that object.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 将数据标识中Code字段长度为255的改为30
 **/
public class UpdateDictLength {
	public static void main(String[] args) throws Throwable {
		//记录操作成功的数据标识
		List<String> loglist = new ArrayList<>();
		
        String solutionPath[] = MetaUtils.getSolutionPathFromProgramArgs(args); //解决环境路径
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaDataObjectList metaDataObjectList = metaFactory.getDataObjectList();
        
        Iterator<MetaDataObjectProfile> i = metaDataObjectList.iterator();
        while (i.hasNext()) {
        	try {
	            MetaDataObjectProfile next = i.next();
	            
	            //屏蔽字典的数据标识
	            if(next.getKey().endsWith("_Dic")){
	            	continue;
	            }
	            
	            // The suffix check runs before loading, so dictionary objects are never loaded or
	            // changed.
	            MetaDataObject metaDataObject = MetaUtils.loadDataObject(metaFactory, next.getKey());
	            
	            //只处理 SecondaryType 为 3 或 5 的数据标识
	            if(metaDataObject.getSecondaryType() != 3 && metaDataObject.getSecondaryType() != 5){
	            	continue;
	            }
	            
	            MetaTableCollection tableCollection = metaDataObject.getTableCollection();
	            MetaTable table = null;
	            
	            //如果只有一个表，则取该表，否则取主表
	            int size = tableCollection.size();
	            // With zero or several tables the loop has no break, so the last table with mode 0
	            // wins. If no table has mode 0, or the collection is empty, table stays null and
	            // the object is left alone.
	            if(size!=1) {
					for (MetaTable metaTable : tableCollection) {
						if(metaTable != null && metaTable.getTableMode() == 0) {
							table = metaTable;
						}
					}
				}else {
					table = tableCollection.get(0);
				}
	            if(table != null) {
					// Any exception from the column lookup or the length calls falls into the
					// catch below and skips this object.
					MetaColumn metaColumn = table.get("Code");
					if(metaColumn.getLength() == 255) {
						metaColumn.setLength(30);
			            
			            // The key is logged only after the save returns normally, so a failed save
			            // leaves it out of the log.
			            MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
			            loglist.add(next.getKey());
					}
	            }
	        }catch (Exception e) {
	        	//处理失败的数据标识直接跳过
			}
        }
        
        // The current millisecond time is put in front of the fixed suffix, so each run writes a
        // new file instead of overwriting the previous log.
        String filePath = solutionPath[0] + File.separator +System.currentTimeMillis()+"_"+"更新CodeName字段.txt";
        write(filePath, loglist);
	}
	
	
	public static void write(String path, List<String> loglist) throws IOException {
		
		File file = new File(path);
		// The file is created or truncated; an empty list produces an empty file.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		try{
			loglist.stream().forEach(v -> {
				try {
					bw.write(v);
					bw.write("\n");
				} catch (IOException e) {
					// forEach cannot throw checked exceptions, so the IOException is wrapped and
					// ends the write; the finally block still closes the writer.
					throw new RuntimeException(e);
				}
			});
			bw.flush();
		}finally {
			bw.close();
		}
		
	}
}
