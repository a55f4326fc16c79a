/*
 * Builds the accounting-scheme report as XML. The constructor loads the tax return form document
 * and the accounting scheme resource, and indexes the financial year's accounts by number. parse()
 * first merges the chosen tax form with the scheme through an XSL transform. It then walks the
 * merged tree recursively, copying its node and field structure into the result root created in
 * the constructor, and attaches to each field the accounts whose numbers match the field's
 * prefixes. The collected tree finally goes through the report stylesheet.
 */
package se.calrelix.venus.accounting.document.assembler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import se.calrelix.venus.accounting.document.resource.ReportResourceProvider;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.resource.taxreturnform.TaxReturnFormProvider;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.lightxml.transform.XmlTransformer;
import se.digitman.util.DateUtilities;

public class AccountingSchemeAssembler extends AbstractAssembler {
    private final XmlDocument taxReturnFormDoc, accountingSchemeDoc;
    private XmlDocument parsedXmlSource;
    private final String taxForm;

    /**
     * Keyed by account number; HashMap iteration order is unspecified, so account entries under a
     * field are not in numeric order.
     */
    Map<String, Account> availableAccounts = new HashMap<String, Account>();
    private static final String DEFAULT_TAX_FORM = "INK2";

    public AccountingSchemeAssembler(Session session) {
        this(session, DEFAULT_TAX_FORM);
    }

    public AccountingSchemeAssembler(Session session, String taxForm) {
        this.taxForm = taxForm;
        // The form year comes from the financial year's stop date, so a year that runs across New
        // Year uses the form of the year it ends in.
        int year = new DateUtilities(session.getFinancialYear().getStopDate()).getYear();
        this.taxReturnFormDoc = TaxReturnFormProvider.getDocument(year);
        this.accountingSchemeDoc = ReportResourceProvider.ACCOUNTING_SCHEME_XML.getResourceDocument();
        this.parsedXmlSource = new XmlDocument(NodeFactory.createNode("result"));
        this.parsedXmlSource.getRoot().addAttribute("form", taxForm);
        this.parsedXmlSource.getRoot().addAttribute("label", "R\u00e4kenskapsschema");
        this.parsedXmlSource.getRoot().addAttribute("company-name", session.getOrganisation().getName());
        // Stamped with the current date when the assembler is created, not when parse runs.
        this.parsedXmlSource.getRoot().addAttribute("report-date", new DateUtilities(new Date()).toString());
        Long fyId = session.getFinancialYearId();

        // If two accounts share a number, the later one in the list replaces the earlier one in
        // the map.
        List<Account> aps = session.getAccountService().findAccountsByFinancialYearId(fyId);
        for (Account account : aps) {
            availableAccounts.put(account.getNumber(), account);
        }
    }

    /**
     * Creates a report in part one of one pass by combining tax return form with accounting scheme form.
     * @return Report in xml format.
     */
    public XmlDocument parse() {
        // Holds only the matching tax form (when one exists) plus the scheme root, as input for
        // the merge stylesheet.
        XmlDocument xmlSource = createXmlSource(taxForm);
        StreamSource xslSource = ReportResourceProvider.ACCOUNTING_SCHEME_MERGE.getResourceAsStream();
        // The merged node's description is copied to the result root, and its children drive
        // parseXmlNode.
        XmlNode accountingSchemeSource = new XmlTransformer(xmlSource, xslSource).process();
        parsedXmlSource.getRoot().addAttribute("description", accountingSchemeSource.getAttribute("description"));
        parseXmlNode(parsedXmlSource.getRoot(), accountingSchemeSource);
        // The second transform turns the collected node, field and account tree into the final
        // report.
        XmlDocument result = new XmlDocument(
            new XmlTransformer(
                parsedXmlSource, ReportResourceProvider.ACCOUNTING_SCHEME.getResourceAsStream()
            ).process()
        );
        return result;
    }

