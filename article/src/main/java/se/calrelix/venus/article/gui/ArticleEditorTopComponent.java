/*
 * Swing editor window for one article in a NetBeans platform application. It shows the article's
 * number, name, price, weight, unit, VAT rate, article list, URL and description, and keeps them
 * in step with an Article object. setEditedEntity stores the article, takes a baseline copy and
 * fills the widgets through updateFields. Every key release, checkbox toggle or combo selection
 * runs handleChangeEvent, which copies all widgets back into the article and then calls
 * notifyChange. needsSaving compares the edited article with the baseline, and save writes through
 * the session's article service, asking for confirmation first when an existing article's number
 * was changed. A URL that looks like a web address turns the URL label into a link that opens the
 * system browser, and the clear-after-save choice is kept in the window's persisted properties.
 */
package se.calrelix.venus.article.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.persistence.EntityExistsException;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.article.model.ArticleFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.gui.DataEditorTopComponent;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.util.Currency;

/**
 * With autostore off, the window's persisted state is whatever writeProperties puts into the
 * Properties object, and readProperties reads it back. PERSISTENCE_ALWAYS keeps the window in the
 * saved window layout even when it is closed.
 */
@ConvertAsProperties(dtd = "-//se.calrelix.venus.article.gui//ArticleEditor//EN", autostore = false)
@TopComponent.Description(
        preferredID = ArticleEditorTopComponent.ID,
        iconBase = "se/calrelix/venus/article/gui/book_add.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
    )
public final class ArticleEditorTopComponent extends DataEditorTopComponent<Article> implements ArticleView, ActionListener {

    /**
     * Used as the preferred window id in the description annotation above.
     */
    public static final String ID = "ArticleEditorTopComponent";   
    /**
     * Key under which the clear-after-save choice is stored by writeProperties and read by
     * readProperties.
     */
    private static final String CLEAR_FIELDS_AFTER_SAVE_PROPERTY = "clear-article-fields-after-save";
    /**
     * The entity being edited; widgets are copied into it on every change, and it is the object
     * handed to the article service on save.
     */
    private Article article;
    /**
     * Baseline snapshot taken on load, after a successful save and on reopen; needsSaving compares
     * against it, and it is null while the window is closed.
     */
    private Article originalArticle;
    private ArticleViewController controller;
    /**
     * A single instance is kept so makeLink can tell, by comparing listeners, whether the link
     * behaviour is already attached to the URL label.
     */
    private LinkMouseAdapter mouseListener = new LinkMouseAdapter();
    /**
     * When true, a successful save replaces the edited article with a fresh one and moves focus to
     * the number field.
     */
    private boolean clearFieldsAfterSave;
    /**
     * Held in a field so the lookup result, and the listener registered on it, stay reachable for
     * as long as the editor exists.
     */
    private final Lookup.Result<Session> sessionLookupResult;
      
