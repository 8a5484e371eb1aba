/*
 * Checks fixed XML files against fixed XSD files from one directory: all XSD sources are compiled
 * into one Schema, then one Validator checks each XML file in turn and prints a line for each that
 * passes.
 */
package com.vellelia.erp.meta.validation;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

public class XMLValidationExample {

    public static void main(String[] args) {
    	// The directory ends with a separator, so file names are appended to it directly.
    	String path = "D:\\erp\\BASIS\\ERP配置属性规则\\";
    	String[] xsds = new String [] {"From.xsd"};
    	String[] xmls = new String [] {"V_Account2.xml"};

        try {
            SchemaFactory schemaFactory = SchemaFactory
                    .newInstance("http://www.w3.org/2001/XMLSchema");
            Source[] schemaSources = new Source[xsds.length];
            for(int i = 0; i < xsds.length; i ++) {
            	String xsd = xsds[i];
                File schemaFile = new File(path + xsd);
                Source schemaSource = new StreamSource(schemaFile);
                schemaSources[i] = schemaSource;
            }
            
            Schema schema = schemaFactory.newSchema(schemaSources);

            Validator validator = schema.newValidator();
            for (String xml : xmls) {
            	File xmlFile = new File(path + xml);
	            // The handler rethrows errors and fatal errors, so either ends validation of a file;
	            // warnings are only printed.
	            validator.setErrorHandler(new SimpleErrorHandler());
	            validator.validate(new StreamSource(xmlFile));
	            System.out.println(xml + " XML is valid according to the XSD schema.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("XML is not valid according to the XSD schema.");
        }
    }
}
