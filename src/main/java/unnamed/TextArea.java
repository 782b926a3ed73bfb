/*
 * Holds an editable, multi-line text value, wraps it into lines for the current width, and draws,
 * measures and scrolls those lines. getWrappedLines caches the lines in wrappedLines and rebuilds
 * them when the text is set or the width minus horizontal padding changes. getLineCount, drawText,
 * measure and key scrolling all read that cache, with each line taking font height plus
 * scrollMargin. Editing goes through the Dispatcher's text editor, opened on a FIRE press then
 * FIRE or newline release, a pointer release without drag, or refresh.
 */
package unnamed;

import java.util.Vector;

/** The area where the user can enter text.
 */
public class TextArea extends Item {
	
	/** Creates a new instance of TextArea */
	public TextArea() {
		this("");
	}
	
	public TextArea(String initialValue) {
		// The max size is at least DEFAULT_MAX_SIZE (124); "abc" gives 124, and a 200-character text gives
		// 200. Uses one row and DEFAULT_MAX_COLUMNS columns.
		this(initialValue, Math.max(DEFAULT_MAX_SIZE, initialValue.length()), 1, DEFAULT_MAX_COLUMNS, 0);
	}
	
	public TextArea(String initialValue, int rows, int columns) {
		this(initialValue, DEFAULT_MAX_SIZE, rows, columns, 0);
	}
	
	public TextArea(int rows, int columns) {
		this("", DEFAULT_MAX_SIZE, 1, 20, 0);
	}
	
	private TextArea(String initialValue, int maxSize, int rows, int columns, int occupancy) {
        setStyleName("TextArea");
        setFocusable(true);
        setActionLabel(ResourceManager.getInstance().localize("edit", "Edit"));
        // Must precede setText, which compares it with the text length: with max size 124 and a
        // 200-character text, the max size becomes 201.
        this.maxSize = maxSize;
        setText(initialValue);
		this.constraint = javax.microedition.lcdui.TextField.ANY;
		// Checked only after setText has stored the text, so invalid rows or columns still throw.
		if (rows <= 0) {
			throw new IllegalArgumentException("rows must be positive");
		}
		if (columns <= 1 && rows != 1) {
			throw new IllegalArgumentException("columns must be larger than 1");
		}
		minRows = rows;
		maxColumns = columns;
        setScrollX(0);
	}
	
	public final void setConstraint(int constraint) {
		this.constraint = constraint;
	}
	
	public final int getConstraint() {
		return constraint;
	}
	
	public final void setWidth(int width) {
		super.setWidth(width);
		// Rebuilds the wrapped lines at once for the new width.
		this.getWrappedLines();
	}
	
	/** Sets the entire text in the TextArea.
	 */
	public void setText(String text) {
		this.text = (text != null? text : "");
        setLayoutDirty(true);
		if (maxSize < this.text.length()) {
			// max size won't fit the text any longer, set past its end
			maxSize = this.text.length() + 1;
		}
        setScrollX(0);
        setScrollY(0);
		// Dropping the cache forces the next getWrappedLines call to rewrap the new text.
		this.wrappedLines = null;
		repaint();
	}
	
	/** Gets the entire text from the TextArea component.
	 */
	public final String getText() {
		return text;
	}
	
	/** Returns true if the TextArea is to be used for user input.
	 */
	public final boolean isEditable() {
		return editable;
	}
	
	/** Change whether or not the TextArea can be directly edited by the user.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/** Gets the max size.
	 */
	public final int getMaxSize() {
		return this.maxSize;
	}
	
