/*
 * Holds a multi-line text item that splits its text into display lines fitted to the item's width,
 * caches those lines, and hands edits to the UiDispatcher singleton. getWrappedLines rebuilds the
 * cache when it is null or when the content width (item width minus the style paddings for sides 3
 * and 1) has changed. setText and setWidth drop the cache, and getLineCount, getLine and
 * getEffectiveRows read through it, so any of them can trigger a rebuild. handleScroll moves the
 * visible rectangle one line step at a time and arms the fire key, which the next handleKeyPress
 * consumes to commit the text. Repaints and events are skipped while the dispatcher is active and
 * reports this item as blocked.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class WrappedTextArea extends FocusedItem {
   /**
    * Each constructor copies this value into initialSequence, and only setSharedSequence changes
    * it in this class.
    */
   private static int sharedSequence = 0;
   private int initialSequence;
   /**
    * Set to 124 in the static block and used as the column count by the constructors that take no
    * explicit one.
    */
   private static int defaultWidth;
   private static boolean suppressUpdates;
   private static boolean layoutLocked;
   private int lineSpacing;
   /**
    * The wrap scan overwrites these characters with spaces, so tab and carriage return become
    * break points.
    */
   private String whitespaceChars;
   /**
    * The constructor replaces its initial value with 0 once setText has run.
    */
   private int caretPosition;
   private String text;
   private boolean editable;
   private int columns;
   private int rows;
   private int maxColumns;
   /**
    * A negative value means getEffectiveRows applies no upper cap; nothing here sets it.
    */
   private int maxRows;
   private boolean autoScroll;
   /**
    * Cache of display lines; null means the next getWrappedLines call rebuilds it.
    */
   private Vector wrappedLines;
   /**
    * Content width the cache was built for; a mismatch with the current content width forces a
    * rebuild.
    */
   private int wrapWidth;
   /**
    * Pixels added to the font height for each line step in the scroll arithmetic.
    */
   private int margin;
   private boolean fireArmed;
   private ItemOwner owner;
   private boolean wordWrap;
   private static char sampleChar;
   /**
    * When true, a rebuild stores the whole text as a single line instead of wrapping it.
    */
   private boolean needsRecalc;
   /**
    * Running pixel width of the line being measured, reset at the start of each line in
    * getWrappedLines.
    */
   private int segmentWidth;
   /**
    * When set, computePreferredSize enlarges the measured size of an empty item to at least this
    * provider's size.
    */
   private SizeProvider minSizeProvider;

   public static int getSharedSequence() {
      return sharedSequence;
   }

   public static void setSharedSequence(int sequence) {
      sharedSequence = sequence;
   }

   /**
    * The columns argument becomes maxColumns here, while the column count falls back to
    * defaultWidth.
    */
   public WrappedTextArea(int rows, int columns) {
      this("", defaultWidth, rows, columns, 0);
   }

   public WrappedTextArea(String text, int rows, int maxColumns) {
      this(text, defaultWidth, rows, maxColumns, 0);
   }

   /**
    * Builds a single-row item with maxColumns 3 and the given column count.
    */
   public WrappedTextArea(String text, int columns) {
      this(text, columns, 1, 3, 0);
   }

   /**
    * The column count is at least the text length and defaultWidth; maxColumns is the text length
    * clamped to 3..80, so a 100-character text gives 80 and null gives 3.
    */
   private WrappedTextArea(String text) {
      this(text, Math.max(defaultWidth, text == null?0:text.length()), 1, text == null?3:(text.length() < 3?3:(text.length() > 80?80:text.length())), 0);
   }

   public WrappedTextArea() {
      this("");
   }

   /**
    * Resets every field to its default and then applies the arguments. setText runs before
    * validation, so the text is already stored when an exception is thrown. rows must be positive.
    * maxColumns must exceed 1 unless rows is 1: rows 1 with maxColumns 1 is accepted, and rows 2
    * with maxColumns 1 throws.
    */
   private WrappedTextArea(String text, int columns, int rows, int maxColumns, int mode) {
      this.initialSequence = sharedSequence;
      this.lineSpacing = 1;
      this.whitespaceChars = "\t\r";
      this.caretPosition = 2097152;
      this.text = "";
      this.editable = true;
      this.columns = defaultWidth;
      this.rows = 1;
      this.maxColumns = 3;
      this.maxRows = -1;
      this.autoScroll = false;
      this.wrapWidth = -1;
      this.margin = 2;
      this.owner = null;
      this.wordWrap = true;
      this.setName("TextArea");
      this.columns = columns;
      // setText may raise columns to the text length plus one, which is why the column count is
      // assigned before this call.
      this.setText(text);
      this.caretPosition = 0;
      if(rows <= 0) {
         throw new IllegalArgumentException("rows must be positive");
      } else if(maxColumns <= 1 && rows != 1) {
         throw new IllegalArgumentException("columns must be larger than 1");
      } else {
         this.rows = rows;
         this.maxColumns = maxColumns;
      }
   }

   /**
    * The edit label falls back to "Edit" when the resources have no entry; the theme's default
    * event goes through processEvent, so it is dropped while this item is blocked.
    */
   protected final void configure(UiResources resources) {
      super.configure(resources);
      this.setEditLabel(resources.getString("edit", "Edit"));
      this.processEvent(resources.getTheme().getDefaultEvent());
   }

   public final void setCaretPosition(int position) {
      this.caretPosition = position;
   }

   public final int getCaretPosition() {
      return this.caretPosition;
   }

   public final void setWidth(int width) {
      // Any other width drops the cached lines; the size is marked dirty only in word-wrap mode.
      if(width != this.getWidth()) {
         this.wrappedLines = null;
         if(this.wordWrap) {
            this.markSizeDirty(true);
         }
      }

      // The superclass update runs last, so the comparison above still sees the old width.
      super.setWidth(width);
   }

   /**
    * Null is stored as "", which isEmptyText and the wrap code rely on. Columns only grow here:
    * with columns 10 and a 15-character text they become 16, and a shorter text leaves them
    * unchanged. The size is marked dirty and the cache cleared before any repaint.
    */
   public void setText(String text) {
      this.text = text != null?text:"";
      this.markSizeDirty(true);
      if(this.columns < this.text.length()) {
         this.columns = this.text.length() + 1;
      }

      synchronized(this) {
         this.wrappedLines = null;
      }

      if(UiDispatcher.getInstance().isActive() && UiDispatcher.getInstance().isBlocked(this)) {
         ;
      } else {
         this.repaint();
      }
   }

   public final String getText() {
      return this.text;
   }

   public final boolean isEditable() {
      return this.editable;
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   public final int getColumns() {
      return this.columns;
   }

   public final void setColumns(int columns) {
      this.columns = columns;
   }

   /**
    * The line step is (font height + margin) * lineSpacing. DOWN scrolls only while the bottom of
    * the view is above the text height (margin + font height) * line count. With font height 12,
    * margin 2 and 5 lines that height is 70, so at scrollY 20 and height 40 (60 < 70) the view
    * moves to y 34. UP clamps at 0. LEFT and RIGHT only stop scrolling.
    */
   public void handleScroll(int keyCode) {
      super.handleScroll(keyCode);
      int keyType = UiDispatcher.getInstance().keyType(keyCode);
      // Armed only by fire and consumed by the next handleKeyPress.
      this.fireArmed = keyType == Canvas.FIRE;
      // The rectangle starts at the current scroll offset with the item's own size and is then
      // shifted by one line step.
      Rect visible = new Rect(this.getScrollX(), this.getScrollY(), this.getWidth(), this.getHeight());
      Font font = this.getBaseStyle().getFont();
      if(keyType == Canvas.DOWN) {
         if(this.getScrollY() + this.getHeight() < (this.margin + this.getBaseStyle().getFont().getHeight()) * this.getLineCount()) {
            visible.setY(visible.getY() + (font.getHeight() + this.margin) * this.lineSpacing);
            this.scrollTo(visible, this);
         } else {
            this.setScrolling(false);
         }
      } else if(keyType == Canvas.UP) {
         if(this.getScrollY() > 0) {
            visible.setY(Math.max(0, visible.getY() - (font.getHeight() + this.margin) * this.lineSpacing));
            this.scrollTo(visible, this);
         } else {
            this.setScrolling(false);
         }
      }

      if(keyType == Canvas.RIGHT || keyType == Canvas.LEFT) {
         this.setScrolling(false);
      }

   }

   protected void commitEdit() {
      this.maybeNotifyChange();
   }

   protected boolean canEdit() {
      return this.editable;
   }

   /**
    * Keys are ignored when the item is not editable. The armed flag is cleared only on the commit
    * path below.
    */
   public void handleKeyPress(int keyCode) {
      int keyType = UiDispatcher.getInstance().keyType(keyCode);
      if(this.editable) {
         // An armed fire followed by fire or the newline key commits the text and swallows the
         // key.
         if(this.fireArmed && (keyType == Canvas.FIRE || isNewlineKey(keyCode))) {
            this.fireArmed = false;
            this.maybeNotifyChange();
            return;
         }

         // A key type of 0 with a positive code is treated as a character key and sent to the
         // dispatcher together with the column limit, caret and current text.
         if(keyType == 0 && keyCode > 0) {
            UiDispatcher.getInstance().editText(this, this.columns, this.caretPosition, this.text, keyCode);
         }
      }

   }

   /**
    * True only when the item is scrollable and its preferred height exceeds its current height.
    */
   public final boolean needsScrollBar() {
      if(this.isScrollable() && this.getPreferredSize().getHeight() > this.getHeight()) {
         return true;
      }

      return false;
   }

   final void registerPeer() {
      super.registerPeer();
      UiDispatcher.getInstance().registerTextArea(this);
   }

   /**
    * Commits only editable items; notifyChange itself does not check.
    */
   void maybeNotifyChange() {
      if(this.editable) {
         this.notifyChange();
      }

   }

   /**
    * Calls the dispatcher's editText without a key code, unlike the character path in
    * handleKeyPress.
    */
   final void notifyChange() {
      UiDispatcher.getInstance().editText(this, this.columns, this.caretPosition, this.text);
   }

   /**
    * Both list-change callbacks ignore their index arrays and only revalidate.
    */
   public final void onItemsAdded(int[] first, int[] second) {
      this.revalidate();
   }

   public final void onItemsRemoved(int[] first, int[] second) {
      this.revalidate();
   }

   boolean isKeyHandled() {
      return false;
   }

   /**
    * A drag only delegates to the superclass. Otherwise an editable, enabled item that is not a
    * renderer syncs the dispatcher state first. On a touch device, when the current screen is an
    * EditScreen, the text is committed and the method returns, since isKeyHandled returns false in
    * this class. Otherwise the dispatcher is marked busy. On other devices the text is committed
    * directly.
    */
   public void handleMouseAction(int x, int y) {
      if(this.isDragging()) {
         super.handleMouseAction(x, y);
      } else {
         super.handleMouseAction(x, y);
         if(this.editable && this.isEnabled() && !this.isRendererItem()) {
            UiDispatcher.getInstance().syncState();
            if(UiDispatcher.getInstance().isTouchDevice()) {
               if(!this.isKeyHandled()) {
                  if(UiDispatcher.getCurrent() instanceof EditScreen) {
                     this.maybeNotifyChange();
                     return;
                  }
               }

               if(!UiDispatcher.getInstance().isBusy()) {
                  UiDispatcher.getInstance().setBusy(true);
               }
            } else {
               this.maybeNotifyChange();
            }
         }
      }

   }

   /**
    * Scrolling follows needsScrollBar, which reads the preferred size.
    */
   void refreshScrollable() {
      super.refreshScrollable();
      this.setScrolling(this.needsScrollBar());
   }

   void disableScrolling() {
      super.disableScrolling();
      this.setScrolling(false);
   }

   public final int getMaxColumns() {
      return this.maxColumns;
   }

   /**
    * With word wrap the result is the larger of rows and the line count, capped by maxRows when it
    * is not negative: rows 2, 5 lines and maxRows 4 give 4, and maxRows -1 gives 5. Without word
    * wrap it is rows. The line count may trigger a rebuild of the wrap cache.
    */
   public final int getEffectiveRows() {
      return this.wordWrap?(this.maxRows >= 0?Math.min(Math.max(this.rows, this.getLineCount()), this.maxRows):Math.max(this.rows, this.getLineCount())):this.rows;
   }

   public final int getRows() {
      return this.rows;
   }

   public final void setMaxColumns(int maxColumns) {
      this.markSizeDirty(true);
      this.maxColumns = maxColumns;
   }

   /**
    * Builds or refreshes the wrap cache before the superclass lays out the lines.
    */
   void relayoutLines() {
      this.getWrappedLines();
      super.relayoutLines();
   }

   /**
    * Rebuilds only when the cache is null or the content width has changed; otherwise it returns
    * the cached Vector. Every rebuild path, including an empty text, marks the size dirty.
    */
   private Vector getWrappedLines() {
      if(this.wrappedLines == null || this.wrapWidth != this.getWidth() - this.getStyle().getPadding(false, 3) - this.getStyle().getPadding(false, 1)) {
         wrap: {
            // While the dispatcher queue is not empty the text is stored as one line and wrapWidth
            // is left unchanged, so a later call rebuilds unless the old width still matches.
            if(!UiDispatcher.getInstance().isQueueEmpty() && this.wrappedLines == null) {
               this.wrappedLines = new Vector();
               this.wrappedLines.addElement(this.text);
            } else {
               Style style = this.getStyle();
               this.wrappedLines = new Vector();
               this.wrapWidth = this.getWidth() - style.getPadding(false, 3) - style.getPadding(false, 1);
               if(this.needsRecalc) {
                  this.wrappedLines.addElement(this.text);
               } else if(this.wrapWidth <= 0) {
                  this.wrappedLines.addElement(this.text);
                  this.markSizeDirty(true);
               } else if(this.text != null && !this.text.equals("")) {
                  char[] chars = this.text.toCharArray();
                  int minRows = this.rows;
                  if(this.wordWrap) {
                     // The nested call finds the fresh empty cache with a matching wrapWidth and
                     // returns it, so the count here is 0 and minRows stays equal to rows.
                     minRows = Math.max(minRows, this.getLineCount());
                  }

                  // measure with whichever style has the wider sample character
                  Font font = style.getFont();
                  int charWidth = font.getCharWidth(sampleChar);
                  Style alternateStyle = this.getAlternateStyle();
                  int alternateWidth;
                  if(alternateStyle.getFont() != style.getFont() && (alternateWidth = alternateStyle.getFont().getCharWidth(sampleChar)) > charWidth) {
                     charWidth = alternateWidth;
                     font = alternateStyle.getFont();
                  }

                  // The usable width is taken from the base style's paddings, which can differ
                  // from those of the current style used for wrapWidth.
                  Style baseStyle = this.getBaseStyle();
                  int padding = baseStyle.getPadding(false, 3) + baseStyle.getPadding(false, 1);
                  int availableWidth = this.getWidth() - padding;
                  if(availableWidth > charWidth) {
                     // Estimates characters per line from the widest sample character: an
                     // available width of 120 and a character width of 10 give 12, so the first
                     // line is pre-measured up to index min(length - 1, 12).
                     int charsPerLine = Math.max(1, availableWidth / charWidth);
                     int lineStart = 0;
                     int length = chars.length;
                     // Long texts lose room for the scroll bar plus half a character: 60
                     // characters over 12 per line gives 5, which exceeds max(2, minRows) when
                     // rows is 1.
                     if(length / charsPerLine > Math.max(2, minRows)) {
                        // leave room for the scroll bar
                        availableWidth = availableWidth - this.getDisplay().getEventSystem().getScrollBarWidth() - charWidth / 2;
                     }

                     String replacedChars = this.whitespaceChars;

                     // The loop ends once lineStart reaches the end of the text. Because lineEnd
                     // is reset to lineStart after each line, only the first line uses the
                     // pre-measured span and later lines are scanned one character at a time.
                     for(int lineEnd = Math.max(Math.min(length - 1, charsPerLine), 0); lineEnd < length; lineEnd = lineStart) {
                        if(lineEnd > length) {
                           lineEnd = length;
                        }

                        int breakIndex = -1;
                        String line = "";
                        int fitEnd = lineEnd;
                        this.segmentWidth = 0;
                        if(lineEnd != lineStart) {
                           this.segmentWidth = font.getCharsWidth(chars, lineStart, lineEnd - lineStart);
                        }

                        int index;
                        // Adds one character width at a time until the width reaches the limit.
                        // fitEnd counts the characters that fit, the last space or newline becomes
                        // the break, and a newline ends the scan at once.
                        for(index = lineEnd; index < length; ++index) {
                           char c = chars[index];
                           this.segmentWidth += font.getCharWidth(c);
                           if(this.segmentWidth >= availableWidth) {
                              break;
                           }

                           if(replacedChars.indexOf(c) >= 0) {
                              chars[index] = ' ';
                              c = ' ';
                           }

                           if(c == ' ' || c == '\n') {
                              breakIndex = index;
                              if(c == '\n') {
                                 break;
                              }
                           }

                           ++fitEnd;
                        }

                        // Reaching the end of the text, or stopping on a space or newline, breaks
                        // the line at that index.
                        if(index == length || chars[index] == ' ' || chars[index] == '\n') {
                           breakIndex = index;
                        }

                        if(breakIndex != -1) {
                           int newlineIndex;
                           // A newline earlier in the span, including the pre-measured part that
                           // the scan did not see, takes precedence over a later space.
                           if((newlineIndex = indexOfNewline(chars, '\n', lineStart, breakIndex - lineStart)) >= 0 && newlineIndex < breakIndex) {
                              breakIndex = newlineIndex;
                           }

                           // The break character is dropped because the next line starts one past
                           // it.
                           line = new String(chars, lineStart, breakIndex - lineStart);
                           lineStart = breakIndex + 1;
                        } else {
                           // search backwards for a place to break
                           for(int back = lineEnd; breakIndex == -1 && back >= lineStart; --back) {
                              char c;
                              if((c = chars[back]) == ' ' || c == '\n' || c == '\t') {
                                 breakIndex = back;
                                 int newlineIndex;
                                 if((newlineIndex = indexOfNewline(chars, '\n', lineStart, back - lineStart)) >= 0 && newlineIndex < breakIndex) {
                                    breakIndex = newlineIndex;
                                 }

                                 line = new String(chars, lineStart, breakIndex - lineStart);
                                 lineStart = breakIndex + 1;
                              }
                           }

                           // With no break point the line is cut hard at fitEnd, which is raised
                           // to at least 1.
                           if(breakIndex == -1) {
                              if(fitEnd <= 0) {
                                 fitEnd = 1;
                              }

                              int end = fitEnd;
                              line = new String(chars, lineStart, end - lineStart);
                              lineStart = end;
                           }
                        }

                        // An empty line while the width no longer exceeds one sample character
                        // ends wrapping: the whole text becomes one line, or in character-wrap
                        // mode each character becomes its own line.
                        if(line.length() == 0 && availableWidth <= charWidth) {
                           if(!this.isCharacterWrap()) {
                              this.wrappedLines.addElement(this.text);
                              break wrap;
                           }

                           for(int i = 0; i < chars.length; ++i) {
                              this.wrappedLines.addElement(String.valueOf(chars[i]));
                           }

                           break wrap;
                        }

                        this.wrappedLines.addElement(line);
                     }

                     // A text ending in a newline gets an empty last line.
                     if(chars[chars.length - 1] == '\n') {
                        this.wrappedLines.addElement("");
                     }
                  } else if(!this.isCharacterWrap()) {
                     this.wrappedLines.addElement(this.text);
                  } else {
                     for(int i = 0; i < chars.length; ++i) {
                        this.wrappedLines.addElement(String.valueOf(chars[i]));
                     }
                  }
               }
            }
         }

         this.markSizeDirty(true);
      }

      return this.wrappedLines;
   }

   public final int getLineCount() {
      return this.getWrappedLines().size();
   }

   /**
    * An index past the end returns the last line, and an empty cache returns "". A negative index
    * is passed straight to Vector.elementAt.
    */
   public final String getLine(int index) {
      Vector lines;
      int size;
      if((size = (lines = this.getWrappedLines()).size()) == 0) {
         return "";
      } else if(index >= size) {
         return (String)lines.elementAt(size - 1);
      } else {
         return (String)lines.elementAt(index);
      }
   }

   /**
    * Returns the index of the first newline in [start, start + count), bounded by the array
    * length, or -1 when there is none.
    */
   private static int indexOfNewline(char[] chars, char c, int start, int count) {
      for(int i = start; i < chars.length && i < start + count; ++i) {
         if(chars[i] == '\n') {
            return i;
         }
      }

      return -1;
   }

   public final int getMargin() {
      return this.margin;
   }

   /**
    * When the item is not blocked, the event goes to the display's event system first and then
    * through processEvent, which checks the blocked state again.
    */
   public void dispatchEvent(UiEvent event) {
      if(UiDispatcher.getInstance().isActive() && UiDispatcher.getInstance().isBlocked(this)) {
         ;
      } else {
         this.getDisplay().getEventSystem().dispatch(event, this);
         this.processEvent(event);
      }
   }

   final void processEvent(UiEvent event) {
      if(UiDispatcher.getInstance().isBlocked(this)) {
         ;
      } else {
         super.processEvent(event);
      }
   }

   /**
    * For an empty text with a provider, each dimension is the larger of the measured and provider
    * sizes: measured 40x12 and minimum 100x20 give 100x20.
    */
   protected Dimension computePreferredSize() {
      if(this.isEmptyText()) {
         SizeProvider provider;
         Dimension size;
         if((provider = this.minSizeProvider) != null) {
            Dimension measured = this.getDisplay().getEventSystem().measure(this, true);
            Dimension minimum = provider.getSize();
            size = new Dimension(Math.max(measured.getWidth(), minimum.getWidth()), Math.max(measured.getHeight(), minimum.getHeight()));
            return size;
         }
      }

      return this.getDisplay().getEventSystem().measure(this, true);
   }

   /**
    * Uses the same measurement as the preferred size, with the flag set to false.
    */
   protected final Dimension computeMinimumSize() {
      return this.getDisplay().getEventSystem().measure(this, false);
   }

   final void onPeerCreated() {
   }

   /**
    * After storing the text, the peer is refreshed only if one exists.
    */
   void updateText(String text) {
      this.setText(text);
      if(this.getPeer() != null) {
         this.getPeer().refresh();
      }

   }

   public static char getSampleChar() {
      return sampleChar;
   }

   /**
    * Only sets the flag; the cache is not cleared, so the flag takes effect at the next rebuild.
    */
   public final void markNeedsRecalc(boolean recalc) {
      this.needsRecalc = recalc;
   }

   public final boolean isNeedsRecalc() {
      return this.needsRecalc;
   }

   public boolean isOpaque() {
      return false;
   }

   public int getSelectionStart() {
      return -1;
   }

   public int getSelectionEnd() {
      return -1;
   }

   public int getBreakOffset() {
      return -1;
   }

   public boolean isSelectable() {
      return false;
   }

   public String getHelpText() {
      return null;
   }

   public String[] getAccessibleLabels() {
      return null;
   }

   public boolean isTransparent() {
      return false;
   }

   /**
    * Key code 10 is the line feed character code.
    */
   protected static boolean isNewlineKey(int keyCode) {
      if(keyCode == 10) {
         return true;
      } else {
         return false;
      }
   }

   public final void setTextWithDocument(String text) {
      super.setDocumentText(text, super.getDocument());
   }

   public final Document getDocument() {
      return super.getDocument();
   }

   public final void setDocumentText(String text, Document document) {
      super.setDocumentText(text, document);
   }

   final SizeProvider getMinSizeProvider() {
      return this.minSizeProvider;
   }

   final void setMinSizeProvider(SizeProvider provider) {
      this.minSizeProvider = provider;
   }

   /**
    * Relies on text never being null, which setText and the constructor ensure.
    */
   final boolean isEmptyText() {
      return this.text.equals("");
   }

   public final int getInitialSequence() {
      return this.initialSequence;
   }

   public final int getMaxRows() {
      return this.maxRows;
   }

   public final boolean isAccessibleHidden() {
      return false;
   }

   static {
      // sampleChar 'W' is the character whose width gives the per-line estimate in
      // getWrappedLines.
      defaultWidth = 124;
      suppressUpdates = false;
      layoutLocked = false;
      sampleChar = 'W';
   }
}
