/*
 * Edits one invoice or cash receipt in a NetBeans editor window and renders it as a report
 * preview, with one extra tab for each reminder. setEditedEntity keeps the given invoice as a
 * baseline and makes a serialized deep copy, editedInvoice, that all inputs work on. updateFields
 * copies that copy into the Swing widgets and updateInvoice copies the widgets back; updateInvoice
 * runs before preview, save, activation and the unsaved-changes check. The row table is a NetBeans
 * Outline whose nodes come from ArticleDataNodeFactory through the currentInvoice proxy, and
 * previews go from InvoiceAssembler XML to a Jasper report built in a SwingWorker. Observers on
 * the ledger and order services are attached in componentOpened and detached in componentClosed;
 * they make the editor read-only on a matching invoicing event, or reload it when the order
 * service reports the invoice again.
 */
package se.calrelix.venus.invoicing.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingWorker;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.apache.commons.lang3.SerializationUtils;
import org.jdesktop.swingx.JXDatePicker;
import org.netbeans.swing.outline.Outline;
import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.article.completion.ArticleNumberCompletionPropertyChangeListener;
import se.calrelix.venus.article.model.ArticleDataNodeFactory;
import se.calrelix.venus.base.service.LedgerServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.customer.completion.CustomerCompletionEditor;
import se.calrelix.venus.customer.completion.CustomerNumberCompletionEditor;
import se.calrelix.venus.invoicing.action.SaveInvoiceAction;
import se.calrelix.venus.invoicing.document.DocumentResourceStreamFactory;
import se.calrelix.venus.invoicing.document.assembler.InvoiceAssembler;
import se.calrelix.venus.invoicing.gui.support.ArticleDropTargetListener;
import se.calrelix.venus.invoicing.gui.support.ArticleNameCompletionCellEditor;
import se.calrelix.venus.invoicing.gui.support.ArticleNameCompletionPropertyChangeListener;
import se.calrelix.venus.invoicing.gui.support.ArticleNumberCompletionCellEditor;
import se.calrelix.venus.invoicing.gui.support.CellAmountEditorListener;
import se.calrelix.venus.invoicing.gui.support.CustomerDropTargetListener;
import se.calrelix.venus.invoicing.gui.support.RowIncrementPropertyChangeListener;
import se.calrelix.venus.spreadsheet.CellEditor;
import se.calrelix.venus.spreadsheet.ComboBoxCellEditor;
import se.calrelix.venus.spreadsheet.CustomAmountCellEditor;
import se.calrelix.venus.spreadsheet.CustomCellEditor;
import se.calrelix.venus.spreadsheet.CustomOutlineView;
import se.calrelix.venus.spreadsheet.TableManager;
import se.calrelix.venus.support.gui.DataEditorTopComponent;
import se.calrelix.venus.support.gui.DocPanel;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.gui.util.FixedSizeImage;
import se.calrelix.venus.support.gui.util.ScaledImage;
import se.calrelix.venus.support.util.DateFormatFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

/**
 * Registered as a window in the editor mode that is not opened at startup. PERSISTENCE_NEVER keeps
 * it out of the saved window layout, so an open invoice editor is not restored on the next start;
 * each editor is created through one of the constructors.
 */
