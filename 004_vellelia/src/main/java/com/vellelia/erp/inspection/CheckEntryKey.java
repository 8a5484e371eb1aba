/*
 * Checks the Entry.xml menu file of every project in the loaded solution for Key attributes that
 * contain a space or that occur more than once across all of the files. Each file is read in two
 * passes, first its EntryItem elements and then its Entry elements. Both passes feed one map from
 * each key to a ';'-joined list of the places it was seen, so duplicates are found across projects
 * and not only within one file. Space problems are collected while the files are read, duplicates
 * only after every file is done, and all messages are filed together once under "basisconfig".
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CheckEntryKey implements ICheckTool {
   
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkEntryKey(metaFactory);
	}
	
	/**
	 * Loads the solution from a path relative to the working directory and runs the check on its
	 * own, outside the tool framework.
	 */
	public static void main(String[] args) throws Throwable {
		String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";//项目相对路径
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        checkEntryKey(metaFactory);
    }

	private static String checkName = "entryKey检查";

	/**
	 * 检查entryKey是否存在重复、空格
	 * @param localMetaFactory
	 * @throws Throwable
	 */
	private static void checkEntryKey(IMetaFactory localMetaFactory) throws Throwable {
		List<String> projectKeys = localMetaFactory.getProjectKeys();
		
		// Maps each key to its locations. A value holds a ';' only once a second location has been
		// appended, and the final loop tests exactly that.
		HashMap<String,String>  bkConfigMap= new HashMap<String, String>();

		ArrayList<Object> resultList = new ArrayList<Object>();
		String caption="";
		for(int i=0;i<projectKeys.size();i++){
			//项目的Entry.xml菜单文件路径
			String menuPath = localMetaFactory.getSolutionPath() +  File.separatorChar +projectKeys.get(i) 
			+  File.separatorChar + "Entry.xml";            
			String simplePath = projectKeys.get(i) +  File.separatorChar+ "Entry.xml";
			File file = new File(menuPath);
			// Projects without an Entry.xml are skipped without any message.
			if (!file.exists()) {
				continue;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// These three features keep the parser from fetching external entities or an external
			// DTD while it reads the menu file.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document =db.parse(menuPath);//加载Entry.xml

			//筛选出此文档中所有名为“EntryItem”的节点,都加入到NodeList中
			NodeList menuList = document.getElementsByTagName("EntryItem");

			for (int j = 0; j< menuList.getLength(); j++) {			
				if(menuList.item(j).getAttributes().getNamedItem("Key")==null)
					continue;

				String key = menuList.item(j).getAttributes().getNamedItem("Key").getNodeValue();

				if(menuList.item(j).getAttributes().getNamedItem("Caption")!=null){
					caption = menuList.item(j).getAttributes().getNamedItem("Caption").getNodeValue();
				}
				else
					caption="";
				if(key.contains(" ")){
					resultList.add("检查菜单路径EntryKey："+simplePath +"菜单列表EntryItemKey："+key+"存在空格，Caption为:"+caption+"，请检查"+System.lineSeparator());
				}

				// Example: key Sales is seen first in project A and then in B. The value becomes
				// "A/Entry.xml-EntryItemKey-Key:Sales -Caption:…;B/Entry.xml-EntryKey-Key:Sales
				// -Caption:…", which is later reported as a duplicate.
				if(bkConfigMap.containsKey(key)){
					bkConfigMap.put(key,bkConfigMap.get(key) +";" +simplePath +"-EntryKey-Key:"+key+" -Caption:"+caption);
				}else{
					bkConfigMap.put(key,simplePath +"-EntryItemKey-Key:"+key+" -Caption:"+caption);
				}
			}
			
			// Matches only elements named exactly Entry, so EntryItem nodes from the first pass
			// are not counted twice.
			menuList = document.getElementsByTagName("Entry");

			for (int j = 0; j< menuList.getLength(); j++) {			
				if(menuList.item(j).getAttributes().getNamedItem("Key")==null)
					continue;

				String key = menuList.item(j).getAttributes().getNamedItem("Key").getNodeValue();

				if(menuList.item(j).getAttributes().getNamedItem("Caption")!=null){
					caption = menuList.item(j).getAttributes().getNamedItem("Caption").getNodeValue();
				}
				else
					caption="";

				if(key.contains(" ")){
					resultList.add("检查菜单路径EntryKey： "+simplePath +" 菜单列表EntryKey："+key+"存在空格，Caption为:"+caption+"，请检查"+System.lineSeparator());
				}

				// A root key is still checked for spaces above but is never registered for
				// duplicates, so the root entries of different files do not clash with each other.
				if(key.equalsIgnoreCase("root"))
					continue;

				if(bkConfigMap.containsKey(key)){
					bkConfigMap.put(key,bkConfigMap.get(key) +";" +simplePath +"-EntryKey-Key:"+key+" -Caption:"+caption);
				}else{
					bkConfigMap.put(key,simplePath +"-EntryKey-Key:"+key+" -Caption:"+caption);
				}
			}
		}
		
		if(bkConfigMap.size()>0){
			Set<Map.Entry<String, String>> entrySet = bkConfigMap.entrySet();

			for (Map.Entry<String, String> entry : entrySet)
			{
				if(entry.getValue().contains(";"))
					resultList.add("检查菜单路径EntryKey："+entry.getKey() +" 存在重复Key值,重复项为："+entry.getValue()+System.lineSeparator());

			}
		}

		// The result is added even when the list is empty.
		ErpToolUtils.addResult(checkName, CheckEntryKey.class.getName(), "basisconfig", resultList);
	}

}
