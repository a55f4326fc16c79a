/*
 * Holds the organisation's orders in a list whose persisting and merging cascade to the orders.
 * The list is found by its named query, which sorts by id so the lowest id comes first.
 */
package se.calrelix.venus.core.domain.order.impl;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderList;

/**
 * The organisation's one order list. Saving the list also saves orders added to it.
 */
@Entity
@Table(name = "OrderList")
@NamedQueries({
    @NamedQuery(name = OrderList.FIND_ORDER_LIST, query = "SELECT l FROM DefaultOrderList l ORDER BY l.id")
})
public class DefaultOrderList implements OrderList {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String name = ORDER_LIST_NAME;

    @OneToMany(mappedBy = "orderList", targetEntity = DefaultOrder.class, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private List<Order> orders = new ArrayList<Order>();

    public DefaultOrderList() {
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addOrder(Order order) {
        // The order side holds the link (mappedBy), so without this call the order would be stored
        // without its list.
        order.setOrderList(this);
        // There is no duplicate check, so adding the same order twice lists it twice.
        orders.add(order);
    }

    @Override
    public void addOrders(List<Order> orders) {
        // Goes through addOrder so each order also gets its back reference.
        for (Order order : orders) {
            addOrder(order);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
