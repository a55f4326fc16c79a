/*
 * Main application frame that paints a look-and-feel background image under its content and shows
 * a balloon message on a transparent glass pane. It listens to BalloonMessageLookup for strings;
 * each change takes the first published string, or "" when there is none, and hands it to the
 * glass pane, which hides itself for empty text. The glass pane shortens and wraps the message
 * into short lines centred on a balloon image near the bottom-right corner.
 */
package se.calrelix.venus.base.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.gui.support.FileDropSupport;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;

public class MainFrame extends JFrame {

	private VenusGlassPane glassPane;

	private Lookup.Result<String> messageResult;

	public MainFrame() {
		glassPane = new VenusGlassPane();
		messageResult = BalloonMessageLookup.getInstance().lookupResult(String.class);

		setRootPane(new VenusRootPane());
		setGlassPane(glassPane);

		new FileDropSupport(rootPane);

		messageResult.addLookupListener(new LookupListener() {
			public void resultChanged(LookupEvent ev) {
				// An empty result, as after publishing null or "", becomes "" here, which hides
				// the glass pane.
				String message = (messageResult.allInstances().isEmpty() ? "" : messageResult.allInstances().iterator().next());
				setBalloonMessage(message);
			}
		});

		setName("NbMainWindow");

		//repaint once the UI is ready
		initialRepaint();

	}

	/**
	 * Set the balloon message
	 * 
	 * @param message The balloon message
	 */
	public void setBalloonMessage(String message) {
		glassPane.setMessage(message);
	}

	private void initialRepaint() {
		// The repaint is put off until the window manager reports that the UI is ready, so the
		// background and balloon are drawn on the finished window.
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			public void run() {
				MainFrame.this.repaint();
			}
		});
	}

	private static class VenusRootPane extends JRootPane {
		@Override
		protected void paintComponent(final Graphics graphics) {
			Graphics2D g2d = (Graphics2D) graphics;
			// The rendering hints are set after the default painting, so they affect only the
			// background image drawn next at the top-left corner, beneath the child components
			// painted later.
			super.paintComponent(graphics);

			//setup anti-aliasing
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

			g2d.drawImage(LAFProperties.getInstance().getBackgroundImage(), 0, 0, null);
		}
	}

	private static class VenusGlassPane extends JPanel {

		private static Image balloon = VenusIcon.getImageByClasspath("/se/calrelix/venus/support/gui/graphics/balloon.png");

		private Dimension balloonSize = new Dimension(balloon.getWidth(this), balloon.getHeight(this));

		private String message;

		public VenusGlassPane() {
			this("");
		}

		public VenusGlassPane(String message) {
			init();
			setMessage(message);
		}

		private void init() {
			setOpaque(false);
		}

		public final void setMessage(String message) {
			this.message = message;
			// The pane is visible only while there is a non-empty message, so with no message it
			// neither shows nor paints anything.
			setVisible(message != null && message.length() > 0);
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			int row = 0;
			int lineHeight = 16;
			if (message != null && !message.isEmpty()) {
				Graphics2D gCopy = (Graphics2D) g.create();

				// The balloon's top-left corner is placed 230 px left of and 160 px above the
				// pane's bottom-right corner; the text is centred on the point (x + 92, y + 68).
				int x = (int) getWidth() - 230;
				int y = (int) getHeight() - 160;

				gCopy.drawImage(balloon, x, y, this);

				final Font messageFont = gCopy.getFont().deriveFont(Font.ITALIC, 12f);
				gCopy.setFont(messageFont);
				gCopy.setColor(Color.black);

				String[] lines = splitString(message);
				// Half the block height moves the text up so it is centred vertically; with three
				// lines offsetY is 24 and the baselines fall at y + 44, y + 60 and y + 76.
				int offsetY = (lineHeight * lines.length) / 2;
				for (String line : lines) {
					// Half of each line's width in the chosen font, so every line is centred
					// horizontally on x + 92.
					int offsetX = gCopy.getFontMetrics(messageFont).stringWidth(line) / 2;
					gCopy.drawString(line, x + 92 - offsetX, y + 68 - offsetY + row++ * lineHeight);
				}
			}
		}

		private String[] splitString(String input) {
			List<String> textLines = new ArrayList<String>();
			int breakLength = 20;
			// With breakLength 20 the limit is 70; longer input is cut to 68 characters plus
			// "...", giving 71.
			int maxLength = breakLength * 3 + 10;

			if (input.length() > maxLength) {
				input = input.substring(0, maxLength - 2) + "...";
			}

			// Searches back from index 20 to index 2 for a space and breaks before it, so the
			// space starts the next line; with no space found it cuts hard at 20. Example: 25
			// letters and no spaces give a line of 20 and a line of 5. charAt(20) is always in
			// range because the loop runs only while the length is over 20.
			while (input.length() > breakLength) {
				for (int i = breakLength; i > 0; i--) {
					if (input.charAt(i) == ' ' || i == 1) {
						textLines.add(input.substring(0, i > 1 ? i : breakLength));
						input = input.substring(i > 1 ? i : breakLength);
						break;
					}
				}
			}
			// The remainder, at most 20 characters, is the last line; empty input gives one empty
			// line.
			textLines.add(input);

			return textLines.toArray(new String[textLines.size()]);
		}

	}

}
