/*
 * Builds a JFreeChart bar chart of income, expenses and result per accounting period and wraps it
 * in a ChartPanel. getIncomeChart runs the steps in order: initDataset fills three series,
 * setBounds widens the stored range so it includes zero, setAxisResolution applies those bounds
 * with small fonts, and setBarColors paints the series plus a background image whose light part
 * shows how much of the year nbrOfPeriods covers. The resultChart, lowerBound and upperBound
 * fields carry state between these steps and into the double-click listener.
 */
package se.calrelix.venus.accounting.gui.support;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

import se.calrelix.venus.accounting.model.table.BalanceAndIncomeContentHandler;
import se.calrelix.venus.core.domain.AccountingPeriod;

public class BarChartCreator {

	private BalanceAndIncomeContentHandler balanceAndIncomeContentHandler;
	private JFreeChart resultChart;
	private double lowerBound = 0.0;
	private double upperBound = 0.0;
	/**
	 * Each row gives an RGB start colour and end colour for one series. Row 0 goes to series 0
	 * (income), row 1 to expenses and row 2 to result, following the order in which initDataset
	 * adds the series.
	 */
	private int[][] colorCodes = { { 150, 150, 250, 50, 50, 100 }, { 250, 150, 150, 100, 50, 50 }, { 150, 250, 150, 50, 100, 50 } };
	private final int nbrOfPeriods;

	public BarChartCreator(BalanceAndIncomeContentHandler balanceAndIncomeContentHandler) {
		// Counts every period as covered, so the background shows 100%. A trailing closing period
		// would push the ratio above 100, and setBarColors clamps it.
		this(balanceAndIncomeContentHandler, balanceAndIncomeContentHandler.getAccountingPeriods().size());
	}

	public BarChartCreator(BalanceAndIncomeContentHandler balanceAndIncomeContentHandler, int nbrOfPeriods) {
		this.balanceAndIncomeContentHandler = balanceAndIncomeContentHandler;
		this.nbrOfPeriods = nbrOfPeriods;
	}
	
	/**
	 * Replaces the axis auto-range with the stored bounds. Calling it again puts the axis back on
	 * those bounds after the user has zoomed, which the double-click listener relies on.
	 */
	private void setAxisResolution(){
		CategoryPlot plot = this.resultChart.getCategoryPlot();
		NumberAxis localAxis = (NumberAxis)plot.getRangeAxis();
		localAxis.setLowerBound(this.lowerBound);
		localAxis.setUpperBound(this.upperBound);
		localAxis.setTickLabelFont(localAxis.getLabelFont().deriveFont(9.0F));	
		plot.getDomainAxis().setTickLabelFont(plot.getDomainAxis().getLabelFont().deriveFont(9.0F));
	}
	
	/**
	 * Keeps the smaller of the auto lower bound and the stored lowerBound, and the larger of the
	 * two upper bounds. Both start at 0.0, so the range always includes zero: an auto range of 120
	 * to 900 becomes 0 to 900, while -300 to 800 stays as it is. Repeated calls on one instance
	 * can only widen the range.
	 */
	private void setBounds(){
		this.lowerBound =  ((NumberAxis)resultChart.getCategoryPlot().getRangeAxis()).getLowerBound() > this.lowerBound ?
			this.lowerBound : ((NumberAxis)resultChart.getCategoryPlot().getRangeAxis()).getLowerBound();
		this.upperBound =   ((NumberAxis)resultChart.getCategoryPlot().getRangeAxis()).getUpperBound() < this.upperBound ?
			this.upperBound : ((NumberAxis)resultChart.getCategoryPlot().getRangeAxis()).getUpperBound();
	}

	private void setRenderingProperties(){
		((BarRenderer)resultChart.getCategoryPlot().getRenderer()).setShadowVisible(false);
	}

