/*
 * Re-saves every data migration in the solution as XML. Each migration is loaded through the meta
 * factory, turned into a DOM and then into XML text, and written back over the file found for its
 * key in the loaded file tree.
 */
package com.vellelia.erp.tool.metadatamigration;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.design.io.LoadFileTree;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 *    元数据映射工程更新
 */
public class MetaDataMigrationConfigUpdate {

	public static void main(String[] args) throws Throwable {
		// 读取参数并加载元数据解决方案
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaDesignerFactory = new DefaultMetaFactory(metaResolverFactory);
		
		//初始化配置文件
		try {
			// Failures while loading the solution are printed and ignored, so the run goes on with
			// whatever the factory could load.
			metaDesignerFactory.getSolution();
		} catch (Throwable e) {
			e.printStackTrace();
		} 
		// Loads the file tree for the solution path before the per-key path lookups below.
		LoadFileTree.ensureLoad(solutionPath);
		// 获取映射列表
		MetaDataMigrationList dataMigrationList = metaDesignerFactory.getDataMigrationList();
		
		// 遍历映射
		for (MetaDataMigrationProfile metaDataMigrationProfile : dataMigrationList) {
			MetaDataMigration metaDataMigration = metaDesignerFactory.getDataMigration(metaDataMigrationProfile.getKey());
			// 创建Dom
			MetaDataMigrationSave metaDataMigrationSave = new MetaDataMigrationSave(metaDataMigration);
			Document document = metaDataMigrationSave.getDocument();
			// 创建Xml生成器
			XmlCreator xmlCreator = new XmlCreator(document, null);
			// 创建Xml字符串
			String createXml = xmlCreator.createXml();
			// 通过key获取路径
			String dataMigrationPathByKey = LoadFileTree.getDataMigrationPathByKey(metaDataMigration.getKey());
			// A migration with no path found is skipped after its XML was built, so its file is
			// left untouched.
			if (StringUtils.isEmpty(dataMigrationPathByKey)) {
				continue;
			}
			File file = new File(dataMigrationPathByKey);
			// 重新写入文件
			FileUtils.writeStringToFile(file , createXml , "UTF-8");
		}
	}
	
}
