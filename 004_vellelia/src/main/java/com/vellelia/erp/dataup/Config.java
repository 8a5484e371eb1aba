/*
 * Reads database, config-path and output-mode settings from application.yml on the classpath once,
 * at construction, and exposes them through getters. getOutPath and getFileName build the output
 * file path from srcConfig and a mode number.
 */
package com.vellelia.erp.dataup;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class Config {
    final String srcConfig;
    final String tagConfig;
    final String dbServer;
    final String DBUser;
    final String Password;
    final String dbName;
    final String v6Path;
    public int makeType =2;

    public Config() throws Exception{
        Yaml yaml = new Yaml();
        String fileName = "application.yml";
        // Each lookup uses the whole dotted string as one key of the top-level map that Yaml.load
        // returns, so the file must hold these literal keys. Any failure is rethrown wrapped in a
        // plain Exception.
        try (InputStream in = Update.class.getClassLoader().getResourceAsStream(fileName)) {
            Map<String, Object> yamlMap = yaml.load(in);
            dbName =TypeConvertor.toString(yamlMap.get("application-erp.dsn.db-name"));
            DBUser =TypeConvertor.toString(yamlMap.get("application-erp.dsn.db-user"));
            Password =TypeConvertor.toString(yamlMap.get("application-erp.dsn.db-pass"));
            dbServer =TypeConvertor.toString(yamlMap.get("application-erp.dsn.db-server"));
            srcConfig = TypeConvertor.toString(yamlMap.get("application-erp.srcconfig"));
            tagConfig = TypeConvertor.toString(yamlMap.get("application-erp.tagconfig"));
            makeType =TypeConvertor.toInteger(yamlMap.get("application-erp.maketype"));
            v6Path =TypeConvertor.toString(yamlMap.get("application-erp.v6Path"));
        }catch (Exception e){
            throw new Exception(e);
        }
    }

    public int  getMakeType(){return makeType ;}

    public String getDBServer(){return dbServer ;}
    public  String getDBUser(){return  DBUser ;}
    public  String getPassword(){return  Password ;}
    public  String getDBName(){return  dbName ;}
    public  String getSrcConfig(){return  srcConfig ;}
    public  String getTagConfig(){return  tagConfig ;}
    public  String getV6Path(){return  v6Path ;}
    /**
     * Example: srcConfig /a/cfg gives /a/cfg/../SQL/ where the separator is /, which is a SQL
     * folder beside the config folder.
     */
    public String getOutPath(){return srcConfig + File.separator  + ".." + File.separator +  "SQL" + File.separator ;}

    /**
     * The parameter shadows the field, so the caller picks the mode. Modes 1, 2 and 3 map to their
     * own files; any other value, such as 0 or 4, falls through to the 3-4 workbook.
     */
    public String getFileName(int makeType){
        String filePath =  getOutPath();
        if(makeType == 1){
            return filePath + "清单1-2.xlsx";
        }
        if(makeType == 2){
            return filePath + "清单1.1-2.1.xlsx";
        }
        if(makeType == 3){
            return filePath + "清单6.sql";
        }
        return filePath + "清单3-4.xlsx";
    }
}