	public ChartPanel getIncomeChart(){
		// Must come first, since every later step reads resultChart. setBounds must also run
		// before setAxisResolution so the auto range is read before it is overwritten.
		this.resultChart = ChartFactory.createBarChart("", "", "", initDataset(), PlotOrientation.VERTICAL, false, true, true);
		setBounds();
		setAxisResolution();
		setRenderingProperties();
		resultChart.setBackgroundPaint(Color.white);
		setBarColors();
		ChartPanel result = new ChartPanel(resultChart);
		result.setLayout(new java.awt.GridLayout(1, 1));
		result.setPreferredSize(new Dimension(200, 100));

		result.addChartMouseListener(new ChartMouseListener() {
			public void chartMouseClicked(ChartMouseEvent cme){
				if (cme.getTrigger().getClickCount() >= 2){
					// A double click re-applies the stored bounds and fonts.
					setAxisResolution();
				}
			}

			public void chartMouseMoved(ChartMouseEvent cme){
			}

		});
		return result;
	}

	private void setBarColors(){
		CategoryPlot plot = (CategoryPlot)resultChart.getCategoryPlot();
		List<AccountingPeriod> periods = balanceAndIncomeContentHandler.getAccountingPeriods();
		if (periods.size() > 0){
		    // A trailing closing period is left out of the total: for 12 months plus a closing
		    // period and nbrOfPeriods 6, the total is 12 and the background shows 50%.
		    int totalPeriods = periods.get(periods.size()-1).isClosingPeriod() ? periods.size() - 1 : periods.size();
		    plot.setBackgroundImage(getPercentageImage (Math.min(100.0, 100.0 * nbrOfPeriods/totalPeriods)));
		    plot.setDomainGridlinesVisible(false);
		    plot.setRangeGridlinePaint(Color.darkGray);
		}
		
		BarRenderer renderer = (BarRenderer)plot.getRenderer();
		renderer.setDrawBarOutline( false);
		
		int counter = 0;
		for (int[] codes : colorCodes){
			GradientPaint paint = new GradientPaint(0,0, new Color(codes[0], codes[1], codes[2]), 0,0, new Color(codes[3], codes[4], codes[5]), false);
			renderer.setSeriesPaint(counter++, paint);
		}
	}

	/**
	 * Draws a 1000x500 light gray image with a dark gray left strip MARGIN pixels wide. It is dark
	 * gray again from x = MARGIN + 912 * percentage / 100 to the right edge, so at 50% the light
	 * part spans x 44 to 499.
	 */
	private Image getPercentageImage(double percentage){
		final int MARGIN = 44;
		BufferedImage result = new BufferedImage(1000, 500, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = (Graphics2D)result.getGraphics();
		graphics.setColor(Color.lightGray);
		graphics.fillRect(0,0,1000,500);
		graphics.setColor(Color.darkGray);
		graphics.fillRect(0,0,MARGIN,500);	
		graphics.fillRect((int) (MARGIN + (1000 - 2 * MARGIN) * percentage/100), 0, 1000, 500);
		return result;
	}

	private DefaultCategoryDataset initDataset(){
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		List<AccountingPeriod> periods = balanceAndIncomeContentHandler.getAccountingPeriods();
		// Sums are fetched per account number range, one value per period. Index i is assumed to
		// line up with periods.get(i) and with the expense list, so both of those lists must be at
		// least as long as incomeValues.
		List<Double> incomeValues = balanceAndIncomeContentHandler.getTransactionValuesByPeriod("3000-3999");
		List<Double> expenseValues = balanceAndIncomeContentHandler.getTransactionValuesByPeriod("4000-8989");
		
		int counter = 0;
		// Must keep the order!

		for (int i = 0; i < incomeValues.size(); i++){
			// Values are negated: stored income of -1000 and expenses of 600 give bars of 1000 and
			// -600 and a result bar of 400. Periods with the same name share one category key.
			dataset.setValue(-incomeValues.get(i).doubleValue(), "Intäkter", periods.get(i).getName());
			dataset.setValue(-expenseValues.get(i).doubleValue(), "Kostnader", periods.get(i).getName());
			dataset.addValue(-incomeValues.get(i).doubleValue()-expenseValues.get(i).doubleValue(), "Resultat", periods.get(i).getName());					
		}

		return dataset;
	}

}