	public void onKeyPressed(int keyCode) {
		super.onKeyPressed(keyCode);
		
		int action = Dispatcher.getInstance().getGameAction(keyCode);
		// Only a FIRE press arms inPageMode, which onKeyReleased needs before it opens the editor.
		this.inPageMode = action == Dispatcher.FIRE;
		Region bounds = new Region(getScrollX(), getScrollY(), getWidth(), getHeight());
		
		Font font = getStyle().getFont();
		// game actions: 6 down, 1 up, 5 right, 2 left, 8 fire
		if (action == Dispatcher.DOWN) {
			// Scrolls down while the visible bottom lies above the text height; with font 12,
			// margin 2 and 5 lines that is 70, so at height 28 and scrollY 0 it moves 14 times
			// scrollStep. At the end it stops handling input.
			if (getScrollY() + getHeight() < (scrollMargin + getStyle().getFont().getHeight()) * getLineCount()) {
				bounds.setY(bounds.getY() + (font.getHeight() + scrollMargin)*this.scrollStep);
				scrollRegionToVisible(bounds, this);
			} else {
				setHandlesInput(false);
			}
		} else if (action == Dispatcher.UP) {
			if (getScrollY() > 0) {
				// Clamped so scrolling never goes above 0; at the top it stops handling input.
				bounds.setY(Math.max(0, bounds.getY() - (font.getHeight() + scrollMargin)*this.scrollStep));
				scrollRegionToVisible(bounds, this);
			} else {
				setHandlesInput(false);
			}
		}
		// reset this if right/left are used
		if (action == Dispatcher.RIGHT || action == Dispatcher.LEFT) {
			setHandlesInput(false);
		}
	}
	
	protected void refresh() {
		showEditor();
	}
	
	protected boolean canEdit() {
		return isEditable();
	}
	
