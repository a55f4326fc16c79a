/*
 * Swing dialog for describing the layout of a supplier's price-list file and saving that
 * description as a template XmlNode with number, name and price children. The constructor loads
 * the template library into sourceRootNode, builds the combo models from it, creates the widgets,
 * and then fills the fixed-field list and the VAT choices. Each step reads what the step before it
 * made. Choosing a supplier copies a stored template into the widgets, and choosing a file loads
 * its first rows into a preview area. Changes to the spinners, combos, tab and check box rebuild a
 * template through getTemplateNode and parse the first two data rows with it. Moving the caret in
 * the preview reports a CSV column or a fixed-length character range, which can be copied into the
 * begin and end fields. Saving replaces or appends the template by label and writes the whole
 * library as UTF-8 XML under the user's home directory.
 */
package se.calrelix.venus.article.gui;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;

import org.openide.filesystems.FileChooserBuilder;
import org.openide.util.NbBundle;

import se.calrelix.venus.article.importing.AbstractPriceListTemplate;
import se.calrelix.venus.article.importing.PriceListProcessor;
import se.calrelix.venus.article.importing.PriceListTemplate;
import se.calrelix.venus.article.importing.resource.PriceListResourceProvider;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Dialog for teaching Venus how to read/import articles from various formats of price list files (from suppliers).
 * {@link PriceListTemplate} an {@link XmlNode} in a certain format are used.
 */
public class ArticleListFileFormatDialog extends javax.swing.JDialog {

	/**
	 * The maximum number of rows that will be displayed in the preview text area. The rest of the file is ignored.
	 */
	public static final int MAX_PREVIEW_ROWS = 1_000;

	/**
	 * Element names of a template: one template element holding a number, a name and a price
	 * child, as getTemplateNode builds it.
	 */
	public static final String TEMPLATE_NODE = "template";
	public static final String NUMBER_NODE = "number";
	public static final String NAME_NODE = "name";
	public static final String PRICE_NODE = "price";

	/**
	 * Attribute names. Format, encoding, label, delimiter, start-row and default-vat-rate go on
	 * the template element; column, type, begins and ends go on its three children.
	 */
	public static final String FORMAT_ATTRIBUTE = "format";
	public static final String ENCODING_ATTRIBUTE = "encoding";
	public static final String LABEL_ATTRIBUTE = "label";
	public static final String DELIMITER_ATTRIBUTE = "delimiter";
	public static final String START_ROW_ATTRIBUTE = "start-row";
	public static final String DEFAULT_VAT_RATE_ATTRIBUTE = "default-vat-rate";
	public static final String COLUMN_ATTRIBUTE = "column";
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String BEGINS_ATTRIBUTE = "begins";
	public static final String ENDS_ATTRIBUTE = "ends";

	/**
	 * Values of the price child's type attribute. "double" means the price is read as written,
	 * while "int" means it is written in hundredths and updateResult divides it by 100.
	 */
	public static final String PRICE_TYPE_DOUBLE = "double";
	public static final String PRICE_TYPE_INT = "int";

	/**
	 * Values of the template's format attribute; getTemplateNode picks one from the selected tab.
	 */
	public static final String FIXED_LENGTH = "fixed-length";
	public static final String CSV = "csv";

	/**
	 * Shown in warningLabel when a fixed-length row is too short for the largest end position, or
	 * when a column or character index falls outside a row.
	 */
	public static final String WARNING_TEXT_INDEX_OUT_OF_BOUNDS = "De v\u00e4rden som satts kunde inte anv\u00e4ndas f\u00f6r filen";

	public static String[] delimiters = { ";", ",", "tab" };

	/**
	 * Null until a file is chosen; an encoding change reloads the preview only while this is set.
	 */
	private File previewFile = null; // the file that is to be previewed
	/**
	 * Stays null until the first save, when fileSetup resolves it; later saves in the same dialog
	 * reuse it.
	 */
	private File localSourceFile = null; // the file containing the templates
	/**
	 * The pattern groups by three and always shows two decimals, using the default locale's
	 * symbols; 1234.5 shows as 1,234.50 in a locale with comma grouping and a dot decimal.
	 */
	private NumberFormat numberFormat = new DecimalFormat("##,##0.00"); // price will be displayed in this format in the result text fields

	/**
	 * Changed in place by saveChanges, so a template saved earlier in this dialog's life is found
	 * again when its label is selected or typed later.
	 */
	private XmlNode sourceRootNode = null; // the original source file representation XML node (parsed file contents)

	private ComboBoxModel priceListProviderModel; // holds the labels in the template list that will be a combo box in the dialog. Used to choose which template to edit
	private ComboBoxModel encodingModel; // used in a combo box where the user can choose price list file character encoding
	private ComboBoxModel delimiterModel; // used in a combo box where the user can choose column separators in price list file (used in CSV)

	/**
	 * Begin and end fields in pairs, filled after initComponents: an even index is a begin field
	 * and the next index is its end field, which setFixedLengthValues relies on.
	 */
	private List<JTextField> fixedNumberFields = new ArrayList<>();

	/**
	 * String forms of every VatRate value, in declaration order, that back the default VAT combo.
	 */
	private String[] vatRates;

	public ArticleListFileFormatDialog (Frame parent, boolean modal) {

		super (parent, modal);
		// The order matters: populateModels reads sourceRootNode, initComponents installs the
		// three models that populateModels builds, and the last two steps use widgets that only
		// exist after initComponents.
		setupRootNode ();
		populateModels ();
		initComponents ();
		setupFixedNumberFields ();
		setupVatRates (); // VAT rate string representations are set up in the combo box in the default VAT rate selection
	}