    public ArticleEditorTopComponent() {
        // The widgets must exist before anything below refers to them, such as hiding the link
        // button.
        initComponents();
        controller = new ArticleViewController(this);
        setName(Bundle.CTL_ArticleEditorTopComponent());
        // The link button is hidden here and also kept disabled by toggleLinkButtonEnabled, so the
        // [[...]] wrapping in createLink is not reachable from the UI.
        createLinkButton.setVisible(false);    
        sessionLookupResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);
        sessionLookupResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                // Any change in the set of Session objects in the session handler's lookup
                // discards the current edit and starts on a fresh article from ArticleFactory.
                setEditedEntity(ArticleFactory.createArticle() );
            }
        });
    }
        
    
    /**
     * Asks for confirmation only when an existing article has a new number. For example, an
     * article saved as number A1 and edited to A2 shows a yes/no question ("You have changed the
     * article number. Do you want to continue?"); a new article with no id, or one whose number is
     * unchanged, is saved without asking.
     */
    public void save() {
        if (   ( article.getId() == null 
               || article.getNumber().equals( originalArticle.getNumber() ) ) 
            || VenusDialog.showYesNoDialog("Du har ändrat artikelnummer. Vill du fortsätta?").equals( VenusDialog.Result.YES ) ) {
            saveArticle();
        }
    }

    private void saveArticle() {
        // The baseline is taken after a successful service call, so needsSaving then reports no
        // changes. The id returned by the service is put on the edited article before the copy,
        // so a further save updates the same article.
        try {
            Long savedId = HandlerFactory.getSession().getArticleService().save(article);
            article.setId(savedId);
            originalArticle = article.copy();
            if (clearFieldsAfterSave) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        setArticle( ArticleFactory.createArticle() );
                        numberTextField.requestFocus();
                    }
                };
                // Clearing is queued on the event thread rather than done inline, so it runs after
                // the current event has finished.
                SwingUtilities.invokeLater(runnable);                 
            }
        } catch (EntityExistsException e) {
             // The exception is thrown by the service call before the id and baseline are set, so
             // on a duplicate number the article keeps its previous id and needsSaving still
             // reports the unsaved edits.
             VenusDialog.showMessageDialog("Du måste ange ett unikt artikelnummer");
        }
    }
    
    @Override
    protected void componentClosed() {
        originalArticle = null;
        super.componentClosed();  
    }
    
    @Override
    public String toString() {
        // Falls back to the "[namnlös]" placeholder when there is no article or its name is null
        // or empty.
        return "Artikeluppgifter: " + ( article != null && article.getName() != null && article.getName().length() > 0 ? article.getName() : "[namnlös]" );
    }

    /**
     * Builds every widget and its layout, and wires each text field's key release, the shipping
     * checkbox and the link button to the handlers below; the two combo boxes report to this
     * class's actionPerformed instead.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        upperPanel = new JPanel();
        nameLabel = new JLabel();
        numberLabel = new JLabel();
        urlTextField = new JTextField();
        urlLabel = new JLabel();
        weightLabel = new JLabel();
        priceLabel = new JLabel();
        vatComboBox = new JComboBox<>();
        articleListLabel = new JLabel();
        articleListComboBox = new JComboBox<>();
        nameTextField = new JTextField();
        priceTextField = new JTextField();
        numberTextField = new JTextField();
        weightTextField = new JTextField();
        shippingRateCheckBox = new JCheckBox();
        vatRateLabel = new JLabel();
        unitLabel = new JLabel();
        unitTextField = new JTextField();
        lowerpanel = new JPanel();
        createLinkButton = new JButton();
        descriptionScrollPane = new JScrollPane();
        descriptionTextArea = new JTextArea();
        descriptionLabel = new JLabel();
        clearFieldsCheckBox = new JCheckBox();

        setPreferredSize(new Dimension(239, 120));

        upperPanel.setBorder(BorderFactory.createTitledBorder(""));
        upperPanel.setOpaque(false);

        nameLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(nameLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.nameLabel.text")); // NOI18N

        numberLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(numberLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.numberLabel.text")); // NOI18N

        urlTextField.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.urlTextField.text")); // NOI18N
        // The URL field is fixed at 216 by 28 pixels in all three size hints, so the layout cannot
        // stretch or shrink it.
        urlTextField.setMaximumSize(new Dimension(216, 28));
        urlTextField.setMinimumSize(new Dimension(216, 28));
        urlTextField.setPreferredSize(new Dimension(216, 28));
        urlTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                urlTextFieldKeyReleased(evt);
            }
        });

        urlLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(urlLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.urlLabel.text")); // NOI18N

        weightLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(weightLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.weightLabel.text")); // NOI18N

        priceLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(priceLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.priceLabel.text")); // NOI18N


        // The model holds every VatRate constant, so any rate later set on the combo is already
        // one of its elements.
        vatComboBox.setModel(new DefaultComboBoxModel<>(VatRate.values()));
        // From here on, any change of VAT selection runs handleChangeEvent and so rewrites every
        // article field from the widgets.
        vatComboBox.addActionListener(this);

        articleListLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(articleListLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.articleListLabel.text")); // NOI18N

        // The lists are fetched from the session's article service once at construction; with no
        // session the combo starts empty and is refilled later through updateArticleListComboBox.
        articleListComboBox.setModel(getArticleListComboboxModel());

        nameTextField.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.nameTextField.text")); // NOI18N
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                nameTextFieldKeyReleased(evt);
            }
        });

        priceTextField.setHorizontalAlignment(JTextField.TRAILING);
        priceTextField.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.priceTextField.text")); // NOI18N
        priceTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                priceTextFieldKeyReleased(evt);
            }
        });

        numberTextField.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.numberTextField.text")); // NOI18N
        numberTextField.setMinimumSize(new Dimension(4, 30));
        numberTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                numberTextFieldKeyReleased(evt);
            }
        });

        weightTextField.setHorizontalAlignment(JTextField.TRAILING);
        weightTextField.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.weightTextField.text")); // NOI18N
        weightTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                weightTextFieldKeyReleased(evt);
            }
        });

        shippingRateCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(shippingRateCheckBox, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.shippingRateCheckBox.text")); // NOI18N
        shippingRateCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shippingRateCheckBoxActionPerformed(evt);
            }
        });

        vatRateLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(vatRateLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.vatRateLabel.text")); // NOI18N

        unitLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(unitLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.unitLabel.text")); // NOI18N

        unitTextField.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.unitTextField.text")); // NOI18N
        unitTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                unitTextFieldKeyReleased(evt);
            }
        });

        GroupLayout upperPanelLayout = new GroupLayout(upperPanel);
        upperPanel.setLayout(upperPanelLayout);
        upperPanelLayout.setHorizontalGroup(
            upperPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(upperPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(numberLabel)
                    .addComponent(nameLabel)
                    .addComponent(priceLabel)
                    .addComponent(urlLabel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(upperPanelLayout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(upperPanelLayout.createSequentialGroup()
                            .addComponent(priceTextField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(shippingRateCheckBox)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(vatRateLabel))
                        .addGroup(upperPanelLayout.createSequentialGroup()
                            .addGroup(upperPanelLayout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(urlTextField, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                                .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE))
                            .addGap(18, 18, 18)
                            .addGroup(upperPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(articleListLabel)
                                .addComponent(unitLabel))))
                    .addGroup(upperPanelLayout.createSequentialGroup()
                        .addComponent(numberTextField, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(weightLabel)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(articleListComboBox, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vatComboBox, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(unitTextField)
                    .addComponent(weightTextField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        upperPanelLayout.setVerticalGroup(
            upperPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(upperPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(numberLabel)
                    .addComponent(numberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(weightLabel)
                    .addComponent(weightTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(upperPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(nameLabel)
                        .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(unitLabel))
                    .addComponent(unitTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(priceLabel)
                    .addComponent(priceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shippingRateCheckBox, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vatRateLabel)
                    .addComponent(vatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(upperPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(urlTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(urlLabel)
                    .addComponent(articleListComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(articleListLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The list combo gets this listener only after its model is installed, and like the VAT
        // combo it triggers a full copy of the widgets into the article.
        articleListComboBox.addActionListener(this);

        lowerpanel.setBorder(BorderFactory.createTitledBorder(""));
        lowerpanel.setOpaque(false);

        createLinkButton.setIcon(new ImageIcon(getClass().getResource("/se/calrelix/venus/article/gui/link.png"))); // NOI18N
        Mnemonics.setLocalizedText(createLinkButton, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.createLinkButton.text")); // NOI18N
        createLinkButton.setToolTipText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.createLinkButton.toolTipText")); // NOI18N
        // Starts disabled, and the caret handler keeps it that way.
        createLinkButton.setEnabled(false);
        createLinkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createLinkButtonActionPerformed(evt);
            }
        });

        descriptionScrollPane.setOpaque(false);

        // Semi-transparent white drawn behind a non-opaque text area, so the window background
        // shows through the description.
        descriptionTextArea.setBackground(new Color(255, 255, 255, 128));
        descriptionTextArea.setColumns(20);
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setRows(5);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setOpaque(false);
        descriptionTextArea.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                descriptionTextAreaCaretUpdate(evt);
            }
        });
        descriptionTextArea.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                descriptionTextAreaKeyReleased(evt);
            }
        });
        descriptionScrollPane.setViewportView(descriptionTextArea);

        descriptionLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(descriptionLabel, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.descriptionLabel.text")); // NOI18N

        GroupLayout lowerpanelLayout = new GroupLayout(lowerpanel);
        lowerpanel.setLayout(lowerpanelLayout);
        lowerpanelLayout.setHorizontalGroup(
            lowerpanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(lowerpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(lowerpanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(lowerpanelLayout.createSequentialGroup()
                        .addComponent(descriptionLabel)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(createLinkButton))
                    .addComponent(descriptionScrollPane, GroupLayout.PREFERRED_SIZE, 416, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        lowerpanelLayout.setVerticalGroup(
            lowerpanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(lowerpanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(lowerpanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(createLinkButton)
                    .addComponent(descriptionLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(descriptionScrollPane)
                .addContainerGap())
        );

        clearFieldsCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(clearFieldsCheckBox, NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.clearFieldsCheckBox.text")); // NOI18N
        clearFieldsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearFieldsCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(upperPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(clearFieldsCheckBox, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(lowerpanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(143, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(lowerpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(clearFieldsCheckBox)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(upperPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(317, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * All field handlers below funnel into handleChangeEvent, so any single keystroke rewrites
     * every field of the article, not only the one that was typed in.
     */
    private void numberTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_numberTextFieldKeyReleased
        handleChangeEvent();
    }//GEN-LAST:event_numberTextFieldKeyReleased

    private void nameTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_nameTextFieldKeyReleased
        handleChangeEvent();
    }//GEN-LAST:event_nameTextFieldKeyReleased

    private void priceTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_priceTextFieldKeyReleased
        handleChangeEvent();
    }//GEN-LAST:event_priceTextFieldKeyReleased

    private void urlTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_urlTextFieldKeyReleased
        // The label is refreshed before the article is updated, so it follows the URL text on
        // every key release.
        makeLink();
        handleChangeEvent();
    }//GEN-LAST:event_urlTextFieldKeyReleased

    private void descriptionTextAreaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_descriptionTextAreaKeyReleased
        handleChangeEvent();
    }//GEN-LAST:event_descriptionTextAreaKeyReleased

    private void shippingRateCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shippingRateCheckBoxActionPerformed
        handleChangeEvent();
    }//GEN-LAST:event_shippingRateCheckBoxActionPerformed

    private void weightTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_weightTextFieldKeyReleased
        handleChangeEvent();
    }//GEN-LAST:event_weightTextFieldKeyReleased

    private void createLinkButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createLinkButtonActionPerformed
        // The description text is changed programmatically here, so the change event is raised
        // explicitly instead of relying on a key release.
        createLink();
        handleChangeEvent();
    }//GEN-LAST:event_createLinkButtonActionPerformed

    private void descriptionTextAreaCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_descriptionTextAreaCaretUpdate
        toggleLinkButtonEnabled();
    }//GEN-LAST:event_descriptionTextAreaCaretUpdate

    private void unitTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_unitTextFieldKeyReleased
        handleChangeEvent();
    }//GEN-LAST:event_unitTextFieldKeyReleased

    private void clearFieldsCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearFieldsCheckBoxActionPerformed
        // Only the in-memory flag changes here; it is written out the next time writeProperties
        // runs.
        clearFieldsAfterSave = clearFieldsCheckBox.isSelected();
    }//GEN-LAST:event_clearFieldsCheckBoxActionPerformed

    /**
     * The boolean is stored as "true" or "false", with a fixed version entry beside it.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty(CLEAR_FIELDS_AFTER_SAVE_PROPERTY, String.valueOf( clearFieldsAfterSave) );
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        // Boolean.valueOf returns the shared Boolean.TRUE only for the text "true" in any letter
        // case, so the identity check yields true for that and false for anything else, including
        // a missing key.
        clearFieldsAfterSave = Boolean.valueOf(p.getProperty(CLEAR_FIELDS_AFTER_SAVE_PROPERTY)  ) == Boolean.TRUE;
        String version = p.getProperty("version");
    }

    @Override
    protected void componentOpened() {
        // The checkbox is synced from the flag that readProperties may have restored, since the
        // widget itself is not persisted.
        clearFieldsCheckBox.setSelected( clearFieldsAfterSave );
        // After componentClosed cleared the baseline, reopening takes a new baseline from the
        // article as it is now, so edits made before closing no longer count as unsaved.
        if (article != null && originalArticle == null) {
            originalArticle = article.copy();
        }
    }   
    
    private void handleChangeEvent() {
        // The article is updated before notifyChange, so the change notification follows an
        // article that already holds the typed values.
        updateArticle();
        notifyChange();
    }
    
    protected boolean needsSaving() {
        // With no baseline (window closed) or no article there is nothing to compare, so nothing
        // is reported as unsaved.
        if (originalArticle == null || article == null) {
            return false;
        }
        
        // Each field counts as changed only when the edited value is non-null and differs from the
        // baseline, so a field edited to null is not reported.
        if (article.getNumber() != null && !article.getNumber().equals(originalArticle.getNumber()) ) {
            return true;
        }
        if (article.getName() != null && !article.getName().equals(originalArticle.getName()) ) {
            return true;
        }
        // Article lists are compared by id rather than by object, so a list instance reloaded from
        // the service with the same id counts as unchanged.
        if (article.getArticleList() != null && !article.getArticleList().getId().equals(originalArticle.getArticleList().getId())) {
            return true;
        }
        if (article.getPrice() != null && !article.getPrice().equals(originalArticle.getPrice()) ) {
            return true;
        }
        if (article.getURL() != null && !article.getURL().equals(originalArticle.getURL()) ) {
            return true;
        }
        if (article.getDescription() != null && !article.getDescription().equals(originalArticle.getDescription()) ) {
            return true;
        }
        // Unlike the other checks this one has no null guard on the edited side and compares in
        // both directions.
        if (!article.hasShippingRate().equals(originalArticle.hasShippingRate())) {
            return true;
        }
        if (article.getVatRate() != null && !article.getVatRate().equals(originalArticle.getVatRate())) {
            return true;
        }
        if (article.getWeight() != null && !article.getWeight().equals(originalArticle.getWeight())) {
            return true;
        }
        if (article.getUnit() != null && !article.getUnit().equals(originalArticle.getUnit())) {
            return true;
        }
        return false;
    }
    
    private void updateFields() {
        nameTextField.setText(article.getName());
        numberTextField.setText(article.getNumber());
        priceTextField.setText(Currency.format(article.getPrice()));
        urlTextField.setText(article.getURL());
        this.makeLink();
        descriptionTextArea.setText(article.getDescription());
        // The checkbox is inverted: it is ticked when the article has no shipping rate, and
        // updateArticle applies the same inversion back.
        shippingRateCheckBox.setSelected(!article.hasShippingRate());
        // A null weight shows as an empty field; otherwise Double.toString is used, so a weight of
        // 2 shows as "2.0".
        if (article.getWeight() != null) {
            weightTextField.setText(article.getWeight().toString());
        } else {
            weightTextField.setText("");
        }
        
        // This class is detached while the selection is set programmatically, so the combo's
        // action event does not run handleChangeEvent and copy the half-filled widgets back into
        // the article.
        articleListComboBox.removeActionListener(this);
        // Setting through the model selects the article's list even when no equal element was
        // loaded, which JComboBox.setSelectedItem on a non-editable box would skip; a null list
        // clears the selection.
        articleListComboBox.getModel().setSelectedItem(article.getArticleList());
        articleListComboBox.addActionListener(this);
        
        // Same detach and reattach as for the list combo, for the same reason.
        vatComboBox.removeActionListener (this);
        vatComboBox.setSelectedItem(article.getVatRate());
        vatComboBox.addActionListener(this);
        
        unitTextField.setText(article.getUnit());
        this.notifyChange();
    }
   
    /**
     * Copies every widget into the article. Invalid numbers leave the previous price or weight in
     * place and show a message, and an empty price or weight field also leaves the stored value
     * unchanged.
     */
    private void updateArticle() {
        article.setName(nameTextField.getText());
        article.setNumber(numberTextField.getText());
        
        ArticleList articleList = getSelectedArticleList();
        if (articleList != null) {
            article.setArticleList(articleList);
        }
        
        // Commas are turned into dots so decimal commas parse: "12,50" becomes "12.50" and is
        // stored as 12.5; a lone "," or "." is stored as 0.
        String priceString = priceTextField.getText().replaceAll(",", ".");

        if (priceString != null && ! "".equals( priceString )) {
            try {
                if (priceString.equals(".")) {
                    priceString = "0";
                }
                Double price = Double.valueOf(priceString);
                article.setPrice(price);
            } catch (NumberFormatException e) {
               VenusDialog.showMessageDialog("Felaktigt format för pris angivet");
            }
        }
        article.setURL(urlTextField.getText());
        article.setDescription(descriptionTextArea.getText());
        // Same inversion as in updateFields: a ticked box means the article has no shipping rate.
        article.setShippingRate(!shippingRateCheckBox.isSelected());
        // Weight follows the same rules as price: decimal comma accepted, a lone separator means
        // 0, empty keeps the old value.
        String weightString = weightTextField.getText().replaceAll(",", ".");
        if (weightString != null && !weightString.equals("")) {
            try {
                if (weightString.equals(".")) {
                    weightString = "0";
                }
                article.setWeight(Double.valueOf(weightString));
            } catch (NumberFormatException e) {
                VenusDialog.showMessageDialog("Felaktigt format för vikt angivet");
            }
        }
        
        // The cast holds because the VAT model is built from VatRate values only.
        article.setVatRate((VatRate) vatComboBox.getSelectedItem());
        
        article.setUnit(unitTextField.getText());
        // The model's selected item is written last, so it decides the stored list, null included,
        // whatever the earlier conditional assignment did.
        article.setArticleList((ArticleList) articleListComboBox.getModel().getSelectedItem());
    }
    
    public JTextField getNumberTextField() {
        return numberTextField;
    }
    
    @Override
    public Article getArticle() {
        // Returns the live edited instance, so changes made through it by a caller show up in
        // needsSaving comparisons.
        return article;
    }
    
    @Override
    public void setArticle(Article article) {
        // The article is passed to the base class's proposeEditedEntity rather than stored here
        // directly.
        proposeEditedEntity(article);
    }
    
    private String getLink() {
        return urlTextField.getText().startsWith("www") ? 
                "http://" + urlTextField.getText().trim() : 
                    urlTextField.getText().trim();
    }
    
    private void makeLink() {
        String link = getLink();
        // The check passes both for the plain label text and for the underlined HTML form, since
        // the HTML form contains the plain text.
        if (urlLabel.getText().contains(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.urlLabel.text"))) {
            boolean add = true;
            // Scanning for the shared adapter keeps repeated key releases from attaching it more
            // than once.
            for (MouseListener l : urlLabel.getMouseListeners()) {
                if(l.equals(mouseListener)) {
                    add = false;
                }
             }
            // Only when a link starting with "http" is not yet active and the desktop can open a
            // browser is the label turned into a blue underlined link with the click, hover and
            // status behaviour attached; an already active link is left as it is.
            if (add && link.startsWith("http")) {
                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    urlLabel.setText("<html><u><font color=\"#0000ff\">" + NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.urlLabel.text") + "</font></u></html>");              
                    urlLabel.addMouseListener(mouseListener);                                   
                }
            } else if (!link.startsWith("http") ) {
                urlLabel.setText(NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.urlLabel.text"));
                for (MouseListener l : urlLabel.getMouseListeners()) {
                    urlLabel.removeMouseListener(l);
                }
            }
        }
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
        // Both this component and its parent are made non-opaque so the background behind the
        // window shows through; the parent is cast to JComponent here.
        this.setOpaque(false);
        
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }
    
    /**
     * Wraps the selected description text in double square brackets. For "abc def" with "def"
     * selected (start 4, end 7) the text becomes "abc [[def]]" and the caret is placed at 7 + 4 =
     * 11, right after the closing brackets.
     */
    private void createLink() {
        if (descriptionTextArea.getSelectedText() != null) {
            int start = descriptionTextArea.getSelectionStart();
            int end = descriptionTextArea.getSelectionEnd();
            String text = descriptionTextArea.getText();
            String firstPart = text.substring(0, start);
            String selectedText = descriptionTextArea.getSelectedText();
            String lastPart = text.substring(end);
            StringBuilder stringBuilder = new StringBuilder(firstPart);
            stringBuilder.append("[[");
            stringBuilder.append(selectedText);
            stringBuilder.append("]]");
            stringBuilder.append(lastPart);
            descriptionTextArea.setText(stringBuilder.toString());
            descriptionTextArea.requestFocus();
            descriptionTextArea.setCaretPosition(end + 4);    
        }
    }
    
    /**
     *  Link button is disabled which is why this method currently only disables the button.
     */
    private void toggleLinkButtonEnabled() {
        boolean enabled = false;
        createLinkButton.setEnabled(enabled);
    }
     
    private DefaultComboBoxModel<ArticleList> getArticleListComboboxModel() {
        // Without a session an empty model is returned, so the combo shows no lists.
        if (HandlerFactory.getSession() != null ) {
            return new DefaultComboBoxModel<>(HandlerFactory.getSession().getArticleService().findAllArticleLists().toArray(new ArticleList[0]) );
        }        
        return new DefaultComboBoxModel<>();   
    }

    @Override
    public void updateArticleListComboBox() {
        // A DefaultComboBoxModel built from an array selects its first element, so the edited
        // article's list is selected again before the model is set.
        DefaultComboBoxModel<ArticleList> model = getArticleListComboboxModel();
        if (article != null) {
            model.setSelectedItem(article.getArticleList());
        }
        articleListComboBox.setModel( model );
    }
    
    private ArticleList getSelectedArticleList() {
        // Null when the combo has no selection.
        return (ArticleList)  articleListComboBox.getSelectedItem();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        handleChangeEvent();
    }
    
    public void setArticleList(ArticleList articleList) {
        // Because this class listens on the combo, a selection that differs from the current one
        // fires an action event and runs handleChangeEvent.
        articleListComboBox.getModel().setSelectedItem(articleList);
    }
    
    public void setVateRate(VatRate varRate) {
        // Like setArticleList, a different selection fires the combo's action event and so updates
        // the article.
        vatComboBox.setSelectedItem(varRate);
    }
 
    @Override
    protected void setEditedEntity(Article article) {
        this.article = article;
        // A new, unsaved article gets the 25 rate before the baseline copy is taken, so this
        // default does not count as an unsaved change.
        if (article.getId() == null) {
            article.setVatRate(VatRate.TWENTYFIVE);
        }
        // The baseline is copied before the widgets are filled, so updateFields starts from an
        // article that needsSaving sees as unchanged.
        originalArticle = article.copy();
        updateFields();        
    }
    
    /**
     * Gives the URL label link behaviour: hand cursor and the target address in the status bar
     * while hovered, and opening the address in the system browser on click.
     */
    private class LinkMouseAdapter extends MouseAdapter {
        
        private Desktop desktop;
        public LinkMouseAdapter() {
            super();
            try {
                // Desktop.getDesktop throws UnsupportedOperationException on platforms without
                // desktop support; desktop then stays null and clicks do nothing.
                desktop = Desktop.getDesktop();
            } catch (UnsupportedOperationException ex) {
                desktop = null;
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // setCursor here belongs to the editor window, so the hand cursor applies to the whole
            // component, not only to the label.
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            StatusDisplayer.getDefault().setStatusText( getLink() );
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            setCursor(Cursor.getDefaultCursor());
            StatusDisplayer.getDefault().setStatusText("");
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    // getLink is read at click time, so the browser opens whatever the URL field
                    // holds now; text that is not a valid URI, for example one containing spaces,
                    // ends in URISyntaxException, which is only reported.
                    desktop.browse(new URI(getLink()));
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (URISyntaxException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }     
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox articleListComboBox;
    private JLabel articleListLabel;
    private JCheckBox clearFieldsCheckBox;
    /**
     * Hidden in the constructor and disabled by toggleLinkButtonEnabled.
     */
    private JButton createLinkButton;
    private JLabel descriptionLabel;
    private JScrollPane descriptionScrollPane;
    private JTextArea descriptionTextArea;
    private JPanel lowerpanel;
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JLabel numberLabel;
    private JTextField numberTextField;
    private JLabel priceLabel;
    private JTextField priceTextField;
    /**
     * Ticked means the article has no shipping rate.
     */
    private JCheckBox shippingRateCheckBox;
    private JLabel unitLabel;
    private JTextField unitTextField;
    private JPanel upperPanel;
    private JLabel urlLabel;
    private JTextField urlTextField;
    /**
     * Its model holds VatRate constants, read back with a cast in updateArticle.
     */
    private JComboBox vatComboBox;
    private JLabel vatRateLabel;
    private JLabel weightLabel;
    private JTextField weightTextField;
    // End of variables declaration//GEN-END:variables
}