    /**
     * Recursive: "node" children become nested labelled nodes, "field" children become fields with
     * their matching accounts, and children with any other name are skipped.
     */
    private void parseXmlNode(XmlNode parent, XmlNode currentNode) {
        for (XmlNode node : currentNode.getChildren()) {
            if (node.getName().equals("node")) {
                XmlNode nodeToAdd = NodeFactory.createNode("node");
                nodeToAdd.addAttribute("label", node.getAttribute("label"));
                parseXmlNode(nodeToAdd, node);
                parent.addChild(nodeToAdd);
            } else if (node.getName().equals("field")) {
                XmlNode nodeToAdd = NodeFactory.createNode("field");
                int sum = 0;
                nodeToAdd.addAttribute("field", node.getAttribute("field"));
                nodeToAdd.addAttribute("description", node.getAttribute("description"));
                // The three codes are copied only when present, so fields without them carry no
                // empty attributes.
                if (node.hasAttribute("code")) {
                   nodeToAdd.addAttribute("code", node.getAttribute("code")); 
                }
                if (node.hasAttribute("income-code")) {
                    nodeToAdd.addAttribute("income-code", node.getAttribute("income-code"));
                }
                if (node.hasAttribute("cost-code")) {
                    nodeToAdd.addAttribute("cost-code", node.getAttribute("cost-code")); 
                }
                List<String> excludedAccounts = new ArrayList<String>();
                List<XmlNode> accountNodes = new ArrayList<XmlNode>();
                // Collects the excluded number prefixes first, because each candidate account is
                // checked against all of them.
                for (XmlNode excludedAccountsNode : node.getChildren("excluded-accounts")){
                    excludedAccounts.add(excludedAccountsNode.getAttribute("number"));
                }
                // Each accounts element gives a number prefix. For example, prefix "30" with
                // excluded "3099" adds 3010 but skips 3099. An account that matches more than one
                // accounts prefix is added once per match.
                for (XmlNode accountsNode : node.getChildren("accounts")){
                    for (String accountNumber : availableAccounts.keySet()) {
                        if (accountNumber.startsWith(accountsNode.getAttribute("number"))) {
                            boolean add = true;
                            for (String exclude : excludedAccounts){
                                if (accountNumber.startsWith(exclude)){
                                   add = false;
                                   break;
                                }
                            }
                            if (add){
                                XmlNode accountNodeToAdd = NodeFactory.createNode("account");
                                accountNodeToAdd.addAttribute("number", accountNumber);
                                // Integer.valueOf parses the whole account number, so a
                                // non-numeric number throws NumberFormatException here.
                                Double accumulatedBalance; 
                                // Accounts 2000-8979 have their balance sign inverted
                                if (Integer.valueOf(accountNumber) >= 2000 && Integer.valueOf(accountNumber) < 8980){
                                   // For example, a balance of 500.0 on 2440 becomes -500.0, while
                                   // 1930 keeps 500.0 because it is below 2000.
                                   accumulatedBalance = 0.0-(availableAccounts.get(accountNumber)).getAccumulatedBalance();
                                } else {
                                  accumulatedBalance = (availableAccounts.get(accountNumber)).getAccumulatedBalance();
                                }
                                // Written with Double.toString, e.g. "-500.0", not with the
                                // Swedish formatter.
                                accountNodeToAdd.addAttribute("accumulated-balance", accumulatedBalance.toString());
                                // The result attribute is carried over only when the accounts
                                // element has a non-empty value.
                                if (accountsNode.getAttribute("result") != null && !accountsNode.getAttribute("result").equals("")){
                                    accountNodeToAdd.addAttribute("result", accountsNode.getAttribute("result"));
                                }
                                accountNodes.add(accountNodeToAdd);
                            }
                        }
                    }
                }
                // Accounts are attached only after all prefixes are scanned, so the field's
                // children are exactly the collected account nodes.
                for (XmlNode accountNode : accountNodes) {
                    nodeToAdd.addChild(accountNode);
                }
                parent.addChild(nodeToAdd);
            }
        }
    }

    /**
     * Takes the first form whose name equals taxForm; if none matches, the source holds only the
     * scheme root.
     */
    private XmlDocument createXmlSource(String taxForm) {
        XmlDocument xmlSource = new XmlDocument(NodeFactory.createNode("result"));
        for (XmlNode formNode : taxReturnFormDoc.getRoot().getChildren("form")) {
            if (formNode.getAttribute("name").equals(taxForm)) {
                xmlSource.getRoot().addChild(formNode);
                break;
            }
        }
        xmlSource.getRoot().addChild(accountingSchemeDoc.getRoot());
        return xmlSource;
    }
}