	/**
	 * @return a {@link XmlNode} that represents the options and details set in the dialog. The returned {@link XmlNode} has the format of one
	 *         element of the template {@link XmlNode} used to read price list files.
	 */
	public XmlNode getTemplateNode () {

		// A new node on every call. Nothing here touches sourceRootNode, so updateResult and
		// updateCaretPosition can build one for each preview without changing the library.
		XmlNode result = NodeFactory.createNode (TEMPLATE_NODE);

		// The three children are added whatever the format, so the getChild calls below and in
		// updateResult find them.
		result.addChild (NodeFactory.createNode (NUMBER_NODE));
		result.addChild (NodeFactory.createNode (NAME_NODE));
		result.addChild (NodeFactory.createNode (PRICE_NODE));

		// The editable combo's current item, either typed or picked, becomes the label;
		// saveChanges refuses to store the template when this text is empty.
		String supplier = supplierComboBox.getSelectedItem ().toString ();

		result.addAttribute (LABEL_ATTRIBUTE, supplier);

		// The format is chosen by comparing the selected tab's title with the fixed-length tab's
		// bundle text, so that tab must keep this key for its title. With only two tabs, any other
		// title means CSV.
		String format = optionsTabbedPane.getTitleAt (optionsTabbedPane.getSelectedIndex ()).equals (NbBundle.getMessage (ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthPanel.TabConstraints.tabTitle")) ? FIXED_LENGTH : CSV;

		result.addAttribute (ENCODING_ATTRIBUTE, encodingComboBox.getSelectedItem ().toString ());
		result.addAttribute (FORMAT_ATTRIBUTE, format);
		// The start row is 1-based, limited by its spinner model to the range 1 to 15.
		result.addAttribute (START_ROW_ATTRIBUTE, (Integer) startRowSpinner.getValue ());
		// The VAT combo model holds the strings from setupVatRates, so this cast holds once the
		// constructor has finished.
		result.addAttribute (DEFAULT_VAT_RATE_ATTRIBUTE, (String) defaultVatRateComboBox.getSelectedItem ());

		if (format.equals (CSV)) {

			// Stores the delimiter character itself, such as a tab character rather than its
			// label, because updateResult and updateCaretPosition use it directly with split and
			// replaceAll.
			String delimiter = ((Delimiter) columnDelimiterComboBox.getSelectedItem ()).getCharacter ();

			result.addAttribute (DELIMITER_ATTRIBUTE, delimiter);

			// Column numbers are 1-based and stored as text; the spinners limit them to the range
			// 1 to 65.
			result.getChild (NUMBER_NODE).addAttribute (COLUMN_ATTRIBUTE, columnNumberSpinner.getModel ().getValue ().toString ());
			result.getChild (NAME_NODE).addAttribute (COLUMN_ATTRIBUTE, columnNameSpinner.getModel ().getValue ().toString ());
			result.getChild (PRICE_NODE).addAttribute (COLUMN_ATTRIBUTE, columnPriceSpinner.getModel ().getValue ().toString ());
			// The type is written in both branches, so updateResult can compare it without first
			// checking that it exists.
			result.getChild (PRICE_NODE).addAttribute (TYPE_ATTRIBUTE, priceTypeCheckBox.isSelected () ? PRICE_TYPE_DOUBLE : PRICE_TYPE_INT);
		}

		else if (format.equals (FIXED_LENGTH)) {

			// Begin and end are copied as typed, and may be empty or non-numeric. updateResult
			// parses them inside try blocks that catch NumberFormatException.
			result.getChild (NUMBER_NODE).addAttribute (BEGINS_ATTRIBUTE, fixedLengthNumberBeginsTextField.getText ());
			result.getChild (NUMBER_NODE).addAttribute (ENDS_ATTRIBUTE, fixedLengthNumberEndsTextField.getText ());

			result.getChild (NAME_NODE).addAttribute (BEGINS_ATTRIBUTE, fixedLengthNameBeginsTextField.getText ());
			result.getChild (NAME_NODE).addAttribute (ENDS_ATTRIBUTE, fixedLengthNameEndsTextField.getText ());

			result.getChild (PRICE_NODE).addAttribute (BEGINS_ATTRIBUTE, fixedLengthPriceBeginsTextField.getText ());
			result.getChild (PRICE_NODE).addAttribute (ENDS_ATTRIBUTE, fixedLengthPriceEndsTextField.getText ());
			result.getChild (PRICE_NODE).addAttribute (TYPE_ATTRIBUTE, priceTypeCheckBox.isSelected () ? PRICE_TYPE_DOUBLE : PRICE_TYPE_INT);
		}

		return result;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {

	topPanel = new javax.swing.JPanel();
	supplierLabel = new javax.swing.JLabel();
	supplierComboBox = new javax.swing.JComboBox<>();
	optionsTabbedPane = new javax.swing.JTabbedPane();
	fixedLengthPanel = new javax.swing.JPanel();
	startLabel = new javax.swing.JLabel();
	endLabel = new javax.swing.JLabel();
	fixedLengthNumberLabel = new javax.swing.JLabel();
	fixedLengthNumberBeginsTextField = new javax.swing.JTextField();
	fixedLengthNumberEndsTextField = new javax.swing.JTextField();
	fixedLengthNameEndsLabel = new javax.swing.JLabel();
	fixedLengthNameBeginsTextField = new javax.swing.JTextField();
	fixedLengthNameEndsTextField = new javax.swing.JTextField();
	fixedLengthPriceLabel = new javax.swing.JLabel();
	fixedLengthPriceBeginsTextField = new javax.swing.JTextField();
	fixedLengthPriceEndsTextField = new javax.swing.JTextField();
	numberSetValuesButton = new javax.swing.JButton();
	nameSetValuesButton = new javax.swing.JButton();
	priceSetValuesButton = new javax.swing.JButton();
	csvPanel = new javax.swing.JPanel();
	columnLabel = new javax.swing.JLabel();
	columnNumberLabel = new javax.swing.JLabel();
	columnNumberSpinner = new javax.swing.JSpinner();
	columnNameLabel = new javax.swing.JLabel();
	columnNameSpinner = new javax.swing.JSpinner();
	columnPriceLabel = new javax.swing.JLabel();
	columnPriceSpinner = new javax.swing.JSpinner();
	columnDelimiterLabel = new javax.swing.JLabel();
	columnDelimiterComboBox = new javax.swing.JComboBox<>();
	encodingLabel = new javax.swing.JLabel();
	encodingComboBox = new javax.swing.JComboBox<>();
	priceTypeCheckBox = new javax.swing.JCheckBox();
	startRowLabel = new javax.swing.JLabel();
	startRowSpinner = new javax.swing.JSpinner();
	defaultVatRateLabel = new javax.swing.JLabel();
	defaultVatRateComboBox = new javax.swing.JComboBox();
	previewScrollPane = new javax.swing.JScrollPane();
	previewTextArea = new javax.swing.JTextArea();
	chooseFileButton = new javax.swing.JButton();
	resultNumberLabel = new javax.swing.JLabel();
	resultNumberTextField = new javax.swing.JTextField();
	resultNameLabel = new javax.swing.JLabel();
	resultNameTextField = new javax.swing.JTextField();
	resultPriceLabel = new javax.swing.JLabel();
	resultPriceTextField = new javax.swing.JTextField();
	resultNumberLabel1 = new javax.swing.JLabel();
	resultNumberTextField1 = new javax.swing.JTextField();
	resultNameLabel1 = new javax.swing.JLabel();
	resultNameTextField1 = new javax.swing.JTextField();
	resultPriceLabel1 = new javax.swing.JLabel();
	resultPriceTextField1 = new javax.swing.JTextField();
	saveButton = new javax.swing.JButton();
	abortButton = new javax.swing.JButton();
	displayResultButton = new javax.swing.JButton();
	fileNameLabel = new javax.swing.JLabel();
	warningLabel = new javax.swing.JLabel();
	caretPositionTextField = new javax.swing.JTextField();

	// Closing the window disposes the dialog, while the save and abort buttons only hide it.
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	setTitle(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.title")); // NOI18N

	supplierLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(supplierLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.supplierLabel.text")); // NOI18N

	// The combo is editable, so a new supplier label can be typed; saving then adds a template
	// under that label.
	supplierComboBox.setEditable(true);
	supplierComboBox.setModel(priceListProviderModel);
	supplierComboBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			supplierComboBoxActionPerformed(evt);
		}
	});

	optionsTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
		public void stateChanged(javax.swing.event.ChangeEvent evt) {
			optionsTabbedPaneStateChanged(evt);
		}
	});

	startLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	startLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	org.openide.awt.Mnemonics.setLocalizedText(startLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.startLabel.text")); // NOI18N
	startLabel.setPreferredSize(new java.awt.Dimension(34, 28));

	endLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	endLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	org.openide.awt.Mnemonics.setLocalizedText(endLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.endLabel.text")); // NOI18N

	fixedLengthNumberLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(fixedLengthNumberLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthNumberLabel.text")); // NOI18N

	fixedLengthNumberBeginsTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthNumberBeginsTextField.text")); // NOI18N
	fixedLengthNumberBeginsTextField.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			fixedLengthNumberBeginsTextFieldMouseClicked(evt);
		}
	});

	fixedLengthNumberEndsTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthNumberEndsTextField.text")); // NOI18N
	fixedLengthNumberEndsTextField.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			fixedLengthNumberEndsTextFieldMouseClicked(evt);
		}
	});

	fixedLengthNameEndsLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(fixedLengthNameEndsLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthNameEndsLabel.text")); // NOI18N

	fixedLengthNameBeginsTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthNameBeginsTextField.text")); // NOI18N
	fixedLengthNameBeginsTextField.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			fixedLengthNameBeginsTextFieldMouseClicked(evt);
		}
	});

	fixedLengthNameEndsTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthNameEndsTextField.text")); // NOI18N
	fixedLengthNameEndsTextField.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			fixedLengthNameEndsTextFieldMouseClicked(evt);
		}
	});

	fixedLengthPriceLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(fixedLengthPriceLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthPriceLabel.text")); // NOI18N

	fixedLengthPriceBeginsTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthPriceBeginsTextField.text")); // NOI18N
	fixedLengthPriceBeginsTextField.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			fixedLengthPriceBeginsTextFieldMouseClicked(evt);
		}
	});

	fixedLengthPriceEndsTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthPriceEndsTextField.text")); // NOI18N
	fixedLengthPriceEndsTextField.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			fixedLengthPriceEndsTextFieldMouseClicked(evt);
		}
	});

	org.openide.awt.Mnemonics.setLocalizedText(numberSetValuesButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.numberSetValuesButton.text")); // NOI18N
	numberSetValuesButton.setToolTipText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.numberSetValuesButton.toolTipText")); // NOI18N
	// The preview area was created above and is still empty here, so the three set-values buttons
	// start disabled; updatePreview enables them once a file is loaded.
	numberSetValuesButton.setEnabled(previewTextArea.getText() != null && !previewTextArea.getText().equals(""));
	numberSetValuesButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			numberSetValuesButtonActionPerformed(evt);
		}
	});

	org.openide.awt.Mnemonics.setLocalizedText(nameSetValuesButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.nameSetValuesButton.text")); // NOI18N
	nameSetValuesButton.setToolTipText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.nameSetValuesButton.toolTipText")); // NOI18N
	nameSetValuesButton.setEnabled(previewTextArea.getText() != null && !previewTextArea.getText().equals(""));
	nameSetValuesButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			nameSetValuesButtonActionPerformed(evt);
		}
	});

	org.openide.awt.Mnemonics.setLocalizedText(priceSetValuesButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.priceSetValuesButton.text")); // NOI18N
	priceSetValuesButton.setToolTipText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.priceSetValuesButton.toolTipText")); // NOI18N
	priceSetValuesButton.setEnabled(previewTextArea.getText() != null && !previewTextArea.getText().equals(""));
	priceSetValuesButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			priceSetValuesButtonActionPerformed(evt);
		}
	});

	// Fixed-length tab: a row each for number, name and price, with a begin field, an end field
	// and a set-values button.
	javax.swing.GroupLayout fixedLengthPanelLayout = new javax.swing.GroupLayout(fixedLengthPanel);
	fixedLengthPanel.setLayout(fixedLengthPanelLayout);
	fixedLengthPanelLayout.setHorizontalGroup(
		fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(fixedLengthPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
				.addComponent(fixedLengthNameEndsLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(fixedLengthNumberLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(fixedLengthPriceLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGap(18, 18, 18)
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(fixedLengthPriceBeginsTextField)
				.addComponent(fixedLengthNumberBeginsTextField)
				.addComponent(fixedLengthNameBeginsTextField)
				.addComponent(startLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(fixedLengthPriceEndsTextField)
				.addComponent(endLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
				.addComponent(fixedLengthNumberEndsTextField)
				.addComponent(fixedLengthNameEndsTextField))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(priceSetValuesButton)
				.addComponent(nameSetValuesButton)
				.addComponent(numberSetValuesButton))
			.addContainerGap(342, Short.MAX_VALUE))
	);
	fixedLengthPanelLayout.setVerticalGroup(
		fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(fixedLengthPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(endLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(startLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(fixedLengthNumberBeginsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(fixedLengthNumberLabel)
				.addComponent(fixedLengthNumberEndsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(numberSetValuesButton))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(fixedLengthNameBeginsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(fixedLengthNameEndsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(fixedLengthNameEndsLabel)
				.addComponent(nameSetValuesButton))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(fixedLengthPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(fixedLengthPriceBeginsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(fixedLengthPriceLabel)
				.addComponent(fixedLengthPriceEndsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(priceSetValuesButton))
			.addContainerGap(20, Short.MAX_VALUE))
	);

	// This bundle key must match the one getTemplateNode compares against to detect the
	// fixed-length format.
	optionsTabbedPane.addTab(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthPanel.TabConstraints.tabTitle"), null, fixedLengthPanel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fixedLengthPanel.TabConstraints.tabToolTip")); // NOI18N

	columnLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	columnLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	org.openide.awt.Mnemonics.setLocalizedText(columnLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.columnLabel.text")); // NOI18N

	columnNumberLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(columnNumberLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.columnNumberLabel.text")); // NOI18N

	// CSV columns are counted from 1; the same model range is used for the number, name and price
	// spinners.
	columnNumberSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65, 1));
	columnNumberSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
		public void stateChanged(javax.swing.event.ChangeEvent evt) {
			columnNumberSpinnerStateChanged(evt);
		}
	});

	columnNameLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(columnNameLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.columnNameLabel.text")); // NOI18N

	columnNameSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65, 1));
	columnNameSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
		public void stateChanged(javax.swing.event.ChangeEvent evt) {
			columnNameSpinnerStateChanged(evt);
		}
	});

	columnPriceLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(columnPriceLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.columnPriceLabel.text")); // NOI18N

	columnPriceSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65, 1));
	columnPriceSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
		public void stateChanged(javax.swing.event.ChangeEvent evt) {
			columnPriceSpinnerStateChanged(evt);
		}
	});

	columnDelimiterLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(columnDelimiterLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.columnDelimiterLabel.text")); // NOI18N

	columnDelimiterComboBox.setModel(delimiterModel);
	columnDelimiterComboBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			columnDelimiterComboBoxActionPerformed(evt);
		}
	});

	javax.swing.GroupLayout csvPanelLayout = new javax.swing.GroupLayout(csvPanel);
	csvPanel.setLayout(csvPanelLayout);
	csvPanelLayout.setHorizontalGroup(
		csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(csvPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(columnNumberLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(columnPriceLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(columnNameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGap(18, 18, 18)
			.addGroup(csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(columnPriceSpinner)
				.addComponent(columnNameSpinner)
				.addComponent(columnLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
				.addComponent(columnNumberSpinner))
			.addGap(18, 18, 18)
			.addComponent(columnDelimiterLabel)
			.addGap(18, 18, 18)
			.addComponent(columnDelimiterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addContainerGap(298, Short.MAX_VALUE))
	);
	csvPanelLayout.setVerticalGroup(
		csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(csvPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(columnLabel)
				.addComponent(columnDelimiterLabel)
				.addComponent(columnDelimiterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(columnNumberSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(columnNumberLabel))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(columnNameSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(columnNameLabel))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(csvPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(columnPriceSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(columnPriceLabel))
			.addContainerGap(35, Short.MAX_VALUE))
	);

	// The CSV tab is added second, so it is the tab whose title differs from the fixed-length key.
	optionsTabbedPane.addTab(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.csvPanel.TabConstraints.tabTitle"), null, csvPanel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.csvPanel.TabConstraints.tabToolTip")); // NOI18N

	encodingLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(encodingLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.encodingLabel.text")); // NOI18N

	encodingComboBox.setModel(encodingModel);
	encodingComboBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			encodingComboBoxActionPerformed(evt);
		}
	});

	priceTypeCheckBox.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(priceTypeCheckBox, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.priceTypeCheckBox.text")); // NOI18N
	priceTypeCheckBox.setToolTipText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.priceTypeCheckBox.toolTipText")); // NOI18N
	priceTypeCheckBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			priceTypeCheckBoxActionPerformed(evt);
		}
	});

	startRowLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(startRowLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.startRowLabel.text")); // NOI18N

	// Start rows are counted from 1, with an upper limit of 15.
	startRowSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 15, 1));
	startRowSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
		public void stateChanged(javax.swing.event.ChangeEvent evt) {
			startRowSpinnerStateChanged(evt);
		}
	});

	defaultVatRateLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(defaultVatRateLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.defaultVatRateLabel.text")); // NOI18N

	javax.swing.GroupLayout topPanelLayout = new javax.swing.GroupLayout(topPanel);
	topPanel.setLayout(topPanelLayout);
	topPanelLayout.setHorizontalGroup(
		topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(topPanelLayout.createSequentialGroup()
			.addGap(0, 0, 0)
			.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(optionsTabbedPane)
				.addGroup(topPanelLayout.createSequentialGroup()
					.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(topPanelLayout.createSequentialGroup()
							.addComponent(supplierLabel)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(supplierComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGroup(topPanelLayout.createSequentialGroup()
							.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(topPanelLayout.createSequentialGroup()
									.addComponent(encodingLabel)
									.addGap(18, 18, 18)
									.addComponent(encodingComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addComponent(priceTypeCheckBox))
							.addGap(18, 18, 18)
							.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(startRowLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(defaultVatRateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(defaultVatRateComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(startRowSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))))
					.addContainerGap())))
	);
	topPanelLayout.setVerticalGroup(
		topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(topPanelLayout.createSequentialGroup()
			.addGap(0, 0, 0)
			.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(supplierLabel)
				.addComponent(supplierComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(optionsTabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(encodingComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(encodingLabel)
				.addComponent(startRowSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(startRowLabel))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(priceTypeCheckBox)
				.addComponent(defaultVatRateLabel)
				.addComponent(defaultVatRateComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	);

	previewTextArea.setColumns(20);
	// A monospaced font keeps each character in the same column on every row, so positions read
	// from the caret match the fixed-length begin and end values.
	previewTextArea.setFont(new java.awt.Font("Ubuntu Mono", 0, 14)); // NOI18N
	previewTextArea.setRows(5);
	// Each caret move or selection change recomputes the position shown in caretPositionTextField.
	previewTextArea.addCaretListener(new javax.swing.event.CaretListener() {
		public void caretUpdate(javax.swing.event.CaretEvent evt) {
			previewTextAreaCaretUpdate(evt);
		}
	});
	previewScrollPane.setViewportView(previewTextArea);

	org.openide.awt.Mnemonics.setLocalizedText(chooseFileButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.chooseFileButton.text")); // NOI18N
	chooseFileButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			chooseFileButtonActionPerformed(evt);
		}
	});

	resultNumberLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(resultNumberLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNumberLabel.text")); // NOI18N

	// The number and name fields for the first row are read-only, because they only show parsed
	// output.
	resultNumberTextField.setEditable(false);
	resultNumberTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNumberTextField.text")); // NOI18N

	resultNameLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(resultNameLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNameLabel.text")); // NOI18N

	resultNameTextField.setEditable(false);
	resultNameTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNameTextField.text")); // NOI18N

	resultPriceLabel.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(resultPriceLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultPriceLabel.text")); // NOI18N

	resultPriceTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
	resultPriceTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultPriceTextField.text")); // NOI18N

	resultNumberLabel1.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(resultNumberLabel1, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNumberLabel1.text")); // NOI18N

	resultNumberTextField1.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNumberTextField1.text")); // NOI18N

	resultNameLabel1.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(resultNameLabel1, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNameLabel1.text")); // NOI18N

	resultNameTextField1.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultNameTextField1.text")); // NOI18N

	resultPriceLabel1.setForeground(LAFProperties.getInstance ().getLabelColor ());
	org.openide.awt.Mnemonics.setLocalizedText(resultPriceLabel1, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultPriceLabel1.text")); // NOI18N

	resultPriceTextField1.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
	resultPriceTextField1.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.resultPriceTextField1.text")); // NOI18N

	org.openide.awt.Mnemonics.setLocalizedText(saveButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.saveButton.text")); // NOI18N
	saveButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			saveButtonActionPerformed(evt);
		}
	});

	org.openide.awt.Mnemonics.setLocalizedText(abortButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.abortButton.text")); // NOI18N
	abortButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			abortButtonActionPerformed(evt);
		}
	});

	org.openide.awt.Mnemonics.setLocalizedText(displayResultButton, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.displayResultButton.text")); // NOI18N
	displayResultButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			displayResultButtonActionPerformed(evt);
		}
	});

	org.openide.awt.Mnemonics.setLocalizedText(fileNameLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.fileNameLabel.text")); // NOI18N

	// Style 2 is Font.ITALIC; the red italic text marks values that did not fit the previewed
	// rows.
	warningLabel.setFont(new java.awt.Font("Ubuntu", 2, 15)); // NOI18N
	warningLabel.setForeground(java.awt.Color.red);
	org.openide.awt.Mnemonics.setLocalizedText(warningLabel, NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.warningLabel.text")); // NOI18N

	// Shows either a single number or a range "begin - end", which setFixedLengthValues reads
	// back.
	caretPositionTextField.setFont(new java.awt.Font("Ubuntu", 0, 14)); // NOI18N
	caretPositionTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
	caretPositionTextField.setText(NbBundle.getMessage(ArticleListFileFormatDialog.class, "ArticleListFileFormatDialog.caretPositionTextField.text")); // NOI18N

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	layout.setHorizontalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(topPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(previewScrollPane)
				.addGroup(layout.createSequentialGroup()
					.addComponent(chooseFileButton)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(fileNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 317, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(275, 275, 275))
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(resultNumberLabel)
								.addComponent(resultNumberLabel1))
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(resultNumberTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
								.addComponent(resultNumberTextField1)))
						.addComponent(displayResultButton, javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(warningLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 424, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(caretPositionTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(resultNameLabel)
								.addComponent(resultNameLabel1))
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(resultNameTextField)
								.addComponent(resultNameTextField1, javax.swing.GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE))
							.addGap(18, 18, 18)
							.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
									.addComponent(resultPriceLabel1)
									.addGap(18, 18, 18)
									.addComponent(resultPriceTextField1))
								.addGroup(layout.createSequentialGroup()
									.addGap(0, 0, Short.MAX_VALUE)
									.addComponent(saveButton)
									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(abortButton))
								.addGroup(layout.createSequentialGroup()
									.addComponent(resultPriceLabel)
									.addGap(18, 18, 18)
									.addComponent(resultPriceTextField)))))))
			.addContainerGap())
	);
	layout.setVerticalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(topPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(chooseFileButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(fileNameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(previewScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(displayResultButton)
					.addComponent(caretPositionTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addComponent(warningLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(resultNumberLabel)
				.addComponent(resultNumberTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(resultNameLabel)
				.addComponent(resultNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(resultPriceLabel)
				.addComponent(resultPriceTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(resultNumberLabel1)
				.addComponent(resultNumberTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(resultNameLabel1)
				.addComponent(resultPriceLabel1)
				.addComponent(resultNameTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(resultPriceTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addGap(18, 18, 18)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(saveButton)
				.addComponent(abortButton))
			.addContainerGap())
	);

	// Sizes the dialog to the preferred sizes of the layouts above.
	pack();
}// </editor-fold>//GEN-END:initComponents

	/**
	 * Saves first, then hides the dialog without disposing it. It hides even when saveChanges
	 * stored nothing because the label was empty.
	 */
	private void saveButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed

		saveChanges ();
		setVisible (false);
	}//GEN-LAST:event_saveButtonActionPerformed

	/**
	 * Hides the dialog without writing anything; fields keep whatever values they held.
	 */
	private void abortButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_abortButtonActionPerformed

		setVisible (false);
	}//GEN-LAST:event_abortButtonActionPerformed

	/**
	 * Opens a file chooser and previews the chosen file; see selectPreviewFile.
	 */
	private void chooseFileButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_chooseFileButtonActionPerformed

		selectPreviewFile ();
	}//GEN-LAST:event_chooseFileButtonActionPerformed

	private void encodingComboBoxActionPerformed (ActionEvent evt) {//GEN-FIRST:event_encodingComboBoxActionPerformed

		// Without a chosen file there is nothing to decode again, so an encoding change then only
		// updates the combo.
		if (previewFile != null) {

			updatePreview ();
		}
	}//GEN-LAST:event_encodingComboBoxActionPerformed

	/**
	 * Recomputes the two result rows on demand, the same as the automatic refreshes.
	 */
	private void displayResultButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_displayResultButtonActionPerformed

		updateResult ();
	}//GEN-LAST:event_displayResultButtonActionPerformed

	/**
	 * Each column change re-parses the preview with the new column numbers.
	 */
	private void columnNumberSpinnerStateChanged (ChangeEvent evt) {//GEN-FIRST:event_columnNumberSpinnerStateChanged

		updateResult ();
	}//GEN-LAST:event_columnNumberSpinnerStateChanged

	private void columnNameSpinnerStateChanged (ChangeEvent evt) {//GEN-FIRST:event_columnNameSpinnerStateChanged

		updateResult ();
	}//GEN-LAST:event_columnNameSpinnerStateChanged

	private void columnPriceSpinnerStateChanged (ChangeEvent evt) {//GEN-FIRST:event_columnPriceSpinnerStateChanged

		updateResult ();
	}//GEN-LAST:event_columnPriceSpinnerStateChanged

	/**
	 * A new delimiter changes how every preview row is split, so the result is recomputed.
	 */
	private void columnDelimiterComboBoxActionPerformed (ActionEvent evt) {//GEN-FIRST:event_columnDelimiterComboBoxActionPerformed

		updateResult ();
	}//GEN-LAST:event_columnDelimiterComboBoxActionPerformed

	/**
	 * Keeps the position field in step with the caret or selection.
	 */
	private void previewTextAreaCaretUpdate (CaretEvent evt) {//GEN-FIRST:event_previewTextAreaCaretUpdate

		updateCaretPosition (evt);
	}//GEN-LAST:event_previewTextAreaCaretUpdate

	/**
	 * Each fixed-length field fills itself from the caret field on a double click; see the
	 * MouseEvent overload of setFixedLengthValues.
	 */
	private void fixedLengthNumberBeginsTextFieldMouseClicked (MouseEvent evt) {//GEN-FIRST:event_fixedLengthNumberBeginsTextFieldMouseClicked

		setFixedLengthValues (fixedLengthNumberBeginsTextField, evt);
	}//GEN-LAST:event_fixedLengthNumberBeginsTextFieldMouseClicked

	private void fixedLengthNumberEndsTextFieldMouseClicked (MouseEvent evt) {//GEN-FIRST:event_fixedLengthNumberEndsTextFieldMouseClicked

		setFixedLengthValues (fixedLengthNumberEndsTextField, evt);
	}//GEN-LAST:event_fixedLengthNumberEndsTextFieldMouseClicked

	private void fixedLengthNameBeginsTextFieldMouseClicked (MouseEvent evt) {//GEN-FIRST:event_fixedLengthNameBeginsTextFieldMouseClicked

		setFixedLengthValues (fixedLengthNameBeginsTextField, evt);
	}//GEN-LAST:event_fixedLengthNameBeginsTextFieldMouseClicked

	private void fixedLengthNameEndsTextFieldMouseClicked (MouseEvent evt) {//GEN-FIRST:event_fixedLengthNameEndsTextFieldMouseClicked

		setFixedLengthValues (fixedLengthNameEndsTextField, evt);
	}//GEN-LAST:event_fixedLengthNameEndsTextFieldMouseClicked

	private void fixedLengthPriceBeginsTextFieldMouseClicked (MouseEvent evt) {//GEN-FIRST:event_fixedLengthPriceBeginsTextFieldMouseClicked

		setFixedLengthValues (fixedLengthPriceBeginsTextField, evt);
	}//GEN-LAST:event_fixedLengthPriceBeginsTextFieldMouseClicked

	private void fixedLengthPriceEndsTextFieldMouseClicked (MouseEvent evt) {//GEN-FIRST:event_fixedLengthPriceEndsTextFieldMouseClicked

		setFixedLengthValues (fixedLengthPriceEndsTextField, evt);
	}//GEN-LAST:event_fixedLengthPriceEndsTextFieldMouseClicked

	/**
	 * Loads the first stored template whose label equals the selected text. A label that matches
	 * nothing, including a newly typed one or the empty entry, leaves the fields as they are.
	 */
	private void supplierComboBoxActionPerformed (ActionEvent evt) {//GEN-FIRST:event_supplierComboBoxActionPerformed

		for (XmlNode templateNode : sourceRootNode.getChildren (TEMPLATE_NODE)) {

			if (templateNode.getAttribute (LABEL_ATTRIBUTE).equals (supplierComboBox.getSelectedItem ().toString ())) {

				populateFields (templateNode);

				return;
			}
		}
	}//GEN-LAST:event_supplierComboBoxActionPerformed

	/**
	 * Switching tabs switches the format getTemplateNode reports, so the preview is parsed again.
	 */
	private void optionsTabbedPaneStateChanged (ChangeEvent evt) {//GEN-FIRST:event_optionsTabbedPaneStateChanged

		updateResult ();
	}//GEN-LAST:event_optionsTabbedPaneStateChanged

	/**
	 * Each set-values button passes its row's begin field, so a range in the caret field fills
	 * both begin and end of that row.
	 */
	private void numberSetValuesButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_numberSetValuesButtonActionPerformed

		setFixedLengthValues (fixedLengthNumberBeginsTextField);
	}//GEN-LAST:event_numberSetValuesButtonActionPerformed

	private void nameSetValuesButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_nameSetValuesButtonActionPerformed

		setFixedLengthValues (fixedLengthNameBeginsTextField);
	}//GEN-LAST:event_nameSetValuesButtonActionPerformed

	private void priceSetValuesButtonActionPerformed (ActionEvent evt) {//GEN-FIRST:event_priceSetValuesButtonActionPerformed

		setFixedLengthValues (fixedLengthPriceBeginsTextField);
	}//GEN-LAST:event_priceSetValuesButtonActionPerformed

	/**
	 * A different start row moves which two preview lines are parsed.
	 */
	private void startRowSpinnerStateChanged (ChangeEvent evt) {//GEN-FIRST:event_startRowSpinnerStateChanged

		updateResult ();
	}//GEN-LAST:event_startRowSpinnerStateChanged

	/**
	 * Toggles between reading the price as written and dividing it by 100, then recomputes.
	 */
	private void priceTypeCheckBoxActionPerformed (ActionEvent evt) {//GEN-FIRST:event_priceTypeCheckBoxActionPerformed

		updateResult ();
	}//GEN-LAST:event_priceTypeCheckBoxActionPerformed

	/**
	 * @param args the command line arguments
	 */
	public static void main (String args[]) {
		/* Set the Nimbus look and feel */
		//<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
		/* If Nimbus is not available, stay with the default look and feel. */
		try {
			// Uses Nimbus only if it is installed; otherwise the default look and feel stays.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels ()) {
				if ("Nimbus".equals (info.getName ())) {
					javax.swing.UIManager.setLookAndFeel (info.getClassName ());

					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			// Failures are logged and ignored, so the dialog still opens with the default look and
			// feel.
			java.util.logging.Logger.getLogger (ArticleListFileFormatDialog.class.getName ()).log (java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger (ArticleListFileFormatDialog.class.getName ()).log (java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger (ArticleListFileFormatDialog.class.getName ()).log (java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger (ArticleListFileFormatDialog.class.getName ()).log (java.util.logging.Level.SEVERE, null, ex);
		}
		//</editor-fold>

		/* Create and display the dialog */
		EventQueue.invokeLater (new Runnable() {

			@Override
			public void run () {

				// A new, hidden JFrame serves as the parent, and the dialog is modal.
				ArticleListFileFormatDialog dialog = new ArticleListFileFormatDialog (new javax.swing.JFrame (), true);
				dialog.addWindowListener (new java.awt.event.WindowAdapter () {

					@Override
					public void windowClosing (java.awt.event.WindowEvent e) {
						// Closing the window ends the whole JVM, which suits running the dialog on
						// its own.
						System.exit (0);
					}
				});
				// On a modal dialog this call blocks the event-dispatch task until the dialog is
				// hidden.
				dialog.setVisible (true);
			}
		});
	}

	/**
	 * Initializes the models (combo box models) and combo box strings.
	 */
	private void populateModels () {

		// Labels of every stored template, plus an empty entry.
		List<String> labels = new ArrayList<> ();

		// The empty string sorts before any other label, so after sorting it is first.
		// DefaultComboBoxModel selects its first item, so the combo starts blank with no template
		// loaded.
		labels.add ("");

		for (XmlNode node : sourceRootNode.getChildren (TEMPLATE_NODE)) {

			labels.add (node.getAttribute (LABEL_ATTRIBUTE));
		}

		// Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
		Collections.sort (labels);

		// Must exist before initComponents, which installs it on the supplier combo.
		priceListProviderModel = new DefaultComboBoxModel<> (labels.toArray (new String[labels.size ()]));

		// updatePreview passes the selected item's text to PriceListTemplate.Encoding.valueOf, so
		// each item's toString must be the name of one of that enum's constants.
		encodingModel = new DefaultComboBoxModel<> (PriceListProcessor.getEncodings ().toArray ());

		// The combo shows each Delimiter's label, because its toString returns the label;
		// getTemplateNode reads the character from the selected constant.
		delimiterModel = new DefaultComboBoxModel<> (Delimiter.values ());
	}

	/**
	 * Opens a file chooser window, where the user can select an input file to preview.
	 */
	private void selectPreviewFile () {

		// The chooser starts in the user's home directory. A null result, such as when no file is
		// picked, leaves previewFile null, so updatePreview does nothing and later encoding
		// changes no longer reload an earlier file.
		previewFile = new FileChooserBuilder (System.getProperty ("user.home")).showOpenDialog ();

		updatePreview ();
	}

	/**
	 * Updates the preview text area with the first rows of a selected file.
	 * {@link #MAX_PREVIEW_ROWS} is used to decide how many rows will actually be displayed. The rest of the file is ignored.
	 */
	private void updatePreview () {

		if (previewFile != null) {

			try {
				// Old results are cleared first, so a load that fails part way never shows values
				// from the previous file.
				emptyResultFields ();

				fileNameLabel.setText (previewFile.getAbsolutePath ());

				// The whole file is read with the encoding chosen in the combo; valueOf throws
				// IllegalArgumentException if the combo text names no Encoding constant.
				String[] preview = AbstractPriceListTemplate.fileToStringArray (previewFile, PriceListTemplate.Encoding.valueOf (encodingComboBox.getSelectedItem ().toString ()).getEncoding ());
				StringBuilder result = new StringBuilder ();

				int i = 0;

				for (String row : preview) {

					// i counts rows before the increment, so rows 0 to 999 are appended and the
					// 1,001st row sees i equal to 1,000 and stops the loop.
					if (i++ >= MAX_PREVIEW_ROWS) {

						break;
					}

					result.append (row);
					result.append ("\n");
				}

				// Each row ends with a line break, including the last. updateResult splits on
				// "\n", which drops the trailing empty string.
				previewTextArea.setText (result.toString ());
				// Scrolls back to the top. This moves the caret, which also refreshes the position
				// field through the caret listener.
				previewTextArea.setCaretPosition (0);

				// The set-values buttons only make sense once there is text to place the caret in.
				numberSetValuesButton.setEnabled (true);
				nameSetValuesButton.setEnabled (true);
				priceSetValuesButton.setEnabled (true);

				// Parses the fresh preview with the current settings.
				updateResult ();
			}

			catch (IndexOutOfBoundsException ex) {
			}
		}
	}

	/**
	 * Updates the result fields: number, name and price. These do not represent what will end up in the database, but is just an aid to check the
	 * validity of the fields set up in the dialog. The two displayed rows are the start row and the row after it.
	 */
	private void updateResult () {

		// Any warning from the previous run is cleared before the new parse.
		warningLabel.setText ("");

		// With an empty preview there are no rows, and the result fields keep their current
		// contents.
		if (previewTextArea.getText () != null && !previewTextArea.getText ().equals ("")) {

			// Rows are taken from the preview text, not from the file, so at most MAX_PREVIEW_ROWS
			// rows and any edits typed into the area are used.
			String[] result = previewTextArea.getText ().split ("\n");
			int counter = 0;
			// Index of the first data row, counted from 0. A start-row value of 3 gives 2, the
			// third line.
			int firstRow = 0;

			// Reset the 'result' fields before they are modified
			emptyResultFields ();

			// These hold the last parsed values across rows. The price is parsed first, so when it
			// fails, number and name are not read either and keep their earlier values.
			Double price = 0.0;
			String number = "";
			String name = "";

			// Built from the widgets as they are now, so the parse always reflects the current
			// tab, columns and positions.
			XmlNode templateNode = getTemplateNode ();
			XmlNode numberNode = templateNode.getChild (NUMBER_NODE);
			XmlNode nameNode = templateNode.getChild (NAME_NODE);
			XmlNode priceNode = templateNode.getChild (PRICE_NODE);

			if (templateNode.hasAttribute (START_ROW_ATTRIBUTE)) {

				try {

					// A non-numeric start row leaves firstRow at 0, the first line.
					firstRow = Integer.valueOf (templateNode.getAttribute (START_ROW_ATTRIBUTE)) - 1;
				}

				catch (NumberFormatException ex) {
				}
			}

			// In fixed-length mode this becomes the largest end position. If any end value fails
			// to parse it stays 0, the length check then passes every row, and bad positions fall
			// to the later catches.
			int maxWidth = 0;

			if (templateNode.getAttribute (FORMAT_ATTRIBUTE).equals (FIXED_LENGTH)) {

				try {

					int numberEnds = Integer.valueOf (templateNode.getChild (NUMBER_NODE).getAttribute (ENDS_ATTRIBUTE));
					int nameEnds = Integer.valueOf (templateNode.getChild (NAME_NODE).getAttribute (ENDS_ATTRIBUTE));
					int priceEnds = Integer.valueOf (templateNode.getChild (PRICE_NODE).getAttribute (ENDS_ATTRIBUTE));

					// With ends of 8, 30 and 38 for number, name and price, maxWidth becomes 38.
					maxWidth = numberEnds;

					if (nameEnds > maxWidth) {

						maxWidth = nameEnds;
					}

					if (priceEnds > maxWidth) {

						maxWidth = priceEnds;
					}
				}

				catch (NumberFormatException ex) {
				}
			}

			// counter counts every row, including those before firstRow, so it can be compared
			// with firstRow directly.
			for (String row : result) {

				if (counter >= firstRow) {

					try {

						if (templateNode.getAttribute (FORMAT_ATTRIBUTE).equals (CSV)) {

							// split takes the delimiter as a regular expression; the offered
							// characters ";", ",", tab and space have no special meaning there.
							String[] parts = row.split (templateNode.getAttribute (DELIMITER_ATTRIBUTE));

							try {

								// Column 3 reads parts[2]. Spaces are removed and a decimal comma
								// becomes a dot, so " 1 234,50" becomes "1234.50", which parses as
								// 1234.5.
								price = Double.valueOf (parts[Integer.valueOf (priceNode.getAttribute (COLUMN_ATTRIBUTE)) - 1].replaceAll (" ", "").replaceAll (",", ".").trim ());
								number = parts[Integer.valueOf (numberNode.getAttribute (COLUMN_ATTRIBUTE)) - 1].trim ();
								name = parts[Integer.valueOf (nameNode.getAttribute (COLUMN_ATTRIBUTE)) - 1].trim ();
							}

							catch (NumberFormatException ex) {
							}
						}

						else if (templateNode.getAttribute (FORMAT_ATTRIBUTE).equals (FIXED_LENGTH)) {

							// A row shorter than the largest end position stops the whole parse
							// with the warning shown, even if an earlier row already filled the
							// first result line.
							if (row.length () >= maxWidth) {

								try {

									// The begin and end values are 1-based, and end is one past
									// the last character. Begins 2 and ends 4 on "defg" take
									// substring(1, 3), which is "ef".
									price = Double.valueOf (row.substring (Integer.valueOf (priceNode.getAttribute (BEGINS_ATTRIBUTE)) - 1, Integer.valueOf (priceNode.getAttribute (ENDS_ATTRIBUTE)) - 1).replaceAll (" ", "").replaceAll (",", ".").trim ());
									number = row.substring (Integer.valueOf (numberNode.getAttribute (BEGINS_ATTRIBUTE)) - 1, Integer.valueOf (numberNode.getAttribute (ENDS_ATTRIBUTE)) - 1).trim ();
									name = row.substring (Integer.valueOf (nameNode.getAttribute (BEGINS_ATTRIBUTE)) - 1, Integer.valueOf (nameNode.getAttribute (ENDS_ATTRIBUTE)) - 1).trim ();
								}

								catch (NumberFormatException ex) {
								}
							} else if (counter >= firstRow) {

								warningLabel.setText (WARNING_TEXT_INDEX_OUT_OF_BOUNDS);

								return;
							}
						}

						// Integer-type prices are in hundredths: "12950" parses to 12950.0 and
						// becomes 129.5, shown as 129.50.
						if (priceNode.getAttribute (TYPE_ATTRIBUTE).equals (PRICE_TYPE_INT)) {

							price = price / 100d;
						}

						// The first data row fills the upper result line and the next row fills
						// the lower one, after which the method returns, so later rows are never
						// read.
						if (counter == firstRow) {

							resultNumberTextField.setText (number);
							resultNameTextField.setText (name);
							resultPriceTextField.setText (numberFormat.format (price));
						}

						else if (counter == firstRow + 1) {

							resultNumberTextField1.setText (number);
							resultNameTextField1.setText (name);
							resultPriceTextField1.setText (numberFormat.format (price));

							return;
						}
					}

					catch (IndexOutOfBoundsException ex) {

						// For example, a CSV row with fewer columns than the chosen column number.
						// The loop continues, so the next row can still fill its result line.
						warningLabel.setText (WARNING_TEXT_INDEX_OUT_OF_BOUNDS);
					}
				}

				counter++;
			}
		}
	}

	/**
	 * @param textField the fixed length text field that will be set with values akin to those set in
	 * {@link #updateCaretPosition(CaretEvent evt)}.
	 */
	private void setFixedLengthValues (JTextField textField) {

		// A " - " in the text means updateCaretPosition recorded a fixed-length selection range;
		// otherwise the text is a single number.
		if (caretPositionTextField.getText ().contains (" - ")) {

			int i = 0;

			// Finds the clicked field's index, because its even or odd position tells whether it
			// is a begin or an end field.
			for (JTextField field : fixedNumberFields) {

				if (field.equals (textField)) {

					// For "2 - 4", first is the text before the first space ("2") and last is the
					// text after the last space ("4").
					String first = caretPositionTextField.getText ().substring (0, caretPositionTextField.getText ().indexOf (" "));
					String last = caretPositionTextField.getText ().substring (caretPositionTextField.getText ().lastIndexOf (" ") + 1);

					// Even index: this is a begin field, so it gets the start and its end partner
					// at i + 1 gets the end. Either field of a pair fills both.
					if (i % 2 == 0) {

						field.setText (first);

						fixedNumberFields.get (i + 1).setText (last);
					}

					else {

						// Odd index: this is an end field, so its begin partner at i - 1 gets the
						// start.
						field.setText (last);

						fixedNumberFields.get (i - 1).setText (first);
					}
				}

				i++;
			}
		}

		else {

			// A single number is the caret's column. Only the clicked field is set and its partner
			// keeps its text. Integer.valueOf throws NumberFormatException if the text is not an
			// integer, for example when it is empty.
			int position = Integer.valueOf (caretPositionTextField.getText ());

			textField.setText (String.valueOf (position));
		}
	}

	/**
	 * @param textField the fixed length text field that will be set with values akin to those set in
	 * {@link #updateCaretPosition(CaretEvent evt)}.
	 * @param event a mouse event, where we check for a double click.
	 */
	private void setFixedLengthValues (JTextField textField, MouseEvent event) {

		// Only double clicks copy values; a single click still just places the cursor for typing.
		if (event.getClickCount () > 1) {

			setFixedLengthValues (textField);
		}
	}

	/**
	 * Updates the caret position text field. The values that will be displayed depends on wheter you are editing a fixed lenght or a CSV file.
	 * If CSV: <br><br> - {@code number} represents the column in the currently edited row the the caret is.<br><br> If fixed length: <br><br> -
	 * {@code number} is split based on the position of the caret or the selection marked by the user: <br><br> - Selection - {@code number}
	 * represents the interval: start character index - end character index <br> - Caret (no selection) - {@code number} represents the character
	 * index the caret is located
	 *
	 * @param evt the caret event
	 */
	private void updateCaretPosition (CaretEvent evt) {

		// With no preview text there is no position to report, so the field is cleared below.
		if (previewTextArea.getText () != null && !previewTextArea.getText ().equals ("")) {

			// Any format other than fixed length is treated as CSV, and the caret is reported as a
			// column number.
			if (!getTemplateNode ().getAttribute (FORMAT_ATTRIBUTE).equals (FIXED_LENGTH)) {

				// getTemplateNode writes the delimiter attribute whenever the format is CSV, so it
				// is present here.
				String delimiter = getTemplateNode ().getAttribute (DELIMITER_ATTRIBUTE);

				// Selection or caret position?
				int position = previewTextArea.getSelectedText () != null && !previewTextArea.getSelectedText ().equals ("") ? previewTextArea.getSelectionStart () : evt.getDot ();

				// Column numbers start at 1, matching the CSV spinners.
				int columnNumber = 1;
				int rowNumber = 0;

				// The -1 keeps a trailing empty row, so a caret after the last line break has a row.
				String[] rows = previewTextArea.getText ().split ("\n", -1);

				// Subtracts each earlier row's length plus its line break until the offset falls
				// inside a row. With "a;b;c\nd;e;f", offset 9 passes the first row (9 - 6 = 3) and
				// lands at position 3 of row 1.
				for (String row : rows) {

					// A position equal to the row's length is just past its last character and
					// still belongs to this row.
					if (position <= row.length ()) {

						break;
					}

					position = position - row.length () - 1;
					rowNumber++;
				}

				// Only the text before the caret decides the column; with no delimiter before the
				// caret it is column 1.
				if (rows[rowNumber].substring (0, position).contains (delimiter)) {

					// Each delimiter is padded as "xxx;xxx" before splitting on ";", so empty
					// fields still count: "a;" becomes "axxx;xxx", which splits into 2 parts,
					// whereas "a;".split(";") gives 1. For "d;e" the result is column 2.
					columnNumber = rows[rowNumber].substring (0, position).replaceAll (delimiter, "xxx;xxx").split (";").length;
				}

				caretPositionTextField.setText (String.valueOf (columnNumber));
			}

			else {

				// Has the user marked something?
				if (previewTextArea.getSelectedText () != null && !previewTextArea.getSelectedText ().equals ("")) {

					// Start position in the text, counted from 1
					int selectionStart = previewTextArea.getSelectionStart () + 1;
					// End position in the text
					int selectionEnd = previewTextArea.getSelectionEnd () + 1;

					// Each offset stops being reduced at its own row. The end is never in an earlier
					// row than the start, so the loop stops at the end's row. The exclusive end may
					// stand just past a row's last character, so its row reaches one further.
					boolean startInRow = false;

					// Each offset is reduced row by row until it reaches its own row. Selecting
					// "ef" in "abc\ndefg" (offsets 5 to 7) gives 6 and 8; the first row reduces
					// them to 2 and 4, and the second row stops the loop, giving "2 - 4".
					for (String row : previewTextArea.getText ().split ("\n")) {

						// Once the start has reached its row, later rows no longer reduce it,
						// while the end may still move on to a later row.
						if (!startInRow && selectionStart > row.length ()) {

							selectionStart = selectionStart - row.length () - 1;
						}

						else {

							startInRow = true;
						}

						// The end is exclusive, so it may stand one past a row's last character
						// and still belong to that row, hence the + 1.
						if (selectionEnd > row.length () + 1) {

							selectionEnd = selectionEnd - row.length () - 1;
						}

						else {

							break;
						}
					}

					caretPositionTextField.setText (String.valueOf (selectionStart + " - " + selectionEnd));
				}

				else {

					// With no selection, the caret offset is turned into a column within its row.
					int position = evt.getDot ();

					// In "abc\ndefg", offset 6 is past the first row (6 > 3) and becomes 2, which
					// is inside "defg". Offset 3, at the end of "abc", stays in the first row.
					for (String row : previewTextArea.getText ().split ("\n")) {

						if (position > row.length ()) {

							position = position - row.length () - 1;
						}

						else {

							break;
						}
					}

					// Shown 1-based: offset 2 in "defg" displays as 3, and the caret just after
					// "abc" displays as 4.
					caretPositionTextField.setText (String.valueOf (position + 1));
				}
			}
		}

		else {

			// A blank field makes setFixedLengthValues take its single-number branch.
			caretPositionTextField.setText ("");
		}
	}

	/**
	 * Empties the result fields of text.
	 */
	private void emptyResultFields () {

		// Clears both result rows; updatePreview and updateResult call this before filling them.
		resultNumberTextField.setText ("");
		resultNameTextField.setText ("");
		resultPriceTextField.setText ("");

		resultNumberTextField1.setText ("");
		resultNameTextField1.setText ("");
		resultPriceTextField1.setText ("");
	}

	/**
	 * When setting fixed length values based on caret position, this list makes it easy to iterate through the text fields that need to be set.
	 */
	private void setupFixedNumberFields () {

		// The order forms the begin and end pairs that setFixedLengthValues relies on: number at 0
		// and 1, name at 2 and 3, price at 4 and 5.
		fixedNumberFields.add (fixedLengthNumberBeginsTextField);
		fixedNumberFields.add (fixedLengthNumberEndsTextField);
		fixedNumberFields.add (fixedLengthNameBeginsTextField);
		fixedNumberFields.add (fixedLengthNameEndsTextField);
		fixedNumberFields.add (fixedLengthPriceBeginsTextField);
		fixedNumberFields.add (fixedLengthPriceEndsTextField);
	}

	/**
	 * Makes a {@link String} representation of the {@link VatRate} values available in the template combo box.
	 */
	private void setupVatRates () {

		// One string for each VatRate constant, in declaration order.
		vatRates = new String[VatRate.values ().length];

		// Goes through all VAT rates and populates combo box
		int i = 0;

		for (VatRate rate : VatRate.values ()) {

			vatRates[i++] = rate.toString ();
		}

		// getTemplateNode casts the selected item to String, which holds because this model
		// contains only strings.
		defaultVatRateComboBox.setModel (new DefaultComboBoxModel<> (vatRates));
		// Preselects the TWENTYFIVE rate, so a new template has a default VAT rate without any
		// user choice.
		defaultVatRateComboBox.setSelectedItem (VatRate.TWENTYFIVE.toString ());
	}

	/**
	 * Fill in values in text fields.
	 *
	 * @param templateNode the template to get all (fixed length/CSV) values to set
	 */
	private void populateFields (XmlNode templateNode) {

		// Character encoding
		encodingComboBox.setSelectedItem (templateNode.getAttribute (ENCODING_ATTRIBUTE));

		// Start row in price list file
		int startOnRow = 1;

		// Setting widgets in this method fires their listeners: the encoding combo reloads the
		// preview when a file is open, and spinner and tab changes re-run updateResult, so the
		// results refresh while the template is still being copied in.
		try {

			// Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric
			// attribute, and the start row then stays 1.
			startOnRow = Integer.valueOf (templateNode.getAttribute (START_ROW_ATTRIBUTE));
		}

		catch (NumberFormatException ex) {
		}

		// Display the values in GUI
		startRowSpinner.setValue (startOnRow);

		// CSV?
		if (templateNode.getAttribute (FORMAT_ATTRIBUTE).equals (CSV)) {

			// Select the tab
			optionsTabbedPane.setSelectedComponent (csvPanel);

			// Column delimiter
			columnDelimiterComboBox.setSelectedItem (Delimiter.getByCharacter (templateNode.getAttribute (DELIMITER_ATTRIBUTE)));

			// Number column
			columnNumberSpinner.setValue (Integer.valueOf (templateNode.getChild (NUMBER_NODE).getAttribute (COLUMN_ATTRIBUTE)));

			// Name column
			columnNameSpinner.setValue (Integer.valueOf (templateNode.getChild (NAME_NODE).getAttribute (COLUMN_ATTRIBUTE)));

			// Price column
			columnPriceSpinner.setValue (Integer.valueOf (templateNode.getChild (PRICE_NODE).getAttribute (COLUMN_ATTRIBUTE)));

			// Is the price listed as one time the actual price or 100 times the actual (decimal) price?
			priceTypeCheckBox.setSelected (templateNode.getChild (PRICE_NODE).getAttribute (TYPE_ATTRIBUTE).equals (PRICE_TYPE_DOUBLE));

			// Must reset the fixed length fields since they will not be used when importing from CSV.
			resetFixedFields ();
		}

		// Fixed length
		else if (templateNode.getAttribute (FORMAT_ATTRIBUTE).equals (FIXED_LENGTH)) {

			// Select the tab
			optionsTabbedPane.setSelectedComponent (fixedLengthPanel);

			// Must reset the CSV fields since they will not be used when importing from fixed length file.
			resetColumnFields ();

			// A fixed-length template without children has no positions to show, so the begin and
			// end fields are cleared instead.
			if (!templateNode.getChildren ().isEmpty ()) {

				// Number begins
				fixedLengthNumberBeginsTextField.setText (templateNode.getChild (NUMBER_NODE).getAttribute (BEGINS_ATTRIBUTE));

				// Number ends
				fixedLengthNumberEndsTextField.setText (templateNode.getChild (NUMBER_NODE).getAttribute (ENDS_ATTRIBUTE));

				// Name begins
				fixedLengthNameBeginsTextField.setText (templateNode.getChild (NAME_NODE).getAttribute (BEGINS_ATTRIBUTE));

				// Name ends
				fixedLengthNameEndsTextField.setText (templateNode.getChild (NAME_NODE).getAttribute (ENDS_ATTRIBUTE));

				// Price begins
				fixedLengthPriceBeginsTextField.setText (templateNode.getChild (PRICE_NODE).getAttribute (BEGINS_ATTRIBUTE));

				// Price ends
				fixedLengthPriceEndsTextField.setText (templateNode.getChild (PRICE_NODE).getAttribute (ENDS_ATTRIBUTE));

				// Is the price listed as one time the actual price or 100 times the actual (decimal) price?
				priceTypeCheckBox.setSelected (templateNode.getChild (PRICE_NODE).getAttribute (TYPE_ATTRIBUTE).equals (PRICE_TYPE_DOUBLE));
			}

			else {

				// Clears all six begin and end fields through fixedNumberFields.
				resetFixedFields ();
			}
		}
	}

	/**
	 * Saves the template to a file. The template is represented by an {@link XmlNode}.
	 */
	private void saveChanges () {
		XmlNode editedNode = getTemplateNode();		// Creates the template node containing the settings set in the dialog

		System.out.println(editedNode);
		// A template with an empty label is not stored and no file is written.
		if (!editedNode.getAttribute(LABEL_ATTRIBUTE).equals("")) {
			// Resolves the output file only when there is something to save.
			fileSetup(); // Sets up the file that will be used for saving

			XmlNode noteToRemove = null; // Node that will be removed as its label matches the new one
			// Counts the template children passed before the match; the edited node is inserted at
			// that index.
			int i = 0; // Index of the node above

			// Only the first template with the same label is replaced, because the loop breaks at
			// the match.
			for (XmlNode node : sourceRootNode.getChildren(TEMPLATE_NODE)) {

				// If label match - remove and add edited one
				if (node.getAttribute(LABEL_ATTRIBUTE).equals(editedNode.getAttribute(LABEL_ATTRIBUTE))) {
					noteToRemove = node;
					break;
				}

				i++;
			}

			if (noteToRemove != null) {
				sourceRootNode.removeChild(noteToRemove); // Remove old node
				// Keeps the edited template at the same index, so the saved library keeps its
				// order.
				sourceRootNode.addChild(i, editedNode); // Add edited node, on same position as removed node was located at in the template list
			} else {
				// A new label is appended after the existing children.
				sourceRootNode.addChild(editedNode); // Just add it as a new and unique template
			}

			try {

				// Save
				Writer writer = new OutputStreamWriter(new FileOutputStream(localSourceFile), "UTF-8");

				// Writes the whole library, not just the edited template, and replaces any earlier
				// contents of the file.
				writer.append(new XmlDocument(sourceRootNode).toString());
				writer.close();
			} catch (IOException ex) {
				// The error is shown in a dialog; the save button's handler still hides this
				// dialog afterwards.
				VenusDialog.showErrorDialog(ex);
			}
		}
	}

	/**
	 * Sets up the root node which is the template library.
	 */
	private void setupRootNode () {

		// The library comes from the TEMPLATES resource provider. Its root's template children are
		// what the supplier combo lists and what saveChanges edits.
		sourceRootNode = PriceListResourceProvider.TEMPLATES.getResourceDocument ().getRoot ();
	}

	/**
	 * Prepares the file that will be used to save the configured templates. In this case we want it to be in a the OS user directory in a known folder
	 * (~/.blekonomi/options) and with a known name (price-list-templates.xml).
	 */
	private void fileSetup () {

		// Resolved once per dialog; later saves write to the same file.
		if (localSourceFile == null) {

			localSourceFile = new File (System.getProperty ("user.home") + "/.blekonomi/options");

			// Creates the options directory and any missing parent directories, so the file can be
			// opened for writing.
			localSourceFile.mkdirs ();

			// Points at the templates file inside that directory.
			localSourceFile = new File (localSourceFile.getAbsoluteFile () + "/price-list-templates.xml");
		}
	}

	/**
	 * Resets the fixed field text fields. To be used when selected template in the combo box has a CSV mode of import setting.
	 */
	private void resetFixedFields () {

		// Empties all six begin and end fields; used when a CSV template is loaded, or a
		// fixed-length one has no children.
		for (JTextField field : fixedNumberFields) {

			field.setText ("");
		}
	}

	/**
	 * Resets the CSV field text fields. To be used when selected template in the combo box has a fixed length mode of import setting.
	 */
	private void resetColumnFields () {

		// Returns the CSV widgets to their starting state: semicolon delimiter and column 1 for
		// all three values.
		columnDelimiterComboBox.setSelectedItem (Delimiter.getDefault ());
		columnNumberSpinner.setValue (1);
		columnNameSpinner.setValue (1);
		columnPriceSpinner.setValue (1);
	}

	/**
	 * Represents the delimiters that can be used in CSV price list files.
	 */
	private static enum Delimiter {

		/**
		 * Each constant pairs the label shown in the combo with the character written to the
		 * template and used to split rows.
		 */
		SEMICOLON ("Semikolon (;)", ";"),
		COMMA ("Komma (,)", ","),
		TAB ("Tab", "\t"),
		SPACE ("Blanksteg", " ");

		private String label;
		private String character;

		private Delimiter (String label, String character) {

			this.label = label;
			this.character = character;
		}

		@Override
		public String toString () {

			// The combo box displays this value, so users see the label rather than the raw
			// character.
			return getLabel ();
		}

		public String getLabel () {

			return label;
		}

		/**
		 * Looks up the constant whose character equals the stored delimiter. A null or unknown
		 * value gives the semicolon default rather than null.
		 */
		public static Delimiter getByCharacter (String character) {

			for (Delimiter result : Delimiter.values ()) {

				if (result.getCharacter ().equals (character)) {

					return result;
				}
			}

			return getDefault ();
		}

		public static Delimiter getDefault () {

			// The delimiter used when a stored value matches no constant and when the CSV fields
			// are reset.
			return SEMICOLON;
		}

		public String getCharacter () {

			return character;
		}
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
private javax.swing.JButton abortButton;
/**
 * Written by updateCaretPosition and parsed by setFixedLengthValues: either a single number or a
 * range "begin - end".
 */
private javax.swing.JTextField caretPositionTextField;
private javax.swing.JButton chooseFileButton;
private javax.swing.JComboBox columnDelimiterComboBox;
private javax.swing.JLabel columnDelimiterLabel;
private javax.swing.JLabel columnLabel;
private javax.swing.JLabel columnNameLabel;
private javax.swing.JSpinner columnNameSpinner;
private javax.swing.JLabel columnNumberLabel;
private javax.swing.JSpinner columnNumberSpinner;
private javax.swing.JLabel columnPriceLabel;
private javax.swing.JSpinner columnPriceSpinner;
private javax.swing.JPanel csvPanel;
private javax.swing.JComboBox defaultVatRateComboBox;
private javax.swing.JLabel defaultVatRateLabel;
private javax.swing.JButton displayResultButton;
private javax.swing.JComboBox encodingComboBox;
private javax.swing.JLabel encodingLabel;
private javax.swing.JLabel endLabel;
private javax.swing.JLabel fileNameLabel;
private javax.swing.JTextField fixedLengthNameBeginsTextField;
private javax.swing.JLabel fixedLengthNameEndsLabel;
private javax.swing.JTextField fixedLengthNameEndsTextField;
private javax.swing.JTextField fixedLengthNumberBeginsTextField;
private javax.swing.JTextField fixedLengthNumberEndsTextField;
private javax.swing.JLabel fixedLengthNumberLabel;
private javax.swing.JPanel fixedLengthPanel;
private javax.swing.JTextField fixedLengthPriceBeginsTextField;
private javax.swing.JTextField fixedLengthPriceEndsTextField;
private javax.swing.JLabel fixedLengthPriceLabel;
private javax.swing.JButton nameSetValuesButton;
private javax.swing.JButton numberSetValuesButton;
/**
 * The selected tab decides whether getTemplateNode reports a fixed-length or a CSV format.
 */
private javax.swing.JTabbedPane optionsTabbedPane;
private javax.swing.JScrollPane previewScrollPane;
/**
 * Its text is the only copy of the preview rows that updateResult and updateCaretPosition read, so
 * edits typed here affect both.
 */
private javax.swing.JTextArea previewTextArea;
private javax.swing.JButton priceSetValuesButton;
private javax.swing.JCheckBox priceTypeCheckBox;
private javax.swing.JLabel resultNameLabel;
private javax.swing.JLabel resultNameLabel1;
private javax.swing.JTextField resultNameTextField;
private javax.swing.JTextField resultNameTextField1;
private javax.swing.JLabel resultNumberLabel;
private javax.swing.JLabel resultNumberLabel1;
private javax.swing.JTextField resultNumberTextField;
private javax.swing.JTextField resultNumberTextField1;
private javax.swing.JLabel resultPriceLabel;
private javax.swing.JLabel resultPriceLabel1;
private javax.swing.JTextField resultPriceTextField;
private javax.swing.JTextField resultPriceTextField1;
private javax.swing.JButton saveButton;
private javax.swing.JLabel startLabel;
private javax.swing.JLabel startRowLabel;
/**
 * Its 1-based value becomes the start-row attribute, which updateResult turns into a 0-based row
 * index.
 */
private javax.swing.JSpinner startRowSpinner;
/**
 * Its text, picked or typed, is the template label used both to load and to save a template.
 */
private javax.swing.JComboBox supplierComboBox;
private javax.swing.JLabel supplierLabel;
private javax.swing.JPanel topPanel;
private javax.swing.JLabel warningLabel;
// End of variables declaration//GEN-END:variables
}