@TopComponent.Description(preferredID = "InvoiceEditorTopComponent", iconBase = "se/calrelix/venus/invoicing/gui/page_white.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class InvoiceEditorTopComponent extends DataEditorTopComponent<Invoice> implements ExplorerManager.Provider {

    /**
     * Two-decimal format for the footer amounts. String.format without a locale uses the default
     * format locale, so 1234.5 shows as "1234.50", or as "1234,50" under a comma-decimal locale.
     * asDouble turns a comma back into a point, so either form reads back as 1234.5.
     */
    private static String DECIMAL = "%.2f";
    public static final String PREFERRED_ID = "InvoiceEditorTopComponent";
    /**
     * Box, in pixels, that the organisation logo is fitted into for both the preview and the
     * reminder reports. The logo goes through ScaledImage and then FixedSizeImage, both given 250
     * by 70, and the result is passed as the "logo" report parameter.
     */
    public static final int INVOICE_LOGO_WIDTH = 250;
    public static final int INVOICE_LOGO_HEIGHT = 70;
    /**
     * Scroll pane that holds editorPanel as the edit tab. It is set only by encloseInScrollPane,
     * and only when the invoice is editable; the ledger observer removes it from the tabs when a
     * matching invoicing event arrives.
     */
    private JScrollPane editorScrollPane;
    /**
     * True only while setCustomer rewrites the widgets. If needsSaving runs during that time it
     * skips updateInvoice, so widgets that are only partly refreshed are not copied back into
     * editedInvoice before the new customer data is fully shown.
     */
    private Boolean suppressUpdate = false;
    /**
     * Set in the constructor: true only for an INVOICE or CASH_RECEIPT in state UNSENT. It
     * controls updateFields, updateInvoice and needsSaving, and decides whether the edit tab
     * exists. The ledger observer can later turn it off, never on.
     */
    private Boolean editable = false;
    /**
     * Working copy: a serialization clone made in setEditedEntity. updateInvoice and the fee
     * handlers write it, the preview and reminder workers read it, and it is published to
     * InvoiceEditorRegistry. Each reload replaces it with a new object.
     */
    private Invoice editedInvoice;
    /**
     * What the row table and its listeners work on: always the present editedInvoice, also after
     * setEditedEntity has replaced it with a fresh copy.
     */
    private final Invoice currentInvoice = (Invoice) Proxy.newProxyInstance(Invoice.class.getClassLoader(), new Class<?>[]{Invoice.class}, new InvocationHandler() {
        // Proxy requires interfaces, so Invoice is an interface here. Calls of hashCode, equals
        // and toString on the proxy also go through this handler, so they too answer for the
        // current editedInvoice.
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The proxy is built in a field initializer, before the constructor body runs, but
            // editedInvoice is read only when a method is called. The proxy is first handed out in
            // initializeEditorsAndTables, after setEditedEntity has set the field.
            try {
                return method.invoke(editedInvoice, args);
            } catch (InvocationTargetException ex) {
                // Method.invoke wraps whatever the real method throws. Rethrowing the cause lets
                // callers see the exception a direct call would have thrown.
                // InvocationTargetException is checked and not declared by Invoice, so the proxy
                // would otherwise deliver it wrapped in an UndeclaredThrowableException.
                throw ex.getCause();
            }
        }
    });
    /**
     * Customer last chosen through setCustomer. updateInvoice links it to the order's customer
     * data only when it is non-null, so a typed name that never matched a customer leaves the link
     * as the loaded invoice had it.
     */
    private Customer customer;
    /**
     * Outline of the row view. initializeEditorsAndTables removes its first column from the column
     * model, so the view indexes used for column widths are one lower than the model indexes.
     */
    private Outline articleTable;
    /**
     * Cell editors for the row table, installed by model-column index in
     * initializeEditorsAndTables. cellAmountEditor is shared by four columns. comboBoxEditor and
     * discountUnitCellEditor are drop-down lists of VAT-rate texts and discount-unit tokens.
     */
    private CellEditor cellEditor;
    private CellEditor cellNameCompletionEditor;
    private CellEditor cellNumberCompletionEditor;
    private CellEditor cellAmountEditor;
    private CellEditor comboBoxEditor;
    private CellEditor discountUnitCellEditor;
    /**
     * Returned by getExplorerManager. Its root context is a hidden node whose children are the
     * invoice rows built by the article factory.
     */
    private ExplorerManager explorerManager = new ExplorerManager();
    private CustomerDropTargetListener customerDropTargetListener;
    private ArticleDataNodeFactory factory;
    private ArticleDropTargetListener articleDropTargetListener;
    /**
     * Alternating property name and column header, nine pairs. The editors set by index 1 to 9
     * follow the same order: the discount-unit list at 7 and the VAT list at 8 match the seventh
     * and eighth pairs.
     */
    private static String[] propertyColumns = new String[]{"number", "Art.nr", "name", "Benämning", "amount", "Antal", "unit", "Enhet", "price", "Styckepris", "discount", "Rabatt", "discountUnit", "Rabattenhet", "vatRate", "Moms", "total", "Summa"};
    /**
     * Registered by setupKeyListeners on the table, its model, this component and the inputs. It
     * is created after setEditedEntity, so the first filling of the widgets happens before it
     * listens.
     */
    private InvoiceTopComponentDirtyHandler dirtyHandler;
    /**
     * Report resource for each document type. The preview looks up the invoice's current type,
     * while reminder tabs always use the INVOICE_REMINDER entry. The double-brace initializer
     * makes an anonymous EnumMap subclass that is filled once, when the class loads.
     */
    public static final Map<BusinessDocument.Type, String> INVOICE_TYPE_MAP = new EnumMap<BusinessDocument.Type, String>(BusinessDocument.Type.class) {

        {
            put(BusinessDocument.Type.INVOICE, "faktura.jasper");
            put(BusinessDocument.Type.CASH_RECEIPT, "kontantfaktura.jasper");
            put(BusinessDocument.Type.DELIVERY_NOTE, "foljesedel.jasper");
            put(BusinessDocument.Type.ACKNOWLEDGEMENT, "orderbekraftelse.jasper");
            put(BusinessDocument.Type.INVOICE_REMINDER, "paminnelse.jasper");
            put(BusinessDocument.Type.OFFER, "offert.jasper");
            put(BusinessDocument.Type.CREDIT, "kreditfaktura.jasper");

        }
    };
    /**
     * Object passed to setEditedEntity and kept as the baseline that needsSaving compares against.
     * The default tax text is the only thing this class writes into it.
     */
    private Invoice originalInvoice;
    /**
     * Organisation setting read by initTaxMessageField on every setEditedEntity; when it is true,
     * an empty tax message gets a default text.
     */
    private boolean showTaxMsg = false;
    /**
     * Both observers are built in the constructor but attached only in componentOpened and
     * detached in componentClosed. orderService is captured in setupInvoiceServiceObserver.
     */
    private Observer ledgerObserver;
    private Observer invoiceServiceObserver;
    private Observable orderService;

    /**
     * Starts a new, unsaved invoice with the session's default settings. It has no id, so the
     * other constructor uses it as passed instead of reloading it.
     */
    public InvoiceEditorTopComponent() {
        this(HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettings());
    }

    /**
     * The order of steps matters. The widgets must exist first. The type list must be narrowed
     * before setEditedEntity selects the type. editable must be known before setEditedEntity,
     * because updateFields fills only editable invoices. The table and factory must exist before
     * the drop listener and dirtyHandler are wired. Listeners are added after the first fill, so
     * those setText calls are not reported as edits.
     */
    public InvoiceEditorTopComponent(Invoice invoice) {
        initComponents();
        setupAvailableDocumentTypes();
        // Example: an INVOICE in state UNSENT gives true. A CREDIT, or an INVOICE in any other
        // state, gives false, and that editor shows only the preview and reminder tabs.
        editable = (invoice.isOneOf(BusinessDocument.Type.INVOICE, BusinessDocument.Type.CASH_RECEIPT) && invoice.getState() == Invoice.State.UNSENT);
        // A saved invoice (non-null id) is fetched again from the order service, so the editor
        // starts from the stored state; a new one is used as given. On this first call factory is
        // still null, so the row refresh in setEditedEntity is skipped, and
        // initializeEditorsAndTables builds the rows afterwards.
        setEditedEntity((invoice.getId() != null) ? HandlerFactory.getSession().getOrderService().findInvoiceById(invoice.getId()) : invoice);
        initializeEditorsAndTables();
        dirtyHandler = new InvoiceTopComponentDirtyHandler(this);
        setName(Bundle.CTL_InvoiceEditorTopComponent());
        setupKeyListeners();
        setupLedgerServiceListener();
        // Runs even when the invoice is not editable, in which case updateFields leaves the type
        // list untouched.
        setSelectedInvoiceType();
        // Passes the constructor argument, not the reloaded copy, so later matching is done
        // against this object's hash code. Like the ledger observer, it is registered in
        // componentOpened and removed in componentClosed.
        setupInvoiceServiceObserver(invoice);
        setupCustomerDropTarget();
        setupCustomerCompletionAction();
        setupCustomerNumberCompletionAction();
        // Needs the factory that initializeEditorsAndTables created; init binds the listener to
        // articleTable.
        articleDropTargetListener = new ArticleDropTargetListener(this, factory);
        articleDropTargetListener.init(articleTable);
        // Replaces the two tabs built in initComponents with the final set: edit (only if
        // editable), preview, and the reminder tabs that a worker adds later.
        encloseInScrollPane();
        // Starts with the customer address collapsed and the header at its short height.
        toggleAddressVisibility(false);
    }

    /**
     * Builds the observer but does not attach it; componentOpened attaches it to the ledger's
     * common observable.
     */
    private void setupLedgerServiceListener() {
        ledgerObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Notifications that are not invoicing events are ignored. An event matches when
                // its invoice has the same id as editedInvoice, so a reloaded copy of the same
                // invoice still matches.
                if (arg != null 
                        && arg instanceof InvoicingEvent) {
                    InvoicingEvent event = (InvoicingEvent)arg;
                    if(event.getInvoice() != null 
                            && event.getInvoice().getId().equals(editedInvoice.getId())) {
                        // With editable false, updateInvoice and needsSaving stop touching the
                        // copy, so nothing more from the widgets reaches it. Removing the edit tab
                        // leaves the preview and reminder tabs.
                        editable = false;
                        invoiceAspectsPane.remove(editorScrollPane);
                    }
                }
            }
        };
    }

    /**
     * Text components report through their documents, combo boxes through action events, the table
     * through key events and model changes, and this component through key events. The date
     * pickers report through the documents of their text editors. An input added to the editor
     * must be registered here to take part in change tracking.
     */
    private void setupKeyListeners() {
        articleTable.addKeyListener(dirtyHandler);
        articleTable.getOutlineModel().addTableModelListener(dirtyHandler);
        customerNumberCompletionEditor.getDocument().addDocumentListener(dirtyHandler);
        customerCompletionEditor.getDocument().addDocumentListener(dirtyHandler);
        customerReferenceTextField.getDocument().addDocumentListener(dirtyHandler);
        customerAddressLine1TextField.getDocument().addDocumentListener(dirtyHandler);
        customerAddressLine2TextField.getDocument().addDocumentListener(dirtyHandler);
        customerAddressLine3TextField.getDocument().addDocumentListener(dirtyHandler);
        customerCityTextField.getDocument().addDocumentListener(dirtyHandler);
        customerCountryComboBox.addActionListener(dirtyHandler);
        customerZipTextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryAddressLine1TextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryAddressLine2TextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryAddressLine3TextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryCityTextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryCountryComboBox.addActionListener(dirtyHandler);
        deliveryZipTextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryTermsTextField.getDocument().addDocumentListener(dirtyHandler);
        deliveryMethodTextField.getDocument().addDocumentListener(dirtyHandler);
        documentTypeComboBox.addActionListener(dirtyHandler);
        dueDatePicker.getEditor().getDocument().addDocumentListener(dirtyHandler);
        invoiceDatePicker.getEditor().getDocument().addDocumentListener(dirtyHandler);
        invoiceNumberTextField.getDocument().addDocumentListener(dirtyHandler);
        messageTextArea.getDocument().addDocumentListener(dirtyHandler);
        orderNumberTextField.getDocument().addDocumentListener(dirtyHandler);
        ourReferenceTextField.getDocument().addDocumentListener(dirtyHandler);
        serviceFeeTextField.getDocument().addDocumentListener(dirtyHandler);
        shippingTextField.getDocument().addDocumentListener(dirtyHandler);
        taxMessageTextField.getDocument().addDocumentListener(dirtyHandler);
        termsOfPaymentTextField.getDocument().addDocumentListener(dirtyHandler);
        addKeyListener(dirtyHandler);
    }

    /**
     * Setting maximum, minimum and preferred width to the same value pins the column, so neither
     * the user nor the layout can resize it. The index is a view index, counted after the first
     * column was removed.
     */
    private void setTableColumnWidth(Outline table, int column, int width) {
        table.getColumnModel().getColumn(column).setMaxWidth(width);
        table.getColumnModel().getColumn(column).setMinWidth(width);
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }
    /**
     * Report panel currently shown in the preview tab; done() replaces it on each preview run.
     */
    private DocPanel jasperDocPanel = null;

    /**
     * Runs every time the preview tab is shown. updateInvoice runs first, on the event thread, so
     * the report reflects what the widgets hold now; the worker then reads editedInvoice. If two
     * runs overlap, the one whose done() runs last decides what is shown.
     */
    private void updatePreview() {
        updateInvoice();
        new SwingWorker<DocPanel, Void>() {

            // Started at the top of doInBackground and stopped in done(), which runs whether
            // rendering succeeded or not.
            ProgressViewer progressViewer = new SimpleProgressViewer("Skapar förhandsgranskning");

            @Override
            protected DocPanel doInBackground() throws Exception {
                progressViewer.start();
                // Turns the organisation and the working copy into the XML document the report
                // reads.
                XmlDocument doc = new InvoiceAssembler(HandlerFactory.getSession().getOrganisation(), editedInvoice).process();
                Map<String, Object> params = null;
                // With a logo, the image is passed as the "logo" report parameter. Without one,
                // params stays null and the organisation name is added to the XML root as the
                // "organisation-name" attribute instead.
                if (HandlerFactory.getSession().getOrganisation().getLogotype() != null) {
                    params = new HashMap<String, Object>();
                    Image logoImage = new ScaledImage(HandlerFactory.getSession().getOrganisation().getLogotype(), INVOICE_LOGO_WIDTH, INVOICE_LOGO_HEIGHT).get();
                    params.put("logo", new FixedSizeImage(logoImage, INVOICE_LOGO_WIDTH, INVOICE_LOGO_HEIGHT).get());
                } else {
                    doc.getRoot().addAttribute("organisation-name", HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName());
                }
                JRXmlDataSource xmlData = null;
                try {
                    // The XML is serialized as UTF-8 and read with the select expression "/root".
                    // That matches the single root element, so the report gets exactly one record.
                    xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "/root");
                } catch (JRException ex) {
                    Exceptions.printStackTrace(ex);
                }
                if (xmlData != null) {
                    try {
                        // The report is chosen from INVOICE_TYPE_MAP by the copy's current type,
                        // which updateInvoice has just taken from the type list.
                        return new DocPanel(new DocumentResourceStreamFactory().getStream(INVOICE_TYPE_MAP.get(editedInvoice.getType())), params, xmlData, true);
                    } catch (JRException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                progressViewer.stop();
                DocPanel panel = null;
                try {
                    panel = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Exceptions.printStackTrace(ex);
                }
                // The old panel is removed before the new one is checked, so a failed render
                // leaves the preview empty instead of showing an outdated document.
                if (jasperDocPanel != null) {
                    jasperDocPanel.setVisible(false);
                    previewPanel.remove(jasperDocPanel);
                    jasperDocPanel = null;
                }
                if (panel != null) {
                    jasperDocPanel = panel;
                    // Makes the report panel and its current children see-through, then adds it at
                    // the center of the preview's BorderLayout.
                    transpare(jasperDocPanel);
                    previewPanel.add(jasperDocPanel, "Center");
                }
                // The tab's children changed after layout, so it must be laid out and painted
                // again to show the new panel.
                previewPanel.revalidate();
                previewPanel.repaint();
            }
        }.execute();

    }
    /**
     * Widgets built and laid out by initComponents. The customer and delivery fields, date
     * pickers, terms, fees, footer amounts and type list are what updateFields and updateInvoice
     * copy to and from editedInvoice.
     */
    private JPanel centerPanel;
    private JLabel customerAddressAndReferenceLabel;
    private JTextField customerAddressLine1TextField;
    private JTextField customerAddressLine2TextField;
    private JTextField customerAddressLine3TextField;
    private JPanel customerAddressPanel;
    private JTextField customerCityTextField;
    private CustomerCompletionEditor customerCompletionEditor;
    private JComboBox customerCountryComboBox;
    private JLabel customerIdLabel;
    private JLabel customerNameLabel;
    private CustomerNumberCompletionEditor customerNumberCompletionEditor;
    private JTextField customerReferenceTextField;
    private JTextField customerZipTextField;
    private JPanel datesAndCustomerPanel;
    private JLabel deliveryAddressLabel;
    private JTextField deliveryAddressLine1TextField;
    private JTextField deliveryAddressLine2TextField;
    private JTextField deliveryAddressLine3TextField;
    private JPanel deliveryAddressPanel;
    private JTextField deliveryCityTextField;
    private JComboBox deliveryCountryComboBox;
    private JLabel deliveryMethodLabel;
    private JTextField deliveryMethodTextField;
    private JLabel deliveryTermsLabel;
    private JLabel deliveryTermsLabel2;
    private JTextField deliveryTermsTextField;
    private JTextField deliveryZipTextField;
    private JComboBox documentTypeComboBox;
    private JLabel dueDateLabel;
    private JXDatePicker dueDatePicker;
    private JPanel editorPanel;
    private JPanel footerPanel;
    private JPanel headerPanel;
    private JPanel headingContentPanel;
    private JTabbedPane invoiceAspectsPane;
    private JLabel invoiceDateLabel;
    private JXDatePicker invoiceDatePicker;
    private JLabel invoiceNumberLabel;
    private JTextField invoiceNumberTextField;
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea messageTextArea;
    private JLabel orderNumberLabel;
    private JTextField orderNumberTextField;
    private JLabel organisationNameLabel;
    private JTextField ourReferenceTextField;
    private JTextField preVatTotalTextField;
    private JPanel previewPanel;
    private JLabel roundingLabel;
    private JLabel roundingLabel1;
    private JTextField roundingTextField;
    private JLabel serviceFeeLabel;
    private JTextField serviceFeeTextField;
    private JLabel shippingLabel;
    private JTextField shippingTextField;
    private JToggleButton showCustomerAddressButton;
    private JCheckBox showDeliveryAddressCheckBox;
    private JLabel taxMessageLabel;
    private JTextField taxMessageTextField;
    private JLabel termsOfPaymentLabel;
    private JTextField termsOfPaymentTextField;
    private JPanel termsPanel;
    private JLabel totalLabel;
    private JTextField totalTextField;
    private JLabel vatTotalLabel;
    private JTextField vatTotalTextField;


    /**
     * Builds every widget and sets its text from NbBundle keys and its label colour from
     * LAFProperties. GroupLayout arranges them into a header (heading, terms, dates and customer),
     * the row area and a footer (message, tax text, fees, totals). The two tabs added at the end
     * are replaced later by encloseInScrollPane. It runs first in the constructor, since every
     * later step uses these fields.
     */
    private void initComponents() {

        orderNumberLabel = new JLabel();
        orderNumberTextField = new JTextField();
        invoiceAspectsPane = new JTabbedPane();
        editorPanel = new JPanel();
        centerPanel = new JPanel();
        footerPanel = new JPanel();
        vatTotalLabel = new JLabel();
        roundingLabel = new JLabel();
        vatTotalTextField = new JTextField();
        roundingTextField = new JTextField();
        totalLabel = new JLabel();
        totalTextField = new JTextField();
        taxMessageTextField = new JTextField();
        serviceFeeTextField = new JTextField();
        shippingTextField = new JTextField();
        serviceFeeLabel = new JLabel();
        shippingLabel = new JLabel();
        taxMessageLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        messageTextArea = new JTextArea();
        preVatTotalTextField = new JTextField();
        roundingLabel1 = new JLabel();
        headerPanel = new JPanel();
        datesAndCustomerPanel = new JPanel();
        jPanel2 = new JPanel();
        invoiceDateLabel = new JLabel();
        dueDatePicker = new JXDatePicker();
        termsOfPaymentLabel = new JLabel();
        termsOfPaymentTextField = new JTextField();
        invoiceNumberTextField = new JTextField();
        invoiceDatePicker = new JXDatePicker();
        dueDateLabel = new JLabel();
        invoiceNumberLabel = new JLabel();
        customerNameLabel = new JLabel();
        customerCompletionEditor = new CustomerCompletionEditor();
        customerIdLabel = new JLabel();
        customerNumberCompletionEditor = new CustomerNumberCompletionEditor();
        showCustomerAddressButton = new JToggleButton();
        customerAddressAndReferenceLabel = new JLabel();
        customerAddressPanel = new JPanel();
        customerAddressLine1TextField = new JTextField();
        customerAddressLine2TextField = new JTextField();
        customerAddressLine3TextField = new JTextField();
        customerZipTextField = new JTextField();
        customerCityTextField = new JTextField();
        customerCountryComboBox = new JComboBox<>();
        showDeliveryAddressCheckBox = new JCheckBox();
        jLabel1 = new JLabel();
        customerReferenceTextField = new JTextField();
        deliveryAddressPanel = new JPanel();
        deliveryAddressLine1TextField = new JTextField();
        deliveryAddressLine2TextField = new JTextField();
        deliveryAddressLine3TextField = new JTextField();
        deliveryZipTextField = new JTextField();
        deliveryCityTextField = new JTextField();
        deliveryCountryComboBox = new JComboBox<>();
        deliveryAddressLabel = new JLabel();
        termsPanel = new JPanel();
        deliveryMethodLabel = new JLabel();
        deliveryTermsLabel2 = new JLabel();
        deliveryTermsTextField = new JTextField();
        deliveryTermsLabel = new JLabel();
        ourReferenceTextField = new JTextField();
        deliveryMethodTextField = new JTextField();
        headingContentPanel = new JPanel();
        organisationNameLabel = new JLabel();
        documentTypeComboBox = new JComboBox<>();
        previewPanel = new JPanel();

        orderNumberLabel.setLabelFor(orderNumberTextField);
        Mnemonics.setLocalizedText(orderNumberLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.orderNumberLabel.text")); // NOI18N

        // Read-only grey field; updateFields fills it from getOrderNumberAsText.
        orderNumberTextField.setEditable(false);
        orderNumberTextField.setBackground(new Color(230, 230, 230));
        orderNumberTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.orderNumberTextField.text")); // NOI18N

        // This component and most panels are non-opaque, so the background behind them shows
        // through; addNotify does the same for the parent.
        setOpaque(false);
        setPreferredSize(new Dimension(750, 200));
        setLayout(new BorderLayout());

        // Tabs run down the left edge.
        invoiceAspectsPane.setTabPlacement(JTabbedPane.LEFT);

        invoiceAspectsPane.setMinimumSize(new Dimension(84, 200));

        editorPanel.setOpaque(false);
        editorPanel.setLayout(new BorderLayout());

        centerPanel.setMinimumSize(new Dimension(0, 75));
        centerPanel.setOpaque(false);
        centerPanel.setPreferredSize(new Dimension(0, 75));
        centerPanel.setLayout(new BorderLayout());
        editorPanel.add(centerPanel, BorderLayout.CENTER);

        footerPanel.setMinimumSize(new Dimension(0, 220));
        footerPanel.setOpaque(false);
        footerPanel.setPreferredSize(new Dimension(300, 220));

        vatTotalLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(vatTotalLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.vatTotalLabel.text")); // NOI18N

        roundingLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(roundingLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.roundingLabel.text")); // NOI18N

        vatTotalTextField.setHorizontalAlignment(JTextField.RIGHT);
        vatTotalTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.vatTotalTextField.text")); // NOI18N
        // The VAT, rounding and total fields are output only: they cannot take focus, and
        // updateFooterPanelFields overwrites them.
        vatTotalTextField.setFocusable(false);

        roundingTextField.setHorizontalAlignment(JTextField.RIGHT);
        roundingTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.roundingTextField.text")); // NOI18N
        roundingTextField.setFocusable(false);

        totalLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(totalLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.totalLabel.text")); // NOI18N

        totalTextField.setHorizontalAlignment(JTextField.RIGHT);
        totalTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.totalTextField.text")); // NOI18N
        totalTextField.setFocusable(false);

        taxMessageTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.taxMessageTextField.text")); // NOI18N

        serviceFeeTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.serviceFeeTextField.text")); // NOI18N
        // Enter in the service-fee field writes the fee into the working copy and recomputes the
        // footer. Without Enter, the fee is read only at the next updateInvoice.
        serviceFeeTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                serviceFeeTextFieldActionPerformed(evt);
            }
        });

        shippingTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.shippingTextField.text")); // NOI18N
        shippingTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                shippingTextFieldActionPerformed(evt);
            }
        });

        serviceFeeLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(serviceFeeLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.serviceFeeLabel.text")); // NOI18N

        shippingLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(shippingLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.shippingLabel.text")); // NOI18N

        taxMessageLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(taxMessageLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.taxMessageLabel.text")); // NOI18N

        jScrollPane1.setBackground(new Color(255, 255, 255, 128));
        jScrollPane1.setOpaque(false);

        messageTextArea.setBackground(new Color(255, 255, 255, 128));
        messageTextArea.setColumns(20);
        messageTextArea.setLineWrap(true);
        messageTextArea.setRows(3);
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setOpaque(false);
        jScrollPane1.setViewportView(messageTextArea);

        preVatTotalTextField.setHorizontalAlignment(JTextField.RIGHT);
        preVatTotalTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.preVatTotalTextField.text")); // NOI18N

        roundingLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(roundingLabel1, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.roundingLabel1.text")); // NOI18N

        // Footer: the message area across the top, then the tax text on the left, service fee and
        // shipping in the middle, and pre-VAT total, VAT and rounding on the right, with the total
        // on the last row.
        GroupLayout footerPanelLayout = new GroupLayout(footerPanel);
        footerPanel.setLayout(footerPanelLayout);
        footerPanelLayout.setHorizontalGroup(
            footerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(footerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(footerPanelLayout.createSequentialGroup()
                        .addComponent(taxMessageLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(taxMessageTextField, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 161, Short.MAX_VALUE)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(serviceFeeLabel)
                            .addComponent(shippingLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(shippingTextField)
                            .addComponent(serviceFeeTextField, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(roundingLabel)
                            .addComponent(totalLabel)
                            .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(roundingLabel1, Alignment.TRAILING)
                                .addComponent(vatTotalLabel)))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, footerPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(roundingTextField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                                .addComponent(vatTotalTextField)
                                .addComponent(totalTextField))
                            .addComponent(preVatTotalTextField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        footerPanelLayout.setVerticalGroup(
            footerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(footerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addGroup(footerPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(footerPanelLayout.createSequentialGroup()
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(taxMessageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(taxMessageLabel)
                            .addComponent(preVatTotalTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(roundingLabel1))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(vatTotalTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(vatTotalLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(roundingTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(roundingLabel)))
                    .addGroup(footerPanelLayout.createSequentialGroup()
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(serviceFeeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(serviceFeeLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(footerPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(shippingTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(shippingLabel))))
                .addGap(5, 5, 5)
                .addGroup(footerPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(totalLabel)
                    .addComponent(totalTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
        );

        editorPanel.add(footerPanel, BorderLayout.PAGE_END);

        headerPanel.setOpaque(false);
        headerPanel.setPreferredSize(new Dimension(300, 250));

        datesAndCustomerPanel.setMaximumSize(new Dimension(32767, 450));
        datesAndCustomerPanel.setOpaque(false);
        datesAndCustomerPanel.setPreferredSize(new Dimension(200, 300));

        jPanel2.setMaximumSize(new Dimension(32767, 95));
        jPanel2.setOpaque(false);

        invoiceDateLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(invoiceDateLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.invoiceDateLabel.text")); // NOI18N

        // Picking a due date rewrites the terms field as a number of days; see
        // dueDatePickerActionPerformed.
        dueDatePicker.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dueDatePickerActionPerformed(evt);
            }
        });

        termsOfPaymentLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(termsOfPaymentLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.termsOfPaymentLabel.text")); // NOI18N

        termsOfPaymentTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.termsOfPaymentTextField.text")); // NOI18N
        termsOfPaymentTextField.setPreferredSize(new Dimension(112, 22));
        // Enter, loss of focus and every key release in the terms field all recompute the due
        // date, so it follows the field while the user types.
        termsOfPaymentTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                termsOfPaymentTextFieldActionPerformed(evt);
            }
        });
        termsOfPaymentTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                termsOfPaymentTextFieldFocusLost(evt);
            }
        });
        termsOfPaymentTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                termsOfPaymentTextFieldKeyReleased(evt);
            }
        });

        // Read-only; updateFields shows the invoice number, or a placeholder for a new invoice.
        invoiceNumberTextField.setEditable(false);
        invoiceNumberTextField.setBackground(new Color(230, 230, 230));
        invoiceNumberTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.invoiceNumberTextField.text")); // NOI18N

        invoiceDatePicker.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                invoiceDatePickerActionPerformed(evt);
            }
        });

        dueDateLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(dueDateLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.dueDateLabel.text")); // NOI18N

        invoiceNumberLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(invoiceNumberLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.invoiceNumberLabel.text")); // NOI18N

        customerNameLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(customerNameLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerNameLabel.text")); // NOI18N

        customerCompletionEditor.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        customerCompletionEditor.setFocusCycleRoot(false);
        customerCompletionEditor.setMaximumSize(new Dimension(382, 21));
        customerCompletionEditor.setMinimumSize(new Dimension(382, 21));
        customerCompletionEditor.setPreferredSize(new Dimension(350, 21));

        customerIdLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(customerIdLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerIdLabel.text")); // NOI18N

        customerNumberCompletionEditor.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        customerNumberCompletionEditor.setFocusCycleRoot(false);
        customerNumberCompletionEditor.setMaximumSize(new Dimension(110, 21));
        customerNumberCompletionEditor.setMinimumSize(new Dimension(110, 21));
        customerNumberCompletionEditor.setName(""); // NOI18N
        customerNumberCompletionEditor.setPreferredSize(new Dimension(110, 21));

        // Initial icon only; toggleAddressVisibility, called at the end of the constructor, sets
        // the final text and icon.
        showCustomerAddressButton.setIcon(new ImageIcon(InvoiceEditorTopComponent.class.getResource("/se/calrelix/venus/invoicing/gui/bullet_arrow_up.png"))); // NOI18N
        Mnemonics.setLocalizedText(showCustomerAddressButton, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.showCustomerAddressButton.text")); // NOI18N
        showCustomerAddressButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showCustomerAddressButtonActionPerformed(evt);
            }
        });

        customerAddressAndReferenceLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(customerAddressAndReferenceLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerAddressAndReferenceLabel.text")); // NOI18N

        // Dates, terms and invoice number on the upper rows, the customer number and name editors
        // below them, and the address toggle button on the right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(invoiceDateLabel)
                            .addComponent(dueDateLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(invoiceDatePicker, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(dueDatePicker, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(34, 34, 34)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(termsOfPaymentLabel, Alignment.TRAILING)
                            .addComponent(invoiceNumberLabel, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(termsOfPaymentTextField, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                            .addComponent(invoiceNumberTextField)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(customerNameLabel)
                                .addGap(67, 67, 67)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(customerNumberCompletionEditor, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(customerCompletionEditor, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(customerIdLabel, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                        .addGap(28, 28, 28)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(showCustomerAddressButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(customerAddressAndReferenceLabel, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(invoiceDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(invoiceDateLabel)
                    .addComponent(invoiceNumberLabel)
                    .addComponent(invoiceNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(dueDatePicker, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addComponent(dueDateLabel))
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(termsOfPaymentLabel)
                        .addComponent(termsOfPaymentTextField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(customerAddressAndReferenceLabel)
                    .addComponent(customerIdLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerNumberCompletionEditor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(customerCompletionEditor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerNameLabel))
                    .addComponent(showCustomerAddressButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        customerAddressPanel.setOpaque(false);

        customerAddressLine1TextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerAddressLine1TextField.text")); // NOI18N
        customerAddressLine1TextField.setMaximumSize(new Dimension(265, 28));
        customerAddressLine1TextField.setMinimumSize(new Dimension(265, 28));
        customerAddressLine1TextField.setPreferredSize(new Dimension(265, 28));

        customerAddressLine2TextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerAddressLine2TextField.text")); // NOI18N
        customerAddressLine2TextField.setMaximumSize(new Dimension(265, 28));
        customerAddressLine2TextField.setMinimumSize(new Dimension(265, 28));
        customerAddressLine2TextField.setPreferredSize(new Dimension(265, 28));

        customerAddressLine3TextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerAddressLine3TextField.text")); // NOI18N
        customerAddressLine3TextField.setMaximumSize(new Dimension(265, 28));
        customerAddressLine3TextField.setMinimumSize(new Dimension(265, 28));
        customerAddressLine3TextField.setPreferredSize(new Dimension(265, 28));

        customerZipTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerZipTextField.text")); // NOI18N

        customerCityTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerCityTextField.text")); // NOI18N

        // Both country lists offer every Country value; updateFields selects the stored one.
        customerCountryComboBox.setModel(new DefaultComboBoxModel<>(Country.values()));
        customerCountryComboBox.setMaximumSize(new Dimension(265, 28));
        customerCountryComboBox.setMinimumSize(new Dimension(265, 28));
        customerCountryComboBox.setPreferredSize(new Dimension(265, 28));

        // Font style 2 is Font.ITALIC.
        showDeliveryAddressCheckBox.setFont(new Font("Tahoma", 2, 13)); // NOI18N
        showDeliveryAddressCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(showDeliveryAddressCheckBox, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.showDeliveryAddressCheckBox.text")); // NOI18N
        showDeliveryAddressCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showDeliveryAddressCheckBoxActionPerformed(evt);
            }
        });

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.jLabel1.text")); // NOI18N

        customerReferenceTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.customerReferenceTextField.text")); // NOI18N

        GroupLayout customerAddressPanelLayout = new GroupLayout(customerAddressPanel);
        customerAddressPanel.setLayout(customerAddressPanelLayout);
        customerAddressPanelLayout.setHorizontalGroup(
            customerAddressPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(customerAddressPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(customerAddressPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(customerAddressLine1TextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customerAddressLine2TextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customerAddressLine3TextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, customerAddressPanelLayout.createSequentialGroup()
                        .addComponent(customerZipTextField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerCityTextField))
                    .addComponent(customerCountryComboBox, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(showDeliveryAddressCheckBox, Alignment.LEADING)
                    .addComponent(jLabel1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerReferenceTextField))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        customerAddressPanelLayout.setVerticalGroup(
            customerAddressPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(customerAddressPanelLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerReferenceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerAddressLine1TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerAddressLine2TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerAddressLine3TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(customerAddressPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(customerZipTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerCountryComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(showDeliveryAddressCheckBox)
                .addContainerGap())
        );

        deliveryAddressPanel.setOpaque(false);
        // Hidden at start; the delivery checkbox toggles it.
        deliveryAddressPanel.setVisible(false);

        deliveryAddressLine1TextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryAddressLine1TextField.text")); // NOI18N
        deliveryAddressLine1TextField.setMaximumSize(new Dimension(265, 28));
        deliveryAddressLine1TextField.setMinimumSize(new Dimension(265, 28));
        deliveryAddressLine1TextField.setPreferredSize(new Dimension(265, 28));

        deliveryAddressLine2TextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryAddressLine2TextField.text")); // NOI18N
        deliveryAddressLine2TextField.setMaximumSize(new Dimension(265, 28));
        deliveryAddressLine2TextField.setMinimumSize(new Dimension(265, 28));
        deliveryAddressLine2TextField.setPreferredSize(new Dimension(265, 28));

        deliveryAddressLine3TextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryAddressLine3TextField.text")); // NOI18N
        deliveryAddressLine3TextField.setMaximumSize(new Dimension(265, 28));
        deliveryAddressLine3TextField.setMinimumSize(new Dimension(265, 28));
        deliveryAddressLine3TextField.setPreferredSize(new Dimension(265, 28));

        deliveryZipTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryZipTextField.text")); // NOI18N

        deliveryCityTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryCityTextField.text")); // NOI18N

        deliveryCountryComboBox.setModel(new DefaultComboBoxModel<>(Country.values()));
        deliveryCountryComboBox.setMaximumSize(new Dimension(265, 28));
        deliveryCountryComboBox.setMinimumSize(new Dimension(265, 28));
        deliveryCountryComboBox.setPreferredSize(new Dimension(265, 28));
        deliveryCountryComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deliveryCountryComboBoxActionPerformed(evt);
            }
        });

        deliveryAddressLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(deliveryAddressLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryAddressLabel.text")); // NOI18N

        GroupLayout deliveryAddressPanelLayout = new GroupLayout(deliveryAddressPanel);
        deliveryAddressPanel.setLayout(deliveryAddressPanelLayout);
        deliveryAddressPanelLayout.setHorizontalGroup(
            deliveryAddressPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(deliveryAddressPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(deliveryAddressPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(deliveryAddressPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(deliveryAddressLine1TextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(deliveryAddressLine2TextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(deliveryAddressLine3TextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.LEADING, deliveryAddressPanelLayout.createSequentialGroup()
                            .addComponent(deliveryZipTextField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(deliveryCityTextField))
                        .addComponent(deliveryCountryComboBox, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(deliveryAddressLabel, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        deliveryAddressPanelLayout.setVerticalGroup(
            deliveryAddressPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(deliveryAddressPanelLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(deliveryAddressLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deliveryAddressLine1TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deliveryAddressLine2TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deliveryAddressLine3TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(deliveryAddressPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deliveryCityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deliveryZipTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deliveryCountryComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(63, Short.MAX_VALUE))
        );

        // jPanel2 sits on top, with the delivery and customer address panels side by side beneath
        // it, the delivery panel on the left.
        GroupLayout datesAndCustomerPanelLayout = new GroupLayout(datesAndCustomerPanel);
        datesAndCustomerPanel.setLayout(datesAndCustomerPanelLayout);
        datesAndCustomerPanelLayout.setHorizontalGroup(
            datesAndCustomerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, datesAndCustomerPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(deliveryAddressPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerAddressPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(Alignment.TRAILING, datesAndCustomerPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        datesAndCustomerPanelLayout.setVerticalGroup(
            datesAndCustomerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(datesAndCustomerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(datesAndCustomerPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerAddressPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deliveryAddressPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        termsPanel.setOpaque(false);

        deliveryMethodLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(deliveryMethodLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryMethodLabel.text")); // NOI18N

        deliveryTermsLabel2.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(deliveryTermsLabel2, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryTermsLabel2.text")); // NOI18N

        deliveryTermsTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryTermsTextField.text")); // NOI18N

        deliveryTermsLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(deliveryTermsLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryTermsLabel.text")); // NOI18N

        ourReferenceTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.ourReferenceTextField.text")); // NOI18N

        deliveryMethodTextField.setText(NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.deliveryMethodTextField.text")); // NOI18N

        GroupLayout termsPanelLayout = new GroupLayout(termsPanel);
        termsPanel.setLayout(termsPanelLayout);
        termsPanelLayout.setHorizontalGroup(
            termsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(termsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(termsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(deliveryTermsLabel)
                    .addComponent(deliveryMethodLabel)
                    .addComponent(deliveryTermsLabel2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(termsPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(ourReferenceTextField)
                    .addComponent(deliveryTermsTextField)
                    .addComponent(deliveryMethodTextField, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        termsPanelLayout.setVerticalGroup(
            termsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(termsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(termsPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deliveryTermsLabel)
                    .addComponent(deliveryTermsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(termsPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deliveryMethodLabel)
                    .addComponent(deliveryMethodTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(termsPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(ourReferenceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deliveryTermsLabel2))
                .addContainerGap())
        );

        headingContentPanel.setOpaque(false);

        organisationNameLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(organisationNameLabel, NbBundle.getMessage(InvoiceEditorTopComponent.class, "InvoiceEditorTopComponent.organisationNameLabel.text")); // NOI18N

        // Every type is listed here, but setupAvailableDocumentTypes replaces this model right
        // after initComponents returns.
        documentTypeComboBox.setModel(new DefaultComboBoxModel<>(BusinessDocument.Type.values()));

        GroupLayout headingContentPanelLayout = new GroupLayout(headingContentPanel);
        headingContentPanel.setLayout(headingContentPanelLayout);
        headingContentPanelLayout.setHorizontalGroup(
            headingContentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, headingContentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(organisationNameLabel, GroupLayout.PREFERRED_SIZE, 433, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(Alignment.TRAILING, headingContentPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(documentTypeComboBox, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        headingContentPanelLayout.setVerticalGroup(
            headingContentPanelLayout.createParallelGroup(Alignment.TRAILING)
            .addGroup(headingContentPanelLayout.createSequentialGroup()
                .addComponent(organisationNameLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(documentTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        // Heading across the top; below it, the terms panel on the left and the 574-pixel
        // dates-and-customer panel on the right.
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(headerPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(headingContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(headerPanelLayout.createSequentialGroup()
                        .addComponent(termsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(datesAndCustomerPanel, GroupLayout.PREFERRED_SIZE, 574, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)))
                .addContainerGap())
        );
        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, headerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headingContentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(headerPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(termsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(datesAndCustomerPanel, GroupLayout.PREFERRED_SIZE, 503, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        editorPanel.add(headerPanel, BorderLayout.PAGE_START);

        // Provisional tab; encloseInScrollPane removes it and adds the editor again inside a
        // scroll pane.
        invoiceAspectsPane.addTab("Redigera", new ImageIcon(InvoiceEditorTopComponent.class.getResource("/se/calrelix/venus/invoicing/gui/page_edit.png")), editorPanel); // NOI18N

        previewPanel.setOpaque(false);
        // A JTabbedPane makes a tab's component visible when its tab is selected, so this fires on
        // every switch to the preview and renders the report again.
        previewPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                previewPanelComponentShown(evt);
            }
        });
        previewPanel.setLayout(new BorderLayout());
        invoiceAspectsPane.addTab("Visa", new ImageIcon(InvoiceEditorTopComponent.class.getResource("/se/calrelix/venus/invoicing/gui/magnifier.png")), previewPanel); // NOI18N

        add(invoiceAspectsPane, BorderLayout.CENTER);
    }                       

    private void showDeliveryAddressCheckBoxActionPerformed(ActionEvent evt) {                                                            
        // Decides from whether the panel is currently on screen, not from the checkbox state.
        // updateInvoice, however, keeps the delivery lines only while the checkbox is selected.
        toggleDeliveryAddressVisibility(!deliveryAddressPanel.isShowing());
    }                                                           

    private void deliveryCountryComboBoxActionPerformed(ActionEvent evt) {                                                        
    }                                                       

    private void serviceFeeTextFieldActionPerformed(ActionEvent evt) {                                                    
        // Example: "12,5" is read as 12.5, and text that does not parse becomes 0.0.
        // updateFooterPanelFields then rewrites the field in two-decimal form.
        editedInvoice.setServiceFee(asDouble(serviceFeeTextField));
        updateFooterPanelFields();
    }                                                   

    private void showCustomerAddressButtonActionPerformed(ActionEvent evt) {                                                          
        // Shows the address panel if it is hidden and hides it if it is showing.
        toggleAddressVisibility(!customerAddressPanel.isShowing());
    }                                                         

    private void invoiceDatePickerActionPerformed(ActionEvent evt) {                                                  
        // A new invoice date moves the due date by the current terms.
        updateDueDate();
    }                                                 

    private void dueDatePickerActionPerformed(ActionEvent evt) {                                              
        // The reverse of updateDueDate: the terms become the day difference between the two
        // pickers, as DateUtilities computes it. setText fires no action, focus or key event, so
        // this does not call updateDueDate back.
        termsOfPaymentTextField.setText(String.valueOf(new DateUtilities(dueDatePicker.getDate()).getDiffInDays(invoiceDatePicker.getDate())));
    }                                             

    private void termsOfPaymentTextFieldActionPerformed(ActionEvent evt) {                                                        
        updateDueDate();
    }                                                       

    private void termsOfPaymentTextFieldFocusLost(FocusEvent evt) {                                                  
        // Same recomputation as Enter, for when the user tabs or clicks away.
        updateDueDate();
    }                                                 

    private void termsOfPaymentTextFieldKeyReleased(KeyEvent evt) {                                                    
        // Example: with the terms field reading "30", the due date becomes the invoice date plus
        // 30 days. While it is empty or holds "3x", asInteger gives 0 and the due date equals the
        // invoice date.
        updateDueDate();
    }                                                   

    private void previewPanelComponentShown(ComponentEvent evt) {                                            
        updatePreview();
    }                                           

    private void shippingTextFieldActionPerformed(ActionEvent evt) {                                                  
        editedInvoice.setShipping(asDouble(shippingTextField));
        updateFooterPanelFields();
    }                                                 

    private void updateDueDate() {
        // Due date is the invoice date plus the terms in days; terms that are not a number count
        // as 0.
        dueDatePicker.setDate(new DateUtilities(invoiceDatePicker.getDate()).addDays(asInteger(termsOfPaymentTextField)).get());
    }

    /**
     * Creates a new editor for a new invoice with default settings.
     */
    public static synchronized InvoiceEditorTopComponent getDefault() {
        return new InvoiceEditorTopComponent();
    }

    /**
     * Returns a new editor instance, see {@link #getDefault()}.
     */
    public static synchronized InvoiceEditorTopComponent findInstance() {
        return getDefault();
    }

    @Override
    public void componentOpened() {
        // Read from the active session on each open, so the heading shows the organisation that is
        // current at that time.
        organisationNameLabel.setText(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName());
        // Attached here rather than in the constructor, so only open editors receive
        // notifications; componentClosed detaches both.
        LedgerServiceProxy.getCommonObservable().addObserver(ledgerObserver);
        orderService.addObserver(invoiceServiceObserver);
    }

    @Override
    public void componentClosed() {
        // Removes the observers added in componentOpened and tells the registry this editor
        // closed.
        super.componentClosed();
        LedgerServiceProxy.getCommonObservable().deleteObserver(ledgerObserver);
        orderService.deleteObserver(invoiceServiceObserver);
        InvoiceEditorRegistry.registerAsClosed(this);
    }

    void writeProperties(Properties p) {
        // Only a fixed version value is stored; no editor state is written.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    @Override
    public String toString() {
        // Window title text. With no copy yet it is the first fixed text. A copy without a number
        // gives "Ny" plus its type in lower case. Otherwise it is the type's text, a space and the
        // number.
        if (editedInvoice == null) {
            return "Ny faktura";
        }

        if (editedInvoice.getNumber() == null) {
            // Lower-casing with an explicit Swedish locale makes the result independent of the
            // default locale, which matters where case rules differ, such as the Turkish dotted
            // and dotless i.
            return "Ny " + editedInvoice.getType().toString().toLowerCase(new Locale("sv"));
        }

        return editedInvoice.getType().toString() + " " + editedInvoice.getNumber();
    }

    private String getInvoiceNumberAsText() {
        // "<ny>" stands in for an invoice that has no number yet.
        return editedInvoice.getNumber() != null ? editedInvoice.getNumber().toString() : "<ny>";
    }
    private String getOrderNumberAsText() {
        // Only a positive order number is shown: null or 0 gives "<ny>", and 57 gives "57".
        return (editedInvoice.getOrderNumber() != null && editedInvoice.getOrderNumber() > 0) ? editedInvoice.getOrderNumber().toString() : "<ny>";
    }

    /**
     * Copies the working copy into every widget, and only when editable; a read-only editor keeps
     * the texts set in initComponents. Each setText fires the document listeners added by
     * setupKeyListeners. setCustomer sets suppressUpdate around its call, so needsSaving does not
     * copy the widgets back meanwhile.
     */
    public void updateFields() {
        if (editable) {
            messageTextArea.setText(editedInvoice.getMiscellaneousMessage());
            invoiceNumberTextField.setText(getInvoiceNumberAsText());
            // A missing customer number shows as an empty field through asText.
            customerNumberCompletionEditor.setText(asText(editedInvoice.getOrder().getCustomerData().getNumber()));
            customerCompletionEditor.setText(editedInvoice.getOrder().getCustomerData().getName());
            customerReferenceTextField.setText(editedInvoice.getOrder().getCustomerData().getReference());
            customerAddressLine1TextField.setText(editedInvoice.getOrder().getCustomerData().getAddressLine1());
            customerAddressLine2TextField.setText(editedInvoice.getOrder().getCustomerData().getAddressLine2());
            customerAddressLine3TextField.setText(editedInvoice.getOrder().getCustomerData().getAddressLine3());
            customerZipTextField.setText(editedInvoice.getOrder().getCustomerData().getZip());
            customerCityTextField.setText(editedInvoice.getOrder().getCustomerData().getCity());
            // For a country missing from the list, JComboBox leaves the selection unchanged,
            // because the list is not editable.
            customerCountryComboBox.setSelectedItem(editedInvoice.getOrder().getCustomerData().getCountry());
            orderNumberTextField.setText(getOrderNumberAsText());
            // Delivery fields are filled from the stored data even while the delivery panel is
            // hidden.
            deliveryAddressLine1TextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryAddressLine1());
            deliveryAddressLine2TextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryAddressLine2());
            deliveryAddressLine3TextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryAddressLine3());
            deliveryZipTextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryZip());
            deliveryCityTextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryCity());
            deliveryCountryComboBox.setSelectedItem(editedInvoice.getOrder().getCustomerData().getDeliveryCountry());
            deliveryTermsTextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryTerms());
            deliveryMethodTextField.setText(editedInvoice.getOrder().getCustomerData().getDeliveryMethod());
            documentTypeComboBox.setSelectedItem(editedInvoice.getType());
            ourReferenceTextField.setText(editedInvoice.getReference());
            // The stored terms must be non-null, since toString is called on them directly.
            termsOfPaymentTextField.setText(editedInvoice.getOrder().getCustomerData().getTermsOfPayment().toString());
            taxMessageTextField.setText(editedInvoice.getTaxMessage());
            invoiceDatePicker.setDate(editedInvoice.getInvoiceDate());
            // The due date is set after the invoice date, so the picker shows the stored due date
            // even if the invoice-date change caused a recalculation.
            dueDatePicker.setDate(editedInvoice.getDueDate());
            updateFooterPanelFields();
        }
    }

    void updateFooterPanelFields() {
        // Amounts are read from the copy, not from the fields, so this also normalises what the
        // user typed: "12,5" becomes the two-decimal form.
        serviceFeeTextField.setText(String.format(DECIMAL, editedInvoice.getServiceFee()));
        shippingTextField.setText(String.format(DECIMAL, editedInvoice.getShipping()));
        // VAT, pre-VAT total and rounding difference show 0 when NaN. All these values are Double
        // objects and must be non-null here.
        vatTotalTextField.setText(String.format(DECIMAL, editedInvoice.getTotalVat().isNaN() ? 0 : editedInvoice.getTotalVat()));
        preVatTotalTextField.setText(String.format(DECIMAL, (editedInvoice.getTotal().isNaN() ? 0 : editedInvoice.getTotal())));
        // The rounded total including VAT is shown as it comes, with no NaN replacement.
        totalTextField.setText(String.format(DECIMAL, editedInvoice.getRoundedTotalIncludingVat()));
        roundingTextField.setText(String.format(DECIMAL, editedInvoice.getFractionRoundingDifference().isNaN() ? 0 : editedInvoice.getFractionRoundingDifference()));
    }

    /**
     * Copies the widgets back into the working copy and does nothing when the invoice is not
     * editable. updatePreview, getInvoice, componentActivated, save and needsSaving call it first,
     * so each of them sees the current inputs.
     */
    void updateInvoice() {
        if (editable) {
            editedInvoice.setReference(ourReferenceTextField.getText());
            editedInvoice.setMiscellaneousMessage(messageTextArea.getText());
            if (customer != null) {
                // Links the chosen customer only when one was picked; otherwise the existing link
                // stays.
                editedInvoice.getOrder().getCustomerData().setCustomer(customer);
            }
            // Example: "" stores null, "1042" stores 1042, and "abc" stores 0 through asLong.
            editedInvoice.getOrder().getCustomerData().setNumber(customerNumberCompletionEditor.getText().equals("") ? null : asLong(customerNumberCompletionEditor));
            editedInvoice.getOrder().getCustomerData().setName(customerCompletionEditor.getText());
            editedInvoice.getOrder().getCustomerData().setReference(customerReferenceTextField.getText());
            editedInvoice.getOrder().getCustomerData().setAddressLine1(customerAddressLine1TextField.getText());
            editedInvoice.getOrder().getCustomerData().setAddressLine2(customerAddressLine2TextField.getText());
            editedInvoice.getOrder().getCustomerData().setAddressLine3(customerAddressLine3TextField.getText());
            editedInvoice.getOrder().getCustomerData().setZip(customerZipTextField.getText());
            editedInvoice.getOrder().getCustomerData().setCity(customerCityTextField.getText());
            editedInvoice.getOrder().getCustomerData().setCountry((Country) customerCountryComboBox.getSelectedItem());
            // Delivery lines are stored only while the checkbox is selected and become empty
            // strings otherwise; the delivery country is stored either way.
            editedInvoice.getOrder().getCustomerData().setDeliveryAddressLine1(showDeliveryAddressCheckBox.isSelected() ? deliveryAddressLine1TextField.getText() : "");
            editedInvoice.getOrder().getCustomerData().setDeliveryAddressLine2(showDeliveryAddressCheckBox.isSelected() ? deliveryAddressLine2TextField.getText() : "");
            editedInvoice.getOrder().getCustomerData().setDeliveryAddressLine3(showDeliveryAddressCheckBox.isSelected() ? deliveryAddressLine3TextField.getText() : "");
            editedInvoice.getOrder().getCustomerData().setDeliveryZip(showDeliveryAddressCheckBox.isSelected() ? deliveryZipTextField.getText() : "");
            editedInvoice.getOrder().getCustomerData().setDeliveryCity(showDeliveryAddressCheckBox.isSelected() ? deliveryCityTextField.getText() : "");
            editedInvoice.getOrder().getCustomerData().setDeliveryCountry((Country) deliveryCountryComboBox.getSelectedItem());
            // The due date is written here unconditionally; the invoice date is written only while
            // isSent is false, together with the due date again.
            editedInvoice.setDueDate(dueDatePicker.getDate());
            editedInvoice.setType((BusinessDocument.Type) documentTypeComboBox.getSelectedItem());
            editedInvoice.setServiceFee(asDouble(serviceFeeTextField));
            editedInvoice.setShipping(asDouble(shippingTextField));
            editedInvoice.setTaxMessage(taxMessageTextField.getText());
            // Example: "30" gives 30, while "", "30d" or a number beyond the int range leaves 0.
            Integer termsOfPayment = 0;
            try {
                termsOfPayment = Integer.valueOf(termsOfPaymentTextField.getText());
            } catch (NumberFormatException ex) {
            }
            editedInvoice.getOrder().getCustomerData().setTermsOfPayment(termsOfPayment);
            editedInvoice.getOrder().getCustomerData().setDeliveryTerms(deliveryTermsTextField.getText());
            editedInvoice.getOrder().getCustomerData().setDeliveryMethod(deliveryMethodTextField.getText());
            if (!editedInvoice.isSent()) {
                editedInvoice.setInvoiceDate(invoiceDatePicker.getDate());
                editedInvoice.setDueDate(dueDatePicker.getDate());
            }
        }
    }

    private Double asDouble(JTextComponent textField) {
        try {
            // Comma and point both work as the decimal separator: "12,50" and "12.50" both give
            // 12.5. Grouped input such as "1.234,50" becomes "1.234.50", which does not parse and
            // gives 0.0, as empty or non-numeric text does.
            return Double.valueOf(textField.getText().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    private Long asLong(JTextComponent textField) {
        try {
            // No comma handling: "1042" gives 1042, while "", "10,4" or other text gives 0.
            return Long.valueOf(textField.getText());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    private Integer asInteger(JTextComponent textField) {
        try {
            // Same rule for whole numbers; a value beyond the int range also gives 0.
            return Integer.valueOf(textField.getText());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private String asText(Long input) {
        // null becomes an empty string, so the field is cleared.
        return input != null ? String.valueOf(input) : "";
    }

    public Invoice getInvoice() {
        // Syncs first, then returns the working copy itself, so a caller's changes to it are seen
        // by the editor.
        updateInvoice();
        return editedInvoice;
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();
        // Inputs are copied first, so the copy published to InvoiceEditorRegistry matches what is
        // on screen.
        updateInvoice();
        InvoiceEditorRegistry.publish(editedInvoice);
    }

    @Override
    protected void componentDeactivated() {
        super.componentDeactivated();
        // Pairs with the publish in componentActivated; it unpublishes whatever editedInvoice is
        // now.
        InvoiceEditorRegistry.unpublish(editedInvoice);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        setOpaque(false);
        // Runs once the component has a parent; the parent is made non-opaque too, so the
        // background shows through. The cast requires that parent to be a JComponent.
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        // NetBeans explorer views find their manager by searching their ancestors for an
        // ExplorerManager.Provider, which is how the row view reaches this manager.
        return explorerManager;

    }

    private void setSelectedInvoiceType() {
        // A type missing from the narrowed list leaves the selection unchanged, because a
        // non-editable JComboBox ignores unknown items. A CREDIT invoice therefore shows the first
        // entry, INVOICE, which DefaultComboBoxModel selects when it is built.
        if (editedInvoice.getType() != null) {
            documentTypeComboBox.setSelectedItem(editedInvoice.getType());
        }
    }

    private void setupCustomerDropTarget() {
        // Dropping a customer onto the customer number editor, the name editor or the invoice
        // number field is handled by this listener, which is given the editor itself.
        customerDropTargetListener = new CustomerDropTargetListener(this);
        customerDropTargetListener.setDragDropComponentList(new JComponent[]{customerNumberCompletionEditor, customerCompletionEditor, invoiceNumberTextField});
    }

    private void encloseInScrollPane() {
        // Removes the tabs from initComponents. The tab titles are empty and the text goes into
        // the tooltip, so the tabs show icons only. Their order is edit (only when editable),
        // preview, then the reminders the worker adds.
        invoiceAspectsPane.removeAll();
        if(editable) {
            // The assignment inside the call keeps the scroll pane, so the ledger observer can
            // remove it later.
            invoiceAspectsPane.addTab("", VenusIcon.getIcon("page_white_edit"), editorScrollPane = createScrollPane(editorPanel), "Redigera");
        }
        invoiceAspectsPane.addTab("", VenusIcon.getIcon("magnifier"), previewPanel, "Granska");
        createReminderPanel();
    }

    /**
     * Adds a tab for each REMINDER event of the working copy, each rendering the reminder report
     * with that event's reminder text; other event types are skipped. It runs once, during
     * construction, so the reminders reflect the invoice as first loaded.
     */
    private void createReminderPanel() {
        new SwingWorker<Void, Void>() {

            ProgressViewer progressViewer = new SimpleProgressViewer("Skapar document");
            
            @Override
            protected Void doInBackground() throws Exception {
                progressViewer.start();
                for (InvoicingEvent event : editedInvoice.getEvents()) {
                    if (event.getType() == InvoicingEvent.Type.REMINDER) {
                        // The same XML and logo handling as in the preview, done again for each
                        // reminder event.
                        XmlDocument doc = new InvoiceAssembler(HandlerFactory.getSession().getOrganisation(), editedInvoice).process();
                        Map<String, Object> params = null;
                        if (HandlerFactory.getSession().getOrganisation().getLogotype() != null) {
                            params = new HashMap<String, Object>();
                            Image logoImage = new ScaledImage(HandlerFactory.getSession().getOrganisation().getLogotype(), INVOICE_LOGO_WIDTH, INVOICE_LOGO_HEIGHT).get();
                            params.put("logo", new FixedSizeImage(logoImage, INVOICE_LOGO_WIDTH, INVOICE_LOGO_HEIGHT).get());
                        } else {
                            doc.getRoot().addAttribute("organisation-name", HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName());
                        }
                        // The text comes from the organisation property that
                        // getReminderPropertyKey picks for this event's message.
                        String reminderMessage = HandlerFactory.getSession().getPropertyService().getProperty(HandlerFactory.getSession().getOrganisation(), getReminderPropertyKey(event)).getPropValue();
                        doc.getRoot().addAttribute("invoice-message", reminderMessage);
                        // The invoice-date attribute is overwritten with today's date, so a
                        // reminder shows the day it was rendered, not the original invoice date.
                        doc.getRoot().addAttribute("invoice-date", new DateUtilities(new Date()).toString());
                        JRXmlDataSource xmlData = null;
                        try {
                            xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "/root");
                        } catch (JRException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        if (xmlData != null) {
                            // Always the reminder report, whatever the invoice's own type.
                            DocPanel panel = new DocPanel(new DocumentResourceStreamFactory().getStream(INVOICE_TYPE_MAP.get(BusinessDocument.Type.INVOICE_REMINDER)), params, xmlData, true);
                            transpare(panel);
                            JScrollPane pane = createScrollPane(panel);
                            // The tab title is the event message plus a space, and the tooltip is
                            // the fixed prefix plus the message; message "2" gives the title "2 ".
                            invoiceAspectsPane.addTab(event.getMessage() + " ", VenusIcon.getIcon("flag_red"), pane, "Påminnelse " + event.getMessage());
                        }
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // Only stops the progress viewer; the reminder tabs were added during
                // doInBackground.
                progressViewer.stop();
            }

            // "1", "2" and "3" map to the three reminder-text properties; any other message gives
            // null.
            private se.calrelix.venus.core.domain.support.Properties getReminderPropertyKey(InvoicingEvent event) {
                if (event.getMessage().equals("1")) {
                    return InvoicingProperties.REMINDER_TEXT_1;
                } else if (event.getMessage().equals("2")) {
                    return InvoicingProperties.REMINDER_TEXT_2;
                } else if (event.getMessage().equals("3")) {
                    return InvoicingProperties.REMINDER_TEXT_3;
                }
                return null ;
            }
        }.execute();
    }

    /**
     * Clears opacity, depth first, on the component and every JComponent below it. A child that is
     * not a JComponent is skipped along with everything under it. Only children present at the
     * time of the call are affected.
     */
    private void transpare(JComponent component) {
        component.setOpaque(false);
        for (Component subComponent : component.getComponents()) {
            if (subComponent instanceof JComponent) {
                transpare((JComponent) subComponent);
            }
        }
    }

    private JScrollPane createScrollPane(JComponent content) {
        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(content);
        // make the viewport and the whole scroll pane transparent
        jScrollPane.getViewport().setOpaque(false);
        // One wheel notch or arrow click scrolls 16 pixels.
        jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        // Also clears opacity on the scroll bars and on the content.
        transpare(jScrollPane);
        return jScrollPane;
    }

    /**
     * true shows the customer address panel and makes the header 550 pixels high; false hides it
     * and uses 280. The width stays at the current preferred width. Minimum, maximum and preferred
     * are all set so the height holds in the BorderLayout, which sizes its page-start area by
     * preferred height. The button text and the up or down arrow are then switched to match.
     */
    public void toggleAddressVisibility(boolean toggle) {
        customerAddressPanel.setVisible(toggle);
        int newHeight = (toggle) ? 550 : 280;
        headerPanel.setMaximumSize(new Dimension(headerPanel.getPreferredSize().width, newHeight));
        headerPanel.setMinimumSize(new Dimension(headerPanel.getPreferredSize().width, newHeight));
        headerPanel.setPreferredSize(new Dimension(headerPanel.getPreferredSize().width, newHeight));

        if (toggle) {
            showCustomerAddressButton.setText("Dölj");
            showCustomerAddressButton.setIcon(new ImageIcon(InvoiceEditorTopComponent.class.getResource("/se/calrelix/venus/invoicing/gui/bullet_arrow_up.png")));
        } else {
            showCustomerAddressButton.setText("Visa");
            showCustomerAddressButton.setIcon(new ImageIcon(InvoiceEditorTopComponent.class.getResource("/se/calrelix/venus/invoicing/gui/bullet_arrow_down.png")));
        }
    }

    private void toggleDeliveryAddressVisibility(boolean toggle) {
        deliveryAddressPanel.setVisible(toggle);
    }

    /**
     * Enabled, and the default tax text applied, only when the organisation's SHOW_TAX_MESSAGE
     * property is true. The property must exist, since its value is read without a check.
     */
    private void initTaxMessageField() {
        showTaxMsg = HandlerFactory.getSession().getPropertyService().getProperty(
                HandlerFactory.getSession().getOrganisation(), InvoicingProperties.SHOW_TAX_MESSAGE).getPropValueAsBoolean();
        taxMessageTextField.setEnabled(showTaxMsg);
    }

    private void setArticleTableOpacity(CustomOutlineView articleView) {
        // Only the view's direct children are checked; a scroll pane or viewport nested deeper
        // keeps its opacity.
        for (Component c : articleView.getComponents()) {
            if (c instanceof JScrollPane) {
                ((JScrollPane) c).setOpaque(false);
            }
            if (c instanceof JViewport) {
                ((JViewport) c).setOpaque(false);
            }
        }
    }

    /**
     * Keeps two copies. originalInvoice is the baseline for needsSaving. editedInvoice is a deep
     * serialization copy that the inputs write into, so edits never reach the baseline; it is the
     * one published here, as on activation. Invoice and everything it references must be
     * Serializable for the clone.
     */
    @Override
    protected void setEditedEntity(Invoice invoice) {
        // A null argument gets a fresh default invoice, as a new editor does.
        if (invoice == null) {
            invoice = HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettings();
        }
        originalInvoice = invoice;
        // Reads the setting before the tax-text check, so each reload follows the current
        // organisation setting.
        initTaxMessageField();
        if (showTaxMsg && (originalInvoice.getTaxMessage() == null || originalInvoice.getTaxMessage().isEmpty())) {
            // Written into the baseline before the clone, so the copy inherits it and both start
            // out equal.
            originalInvoice.setTaxMessage("Godkänd för F-skatt");
        }
        // The result is discarded; the call only reaches the order's row set before the clone is
        // taken.
        invoice.getOrder().getArticleDataSet();
        editedInvoice = (Invoice) SerializationUtils.clone(invoice);
        // The row table shows the rows of the new copy.
        if (factory != null) {
            factory.requestRefresh();
        }
        // Fills the widgets from the new copy, then signals a change through notifyChange.
        updateFields();
        InvoiceEditorRegistry.publish(editedInvoice);
        notifyChange();
    }

    /**
     * An invoice that is not editable never needs saving. Otherwise the widgets are synced, unless
     * setCustomer is in the middle of an update, and the answer is whether the two orders differ
     * by their equals; the invoice objects themselves are not compared.
     */
    protected boolean needsSaving() {
        if(!editable) {
            return false;
        }
        if (!suppressUpdate) {
            updateInvoice();
        }
        return !editedInvoice.getOrder().equals(originalInvoice.getOrder());
    }

    public void save() {
        try {
            updateInvoice();
            // SaveInvoiceAction gets the working copy and a null event. A RuntimeException from
            // syncing or saving is shown in an error dialog and not rethrown.
            new SaveInvoiceAction(editedInvoice).actionPerformed(null);
        } catch (RuntimeException ex) {
            VenusDialog.showErrorDialog(ex);
        }
    }

    public void setCustomer(Customer customer) {
        // Replaces the order's customer data with new data built from the customer, so addresses
        // and terms typed earlier give way to the customer's stored ones. suppressUpdate keeps
        // needsSaving from copying the widgets back while updateFields rewrites them.
        suppressUpdate = true;
        this.customer = customer;
        CustomerData customerData = CustomerEntityFactory.createCustomerData(customer);
        editedInvoice.getOrder().setCustomerData(customerData);
        updateFields();
        suppressUpdate = false;
        notifyChange();
    }

    @Override
    public void notifyChange() {
        super.notifyChange();
    }

    private void initializeEditorsAndTables() {
        // Builds the row view and its Outline, installs an editor for each model column, hides and
        // pins view columns, creates the node factory over the currentInvoice proxy and wires the
        // editor and row listeners to it. Runs after setEditedEntity in the constructor.
        CustomOutlineView articleView = new CustomOutlineView();
        articleView.init();
        articleView.setPreferredSize(new Dimension(0, 100));
        articleView.setOpaque(false);
        articleView.setBackground(Color.WHITE);
        articleTable = articleView.getOutline();
        articleTable.setOpaque(false);
        articleTable.setShowGrid(true);
        setArticleTableOpacity(articleView);
        articleView.setPropertyColumns(propertyColumns);
        TableManager tableManager = new TableManager(articleView);
        cellEditor = new CustomCellEditor();
        cellNameCompletionEditor = new ArticleNameCompletionCellEditor();
        cellNameCompletionEditor.setMaxColumns(52);
        cellNumberCompletionEditor = new ArticleNumberCompletionCellEditor();
        cellAmountEditor = new CustomAmountCellEditor();
        VatRate[] vatRates = VatRate.values();
        String[] vatRateStrings = new String[vatRates.length];
        // The VAT list offers each VatRate's toString in declaration order; the discount-unit list
        // offers each DiscountUnit's token.
        for (int i = 0; i < vatRateStrings.length; i++) {
            vatRateStrings[i] = vatRates[i].toString();
        }
        comboBoxEditor = new ComboBoxCellEditor(vatRateStrings);
        String[] discountUnitStrings = new String[DiscountUnit.values().length];
        DiscountUnit[] discountUnits = DiscountUnit.values();
        for (int i = 0; i < discountUnitStrings.length; i++) {
            discountUnitStrings[i] = discountUnits[i].getToken();
        }
        discountUnitCellEditor = new ComboBoxCellEditor(discountUnitStrings);
        tableManager.setEditor(1, cellNumberCompletionEditor);
        tableManager.setEditor(2, cellNameCompletionEditor);
        tableManager.setEditor(3, cellAmountEditor);
        tableManager.setEditor(4, cellEditor);
        tableManager.setEditor(5, cellAmountEditor);
        tableManager.setEditor(6, cellAmountEditor);
        tableManager.setEditor(7, discountUnitCellEditor);
        tableManager.setEditor(8, comboBoxEditor);
        tableManager.setEditor(9, cellAmountEditor);
        // Removing a column from the column model hides it in the view only; the model keeps it.
        // The widths set below therefore use view indexes, where view column 0 is model column 1,
        // and so on.
        articleTable.getColumnModel().removeColumn(articleTable.getColumnModel().getColumn(0));
        articleTable.setBackground(Color.WHITE);
        articleTable.setRowHeight(18);

        // View column 1 gets no width, so it is the only column that stretches; all the others are
        // pinned.
        setTableColumnWidth(articleTable, 0, 100);
        setTableColumnWidth(articleTable, 2, 55);
        setTableColumnWidth(articleTable, 3, 60);
        setTableColumnWidth(articleTable, 4, 75);
        setTableColumnWidth(articleTable, 5, 60);
        setTableColumnWidth(articleTable, 6, 90);
        setTableColumnWidth(articleTable, 7, 60);
        setTableColumnWidth(articleTable, 8, 70);
        // The root node is hidden, so its children, the invoice rows, appear as top-level rows.
        articleTable.setRootVisible(false);
        factory = new ArticleDataNodeFactory(currentInvoice);
        cellNameCompletionEditor.addCellEditorListener(new ArticleNameCompletionPropertyChangeListener(this, tableManager, factory));
        cellNumberCompletionEditor.addCellEditorListener(new ArticleNumberCompletionPropertyChangeListener(tableManager, factory, currentInvoice));
        cellAmountEditor.addCellEditorListener(new CellAmountEditorListener(this, tableManager));

        tableManager.addPropertyChangeListener(new RowIncrementPropertyChangeListener(factory, currentInvoice, articleTable));
        // The false argument makes the node children be computed synchronously rather than on a
        // background thread.
        AbstractNode rootNode = new AbstractNode(Children.create(factory, false));

        getExplorerManager().setRootContext(rootNode);
        centerPanel.add(articleView, BorderLayout.CENTER);


        // JXDatePicker displays dates with the first format and tries each format in turn when
        // parsing typed text.
        dueDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
        invoiceDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
    }

    private void setupInvoiceServiceObserver(Invoice invoice) {
        // Reloads the editor whenever the order service reports an invoice whose hash code equals
        // that of the invoice this editor was opened with. setEditedEntity resets both the
        // baseline and the inputs, so unsaved edits are replaced by the reported invoice. The
        // service is kept, as the active session may have changed when the editor closes.
        orderService = HandlerFactory.getSession().getOrderService();
        invoiceServiceObserver = new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                // Notifications that are not invoices are ignored.
                if (arg instanceof Invoice) //check if updated invoice is this one
                {
                    if (((Invoice) arg).hashCode() == invoice.hashCode()) {
                        setEditedEntity((Invoice) arg);
                    }
                }
            }
        };
    }

    private void setupCustomerCompletionAction() {
        // When the name editor loses focus, its exact text is looked up by name. No match does
        // nothing. A match is applied only when no customer is linked yet or a different one is,
        // so leaving the field unchanged does not reset the typed customer data.
        customerCompletionEditor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                Customer customer = HandlerFactory.getSession().getCustomerService().findByName(customerCompletionEditor.getText());
                if (customer != null) {
                    if (editedInvoice.getOrder().getCustomerData().getCustomer() == null) {
                        setCustomer(customer);
                    } else {
                        if (!editedInvoice.getOrder().getCustomerData().getCustomer().equals(customer)) {
                            setCustomer(customer);
                        }
                    }
                }
            }
        });
    }

    private void setupCustomerNumberCompletionAction() {
        customerNumberCompletionEditor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent fe) {
                // Same rule for the number editor; text that is not a number is looked up as
                // number 0.
                if (fe.getSource() == customerNumberCompletionEditor) {
                    Customer customer = HandlerFactory.getSession().getCustomerService().findByNumber(asLong(customerNumberCompletionEditor));
                    if (customer != null) {
                        if (editedInvoice.getOrder().getCustomerData().getCustomer() == null
                                || !editedInvoice.getOrder().getCustomerData().getCustomer().equals(customer)) {
                            setCustomer(customer);
                        }
                    }
                }
            }
        });
    }

    private void setupAvailableDocumentTypes() {
        // Offers only the two types an editable invoice can have, so updateInvoice can write back
        // only INVOICE or CASH_RECEIPT.
        documentTypeComboBox.setModel(new DefaultComboBoxModel<>(new Object[]{BusinessDocument.Type.INVOICE, BusinessDocument.Type.CASH_RECEIPT}));
    }
}