	public void onKeyReleased(int keyCode) {
		int action = Dispatcher.getInstance().getGameAction(keyCode);
		if (isEditable()) {
			// The release must follow a FIRE press; the editor opens when the release is FIRE or
			// key code '\n', and inPageMode is cleared first.
			if (inPageMode && (action == Dispatcher.FIRE || isNewline(keyCode))) {
				inPageMode = false;
				showEditor();
				return;
			}
		}
	}
	
	
	public final boolean hasOverflow() {
		if (isScrollableY() == false) {
			return false;
		} else if (getPreferredSize().getHeight() > getHeight()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	void showEditor() {
		if (isEditable()) {
			openEditor();
		}
	}
	
	final void openEditor() {
        // The editor receives the current maxSize, constraint and text.
        Dispatcher.getInstance().editText(this, this.maxSize, this.constraint, this.text);
	}
	
	public final void onItemsAdded(int[] affectedIndices, int[] destinationIndices) {
		updateLayout();
	}
	
	public final void onItemsRemoved(int[] destinationIndices, int[] affectedIndices) {
		updateLayout();
	}
	
	public void onPointerReleased(int absX, int absY) {
		// Both branches pass the event on, but only a release that was not a drag opens the
		// editor.
		if (isDragged()) {
			super.onPointerReleased(absX, absY);
		} else {
			super.onPointerReleased(absX, absY);
			if (isEditable()) {
				showEditor();
			}
		}
	}
	
	void onShow() {
		super.onShow();
		// Takes key input only while the text overflows, so arrow keys can scroll it.
		setHandlesInput(hasOverflow());
	}

	void onHide() {
		super.onHide();
		setHandlesInput(false);
	}
	
	
	public final int getMaxColumns() {
		return this.maxColumns;
	}
	
	public final int getEffectiveRows() {
		if (this.growByContent) {
			// With minRows 2 and 5 wrapped lines this gives 5; with growByContent off it stays 2.
			return Math.max(this.minRows, this.getLineCount());
		} else {
			return this.minRows;
		}
	}
	
	public final int getMinRows() {
		return this.minRows;
	}
	
	public final void setMinRows(int rows) {
		this.setLayoutDirty(true);
		this.minRows = rows;
	}
	
	/** Recalculates the wrapped lines and lays the component out again.
	 */
	final void relayout() {
		// -1 marks that nothing was wrapped yet, so the first wrap with growByContent and a form
		// always revalidates the form.
		int before = wrappedLines == null ? -1 : wrappedLines.size();
		this.getWrappedLines();
		// The first layout measured the text before the width was known: lay the form out again.
		if (growByContent && before != wrappedLines.size() && getForm() != null) {
			getForm().revalidate();
		}
		super.relayout();
	}
	
	/** Splits the text into multiple lines so it does not go wider than the field.
	 *
	 */
	private Vector getWrappedLines() {
		// The cache stays valid while width minus left and right padding is unchanged, e.g. width
		// 100 with padding 4 and 4 gives 92.
		if (this.wrappedLines == null || wrapWidth != getWidth() - getStyle().getPaddingOriented(false, RIGHT) - getStyle().getPaddingOriented(false, LEFT)) {
			Style s = getStyle();
			wrappedLines = new Vector();
			wrapWidth = getWidth() - s.getPaddingOriented(false, RIGHT) - s.getPaddingOriented(false, LEFT);
			if (isSingleLine()) {
				// A single-line area keeps its whole text as one line; an empty multi-line text
				// gives no lines at all.
				wrappedLines.addElement(this.text);
			} else if (this.text != null && !this.text.equals("")) {
				char[] text = this.text.toCharArray();
				int rows = minRows;
				if (growByContent) {
					// getLineCount re-enters getWrappedLines, which finds wrappedLines and
					// wrapWidth already reset and returns the still-empty vector, so rows stays
					// minRows here.
					rows = Math.max(rows, getLineCount());
				}
				Font f = s.getFont();
				int charWidth = f.charWidth(measureChar);
				int padding = s.getPaddingOriented(false, RIGHT) + s.getPaddingOriented(false, LEFT);
				int availWidth = getWidth() - padding;
				// Without a laid-out width the available width is estimated from measureChar
				// widths.
				if (availWidth <= 0) {
					if (maxColumns <= 0) {
						int maxWidth = Dispatcher.getInstance().getDisplayWidth() - padding;
						availWidth = Math.min(maxWidth, this.text.length()) * charWidth;
					} else {
						// E.g. display 240, padding 8, maxColumns 3 and charWidth 10 give min(232,
						// 3) * 10 = 30.
						availWidth = Math.min(Dispatcher.getInstance().getDisplayWidth() - padding, maxColumns) * charWidth;
					}
				}
				// At least one character per line; 92 / 10 gives 9.
				int startCapacity = Math.max(1, availWidth / charWidth);
				int startPos = 0;
				int endPos = startCapacity + 0;
				// textSize / startCapacity estimates the line count; 40 characters at capacity 9
				// give 4, above max(2, rows) for rows up to 3, so availWidth drops by
				// SCROLLBAR_WIDTH and half a character: 92 - 4 - 5 = 83.
				int textSize = text.length;
				
				if (textSize/startCapacity > Math.max(2, rows)) {
					// many more characters than rows: leave room for the scrollbar
					availWidth -= SCROLLBAR_WIDTH;
					availWidth -= (charWidth/2);
				}
				
				// The first scan begins startCapacity characters in, clamped to the last index;
				// each later line begins where the previous one ended.
				for (int lineStart = Math.max(Math.min(textSize - 1, endPos), 0); lineStart < textSize; lineStart = startPos) {
					if (lineStart > textSize) {
						lineStart = textSize;
					}
					int bestPos = -1;
					String bestString = "";
					int contiguousCapacity = lineStart;
					int pos;
					// search forwards while the characters still fit into the line
					for (pos = lineStart; pos < textSize; pos++) {
						// cpos counts characters from the line start through pos; the cheap
						// estimate cpos * charWidth is tried first, and the font measures the real
						// width only when the estimate reaches availWidth.
						int cpos = pos - startPos + 1;
						boolean fits = 
							((cpos*charWidth < availWidth)
							? true 
							: (f.charsWidth(text, startPos, Math.min(text.length, cpos)) 
							   < availWidth)
							);
						if (fits == false) {
							break;
						}
						char curkey = text[pos];
						// Tab and carriage return become spaces in the local char array only,
						// leaving this.text unchanged.
						if (wordSeparators.indexOf(curkey) >= 0) {
							text[pos] = ' ';
							curkey = ' ';
						}
						// The last space that still fits becomes the break; a newline ends the
						// line at once.
						if (curkey == ' ' || curkey == '\n') {
							bestPos = pos;
							if (curkey == '\n') {
								break;
							}
						}
						contiguousCapacity++;
					}
					// need exception case for end-of-text
					if (pos == textSize || text[pos] == ' ' || text[pos] == '\n') {
						// Stopping at the end of the text or on a space or newline breaks exactly
						// there.
						bestPos = pos;
					}
					if (bestPos != -1) {
						// An earlier newline inside the chosen line wins, so "ab\ncd" breaks after
						// "ab".
						int newlineIndex = indexOfNewline(text, '\n', startPos, bestPos - startPos);
						if (newlineIndex >= 0 && newlineIndex < bestPos) {
							bestPos = newlineIndex;
						}
						bestString = new String(text, startPos, bestPos - startPos);
						// Skips the break character so it starts no line.
						startPos = bestPos+1;
					} else {
						// search backwards
						for (int i = lineStart; bestPos == -1 && i >= startPos; i--) {
							// Walks back from lineStart to the line start, also accepting a tab as
							// a break.
							char chr = text[i];
							if (chr == ' ' || chr == '\n' || chr == '\t') {
								bestPos = i;
								
								int newlineIndex = indexOfNewline(text, '\n', startPos, i - startPos);
								if (newlineIndex >= 0 && newlineIndex < bestPos) {
									bestPos = newlineIndex;
								}
								
								bestString = new String(text, startPos, bestPos - startPos);
								startPos = bestPos+1;
							}
						}
						if (bestPos == -1) {
							// line too long to break into spaces, use single character overflow
							// at least one character, so the line never comes out empty
							if (contiguousCapacity <= startPos) {
								// Forces at least one character so startPos always advances and
								// the loop ends.
								contiguousCapacity = startPos + 1;
							}
							int lineEnd = contiguousCapacity;
							bestString = new String(text, startPos, lineEnd - startPos);
							startPos = lineEnd;
						}
					}
					wrappedLines.addElement(bestString);
				}
			}
			setLayoutDirty(true);
		}
		return wrappedLines;
	}
	
	public final int getLineCount() {
		return getWrappedLines().size();
	}
	
	public final String getLine(int line) {
		return (String) getWrappedLines().elementAt(line);
	}
	
	private static int indexOfNewline(char[] a, char key, int fromIdx, int length) {
		// Searches from fromIdx for length characters, stopping at the array end; returns -1 when
		// no '\n' is found.
		for (int i = fromIdx; i < a.length && i < fromIdx + length; i++) {
			if (a[i] == '\n') {
				return i;
			}
		}
		return -1;
	}
	
	public final int getScrollMargin() {
		return scrollMargin;
	}
	
	public final void resetScrollMargin(int overrideValue) {
		this.scrollMargin = 0;
	}
	
    public void paint(Widget screen) {
		drawText(screen);
	}
	
	protected Dimension calcPreferredSize() {
		return measure(true);
	}
	
	protected final Dimension calcScrollSize() {
		return measure(false);
	}
	
	private static final int DEFAULT_MAX_SIZE = 124;
	private static final int DEFAULT_MAX_COLUMNS = 3;
	
	private String text = "";
	private boolean inPageMode;
	private Vector wrappedLines;
	private Vector lineCache = null;
	private boolean editable = true;
	private int minRows = 1;
	private boolean growByContent = true;
	private int maxColumns = DEFAULT_MAX_COLUMNS;
	private int maxSize = DEFAULT_MAX_SIZE;
	private String wordSeparators = "\t\r";
	private int wrapWidth = -1;
	private int constraint = javax.microedition.lcdui.TextField.ANY;
	private int scrollStep = 1;
	private int scrollMargin = 2;
	private static char measureChar = 'W';
	
	private int indent = 1;
	/**
	 * Chosen once at construction from the current text direction.
	 */
	private int alignment = isRtl() ? RIGHT : LEFT;
	
	private static boolean tickPending = false;
	private static boolean inputLocked = false;
	
	final void onReset() {
	}
	
	public static char getMeasureChar() {
		return measureChar;
	}
	
	public boolean isSingleLine() {
		return false;
	}
	
	public final int getIndent() {
		return this.indent;
	}
	
	public final int getAlignment() {
		return this.alignment;
	}
	
	void setTextAndRefresh(String newText) {
		this.setText(newText);
		// Needs the area to be on a form, since getForm() is dereferenced.
		getForm().revalidate();
	}
	
	public final void setGrowByContent(boolean growByContent) {
		this.growByContent = growByContent;
	}
	
	public boolean isFixedHeight() {
		return false;
	}
	
	public final void useFastScroll(int reserved) {
		this.scrollStep = 3;
	}
	
	
	public int getMaxLength() {
		return -1;
	}
	
	public boolean isSecret() {
		return false;
	}
	
	public String getHint() {
		return hint;
	}
	
	public String[] getSuggestions() {
		return null;
	}
	
	public boolean isNumeric() {
		return false;
	}
	
	protected static boolean isNewline(int code) {
		switch(code) {
		// Only character code 10 counts as newline.
		case '\n':
			return true;
		}
		return false;
	}

	private static final int SCROLLBAR_WIDTH = 4;
	private String hint;

	public void setHint(String hint) {
		this.hint = hint;
		repaint();
	}

	public void setColumns(int columns) {
		this.maxColumns = columns;
		setLayoutDirty(true);
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/** 1 left, 3 right, 4 centre, as Label; other values draw on the left. */
	public void setAlignment(int align) {
		this.alignment = align;
		repaint();
	}

	/** Draws the lines (stars for a password), or the hint in grey while the text is empty. */
	private void drawText(Widget g) {
		Style s = getStyle();
		Font f = s.getFont();
		g.setFont(f);
		int left = getX() + s.getPaddingOriented(false, LEFT);
		int width = getWidth() - s.getPaddingOriented(false, LEFT) - s.getPaddingOriented(false, RIGHT);
		int y = getY() + s.getPaddingOriented(false, TOP);
		if (text.length() == 0) {
			if (hint != null) {
				// The hint is drawn at the text origin only while the text is empty.
				g.setColor(0x808080);
				g.drawString(hint, left, y);
			}
			return;
		}
		g.setColor(s.getFgColor());
		int lines = getLineCount();
		for (int i = 0; i < lines; i++) {
			String line = getLine(i);
			// The password constraint shows one '*' per character, keeping each wrapped line's
			// length.
			if ((constraint & javax.microedition.lcdui.TextField.PASSWORD) != 0) {
				StringBuffer stars = new StringBuffer();
				for (int c = 0; c < line.length(); c++) {
					stars.append('*');
				}
				line = stars.toString();
			}
			int x = left;
			if (alignment == RIGHT) {
				x = left + width - f.stringWidth(line);
			} else if (alignment == CENTER) {
				x = left + (width - f.stringWidth(line)) / 2;
			}
			g.drawString(line, x, y);
			// Uses the same line pitch as measure and key scrolling.
			y += f.getHeight() + scrollMargin;
		}
	}

	/** pref: the rows shown (growing with the text if allowed); otherwise all lines. */
	private Dimension measure(boolean pref) {
		Style s = getStyle();
		Font f = s.getFont();
		// Preferred size uses the effective rows; scroll size covers every wrapped line.
		int rows = pref ? getEffectiveRows() : getLineCount();
		// Width depends on the column count, not the text: charWidth 10 and 3 columns give 30 plus
		// padding; height (12 + 2) * rows plus padding for font height 12.
		int w = f.charWidth(measureChar) * maxColumns;
		int h = (f.getHeight() + scrollMargin) * rows;
		return new Dimension(w + s.getPaddingOriented(false, LEFT) + s.getPaddingOriented(false, RIGHT),
				h + s.getPaddingOriented(false, TOP) + s.getPaddingOriented(false, BOTTOM));
	}

}
