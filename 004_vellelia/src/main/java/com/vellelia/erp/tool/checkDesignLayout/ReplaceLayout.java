/*
 * Rewrites form XML files in place for four fixed projects, targeting grid layout panels whose
 * only child is a panel, grid or sub-detail at X 0 and Y 0. The static plan string picks the
 * action. "replace" renames the panel element to FlexFlowLayoutPanel with auto overflow, and
 * "delete" lifts the panel's children into its parent and drops the panel. Both paths pick
 * candidates from the loaded metadata, find the same panel in the form's XML by its Key through
 * getFilePath, and strip its row and column definitions. They then copy the first row height onto
 * a nested Grid and write the file back with getOutputFormat. loadSolution must run first, since
 * every step reads the static metaFactory.
 */
package com.vellelia.erp.tool.checkDesignLayout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.design.utils.XMLWriter;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;

public class ReplaceLayout {
	private static IMetaFactory metaFactory;
	/**
	 * Chooses what main applies to each form: "replace" or "delete", compared ignoring case. Any
	 * other value only prints an error for each form.
	 */
	private static String plan = "replace";

	public static void main(String[] args) throws Throwable {

		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		loadSolution(solutionPath);

		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			// Only these four project keys are processed; every other project is skipped.
			if (!StringUtils.equalsAny(metaProject.getKey(), "basisconfig", "BK_Basic", "Common", "archiveconfig")) {
				continue;
			}
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}
				String formKey = metaFormProfile.getKey();
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				// A failure in one form is printed and the loop goes on to the next form, so a
				// single bad file does not end the run.
				try {
					if (plan.equalsIgnoreCase("replace")) {
						repalceGridLayoutToFlexFlowLayout(metaForm);
					} else if (plan.equalsIgnoreCase("delete")) {
						deleteGridLayout(metaForm);
					} else {
						System.err.println("错误的方案选择!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println(metaForm.getKey() + " 执行失败!");
				}

			}
		}
		System.out.println("执行完成!");
	}

	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		metaFactory.getSolution();
		metaFactory.preLoadEntity();
	}

	private static void repalceGridLayoutToFlexFlowLayout(MetaForm metaForm) throws Throwable {
		HashMap<String, AbstractMetaObject> uiComponents = metaForm.getAllUIComponents();
		// Candidates come from the loaded metadata, not from the XML. Each matching panel rereads
		// and rewrites the whole file, so two matches in one form make two read-modify-write
		// passes, and the second sees the first one's changes.
		for (String componentKey : metaForm.getAllUIComponents().keySet()) {
			AbstractMetaObject metaObject = uiComponents.get(componentKey);
			if (metaObject instanceof MetaGridLayoutPanel) {
				int childNum = ((MetaPanel) metaObject).getComponentArray().size();
				if (childNum == 1) {
					MetaComponent metaComponent = ((MetaGridLayoutPanel) metaObject).getComponent(0);
					// Skips the panel unless its single child is a panel, grid or sub-detail
					// placed at X 0 and Y 0.
					if (!(metaComponent.isPanel() || metaComponent instanceof MetaGrid
							|| metaComponent instanceof MetaSubDetail) || metaComponent.getX() != 0
							|| metaComponent.getY() != 0) {
						continue;
					}

					String filePath = getFilePath(metaFactory, metaForm.getKey());
					SAXReader reader = new SAXReader();
					// Do not resolve external entities or DTDs
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					Document document = reader.read(new File(filePath));
					// Takes the first GridLayoutPanel anywhere in the document with this Key
					// attribute. The grid lookup takes the first Grid element at any depth below
					// it, which can sit inside further nested panels.
					Element gridLayoutPanel = (Element) document.getRootElement()
							.selectSingleNode("//GridLayoutPanel[@Key='" + componentKey + "']");
					Element grid = (Element) document.getRootElement()
							.selectSingleNode("//GridLayoutPanel[@Key='" + componentKey + "']//Grid");

					// If the XML has no grid layout panel with this key, the file is not written.
					if (gridLayoutPanel == null) {
						continue;
					}
					Node rowDefCollectionNode = gridLayoutPanel.selectSingleNode("RowDefCollection");
					Node columnDefCollection = gridLayoutPanel.selectSingleNode("ColumnDefCollection");
					gridLayoutPanel.remove(rowDefCollectionNode);
					gridLayoutPanel.remove(columnDefCollection);
					// Renaming keeps the element's Key, its other attributes and its remaining
					// children, so the child component stays in place under the new layout type.
					gridLayoutPanel.setName("FlexFlowLayoutPanel");
					// Existing OverflowX and OverflowY values are kept; only missing ones get
					// Auto.
					if (gridLayoutPanel.attributeValue("OverflowX") == null) {
						gridLayoutPanel.addAttribute("OverflowX", "Auto");
					}
					if (gridLayoutPanel.attributeValue("OverflowY") == null) {
						gridLayoutPanel.addAttribute("OverflowY", "Auto");
					}

					MetaRowDefCollection rowDefCollection = ((MetaGridLayoutPanel) metaObject)
							.getMetaRowDefCollection();
					DefSize height;
					// The height comes from the metadata's first row definition. When there are no
					// row definitions it falls back to DefSize(1, 100).
					if (rowDefCollection == null || rowDefCollection.empty()) {
						height = new DefSize(1, 100);
					} else {
						height = rowDefCollection.get(0).getHeight();
					}
					if (grid != null) {
						// dom4j's addAttribute replaces an attribute of the same name, so any
						// Height the Grid already had is overwritten with the DefSize's string
						// form.
						grid.addAttribute("Height", height.toString());
					}
					// Opening the stream truncates the file, so the document must be fully built
					// in memory before this point.
					FileOutputStream fileOutputStream = new FileOutputStream(filePath);
					XMLWriter writer = new XMLWriter(fileOutputStream, getOutputFormat());
					writer.write(document);

					closeFileStream(fileOutputStream, writer);
				}
			}
		}
	}

	private static void deleteGridLayout(MetaForm metaForm) throws Throwable {
		HashMap<String, AbstractMetaObject> uiComponents = metaForm.getAllUIComponents();
		for (String componentKey : metaForm.getAllUIComponents().keySet()) {
			AbstractMetaObject metaObject = uiComponents.get(componentKey);
			if (metaObject instanceof MetaGridLayoutPanel) {
				int childNum = ((MetaPanel) metaObject).getComponentArray().size();
				if (childNum == 1) {
					MetaComponent metaComponent = ((MetaGridLayoutPanel) metaObject).getComponent(0);
					if (!(metaComponent.isPanel() || metaComponent instanceof MetaGrid
							|| metaComponent instanceof MetaSubDetail) || metaComponent.getX() != 0
							|| metaComponent.getY() != 0) {
						continue;
					}

					String filePath = getFilePath(metaFactory, metaForm.getKey());
					SAXReader reader = new SAXReader();
					// Do not resolve external entities or DTDs
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					Document document = reader.read(new File(filePath));
					Element gridLayoutPanel = (Element) document.getRootElement()
							.selectSingleNode("//GridLayoutPanel[@Key='" + componentKey + "']");
					Element grid = (Element) document.getRootElement()
							.selectSingleNode("//GridLayoutPanel[@Key='" + componentKey + "']//Grid");

					if (gridLayoutPanel == null) {
						continue;
					}
					Node rowDefCollectionNode = gridLayoutPanel.selectSingleNode("RowDefCollection");
					Node columnDefCollection = gridLayoutPanel.selectSingleNode("ColumnDefCollection");
					// The definitions are removed before the children are moved, so they are not
					// lifted into the parent along with the real child components.
					gridLayoutPanel.remove(rowDefCollectionNode);
					gridLayoutPanel.remove(columnDefCollection);

					MetaRowDefCollection rowDefCollection = ((MetaGridLayoutPanel) metaObject)
							.getMetaRowDefCollection();
					DefSize height;
					if (rowDefCollection == null || rowDefCollection.empty()) {
						height = new DefSize(1, 100);
					} else {
						height = rowDefCollection.get(0).getHeight();
					}
					if (grid != null) {
						grid.addAttribute("Height", height.toString());
					}

					// Move the panel's children into its parent at the panel's position
					Element parent = gridLayoutPanel.getParent();
					// dom4j's elements() list is backed by the parent, so removing and inserting
					// through it edits the document directly.
					List<Element> elements = parent.elements();
					// Children are inserted starting at the panel's old index, so they take its
					// place in their own order. Example: a panel at index 2 with children A and B
					// leaves A at 2 and B at 3.
					int i = elements.indexOf(gridLayoutPanel);
					Iterator<Element> elementIterator = gridLayoutPanel.elementIterator();
					elements.remove(gridLayoutPanel);
					while (elementIterator.hasNext()) {
						Element next = elementIterator.next();
						// Each child is detached from the panel before it is added, because dom4j
						// will not add a node that still has a parent.
						gridLayoutPanel.remove(next);
						elements.add(i, next);
						i++;
					}

					FileOutputStream fileOutputStream = new FileOutputStream(filePath);
					XMLWriter writer = new XMLWriter(fileOutputStream, getOutputFormat());
					writer.write(document);

					closeFileStream(fileOutputStream, writer);
				}
			}
		}
	}

	/**
	 * Finds the form's profile by key, then asks the owning project's resolver to turn the
	 * profile's resource into a file path.
	 */
	private static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
		String resource = formProfile.getResource();
		String projectKey = formProfile.getProject().getKey();
		IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
		String filePath = resolver.getPath(resource);
		return filePath;
	}

	/**
	 * Closes both objects if they are not null. Any exception while closing is ignored, so a
	 * failed close does not mark the form as failed in main.
	 */
	private static void closeFileStream(FileOutputStream fileOutputStream, XMLWriter writer) {
		try {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
		}
	}

	private static OutputFormat getOutputFormat() {
		// Pretty-prints with a four-space indent, no newline after the XML declaration, empty
		// elements in short form and no padding around text.
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setNewLineAfterDeclaration(false);
		format.setIndentSize(4);
		format.setExpandEmptyElements(false);
		format.setPadText(false);
		return format;
	}
}
