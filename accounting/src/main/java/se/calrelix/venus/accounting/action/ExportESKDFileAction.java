/*
 * Builds an electronic VAT-return XML file for the date range in params[0] to params[1] and lets
 * the user save it to disk. executeWorker runs only when there is an active session with a
 * financial year. It reshapes the VAT report's root into a flat report node of two-digit field
 * balances, runs that through the stylesheet, then adds a document type declaration and an
 * ISO-8859-1 encoding attribute. updateGui relies on the eskdDoc field set by executeWorker. It
 * offers a save dialog with a suggested file name, asks before overwriting, and saveFile writes
 * the bytes.
 */
package se.calrelix.venus.accounting.action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.xml.transform.stream.StreamSource;

import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.document.assembler.VatReportAssembler;
import se.calrelix.venus.accounting.document.resource.ReportResourceProvider;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.DocumentTypeDeclaration;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.lightxml.transform.XmlTransformer;
import se.digitman.util.DateUtilities;

public class ExportESKDFileAction extends VenusAction{
	
	public ExportESKDFileAction(){
		super("Skattedeklaration");
	}


	@Override
	public void performTask(final Object... params) {
		
		new VenusWorker<Object>(){

			// Stays null when there is no active session or financial year, or when generation
			// throws; updateGui then does nothing.
			XmlDocument eskdDoc;

			@Override
			protected Object executeWorker() {
				try {
					// Both the session and its financial year must exist; otherwise no document is
					// built and nothing is offered for saving.
					if(HandlerFactory.getSessionHandler().getActiveSession()!=null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()!=null)
						eskdDoc = generateXmlDocument();
				} catch (Exception ex) {
					// The exception is only logged, so the user sees no save dialog instead of an
					// error.
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			private XmlDocument generateXmlDocument() {
				XmlDocument doc = transform();

				// Setup the document type
				DocumentTypeDeclaration dtd = new DocumentTypeDeclaration();
				dtd.setDocument(doc);
				// A PUBLIC declaration carries both the public identifier and the DTD location set
				// on the next two lines.
				dtd.setIdentifierDeclaration(DocumentTypeDeclaration.IdentifierDeclaration.PUBLIC);
				dtd.setPublicIdentifier("-//Skatteverket, Sweden//DTD Skatteverket eSKDUpload-DTD Version 3.0//SV");
				dtd.setDtd("https://www1.skatteverket.se/demoeskd/eSKDUpload_3p0.dtd");
				doc.addDocumentTypeDeclaration(dtd);
				
				
				// Apply document encoding 				
				doc.getHead().addAttribute("encoding", "ISO-8859-1");

				return doc;
			}

			private XmlDocument transform() {
				// The caller must pass two Dates first; the true flag is the same one
				// ExportTaxSheetAction passes to this assembler.
				VatReportAssembler assembler = new VatReportAssembler((Date)params[0], (Date)params[1], true);

				// Use the VatReport document and modify this into a suitable eskd document
				XmlNode result = assembler.process().getRoot();
				
				System.out.println(result);

				// The balance of field48 is written without a leading minus sign
				String balanceOfField48 = result.getChild("field48").getAttribute("balance");
				// Example: a balance of "-1250" becomes "1250", while "1250" is left as it is.
				if(balanceOfField48.startsWith("-"))
					balanceOfField48 = balanceOfField48.substring(1);
				result.getChild("field48").addAttribute("balance", balanceOfField48);

				// This is the document that will be used as input for transformation
				XmlNode xmlSource = NodeFactory.createNode("report");
				xmlSource.addAttribute("organisation-name", result.getAttribute("organisation-name"));
				xmlSource.addAttribute("organisation-number", result.getAttribute("organisation-number"));
				xmlSource.addAttribute("first-period", result.getAttribute("first-period"));
				xmlSource.addAttribute("last-period", result.getAttribute("last-period"));
				// The name must be "field" plus exactly two digits, so "field05" and "field48" are
				// copied but "field5" or "field100" are not; CDATA children are skipped.
				for(XmlNode field : result.getChildren())
					if(!field.isCdata() && field.getName().matches("field[0-9]{2}")){
						// Keep only digits and minus sign and add as balance in xml
						XmlNode fieldNode = NodeFactory.createNode(field.getName());
						// Every character except digits and minus is dropped, so "-1 234,50"
						// becomes "-123450".
						fieldNode.addAttribute("balance", field.getAttribute("balance").replaceAll("[^-\\d]", ""));
						xmlSource.addChild(fieldNode);					
					}

				// The stylesheet for the electronic VAT return
				StreamSource xslSource = ReportResourceProvider.ELECTRONIC_VAT_RETURN.getResourceAsStream();

				// Return the result of the transformation
				return new XmlDocument(new XmlTransformer(xmlSource, xslSource).process());

			}

			private void saveFile(File file){
				try{
					// This returns false without error if the file exists; the FileOutputStream
					// below overwrites it anyway.
					file.createNewFile();

					// The bytes use the same ISO-8859-1 encoding that generateXmlDocument declares
					// in the document head.
					try (InputStream eskdStream = eskdDoc.asInputStream("ISO-8859-1");
							OutputStream outStream = new FileOutputStream(file)) {
						byte[] buf = new byte[1024];

						int len;
						// The loop copies up to 1024 bytes at a time until read returns -1 at end
						// of stream; try-with-resources closes both streams.
						while ((len = eskdStream.read(buf)) > 0)
							outStream.write(buf, 0, len);
					}
				}catch(IOException e){
					// Write failures are shown to the user, unlike generation failures, which are
					// only logged.
					VenusDialog.showErrorDialog(e);
				}

			}

			protected void updateGui() {
				if (eskdDoc == null)
					return;
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Spara eSKD-fil");
				// Whitespace in the organisation name becomes underscores and dashes are removed
				// from today's date, so "Demo Org" yields "eskd_Demo_Org_" followed by the date
				// digits and ".xml".
				fileChooser.setSelectedFile(new File("eskd_"+HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName().replaceAll("\\s", "_")+"_"+new DateUtilities(new Date()).toString().replaceAll("-", "")+".xml"));
				// 0 is JFileChooser.APPROVE_OPTION; a cancelled dialog writes nothing.
				if(0 == fileChooser.showSaveDialog(WindowManager.getDefault().getMainWindow())){
					File file = fileChooser.getSelectedFile();
					if (file == null || !file.exists()) 
						saveFile(file);
					else{
						// Only an explicit YES overwrites; any other answer leaves the existing
						// file untouched.
						if(VenusDialog.showYesNoDialog("Filen existerar redan. Vill du skriva \u00f6ver filen?").equals(VenusDialog.Result.YES)){
							saveFile(file);
						}
					}
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}



		}.execute();

	} 


}
