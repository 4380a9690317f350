/*
 * A table cell that shows text, takes no focus, and reads its row count, column count, spacing and
 * padding from the nearest enclosing Table, answering 0 for each when there is none.
 */
package wtkx;

public class Td
		extends Text
{
	protected int colspan;

	public Td()
	{
		super();
		// Read-only, like Label and P: no key acts on it.
		this.focusableComponent = false;
	}

	@Override
	public void layout()
	{
		super.layout();
	}

	public int getColspan()
	{
		return this.colspan;
	}

	public void setColspan(final int value)
	{
		this.colspan = value;
	}

	public void setColspan(final String value)
	{
		setColspan(Integer.parseInt(value));
	}

	/**
	 * Walks up the parent chain and returns the first Table found, so a cell inside a Tr inside a
	 * Table reaches it on the second step; returns null when no ancestor is a Table.
	 */
	public Table getParentTable()
	{
		Component p = this.parent;
		if (p instanceof Table)
		{
			return (Table) p;
		}
		while (null != p)
		{
			p = p.parent;
			if (p instanceof Table)
			{
				return (Table) p;
			}
		}
		return null;
	}

	/**
	 * The count is the whole table's, not this cell's.
	 */
	@Override
	public int getRows()
	{
		Table table = getParentTable();
		if (null != table)
		{
			return table.getRows();
		}
		return 0;
	}

	@Override
	public int getColumns()
	{
		Table table = getParentTable();
		if (null != table)
		{
			return table.getColumns();
		}
		return 0;
	}

	public int getCellspacing()
	{
		Table table = getParentTable();
		if (null == table)
		{
			return 0;
		}
		return table.getCellspacing();
	}

	public int getCellpadding()
	{
		Table table = getParentTable();
		if (null == table)
		{
			return 0;
		}
		return table.getCellpadding();
	}

	/**
	 * Each automatic position and size flag holds only while the cell is displayable.
	 */
	@Override
	protected boolean layoutAutoPosX()
	{
		return this.isDisplayable();
	}

	@Override
	protected boolean layoutAutoPosY()
	{
		return this.isDisplayable();
	}

	@Override
	protected boolean layoutAutoDimW()
	{
		return this.isDisplayable();
	}

	@Override
	protected boolean layoutAutoDimH()
	{
		return this.isDisplayable();
	}
}
