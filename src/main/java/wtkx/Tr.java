/*
 * A table row container that reads rows, columns, spacing and padding from its nearest Table
 * ancestor, giving 0 when there is none. When its element ends it copies the table's spacing into
 * each child's margin and the padding into each child's padding, and endElementTableRows gives Td
 * children relative widths scaled by colspan.
 */
package wtkx;

public class Tr extends Container
{
	public Tr() { validateTopDown = true; }

	@Override
	public void layout()
	{
		super.layout();
	}
	
	/**
	 * Walks up the parent chain to the nearest Table and returns null at the top.
	 */
	public Table getParentTable()
	{
		Component p = this.parent;
		if( p instanceof Table )
			return (Table)p;
		if( null == p )
			return null;
		do
		{
			p = p.parent;
			if( p instanceof Table )
				return (Table)p;
		}
		while( null != p );
		return null;
	}
	
	public int getRows()
	{
		Table table = this.getParentTable();
		if( null != table )
			return table.getRows();
		else
			return 0;
	}
	
	public int getColumns()
	{
		Table table = this.getParentTable();
		if( null != table )
			return table.getColumns();
		else
			return 0;
	}

	public int getCellspacing()
	{
		Table p = this.getParentTable();
		if( null != p )
			return p.getCellspacing();
		return 0;
	}
	
	public int getCellpadding()
	{
		Table p = this.getParentTable();
		if( null != p )
			return p.getCellpadding();
		return 0;
	}
	
	//:IMPROVE: Unable to count if cells span rows
	public int countColumns()
	{
		int columns = 0;
		for( Component child : this )
			if( child instanceof Td )
			{
				Td td = (Td)child;
				columns += Math.max( 1, td.getColspan() );
			}
		return columns;
	}


	@Override
	public void endElement()
	{
		//Defaults for table elements
		int space = getCellspacing();
		if( 0 < space )
			for( Component child : this)
				child.setMargin( space );
		
		int pad = getCellpadding();
		if( 0 < pad )
			for( Component child : this )
				child.setPadding( pad );
	}

	public void endElementTableRows( float pc, String pcString )
	{
		for( Component child : this )
		{
			if( child instanceof Td )
			{
				Td td = (Td)child;
				float cs = td.getColspan();
				// A positive colspan gets pc times colspan percent, e.g. pc 25 and colspan 2 give
				// "50.0%"; other cells get pcString.
				if( 0f < cs )
				{
					td.setRelative( "width", String.valueOf( pc * cs ) + '%' );
				}
				else
					td.setRelative( "width", pcString );
			}
		}
	}

	/**
	 * Automatic position and size apply only while the row is displayable.
	 */
	@Override
	protected boolean layoutAutoPosX() { return isDisplayable(); }
	@Override
	protected boolean layoutAutoPosY() { return isDisplayable(); }
	@Override
	protected boolean layoutAutoDimW() { return isDisplayable(); }
	@Override
	protected boolean layoutAutoDimH() { return isDisplayable(); }
}
