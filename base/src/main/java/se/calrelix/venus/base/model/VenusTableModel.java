/*
 * Swing table model over a list of row objects, where subclasses supply the column names, optional
 * relative widths and one value fetcher per column; getValueAt picks the fetcher by column index
 * and applies it to the row object.
 */
package se.calrelix.venus.base.model;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public abstract class VenusTableModel<T> extends AbstractTableModel {
	
	protected List<T> source;
	protected String[] columns;
	protected double[] columnWidths;
	
	public VenusTableModel(List<T> source){
		this.source = source;
	}
	protected abstract static class ValueFetcher<T> {
		public abstract Object get(T o);
	}
	
	protected abstract List<ValueFetcher> getValueFetchers();

	public double getRelativeColumnWidth(int columnIndex){
		// A missing or short width array falls back to 1, so with widths {2.0} column 0 gets 2.0
		// and column 1 gets 1.
		return (columnWidths!=null && columnIndex<columnWidths.length ? columnWidths[columnIndex] : 1);
	}
	
	public int getRowCount() {
		if(source == null)
			return 0;
		return source.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValueFetchers().get(columnIndex).get(source.get(rowIndex));
	}

	public void removeItem(T item){
		// The index is taken before removal so the deletion event reports the old row; an item not
		// in the list fires no event.
		int row = source.indexOf(item);
		source.remove(item);
		if(row != -1)
			fireTableRowsDeleted(row, row);
	}
	
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	public T getSourceObject(int row){
		return (row >= 0 && row < getRowCount()) ? source.get(row) : null;
	}
	
	public List<T> getSourceObjects(){
		return source;
	}
	
	public void setSourceObjects(List<T> sourceObjects){
		source = sourceObjects;
		fireTableChanged(new TableModelEvent(this));
	}
	
}
