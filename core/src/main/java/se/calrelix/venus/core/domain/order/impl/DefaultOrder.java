package se.calrelix.venus.core.domain.order.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerData;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderList;

/**
 * The Order class represents, as its name says, an Order in a financial system.
 * It holds the article rows, customer data and the business documents
 * (invoice, credit invoice) generated for it.
 */
@Entity
@Table(name = "`Order`")
@NamedQueries({
		@NamedQuery(name = "Order.findByNumber", query = "SELECT o FROM DefaultOrder o WHERE o.number = :number"),
		@NamedQuery(name = "Order.findNextNumber", query = "SELECT MAX(orderObj.number) + 1 FROM DefaultOrder orderObj")
})
public class DefaultOrder implements Order, Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, targetEntity = DefaultBusinessDocument.class, mappedBy = "order")
	private Set<BusinessDocument> businessDocuments = new HashSet<BusinessDocument>();

	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, targetEntity = DefaultArticleData.class, mappedBy = "order")
	private Set<ArticleData> articleDataSet;

	@OneToOne(cascade = CascadeType.ALL, targetEntity = DefaultCustomerData.class)
	private CustomerData customerData = new DefaultCustomerData();

	@Column(unique = true)
	private Integer number = null;

	private Double shipping = 0.0;
	private Double serviceFee = 0.0;

	@Column(unique = true)
	private Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);

	@ManyToOne(targetEntity = DefaultOrderList.class)
	private OrderList orderList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void makeTransient() {
		this.id = null;
		// A new seed makes the copy hash differently from the order it was taken from, and the
		// unique column gets a fresh value for the new row.
		this.hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
		// Iterates a copy, so replacing the field inside the loop is allowed. Only the first
		// INVOICE is kept. With no invoice, all documents stay as they are.
		for (BusinessDocument businessDocument : this.getBusinessDocuments()) {
			if (businessDocument.getType() == BusinessDocument.Type.INVOICE) {
				businessDocument.makeTransient();
				// Remove all other types of documents than invoice.
				this.businessDocuments = new HashSet<BusinessDocument>();
				this.businessDocuments.add(businessDocument);
				break;
			}
		}
	}

	public List<BusinessDocument> getBusinessDocuments() {
		// Returns a copy, so changes to the list do not reach the entity. Use addBusinessDocument.
		return new ArrayList<BusinessDocument>(businessDocuments);
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Double getShipping() {
		// A null stored value reads as 0.0, so totals never see null.
		return shipping != null ? shipping.doubleValue() : 0.0;
	}

	public void setShipping(Double shipping) {
		this.shipping = shipping;
	}

	public Double getServiceFee() {
		return serviceFee != null ? serviceFee.doubleValue() : 0.0;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public Set<ArticleData> getArticleDataSet() {
		// This getter rewrites the field. Every index from 0 to the highest is filled, so rows 0
		// and 2 come back as rows 0..8, with 7 new empty rows.
		Set<ArticleData> orderSet = (articleDataSet == null) ? new HashSet<ArticleData>() : articleDataSet;
		Map<Integer, ArticleData> orderMap = new HashMap<Integer, ArticleData>();
		for (ArticleData articleData : orderSet) {
			orderMap.put(articleData.getRowIndex(), articleData);
		}

		// fill gaps with empty rows
		int max = getHighestRowIndex();
		for (int i = 0; i <= max; i++) {
			if (!orderMap.keySet().contains(i)) {
				ArticleData articleData = new DefaultArticleData();
				articleData.setRowIndex(i);
				orderMap.put(i, articleData);
			}
		}

		// use Hashset again, since it will be used as a entity value again
		articleDataSet = new HashSet<ArticleData>(orderMap.values());
		return articleDataSet;
	}

	private int getHighestRowIndex() {
		int max = 0;
		if (articleDataSet != null) {
			for (ArticleData articleData : articleDataSet) {
				max = Math.max(max, articleData.getRowIndex().intValue());
			}
		}
		// At least nine rows (0..8) are always exposed, even for an empty order.
		return Math.max(8, max);
	}

	public void stripEmptyArticleData() {
		if (articleDataSet != null) {
			for (Iterator<ArticleData> it = articleDataSet.iterator(); it.hasNext();) {
				ArticleData test = it.next();
				// Rows with no name and a zero total are dropped. A later getArticleDataSet call
				// pads the gaps again.
				if (((test.getName() == null || test.getName().isEmpty()) && test.getTotal() == 0)) {
					it.remove();
				}
			}
		}
	}

	public void addArticleData(ArticleData articleData) {
		// skip lines without content, not checking article number. only name and total
		if (articleData == null || articleData.getName() == null || articleData.getName().length() <= 0
				|| articleData.getTotal() == 0) {
			return;
		}
		if (articleDataSet == null) {
			articleDataSet = new HashSet<ArticleData>();
		}
		articleDataSet.add(articleData);
		// ArticleData owns the relation (mappedBy = "order"), so the back reference is what gets
		// persisted.
		articleData.setOrder(this);
	}

	public Double getTotal() {
		Double sum = 0.0;
		if (articleDataSet != null) {
			for (ArticleData articleData : articleDataSet) {
				sum += articleData.getTotal();
			}
		}
		return sum + this.getServiceFee() + this.getShipping();
	}

	/**
	 * Returns the share of the article total that has the given vat rate.
	 * 
	 * @param vatRate
	 * @return Share of the article total with 'vatRate' as a fraction, 0 if the total is 0
	 */
	private Double getVatDistribution(VatRate vatRate) {
		Double total = 0.0;
		Map<VatRate, Double> rates = new EnumMap<VatRate, Double>(VatRate.class) {
			{
				for (VatRate vatRate : VatRate.values()) {
					put(vatRate, 0.0);
				}
			}
		};

		// Only called from getVatAmount after its null check on articleDataSet.
		for (ArticleData articleData : articleDataSet) {
			rates.put(articleData.getVatRate(), rates.get(articleData.getVatRate()) + articleData.getTotal());
			total += articleData.getTotal();
		}
		// Avoids dividing by zero when all rows total 0.
		if (total == 0) {
			return total;
		}
		// Example: 100 at one rate and 300 at another gives 0.25 for the first.
		return rates.get(vatRate) / total;
	}

	public Double getVatAmount(VatRate vatRate) {
		Double sum = 0.0;
		if (articleDataSet != null) {
			for (ArticleData articleData : articleDataSet) {
				if (vatRate.equals(articleData.getVatRate())) {
					sum += articleData.getTotal() * articleData.getVatRate().getValue();
				}
			}
			// handle servicefee, shipping, distribut according the sum of other products
			sum += (this.getServiceFee() + this.getShipping()) * this.getVatDistribution(vatRate) * vatRate.getValue();
		}
		return sum;
	}

	public Double getTotalVat() {
		Double sum = 0.0;
		for (VatRate vatRate : VatRate.values()) {
			sum += getVatAmount(vatRate);
		}
		return sum;
	}

	public Double getRoundedTotalIncludingVat() {
		// Rounds to whole units, with halves going up: 99.5 becomes 100.
		return new Double(Math.round(getTotal() + getTotalVat()));
	}

	/**
	 * @return Diff of rounding to Long and 2 decimals.
	 */
	public Double getFractionRoundingDifference() {
		// String.format uses the default locale, which may write a decimal comma that Double
		// cannot parse. Example: 1234.56 rounds to 1235, giving 0.44.
		return new Double(String.format("%.2f", getRoundedTotalIncludingVat() - (getTotal() + getTotalVat()))
				.replace(',', '.'));
	}

	public void addOrReplaceArticleData(ArticleData articleData, int rowIndex) {
		assert (rowIndex >= 0);
		// The getter reassigns articleDataSet, so the field used below is the same set iterated
		// here. Gap filling means any rowIndex up to the highest existing one finds a match.
		Iterator<ArticleData> iterator = getArticleDataSet().iterator();
		boolean pushRowsForward = true;
		while (iterator.hasNext()) {
			ArticleData currentArticleData = iterator.next();
			if (currentArticleData.getRowIndex().equals(rowIndex)) {
				iterator.remove();
				pushRowsForward = false;
			}
		}
		if (pushRowsForward) {
			for (Iterator<ArticleData> iterator2 = articleDataSet.iterator(); iterator2.hasNext();) {
				ArticleData currentArticleData = iterator2.next();
				if (currentArticleData.getRowIndex() >= rowIndex) {
					currentArticleData.setRowIndex(currentArticleData.getRowIndex() + 1);
				}
			}
		}
		articleData.setRowIndex(rowIndex);
		articleDataSet.add(articleData);
	}

	/**
	 * Should be called once there has been a manual change for rowIndex. </BR> If rowIndex
	 * is occupied by some ArticleData, the existing instance should be replaced with
	 * passed ArticleData.
	 * 
	 * </BR>
	 * If rowIndex is empty add passed ArticleData on that row.
	 */
	public void replaceArticleData(ArticleData articleData, int rowIndex) {
		assert (rowIndex >= 0);
		Iterator<ArticleData> iterator = getArticleDataSet().iterator();
		while (iterator.hasNext()) {
			ArticleData next = iterator.next();
			if (next.getRowIndex() >= rowIndex && next.getRowIndex().equals(rowIndex)) {
				iterator.remove();
			}
		}
		articleData.setRowIndex(rowIndex);
		// The second getter call runs the gap filling again after the removal above.
		getArticleDataSet().add(articleData);
	}

	/**
	 * Should be called once there has been a manual delete for ArticleData instance (or
	 * for rowIndex). To replace an existing instance use replaceArticleData(). </BR> In
	 * this method the ArticleData parameter (if it exists) will be replaced by an empty
	 * one to maintain rowIndex.
	 */
	public void deleteArticleData(ArticleData articleData) {
		getArticleDataSet().remove(articleData);

		// instead of removing ArticleData we replace it with and empty one.
		ArticleData emptyArticleData = ArticleEntityFactory.createArticleData();
		emptyArticleData.setRowIndex(articleData.getRowIndex());
		getArticleDataSet().add(emptyArticleData);
	}

	/**
	 * Should be called once there has been a manual removal for ArticleData instance. To
	 * replace an existing instance for the same row use replaceArticleData(). </BR> In
	 * this method the ArticleData parameter (if it exists) will be removed and all other
	 * rowindices from 'rowindex' on will be moved -1 row.
	 */
	public void removeArticleDataAndRow(ArticleData articleData) {
		int rowIndex = articleData.getRowIndex();

		// Move all rows with rowIndex>=rowIndex one row back.
		for (ArticleData invoiceArticleData : getArticleDataSet()) {
			if (invoiceArticleData.getRowIndex() >= rowIndex) {
				invoiceArticleData.setRowIndex(invoiceArticleData.getRowIndex() - 1);
			}
		}
		// Finally, remove the entity.
		getArticleDataSet().remove(articleData);
	}

	/**
	 * Should be called once there has been a manual addition of ArticleData if the
	 * ArticleData is added above an occupied row (or rowIndex). To replace an existing
	 * instance use replaceArticleData(). </BR> In this method an empty ArticleData
	 * is added on the row of the passed ArticleData and all rowindices from
	 * 'rowindex' on will be moved +1 row.
	 */
	public void addArticleDataAndNewRow(ArticleData articleData) {
		int rowIndex = articleData.getRowIndex();

		// Move all rows with rowIndex up one row.
		for (ArticleData invoiceArticleData : getArticleDataSet()) {
			if (invoiceArticleData.getRowIndex() >= rowIndex) {
				invoiceArticleData.setRowIndex(invoiceArticleData.getRowIndex() + 1);
			}
		}

		// Finally, add the entity in its empty row.
		ArticleData newArticleData = ArticleEntityFactory.createArticleData();
		newArticleData.setRowIndex(rowIndex);
		newArticleData.setInvoice(articleData.getInvoice());
		getArticleDataSet().add(newArticleData);
	}

	/**
	 * Swaps the row of an existing ArticleData with the row at newRowIndex, if that row exists.
	 */
	public void swapInArticleData(ArticleData articleData, int newRowIndex) {
		int rowIndex = articleData.getRowIndex();
		for (ArticleData iterArticleData : getArticleDataSet()) {
			// If no row has newRowIndex, nothing changes.
			if (iterArticleData.getRowIndex() == newRowIndex) {
				articleData.setRowIndex(newRowIndex);
				iterArticleData.setRowIndex(rowIndex);
				break;
			}
		}
	}

	public void addBusinessDocument(BusinessDocument businessDocument) {
		businessDocuments.add(businessDocument);
	}

	public Invoice getInvoice() {
		return (Invoice) getBusinessDocument(BusinessDocument.Type.INVOICE);
	}

	public Invoice getCreditInvoice() {
		return (Invoice) getBusinessDocument(BusinessDocument.Type.CREDIT);
	}

	private BusinessDocument getBusinessDocument(BusinessDocument.Type type) {
		for (BusinessDocument businessDocument : getBusinessDocuments()) {
			if (businessDocument.getType() == type) {
				return businessDocument;
			}
		}
		return null;
	}

	public CustomerData getCustomerData() {
		return customerData;
	}

	public void setCustomerData(CustomerData customerData) {
		this.customerData = customerData;
	}

	@Override
	public int hashCode() {
		return (hashSeed != null ? hashSeed.hashCode() : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DefaultOrder other = (DefaultOrder) obj;
		if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
			return false;
		}
		// Calling getArticleDataSet pads the rows of both orders, so comparing them changes them.
		// Rows are compared in set iteration order.
		final List<ArticleData> this_articles = new ArrayList<ArticleData>(this.getArticleDataSet());
		final List<ArticleData> other_articles = new ArrayList<ArticleData>(other.getArticleDataSet());

		if (this_articles.size() != other_articles.size()) {
			return false;
		}
		for (int i = 0; i < this_articles.size(); i++) {
			if (!this_articles.get(i).equals(other_articles.get(i))) {
				return false;
			}
		}
		if (this.businessDocuments != other.businessDocuments
				&& (this.businessDocuments == null || other.businessDocuments == null)) {
			return false;
		}
		if (this.businessDocuments != null && other.businessDocuments != null) {
			if (this.businessDocuments.size() != other.businessDocuments.size()) {
				return false;
			}
			final List<BusinessDocument> this_businessdocuments = new ArrayList<BusinessDocument>(this.businessDocuments);
			final List<BusinessDocument> other_businessdocuments = new ArrayList<BusinessDocument>(other.businessDocuments);

			// Together with the size check, this tests that both hold the same documents.
			if (!this_businessdocuments.containsAll(other_businessdocuments)) {
				return false;
			}
		}
		if (this.customerData != other.customerData && (this.customerData == null || !this.customerData.equals(other.customerData))) {
			return false;
		}
		if (this.number != other.number && (this.number == null || !this.number.equals(other.number))) {
			return false;
		}
		if (this.shipping != other.shipping && (this.shipping == null || !this.shipping.equals(other.shipping))) {
			return false;
		}
		if (this.serviceFee != other.serviceFee && (this.serviceFee == null || !this.serviceFee.equals(other.serviceFee))) {
			return false;
		}
		return true;
	}

	public String getName() {
		// Produces "Order null" while no number is set.
		return "Order " + getNumber();
	}

	public void setOrderList(OrderList orderList) {
		this.orderList = orderList;
	}
}
