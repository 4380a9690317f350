/*
 * A focusable text component that keeps its characters in a StringBuilder and tracks caret and
 * selection offsets through a Position bound to this instance. Edit methods change the text,
 * directly or through Position, then set textChanged, fire onchange and repaint. paint calls
 * layoutText while an edit or position change is pending, and layoutText rebuilds the glyph
 * layout, caret and selection shapes and scrolls them into view. Mouse and key handlers turn
 * pointer coordinates and key codes into offsets and pass them to Position. Caret blinking runs on
 * a Threads interval that calls run, which flips caretOn and repaints the caret area.
 */
package wtkx;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.nio.charset.Charset;

import wtkx.in.LocalManifest;
import wtkx.ui.Caret;
import wtkx.ui.Clipboard;
import wtkx.ui.Direction;
import wtkx.ui.GV;
import wtkx.ui.Insets;
import wtkx.ui.Keyboard;
import wtkx.ui.Manifest;
import wtkx.ui.Mouse;
import wtkx.ui.Password;
import wtkx.ui.Platform;
import wtkx.ui.Position;
import wtkx.ui.Selection;
import wtkx.ui.TextListener;
import wtkx.ui.Threads;

public class Text extends Component
	implements solveno.Component.AddText, Position.TextComponent, Runnable
{
	public static final Charset UTF8 = Charset.forName( "UTF-8" );

	public static enum Decoration
	{
		NONE, UNDERLINE, STRIKETHROUGH;

		/**
		 * Matching ignores case because the value is upper-cased with Locale.ROOT, so "underline"
		 * yields UNDERLINE whatever the default locale is; an unknown name makes valueOf throw
		 * IllegalArgumentException, and a null value throws NullPointerException.
		 */
		public static Decoration decode( String value )
		{
			return Decoration.valueOf( value.toUpperCase( java.util.Locale.ROOT ) );
		}
	}

	/**
	 * Holds the real characters; getDisplayText masks them when password is set.
	 */
	private StringBuilder buffer;
	protected volatile boolean editable;
	protected volatile boolean password;
	protected volatile String text;
	protected volatile boolean line;
	protected volatile boolean flowed;
	/**
	 * Set by the edit methods and cleared by layoutText, which rebuilds glyphs, caret and
	 * selection while it is set.
	 */
	protected volatile boolean textChanged;
	/**
	 * 0 means the height is not fixed; a positive count sets the inner height in layout, and a
	 * value of 1 also skips layoutView in layoutText.
	 */
	protected volatile int rows;
	protected volatile int columns;
	protected volatile GV glyphs;
	protected volatile Position position;
	protected volatile Caret caret;
	protected volatile Selection selection;
	protected volatile TextListener listener;
	/**
	 * Serves as both blink phase and visibility: caretDisplay recomputes it and run toggles it.
	 */
	protected volatile boolean caretOn = true;
	/**
	 * -1 while no blink interval is scheduled; otherwise it holds the id from Threads.SetInterval,
	 * which is needed to clear the interval.
	 */
	protected volatile int caretRepaintIntervalID = -1;
	/**
	 * Set when a left press moved the position, so that mouseUp extends the selection to the
	 * release point.
	 */
	protected volatile boolean mouseSelected;
	
	public Text()
	{
		buffer = new StringBuilder();
		caretOn = true;
		// Starts true so that the first layoutText builds the glyphs and the caret.
		textChanged = true;
		focusableComponent = true;
		position = new Position( this );
	}
	
	@Override
	public Text clone()
	{
		Text clone = (Text)super.clone();
		// The clone gets its own buffer and position, so edits to one instance do not show in the
		// other.
		clone.buffer = new StringBuilder( buffer.toString() );
		clone.position = new Position( clone );
		// Copies this instance's offset and end into the clone's Position, which is bound to the
		// clone.
		clone.position.select( position.getOffset(), position.getEnd() );
		return clone;
	}
	
	@Override
	public void destroy()
	{
		// The Position is destroyed and the listener dropped before the superclass teardown runs.
		position.destroy();
		listener = null;
		super.destroy();
	}
	
	public TextListener getTextListener() { return listener; }
	public void setTextListener( TextListener listener ) { this.listener = listener; }
	
	// TextComponent
	@Override
	public StringBuilder textBuffer() { return buffer; }
	// TextComponent
	@Override
	public GV textGlyphs() { return glyphs; }
	// TextComponent
	@Override
	public Caret textCaret() { return caret; }
	
	/**
	 * Runs only the superclass layout, without the row and column sizing or the text layout that
	 * layout adds.
	 */
	protected void layoutComponent()
	{
		super.layout();
	}
	
	@Override
	public void layout()
	{
		FontMetrics fm = getFontMetrics();
		if( null != fm )
		{
			int rows = this.rows;
			if( 0 < rows )
				this.setInnerHeight( rows * fm.getHeight() );
			int cols = this.columns;
			if( 0 < cols )
				this.setInnerWidth( cols * fm.charWidth( '\uFFFF' ) );
		}
		super.layout();
		this.layoutText();
	}

	/**
	 * Rebuilds glyphs, view bounds and caret when the text changed or the component is invalid;
	 * otherwise it only rebuilds the caret when the position no longer matches it. It then
	 * refreshes the selection shape and scrolls the selection or the caret into view.
	 */
	protected void layoutText()
	{
		FontMetrics fm = this.getFontMetrics();
		if( null != fm )
		{
			// A local copy is kept because the field is cleared next, while the selection step
			// below still needs the old value.
			boolean textChanged = this.textChanged;
			if( textChanged || !super.valid )
			{
				this.textChanged = false;
				Font font = this.getFont();
				String text = this.getDisplayText();
				Insets padding = this.padding;
				float ix = padding.left;
				float iy = padding.top;
				float iw = this.getInnerWidth();
				float ih = this.getInnerHeight();
				this.glyphs = new GV( text, font, fm, line, flowed, ix, iy, iw, ih );
				// For any row count other than 1, the bounds of a whole-text selection are passed
				// to layoutView.
				if( 1 != this.rows )
				{
					Selection selectAll = new Selection( this.glyphs, 0, this.getCharacterCount() );
					Rectangle2D.Float bounds = (Rectangle2D.Float)selectAll.getBounds2D();
					this.layoutView( bounds );
				}
				this.caret = new Caret( this.glyphs, this.position );
			}
			else
			{
				if( this.position.isNot( this.caret ) )
					this.caret = new Caret( this.glyphs, this.position );
			}

			// unsetChanged reports and clears the flag, so each position change is handled only
			// once.
			boolean selectionChanged = this.position.unsetChanged();
			boolean selectionPositive = this.position.isNotEmpty();
			if( selectionChanged )
			{
				if( selectionPositive )
				{
					// The selection shape is rebuilt only when the glyphs were rebuilt or the
					// position no longer matches the old selection.
					if( textChanged || this.position.isNot( this.selection ) )
						this.selection = new Selection( this.glyphs, this.position );
					if( null == this.scrolling )
						;
					else
						scrolling.see( this.selection, this.glyphs.lineheight );
				}
				else
				{
					this.selection = null;
					if( null == scrolling )
						;
					else
						scrolling.see( this.caret, this.glyphs.lineheight );
				}
			}
			else
			{
				if( null == scrolling )
					;
				else
					scrolling.see( caret, this.glyphs.lineheight );
			}
		}
		else
		{
			// Without font metrics nothing is rebuilt and the selection shape is cleared.
			this.selection = null;
		}
	}
	
	@Override
	public void paint( Graphics2D g )
	{
		if( border.isNotEmpty() )
			border.fill( this, g );
		
		// Layout runs here whenever an edit or position change is pending, so the shapes are
		// current before drawing.
		if( textChanged || position.isChanged() )
			this.layoutText();
		
		if( null == scrolling )
			paintText( g );
		else
		{
			// A nonzero scroll offset is applied on a copy of the graphics so the translation
			// stays out of the caller's context; e.g. dy 40 draws the text 40 units higher.
			// dispose in finally releases the copy even if painting throws.
			float dy = scrolling.dy;
			if( 0f == dy )
				paintText( g );
			else
			{
				Graphics2D gs = (Graphics2D)g.create();
				try
				{
					gs.translate( 0.0, -dy );
					paintText( gs );
				}
				finally { gs.dispose(); }
			}
		}
	}
	
	/**
	 * Draws in this order: the selection fill, the glyphs at the padding origin, then the caret
	 * outline. The caret is drawn only when the component is editable, in its on phase and without
	 * a selection.
	 */
	protected void paintText( Graphics2D g )
	{
		Shape selection = this.selection;
		if( null == selection )
			;
		else
		{
			Color selectionColor = this.getSelectionColor();
			if( null == selectionColor )
				;
			else
			{
				g.setColor( selectionColor );
				g.fill( selection );
			}
		}
		
		GV glyphs = this.glyphs;
		if( null == glyphs )
			;
		else
		{
			Color color = this.getColor();
			if( null == color )
				;
			else
				g.setColor( color );
			g.setStroke( DefaultStroke );
			Insets padding = this.padding;
			glyphs.paint( g, padding.left, padding.top );
			
			if( !editable || !caretOn )
				;
			else if( null != selection )
				;
			else
			{
				Shape caret = this.caret;
				if( null == caret )
					;
				else
					g.draw( caret );
			}
		}
	}
	
	public boolean isEditable() { return editable; }
	public void setEditable( boolean editable )
	{
		// caretOn is set first; caretDisplay then recomputes it from focus and selection and
		// starts or stops the blink interval.
		caretOn = editable;
		this.editable = editable;
		caretDisplay( editable );
	}
	
	public boolean isFlowed() { return flowed; }
	public void setFlowed( boolean flowed ) { this.flowed = flowed; }
	
	public boolean hasRows() { return 0 < this.rows; }
	public boolean hasNotRows() { return 0 == this.rows; }
	public int getRows() { return this.rows; }
	public void setRows( int r )
	{
		// Negative counts are rejected; 0 means no fixed height.
		if( 0 > r )
			throw new IllegalArgumentException( String.valueOf( r ) );
		this.rows = r;
	}

	/**
	 * Accepts a decimal count, or "auto" for 0; any other text rethrows the NumberFormatException.
	 */
	public void setRows( String s )
	{
		try
		{
			this.rows = Integer.parseInt( s );
		}
		catch( NumberFormatException exc )
		{
			if( !"auto".equals( s ) )
				throw exc;
			this.rows = 0;
		}
	}

	public boolean hasColumns() { return 0 < this.columns; }
	public boolean hasNotColumns() { return 0 == this.columns; }
	public int getColumns() { return this.columns; }
	public void setColumns( int c )
	{
		if( 0 > c )
			throw new IllegalArgumentException( String.valueOf( c ) );
		this.columns = c;
	}
	
	public final String getDisplayText()
	{
		// In password mode only the buffer length reaches Password.Get, so the real characters
		// never go into the glyph layout.
		if( !this.password )
			return this.buffer.toString();
		else
			return Password.Get( this.buffer.length() );
	}

	public final String getText() { return this.buffer.toString(); }
	public final boolean hasText() { return 0 < this.buffer.length(); }
	public final boolean hasTextLengthGe( int len ) { return len <= this.buffer.length(); }
	public final boolean hasTextLines() { return -1 < this.buffer.indexOf( "\n" ); }
	public final boolean isText( String text )
	{
		// Both null and empty match an empty buffer; any other text must equal the buffer exactly.
		if( null == text || 1 > text.length() )
			return 0 == buffer.length();
		return text.equals( buffer.toString() );
	}
	
	public final int getCharacterCount() { return this.buffer.length(); }
	public final String getSelectedText()
	{
		Position p = this.position;
		int start = p.getOffset();
		int end = p.getEnd();
		// Returns "" when start is negative or end is 0; a caret without a selection, where offset
		// equals end, gives an empty substring.
		if( -1 < start && 0 < end )
			return this.buffer.substring( start, end );
		else
			return "";
	}
	
	// solveno.Component.AddText (SAX)
	@Override
	public void addElementText( String text ) { appendText( text ); }
	
	/**
	 * Non-empty text replaces the buffer, resets the position and is reported as appended; null or
	 * empty text clears a non-empty buffer and reports the removal of 0 to count. The method
	 * returns false only when asked to clear a buffer that is already empty, and then no change
	 * fires.
	 */
	public final boolean setText( String text )
	{
		if( null != text && 0 < text.length() )
		{
			StringBuilder buffer = this.buffer;
			buffer.setLength( 0 );
			buffer.append( text );
			this.position.init();
			this.textChanged = true;
			TextListener listener = this.listener;
			if( null != listener )
				listener.charactersAppended( text );
			onchange( this );
			this.repaint();
			return true;
		}
		else
		{
			int count = this.buffer.length();
			if( 0 < count )
			{
				StringBuilder buffer = this.buffer;
				buffer.setLength( 0 );
				this.position.init();
				this.textChanged = true;
				TextListener listener = this.listener;
				if( null != listener )
					listener.charactersRemoved( 0, count );
				onchange( this );
				this.repaint();
				return true;
			}
		}
		return false;
	}
	
	public final boolean appendText( char ch ) { return appendText( String.valueOf( ch ) ); }
	public final boolean appendText( String text )
	{
		// Delegates to position.append with the glyphs and listener; only on a true result does it
		// mark layout stale, fire onchange and repaint.
		if( this.position.append( text, this.glyphs, this.listener ) )
		{
			this.textChanged = true;
			onchange( this );
			this.repaint();
			return true;
		}
		return false;
	}

	public void insertParagraph() { }
	
	public final boolean insertText( char ch ) { return insertText( Character.toString( ch ) ); }
	public final boolean insertText( String text )
	{
		// Null or empty input is ignored; with a non-empty selection the text replaces the
		// selection instead.
		if( null == text || 0 >= text.length() )
			return false;
		if( position.isNotEmpty() )
			return replaceText( text );
		if( position.insert( text, glyphs, listener ) )
		{
			this.textChanged = true;
			onchange( this );
			this.repaint();
			return true;
		}
		return false;
	}
	
	/**
	 * Edits the buffer directly at ofs and tells Position to shift by strlen, unlike the
	 * caret-based overloads. An ofs out of range makes StringBuilder.insert throw before any other
	 * state changes.
	 */
	public final boolean insertText( int ofs, String string )
	{
		if( null != string )
		{
			int strlen = string.length();
			if( 0 < strlen )
			{
				this.buffer.insert( ofs, string );
				this.position.insert( ofs, strlen );
				TextListener listener = this.listener;
				if( null != listener )
					listener.charactersInserted( ofs, string );
				this.textChanged = true;
				onchange( this );
				this.repaint();
				return true;
			}
		}
		return false;
	}

	public final String deleteText( Direction direction )
	{
		String deleted = this.position.delete( direction, this.glyphs, this.listener );
		// A null result means nothing was deleted, so no change is signalled.
		if( null != deleted )
		{
			this.textChanged = true;
			onchange( this );
			this.repaint();
		}
		return deleted;
	}
	
	public final String deleteText( int start, int end )
	{
		// substring throws on an invalid range before the buffer is touched. The listener receives
		// start and end, not a length.
		String cut = this.buffer.substring( start, end );
		if( null != cut )
		{
			StringBuilder buffer = this.buffer;
			buffer.delete( start, end );
			this.position.delete( start, end );
			TextListener listener = this.listener;
			if( null != listener )
				listener.charactersRemoved( start, end );
			this.textChanged = true;
			onchange( this );
			this.repaint();
		}
		return cut;
	}
	
	public final boolean replaceText( String string )
	{
		if( position.replace( string, glyphs, listener ) )
		{
			this.textChanged = true;
			onchange( this );
			this.repaint();
			return true;
		}
		return false;
	}

	/**
	 * Requires 0 <= start < end <= length and a non-empty string; otherwise nothing changes and
	 * false is returned. Example: with the buffer "hello", replaceText(1, 3, "EE") gives "hEElo",
	 * and Position is told the new span length of 2.
	 */
	public final boolean replaceText( int start, int end, String string )
	{
		int buflen = buffer.length();
		if( -1 < start && start < end && end <= buflen && null != string )
		{
			int strlen = string.length();
			if( 0 < strlen )
			{
				this.buffer.replace( start, end, string );
				this.position.replace( start, end, strlen );
				this.textChanged = true;
				TextListener listener = this.listener;
				if( null != listener )
					listener.charactersReplaced( start, end, string );
				onchange( this );
				this.repaint();
				return true;
			}
		}
		return false;
	}
	
	public final String cut()
	{
		// Acts only with a selection and uses deleteText(Forward) on it; only a non-null result
		// goes to the clipboard.
		if( this.position.isNotEmpty() )
		{
			String deleted = deleteText( Direction.Forward );
			if( null != deleted )
			{
				LocalManifest clipboardContent = new LocalManifest();
				clipboardContent.putText( deleted );
				Clipboard.setContent( clipboardContent );
			}
			return deleted;
		}
		return null;
	 }
	
	public final String copy()
	{
		String copy = getSelectedText();
		// The clipboard is set only for non-empty text, but the string is returned either way.
		if( 0 < copy.length() )
		{
			LocalManifest clipboardContent = new LocalManifest();
			clipboardContent.putText( copy );
			Clipboard.setContent( clipboardContent );
		}
		return copy;
	}
	
	public final String paste()
	{
		// Returns the clipboard text even when it is null; an IOException while reading yields
		// null and makes no edit.
		Manifest clipboardContent = Clipboard.getContent();
		if( null != clipboardContent && clipboardContent.containsText() )
		{
			try
			{
				String text = clipboardContent.getText();
				if( null != text )
				{
					if( position.isNotEmpty() )
						replaceText( text );
					else
						insertText( text );
				}
				return text;
			}
			catch( IOException ignore ) { }
		}
		return null;
	}
	
	public final void undo()
	{
		//:TODO: implement
	}
	
	public final void redo()
	{
		//:TODO: implement
	}
	
	@Override
	public void focusChanged( boolean in )
	{
		// Gaining focus can start blinking and losing focus stops it, through caretDisplay.
		caretDisplay( in );
		super.focusChanged( in );
	}

	/**
	 * toggle flips the blink phase. Only the caret's rectangle is repainted, moved into view
	 * coordinates.
	 */
	protected final void caretRepaint( boolean toggle )
	{
		Caret caret = this.caret;
		if( null == caret )
			;
		else
		{
			if( toggle )
				this.caretOn = !this.caretOn;
			//:IMPROVE: divide caret and repaint the modified areas only
			float x = caret.x, y = caret.y, w = caret.width, h = caret.height;
			if( null == this.scrolling )
				;
			else
				y -= this.scrolling.dy;
			this.repaint( x, y, w, h );
		}
	}
	
	// Cursor blink
	// The 'caretOn' flag decides the caret visibility as well as the repaint interval state.
	protected final void caretDisplay( boolean enabled )
	{
		boolean wasOn = caretOn;
		// Ends true only if the caret is enabled, the component is editable and focused, and there
		// is no selection.
		caretOn = enabled && editable && position.isEmpty() && isFocused();
		if( caretOn )
		{
			// The interval is scheduled only when none exists, so repeated calls do not stack
			// timers; the immediate repaint shows the caret before the first tick.
			if( -1 == caretRepaintIntervalID )
			{
				caretRepaint( false );
				caretRepaintIntervalID = Threads.SetInterval( this, Platform.getCursorBlinkRate() );
			}
		}
		else
		{
			if( -1 != caretRepaintIntervalID )
			{
				Threads.ClearInterval( caretRepaintIntervalID );
				caretRepaintIntervalID = -1;
			}
			// Repaints only when visibility actually changed, to erase a caret that was showing.
			if( wasOn != caretOn )
				caretRepaint( false );
		}
	}
	
	//:NOTE: returns the character offset (NOT byte offset !), or -1 without glyphs
	protected int getOffsetFor( float x, float y )
	{
		GV glyphs = this.glyphs;
		if( null == glyphs )
			return -1;
		else
			return glyphs.getOffsetFor( x, y );
	}

	protected int getOffsetUp( int lines )
	{
		GV glyphs = this.glyphs;
		if( null == glyphs )
			return -1;
		Caret caret = this.caret;
		if( null == caret )
			caret = new Caret( this.glyphs, this.position );
		if( 0 >= caret.gvline )
			return caret.position;
		float xx = caret.x + 1f;
		float yy = caret.y + 1f;
		yy -= lines * glyphs.lineheight;
		return glyphs.getOffsetFor( xx, yy );
	}

	protected int getOffsetDown( int lines )
	{
		GV glyphs = this.glyphs;
		if( null == glyphs )
			return -1;
		Caret caret = this.caret;
		if( null == caret )
			caret = new Caret( this.glyphs, this.position );
		int lastLine = glyphs.length - 1;
		if( lastLine <= caret.gvline )
			return caret.position;
		float xx = caret.x + 1f;
		float yy = caret.y + 1f;
		yy += lines * glyphs.lineheight;
		return glyphs.getOffsetFor( xx, yy );
	}

	/**
	 * Home uses the caret's gvcpstart and End its gvcpend, building a temporary caret when none
	 * exists.
	 */
	protected int getOffsetToStartOfLine()
	{
		Caret caret = this.caret;
		if( null == caret )
			caret = new Caret( this.glyphs, this.position );
		return caret.gvcpstart;
	}

	protected int getOffsetToEndOfLine()
	{
		Caret caret = this.caret;
		if( null == caret )
			caret = new Caret( this.glyphs, this.position );
		return caret.gvcpend;
	}

	// Mouse
	@Override
	public boolean mouseDown( Mouse.Button button, float x, float y )
	{
		if( this.enabled )
		{
			mouseSelected = false;
			if( button == Mouse.Button.LEFT )
			{
				// Adding the scroll offset dy turns view y into content y, matching the negative
				// translation in paint.
				float sy = y;
				if( null != scrolling )
					sy += scrolling.dy;
				//:NOTE: returns the character offset
				int offset = getOffsetFor( x, sy );
				if( position.mouse( offset ) )
				{
					this.mouseSelected = true;
					this.repaint();
				}
				this.requestFocus();
				// The capture pairs with the release in mouseUp.
				Mouse.capture( this );
			}
		}
		return super.mouseDown( button, x, y );
	}
	
	@Override
	public boolean mouseUp( Mouse.Button button, float x, float y )
	{
		// The superclass runs first and its result is returned unchanged; a pending press extends
		// the selection to the release offset.
		boolean consumed = super.mouseUp( button, x, y );
		if( this.enabled )
		{
			if( this.mouseSelected )
			{
				mouseSelected = false;
				float sy = y;
				if( null != scrolling )
					sy += scrolling.dy;
				//:NOTE: returns the character offset
				int offset = getOffsetFor( x, sy );
				if( position.select( offset ) )
					this.repaint();
			}
		}
		if( Mouse.getCapturer() == this )
			Mouse.release();
		return consumed;
	}

	@Override
	public boolean mouseWheel( Mouse.ScrollType scroll, int amount, int rot, float x, float y )
	{
		if( null != scrolling )
		{
			GV glyphs = this.glyphs;
			if( null != glyphs )
			{
				// Negative rotation scrolls toward home and positive toward end, by |rot| lines
				// each; e.g. rot -3 with lineheight 16 moves 48. With scrolling present the event
				// is consumed even when there are no glyphs.
				if( 0 > rot )
				{
					float move = - rot * glyphs.lineheight;
					scrolling.home( move );
				}
				else
				{
					float move = rot * glyphs.lineheight;
					scrolling.end( move );
				}
				this.repaint();
			}
			return true;
		}
		return super.mouseWheel( scroll, amount, rot, x, y );
	}

	// Keyboard
	@Override
	public boolean keyTyped( char character )
	{
		boolean consumed = super.keyTyped( character );
		if( enabled )
		{
			// Control characters are left to keyPressed; only printable ones go through
			// position.keyTyped.
			if( editable && !Character.isISOControl( character ) )
				if( position.keyTyped( character, glyphs, listener ) )
				{
					textChanged = true;
					onchange( this );
					repaint();
					return true;
				}
		}
		return consumed;
	}
	
	// Tab transfers the focus forward when focus transfer is enabled or Ctrl is held,
	// Shift+Tab transfers it backward.
	@Override
	public boolean keyPressed( int keyCode, Keyboard.KeyLocation keyLocation )
	{
		if( enabled )
		{
			// A read-only component handles no keys here, not even Ctrl+C, so all of them go to
			// the superclass.
			if( editable )
			{
				// Tab is tested before the Ctrl split, since Ctrl-Tab must reach it too.
				if( KeyEvent.VK_TAB == keyCode )
				{
					if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
						transferFocus( Direction.Backward );
					else if( transfersFocus || Keyboard.isPressed( Keyboard.Modifier.CTRL ) )
						transferFocus( Direction.Forward );
					else
						return super.keyPressed( keyCode, keyLocation );
					return true;
				}
				// Ctrl shortcuts: X cut, C copy, V paste, Shift+Z redo, Z undo, A select all, Home
				// and End jump to the start or end of the text. Unlisted keys drop out of the
				// switch to the superclass.
				if( Keyboard.isPressed( Keyboard.Modifier.CTRL ) )
				{
					switch( keyCode )
					{
					case KeyEvent.VK_X:
						cut();
						return true;
					case KeyEvent.VK_C:
						copy();
						return true;
					case KeyEvent.VK_V:
						paste();
						return true;
					case KeyEvent.VK_Z:
						if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							redo();
						else
							undo();
						return true;
					case KeyEvent.VK_A:
						if( position.select( 0, getCharacterCount() ) )
							this.repaint();
						return true;
					case KeyEvent.VK_HOME:
						if( this.position.home( 0 ) )
							this.repaint();
						return true;
					case KeyEvent.VK_END:
						if( this.position.end( getCharacterCount() ) )
							this.repaint();
						return true;
					}
				}
				else
				{
					switch( keyCode )
					{
					case KeyEvent.VK_BACK_SPACE:
						deleteText( Direction.Backward );
						return true;
					case KeyEvent.VK_DELETE:
						deleteText( Direction.Forward );
						return true;
					case KeyEvent.VK_ENTER:
						insertParagraph();
						return true;
					// Shift extends the selection toward the line start with selectUp; without
					// Shift the caret moves there.
					case KeyEvent.VK_HOME:
						{
							int offset = getOffsetToStartOfLine();
							if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							{
								if( this.position.selectUp( offset ) )
									this.repaint();
							}
							else
							{
								if( this.position.home( offset ) )
									this.repaint();
							}
							return true;
						}
					case KeyEvent.VK_END:
						{
							int end = getOffsetToEndOfLine();
							// A negative end is skipped, but the key is still consumed.
							if( -1 >= end )
								;
							else if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							{
								if( this.position.selectDown( end ) )
									this.repaint();
							}
							else
							{
								if( this.position.end( end ) )
									this.repaint();
							}
							return true;
						}
					case KeyEvent.VK_DOWN:
						{
							int offset = this.getOffsetDown( 1 );
							if( -1 >= offset )
								;
							else if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							{
								if( this.position.selectDown( offset ) )
									this.repaint();
							}
							else
							{
								if( this.position.down( offset ) )
									this.repaint();
							}
							return true;
						}
					case KeyEvent.VK_UP:
						{
							int offset = this.getOffsetUp( 1 );
							if( -1 >= offset )
								;
							else if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							{
								if( this.position.selectUp( offset ) )
									this.repaint();
							}
							else
							{
								if( this.position.up( offset ) )
									this.repaint();
							}
							return true;
						}
					// Page keys move 20 lines through the same offset probes as the arrows.
					case KeyEvent.VK_PAGE_DOWN:
						{
							int offset = this.getOffsetDown( 20 );
							if( -1 >= offset )
								;
							else if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							{
								if( this.position.selectDown( offset ) )
									this.repaint();
							}
							else
							{
								if( this.position.down( offset ) )
									this.repaint();
							}
							return true;
						}
					case KeyEvent.VK_PAGE_UP:
						{
							int offset = this.getOffsetUp( 20 );
							if( -1 >= offset )
								;
							else if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
							{
								if( this.position.selectUp( offset ) )
									this.repaint();
							}
							else
							{
								if( this.position.up( offset ) )
									this.repaint();
							}
							return true;
						}
					case KeyEvent.VK_LEFT:
						if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
						{
							if( this.position.selectLeft() )
								this.repaint();
						}
						else
						{
							if( this.position.left() )
								this.repaint();
						}
						return true;
					case KeyEvent.VK_RIGHT:
						if( Keyboard.isPressed( Keyboard.Modifier.SHIFT ) )
						{
							if( this.position.selectRight() )
								this.repaint();
						}
						else
						{
							if( this.position.right() )
								this.repaint();
						}
						return true;
					}
				}
			}
		}
		return super.keyPressed( keyCode, keyLocation );
	}
	
	// Runnable
	@Override
	public void run() { caretRepaint( true ); }
}
